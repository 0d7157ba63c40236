/*
 * Provides the en_MX strings: masks with a single-letter day before a two-letter month (d/MM), the
 * short one ending in yy and the medium one in yyyy, plus a Time_Digit entry.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_MX extends ListResourceBundle
{
   public LocaleElements_en_MX() {}
   /**
    * Keys not listed here, such as Date_Long_Format_Mask, are resolved by ResourceBundle through
    * any parent bundle instead.
    */
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","d/MM/yy"},
	{"Date_Medium_Format_Mask","d/MM/yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_MX.java 115.1 2004/11/20 01:06:30 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
