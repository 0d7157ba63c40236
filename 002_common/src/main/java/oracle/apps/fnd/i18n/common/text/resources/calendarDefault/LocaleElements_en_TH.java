/*
 * Supplies the en_TH calendar settings as a ListResourceBundle holding a short date mask and a
 * Time_AM_PM flag; every other key is looked up in parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_TH extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "d/M/yyyy" }, 
      { "Time_AM_PM", "1" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_TH.java 115.1 2004/11/20 01:07:59 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_TH.java 115.1 2004/11/20 01:07:59 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
