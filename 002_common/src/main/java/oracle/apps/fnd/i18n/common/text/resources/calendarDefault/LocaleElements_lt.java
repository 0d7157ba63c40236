/*
 * Supplies a full set of calendar settings for one locale as a ListResourceBundle: five year-first
 * date masks, AM/PM symbols and position, time flags, separator and week-start value.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_lt extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_lt.java 115.1 2004/11/20 01:11:23 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  /**
   * Each value is a String, and a null key or value would throw NullPointerException when this
   * array is loaded into the lookup map.
   */
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "yy.M.d"},
		{"Date_Long_Format_Mask", "EEEE, yyyy, MMMM d"},
		{"Date_Medium_Format_Mask", "yyyy.M.d"},
		{"Date_Month_Year_Format_Mask", "yyyy, MMMM"},
		{"Date_Dow_Month_Day_Format_Mask", "EEEE, MMMM d"},
		{"Time_AM_PM_Position", "0"},
		{"Time_PM_Symbol", "PM"},
		{"Time_AM_Symbol", "AM"},
		{"Time_AM_PM", "1"},
		{"Time_Digit", "0"},
		{"Time_Separator", ":"},
		{"Calendar_Start_Dow", "1"}
	};
  }
}
