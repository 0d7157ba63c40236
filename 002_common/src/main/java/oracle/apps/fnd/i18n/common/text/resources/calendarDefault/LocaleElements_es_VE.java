/*
 * Supplies short and medium date masks and two time settings for one locale as a
 * ListResourceBundle; other keys resolve in parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_VE extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_es_VE.java 115.1 2004/11/20 01:10:02 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  /**
   * The array is read once into the bundle's lookup map, and a null key or value there would throw
   * NullPointerException.
   */
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "dd/MM/yy"},
		{"Date_Medium_Format_Mask", "dd/MM/yyyy"},
		{"Time_AM_PM", "0"},
		{"Time_Digit", "0"}
	};
  }
}
