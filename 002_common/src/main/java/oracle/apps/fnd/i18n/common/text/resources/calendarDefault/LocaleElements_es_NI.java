/*
 * Supplies four date masks and two time settings for one locale as a ListResourceBundle; keys not
 * listed here come from parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_NI extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_es_NI.java 115.1 2004/11/20 01:09:32 devuser noship $"; 
  /**
   * Set when the class is initialized by calling VersionInfo.recordClassVersion with the header
   * string and the package name, so the call runs once per loaded class.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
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
