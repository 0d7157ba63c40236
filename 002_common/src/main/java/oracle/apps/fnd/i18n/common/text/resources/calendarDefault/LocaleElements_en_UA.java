/*
 * Supplies en_UA calendar settings as a ListResourceBundle: unpadded day/month short and medium
 * date masks and a Time_AM_PM flag; other keys resolve through parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_UA extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // Entries are key/value pairs; a null in either position makes ListResourceBundle throw
    // NullPointerException when it loads the table.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "d/M/yy" }, 
      { "Date_Medium_Format_Mask", "d/M/yyyy" }, 
      { "Time_AM_PM", "1" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_UA.java 115.1 2004/11/20 01:08:15 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_UA.java 115.1 2004/11/20 01:08:15 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
