/*
 * Supplies short, medium, long and weekday-month-day date masks and two time settings for one
 * locale as key/value pairs in a ListResourceBundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_HN extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_es_HN.java 115.1 2004/11/20 01:09:23 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  /**
   * ListResourceBundle reads this array once, on the first lookup, into a map. A null key or value
   * in it throws NullPointerException.
   */
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "MM-dd-yy"},
		{"Date_Long_Format_Mask", "EEEE dd' de 'MMMM' de 'yyyy"},
		{"Date_Medium_Format_Mask", "MM-dd-yyyy"},
		{"Date_Dow_Month_Day_Format_Mask", "EEEE dd' de 'MMMM"},
		{"Time_AM_PM", "0"},
		{"Time_Digit", "0"}
	};
  }
}
