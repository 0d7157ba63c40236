/*
 * United States masks: month-first short dates with a two-digit year, the month name before the
 * day in the longer forms, and a 12-hour clock with the marker and an unpadded hour.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * English (United States) masks, inherited by the en_* bundles.
 */
public class LocaleElements_en extends ListResourceBundle
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // Calendar_Start_Dow is 1 here, against 2 in the root bundle and in each of the European
    // bundles; every other key of the root bundle is also overridden.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "MM/dd/yy" },
      { "Date_Medium_Format_Mask", "MMM d, yyyy" },
      { "Date_Long_Format_Mask", "EEEE, MMMM d, yyyy" },
      { "Date_Month_Year_Format_Mask", "MMMM yyyy" },
      { "Date_Dow_Month_Day_Format_Mask", "EEEE, MMMM d" },
      { "Time_AM_PM", "0" },
      { "Time_Digit", "0" },
      { "Time_Separator", ":" },
      { "Time_AM_PM_Position", "0" },
      { "Time_AM_Symbol", "AM" },
      { "Time_PM_Symbol", "PM" },
      { "Calendar_Start_Dow", "1" }
    };
  }
}
