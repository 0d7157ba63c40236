/*
 * Provides an empty es_ES calendar bundle, so lookups for es_ES find a bundle but take every key
 * from parent bundles such as es, if present.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_ES extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][] {  };
  }

  public static final String RCS_ID = "$Header: LocaleElements_es_ES.java 115.1 2004/11/20 01:09:15 devuser noship $";
  /**
   * Its value is whatever recordClassVersion returns; initializing this field is what triggers the
   * call.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_es_ES.java 115.1 2004/11/20 01:09:15 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
