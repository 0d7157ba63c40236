/*
 * Supplies short and medium date masks and two time settings for one locale as a
 * ListResourceBundle; keys absent here come from parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The class name must keep the base name plus the language and country suffix, because getBundle
 * builds candidate class names that way.
 */
public class LocaleElements_es_PY extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_es_PY.java 115.1 2004/11/20 01:09:48 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "dd/MM/yy"},
		{"Date_Medium_Format_Mask", "dd/MM/yyyy"},
		{"Time_AM_PM", "0"},
		{"Time_Digit", "0"}
	};
  }
}
