/*
 * Gives en_SE a single date mask, the short one, in the year-first form yyyy-MM-dd, plus
 * Time_AM_PM and Time_Digit entries.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_SE extends ListResourceBundle
{
   public LocaleElements_en_SE() {}
   public Object[][] getContents() 
   { 
      // No medium mask is listed, so Date_Medium_Format_Mask comes from any parent bundle that has
      // it.
      return new Object[][] {
	
	{"Date_Short_Format_Mask","yyyy-MM-dd"},
	{"Time_AM_PM","1"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_SE.java 115.1 2004/11/20 01:07:38 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
