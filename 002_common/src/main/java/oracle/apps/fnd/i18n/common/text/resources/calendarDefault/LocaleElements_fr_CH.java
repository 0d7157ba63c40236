/*
 * Supplies short, long and weekday-month-day date masks for one locale as a ListResourceBundle;
 * the medium mask and all time settings come from parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_fr_CH extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_fr_CH.java 115.1 2004/11/20 01:10:30 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  /**
   * A null key or value here would throw NullPointerException when ListResourceBundle first loads
   * this array into its map.
   */
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "dd.MM.yy"},
		{"Date_Long_Format_Mask", "EEEE, d. MMMM yyyy"},
		{"Date_Dow_Month_Day_Format_Mask", "EEEE, d. MMMM"}
	};
  }
}
