/*
 * Provides the en_SD entries for the short and medium date masks, dd/MM/yy and dd/MM/yyyy, which
 * differ only in year width, and a Time_Digit value.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_SD extends ListResourceBundle
{
   public LocaleElements_en_SD() {}
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd/MM/yy"},
	{"Date_Medium_Format_Mask","dd/MM/yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_SD.java 115.1 2004/11/20 01:07:35 jdoe noship $";
   /**
    * Loading the class runs this recordClassVersion call once, passing RCS_ID and the package
    * name.
    */
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
