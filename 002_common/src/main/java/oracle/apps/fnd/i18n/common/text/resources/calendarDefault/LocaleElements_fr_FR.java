/*
 * Declares an empty ListResourceBundle for one locale: getContents returns a zero-length array, so
 * every key lookup falls through to parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_fr_FR extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_fr_FR.java 115.1 2004/11/20 01:10:34 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  public Object[][] getContents() {
  	return new Object[][] { 
	};
  }
}
