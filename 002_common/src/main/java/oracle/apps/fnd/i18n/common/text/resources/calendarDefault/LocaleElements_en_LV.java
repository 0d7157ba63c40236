/*
 * Supplies en_LV values whose date masks order the fields year, day, month, as in yy.d.M, plus
 * Time_AM_PM and Time_Digit, all served through getContents.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_LV extends ListResourceBundle
{
    public LocaleElements_en_LV()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_LV.java 115.1 2004/11/20 01:06:14 devuser noship $";
    /**
     * Runs VersionInfo.recordClassVersion with RCS_ID and the package name once, when this class
     * is first initialized, and keeps the boolean it returns.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
      {
         "Date_Short_Format_Mask", "yy.d.M"
      }, {
         "Date_Medium_Format_Mask", "yyyy.d.M"
      }, {
         "Time_AM_PM", "1"
      }, {
         "Time_Digit", "0"
      }
    };
}
