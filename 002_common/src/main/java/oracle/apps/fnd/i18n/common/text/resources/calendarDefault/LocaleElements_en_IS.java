/*
 * Supplies en_IS values with d.M.yyyy as both the short and the medium date mask, plus Time_AM_PM
 * and Time_Digit, all held in one static array.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_IS extends ListResourceBundle
{
    public LocaleElements_en_IS()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_IS.java 115.1 2004/11/20 01:05:37 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    /**
     * Both masks use single d and M letters and a four-digit year, so the short and medium formats
     * are identical for this bundle.
     */
    private static final Object contents[][] = {
      {
          "Date_Short_Format_Mask", "d.M.yyyy"
      }, {
          "Date_Medium_Format_Mask", "d.M.yyyy"
      }, {
          "Time_AM_PM", "1"
      }, {
          "Time_Digit", "0"
      }
    };
}
