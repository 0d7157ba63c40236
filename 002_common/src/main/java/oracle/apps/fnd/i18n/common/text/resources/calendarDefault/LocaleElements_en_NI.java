/*
 * Supplies the en_NI entries: month-first, hyphen-separated masks, MM-dd-yy for short and
 * MM-dd-yyyy for medium, plus a Time_Digit entry.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_NI extends ListResourceBundle
{
   /**
    * Has to stay public with no parameters so getBundle can construct it from its class name.
    */
   public LocaleElements_en_NI() {}
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","MM-dd-yy"},
	{"Date_Medium_Format_Mask","MM-dd-yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_NI.java 115.1 2004/11/20 01:06:33 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
