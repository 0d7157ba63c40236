/*
 * Gives en_NO a dot-separated short mask, dd.MM.yy, plus Time_AM_PM and Time_Digit entries, but no
 * medium mask.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_NO extends ListResourceBundle
{
   public LocaleElements_en_NO() {}
   public Object[][] getContents() 
   { 
      // Each row pairs a key with its value, and every call builds a new array; ListResourceBundle
      // reads it when it first loads the bundle.
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd.MM.yy"},
	{"Time_AM_PM","1"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_NO.java 115.1 2004/11/20 01:06:42 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
