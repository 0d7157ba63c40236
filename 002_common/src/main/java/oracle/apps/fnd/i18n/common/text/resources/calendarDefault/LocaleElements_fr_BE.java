/*
 * Supplies short and medium date masks and one time setting for one locale as a
 * ListResourceBundle; other keys resolve through parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_fr_BE extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_fr_BE.java 115.1 2004/11/20 01:10:21 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  /**
   * Only these three keys are overridden; a lookup of any other key goes to parent bundles.
   */
  public Object[][] getContents() {
  	return new Object[][] { 
		{"Date_Short_Format_Mask", "d/MM/yy"},
		{"Date_Medium_Format_Mask", "dd-MMM-yy"},
		{"Time_Digit", "1"}
	};
  }
}
