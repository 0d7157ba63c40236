/*
 * Supplies short, long and weekday-month-day date masks plus a time flag and separator for one
 * locale as a ListResourceBundle; parent bundles supply the rest.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_it_CH extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_it_CH.java 115.1 2004/11/20 01:11:00 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  /**
   * Values stay strings, so the separator and flag reach callers through getString unchanged.
   */
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "dd.MM.yy"},
		{"Date_Long_Format_Mask", "EEEE, d. MMMM yyyy"},
		{"Date_Dow_Month_Day_Format_Mask", "EEEE, d. MMMM"},
		{"Time_Digit", "0"},
		{"Time_Separator", ":"}
	};
  }
}
