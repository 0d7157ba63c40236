/*
 * Supplies only two en_NL entries, a short mask d-M-yy and a Time_AM_PM value, with no medium
 * mask.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_NL extends ListResourceBundle
{
   public LocaleElements_en_NL() {}
   /**
    * Lookups of Date_Medium_Format_Mask or Time_Digit find nothing in this table, so
    * ResourceBundle tries any parent bundle and throws MissingResourceException if none has the
    * key.
    */
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","d-M-yy"},
	{"Time_AM_PM","1"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_NL.java 115.1 2004/11/20 01:06:38 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
