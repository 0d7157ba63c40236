/*
 * Provides en_HR date masks in year.month.day order, together with Time_AM_PM and Time_Digit
 * values, which ListResourceBundle reads through getContents.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_HR extends ListResourceBundle
{
    /**
     * Kept public and parameterless because ResourceBundle.getBundle instantiates bundle classes
     * reflectively through such a constructor.
     */
    public LocaleElements_en_HR()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_HR.java 115.1 2004/11/20 01:05:17 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
      {
          "Date_Short_Format_Mask", "yyyy.MM.dd"
      }, {
          "Date_Medium_Format_Mask", "yyyy.MM.dd"
      }, {
          "Time_AM_PM", "1"
      }, {
          "Time_Digit", "0"
      }
    };
}
