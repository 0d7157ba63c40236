/*
 * Supplies short and medium date masks and two time settings for one locale as a
 * ListResourceBundle; lookups of other keys go to parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * getBundle locates this bundle by the language and country suffix in its class name, so that
 * suffix ties these values to the locale.
 */
public class LocaleElements_es_SV extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_es_SV.java 115.1 2004/11/20 01:09:52 devuser noship $"; 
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
