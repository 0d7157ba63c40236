/*
 * Supplies the en_SA strings: the day-first slash masks dd/MM/yy and dd/MM/yyyy plus a Time_Digit
 * entry, served by key through ListResourceBundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_SA extends ListResourceBundle
{
   /**
    * Kept public and parameterless so ResourceBundle.getBundle can build it from its class name.
    */
   public LocaleElements_en_SA() {}
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd/MM/yy"},
	{"Date_Medium_Format_Mask","dd/MM/yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_SA.java 115.1 2004/11/20 01:07:31 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
