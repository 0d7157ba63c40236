/*
 * Supplies a full set of calendar settings for one locale as a ListResourceBundle: five date
 * masks, AM/PM symbols and position, time flags, separator and week-start value.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_is extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_is.java 115.1 2004/11/20 01:10:51 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  /**
   * ListResourceBundle turns these pairs into a map on first lookup; a key listed twice would keep
   * only its later value.
   */
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "d.M.yyyy"},
		{"Date_Long_Format_Mask", "d. MMMM yyyy"},
		{"Date_Medium_Format_Mask", "d.M.yyyy"},
		{"Date_Month_Year_Format_Mask", "MMMM yyyy"},
		{"Date_Dow_Month_Day_Format_Mask", "d. MMMM"},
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
