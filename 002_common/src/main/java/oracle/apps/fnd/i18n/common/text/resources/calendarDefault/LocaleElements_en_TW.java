/*
 * Supplies en_TW calendar settings as a ListResourceBundle; the short and medium date masks are
 * the same year-first pattern, and no time keys are overridden.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_TW extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // ListResourceBundle calls getContents lazily on first lookup and caches the pairs, so this
    // array is built once per bundle instance.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "yyyy/M/d" }, 
      { "Date_Medium_Format_Mask", "yyyy/M/d" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_TW.java 115.1 2004/11/20 01:08:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_TW.java 115.1 2004/11/20 01:08:11 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
