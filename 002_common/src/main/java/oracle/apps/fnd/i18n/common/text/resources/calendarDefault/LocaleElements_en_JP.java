/*
 * Supplies en_JP date masks in year, month, day order and a Time_AM_PM value; the en_JP_JCAL
 * bundle falls back to this bundle in its lookup chain.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_JP extends ListResourceBundle
{
    public LocaleElements_en_JP()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_JP.java 115.1 2004/11/20 01:05:49 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    /**
     * Date_Short_Format_Mask, yy/MM/dd, uses a two-digit year where the medium mask, yyyy/MM/dd,
     * uses four digits.
     */
    private static final Object contents[][] = {
      {
         "Date_Short_Format_Mask", "yy/MM/dd"
      }, {
         "Date_Medium_Format_Mask", "yyyy/MM/dd"
      }, {
         "Time_AM_PM", "1"
      }
    };
}
