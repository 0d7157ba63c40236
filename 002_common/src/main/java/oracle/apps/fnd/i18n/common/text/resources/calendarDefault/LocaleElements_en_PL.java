/*
 * Supplies the en_PL entries: year-first hyphenated masks, yy-MM-dd for short and yyyy-MM-dd for
 * medium, along with Time_AM_PM and Time_Digit values.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_PL extends ListResourceBundle
{
   public LocaleElements_en_PL() {}
   public Object[][] getContents() 
   { 
      // Keys are matched as exact, case-sensitive strings, so callers must spell them exactly as
      // Date_Short_Format_Mask and the others are written here.
      return new Object[][] {
	
	{"Date_Short_Format_Mask","yy-MM-dd"},
	{"Date_Medium_Format_Mask","yyyy-MM-dd"},
	{"Time_AM_PM","1"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_PL.java 115.1 2004/11/20 01:07:03 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
