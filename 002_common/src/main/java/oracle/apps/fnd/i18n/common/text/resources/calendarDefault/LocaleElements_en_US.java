/*
 * Provides an empty en_US calendar bundle, so every key requested for en_US resolves from parent
 * bundles while the lookup still finds a bundle for this locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_US extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // Returning an empty array rather than null matters: ListResourceBundle iterates the result
    // when loading.
    return new Object[][] {  };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_US.java 115.1 2004/11/20 01:08:19 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_US.java 115.1 2004/11/20 01:08:19 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
