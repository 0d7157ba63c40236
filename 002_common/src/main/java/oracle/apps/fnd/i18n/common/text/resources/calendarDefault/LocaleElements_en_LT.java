/*
 * Provides en_LT values with date masks ordered year, month, day using single M and d letters,
 * plus Time_AM_PM and Time_Digit, in one static array.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_LT extends ListResourceBundle
{
    public LocaleElements_en_LT()
    {
    }
    public Object[][] getContents()
    {
      // Returns the same static array on each call; ListResourceBundle uses it to answer
      // getObject, getString and getKeys.
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_LT.java 115.1 2004/11/20 01:06:06 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
      {
          "Date_Short_Format_Mask", "yy.M.d"
      }, {
          "Date_Medium_Format_Mask", "yyyy.M.d"
      }, {
          "Time_AM_PM", "1"
      }, {
          "Time_Digit", "0"
      }
    };
}
