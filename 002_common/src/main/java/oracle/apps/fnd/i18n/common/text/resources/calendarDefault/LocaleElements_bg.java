/*
 * Supplies twelve calendar defaults for the bg locale, with date masks that put the year first and
 * a colon as the time separator.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_bg extends ListResourceBundle
{
    public static final String RCS_ID =
    "$Header: LocaleElements_bg.java 115.1 2004/11/20 01:02:23 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // Here yy keeps two year digits and yyyy keeps the full year, so the short and medium masks
    // differ only in year width; flag values are strings that callers must parse.
    return new Object[][]
    {
          { "Date_Short_Format_Mask", "yy-M-d" },
          { "Date_Long_Format_Mask", "EEEE, yyyy, MMMM d" },
          { "Date_Medium_Format_Mask", "yyyy-M-d" },
          { "Date_Month_Year_Format_Mask", "yyyy, MMMM" },
          { "Date_Dow_Month_Day_Format_Mask", "EEEE, MMMM d" },
          { "Time_AM_PM_Position", "0" },
          { "Time_PM_Symbol", "PM" },
          { "Time_AM_Symbol", "AM" },
          { "Time_AM_PM", "1" },
          { "Time_Digit", "1" },
          { "Time_Separator", ":" },
          { "Calendar_Start_Dow", "1"}
    };
  }

}
