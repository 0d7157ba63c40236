/*
 * Declares an empty ListResourceBundle for one locale; its zero-length contents array leaves every
 * key lookup to parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_it_IT extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_it_IT.java 115.1 2004/11/20 01:11:04 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 
  public Object[][] getContents() {
  	return new Object[][] { 
	};
  }
}
