/*
 * Supplies twelve calendar defaults for the be locale as key and string pairs: date masks with
 * dots between numeric fields, a dot time separator, and flag values held as strings.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_be extends ListResourceBundle
{
    public static final String RCS_ID =
"$Header: LocaleElements_be.java 115.1 2004/11/20 01:02:19 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // Single d and M letters are unpadded in SimpleDateFormat pattern syntax, so day 5 of month 3
    // renders as 5.3 under the short and medium masks.
    return new Object[][]
    {
          { "Date_Short_Format_Mask", "d.M.yy" },
          { "Date_Long_Format_Mask", "EEEE, d, MMMM yyyy" },
          { "Date_Medium_Format_Mask", "d.M.yyyy" },
          { "Date_Month_Year_Format_Mask", "MMMM yyyy" },
          { "Date_Dow_Month_Day_Format_Mask", "EEEE, d, MMMM" },
          { "Time_AM_PM_Position", "0" },
          { "Time_PM_Symbol", "PM" },
          { "Time_AM_Symbol", "AM" },
          { "Time_AM_PM", "1" },
          { "Time_Digit", "1" },
          { "Time_Separator", "." },
          { "Calendar_Start_Dow", "1"}
    };
  }

}
