/*
 * Supplies the en_SV entries: month-first hyphenated masks, MM-dd-yy for short and MM-dd-yyyy for
 * medium, plus a Time_Digit entry.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_SV extends ListResourceBundle
{
   /**
    * getBundle needs this public no-argument constructor to create the bundle by name.
    */
   public LocaleElements_en_SV() {}
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","MM-dd-yy"},
	{"Date_Medium_Format_Mask","MM-dd-yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_SV.java 115.1 2004/11/20 01:07:50 jdoe noship $";
   /**
    * Evaluated once at class initialization, handing RCS_ID and the package name to
    * VersionInfo.recordClassVersion.
    */
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
