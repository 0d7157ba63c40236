/*
 * Supplies en_YU calendar settings as a ListResourceBundle: year-first dotted date masks, a
 * Time_AM_PM flag and a dot Time_Separator; unlisted keys resolve from parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_YU extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "yy.M.d" }, 
      { "Date_Medium_Format_Mask", "yyyy.M.d" }, 
      { "Time_AM_PM", "1" }, 
      { "Time_Separator", "." }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_YU.java 115.1 2004/11/20 01:08:35 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_YU.java 115.1 2004/11/20 01:08:35 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
