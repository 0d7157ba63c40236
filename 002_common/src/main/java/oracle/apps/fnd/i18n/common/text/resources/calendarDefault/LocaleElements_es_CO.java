/*
 * Supplies es_CO calendar settings as a ListResourceBundle; it sets no short date mask, so that
 * key comes from parent bundles, and overrides the medium mask and both time flags.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_CO extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Medium_Format_Mask", "d/MM/yyyy" }, 
      { "Time_AM_PM", "0" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_es_CO.java 115.1 2004/11/20 01:09:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_es_CO.java 115.1 2004/11/20 01:09:00 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
