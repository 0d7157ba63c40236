/*
 * Supplies short and medium date masks and two time settings for one locale as a
 * ListResourceBundle, with parent bundles filling any other key.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * ResourceBundle.getBundle finds this class through the locale suffix in its name, so renaming it
 * detaches it from that locale.
 */
public class LocaleElements_es_PR extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_es_PR.java 115.1 2004/11/20 01:09:44 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "MM-dd-yy"},
		{"Date_Medium_Format_Mask", "MM-dd-yyyy"},
		{"Time_AM_PM", "0"},
		{"Time_Digit", "0"}
	};
  }
}
