/*
 * Supplies short and medium date masks plus two time settings for one locale as a
 * ListResourceBundle; other keys resolve through parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_PA extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_es_PA.java 115.1 2004/11/20 01:09:36 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  /**
   * If a key were listed twice, the later pair would replace the earlier one when this array is
   * loaded into the lookup map.
   */
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "MM/dd/yy"},
		{"Date_Medium_Format_Mask", "MM/dd/yyyy"},
		{"Time_AM_PM", "0"},
		{"Time_Digit", "0"}
	};
  }
}
