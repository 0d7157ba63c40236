/*
 * Supplies es_AR calendar settings as a ListResourceBundle: day-first short and medium date masks
 * separated by slashes, plus Time_Digit; other keys come from parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_AR extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd/MM/yy" }, 
      { "Date_Medium_Format_Mask", "dd/MM/yyyy" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_es_AR.java 115.1 2004/11/20 01:08:48 devuser noship $";
  /**
   * The header string is passed here as its own literal, so editing RCS_ID alone leaves the
   * recorded value unchanged.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_es_AR.java 115.1 2004/11/20 01:08:48 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
