/*
 * Defines a ListResourceBundle with no entries for one locale, so each lookup is answered by its
 * parent bundles or throws MissingResourceException.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_fr_LU extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_fr_LU.java 115.1 2004/11/20 01:10:38 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  public Object[][] getContents() {
  	return new Object[][] { 
	};
  }
}
