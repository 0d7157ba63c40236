/*
 * Holds en_HU values whose date masks end with a literal period after the day, as in yyyy.MM.dd.,
 * plus Time_AM_PM; Time_Digit is answered through parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_HU extends ListResourceBundle
{
    public LocaleElements_en_HU()
    {
    }
    public Object[][] getContents()
    {
      // Returns the static array itself, so every instance of this bundle serves the same pairs.
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_HU.java 115.1 2004/11/20 01:05:21 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
      {
            "Date_Short_Format_Mask", "yyyy.MM.dd."
      }, {
            "Date_Medium_Format_Mask", "yyyy.MM.dd."
      }, {
            "Time_AM_PM", "1"
      }
    };
}
