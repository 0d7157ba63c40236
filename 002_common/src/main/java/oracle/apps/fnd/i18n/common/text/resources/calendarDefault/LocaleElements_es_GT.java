/*
 * Supplies three calendar settings for one locale as a ListResourceBundle. Any other key is looked
 * up in the parent bundles that ResourceBundle.getBundle links, and a key found in none throws
 * MissingResourceException.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_GT extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_es_GT.java 115.1 2004/11/20 01:09:20 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Medium_Format_Mask", "d/MM/yyyy"},
		{"Time_AM_PM", "0"},
		{"Time_Digit", "0"}
	};
  }
}
