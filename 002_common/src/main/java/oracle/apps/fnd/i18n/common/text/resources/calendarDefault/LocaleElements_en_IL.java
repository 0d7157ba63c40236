/*
 * Provides en_IL values: short and medium date masks in day, month, year order, plus Time_AM_PM
 * and Time_Digit, served as static pairs through getContents.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_IL extends ListResourceBundle
{
    public LocaleElements_en_IL()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_IL.java 115.1 2004/11/20 01:05:29 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    /**
     * Date_Short_Format_Mask uses a two-digit year and Date_Medium_Format_Mask a four-digit one;
     * apart from that the two patterns are the same.
     */
    private static final Object contents[][] = {
      {
        "Date_Short_Format_Mask", "dd/MM/yy"
      }, {
        "Date_Medium_Format_Mask", "dd/MM/yyyy"
      }, {
         "Time_AM_PM", "1"
      }, {
         "Time_Digit", "0"
      }
    };
}
