/*
 * Japanese masks: year-first numeric dates with slashes, long forms in which Unicode-escaped
 * characters in single quotes follow the year, month and day numbers as literal text, and a
 * 24-hour clock with an unpadded hour.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Japanese masks, inherited by ja_JP and the JCAL variants for the keys those lack.
 */
public class LocaleElements_ja extends ListResourceBundle
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // Every entry except the short and medium masks matches the Chinese bundle, and the week start
    // value 1 is the English one too.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "yy/MM/dd" },
      { "Date_Medium_Format_Mask", "yyyy/MM/dd" },
      { "Date_Long_Format_Mask", "yyyy'\u5e74'M'\u6708'd'\u65e5' EEEE" },
      { "Date_Month_Year_Format_Mask", "yyyy'\u5e74'M'\u6708'" },
      { "Date_Dow_Month_Day_Format_Mask", "M'\u6708'd'\u65e5' EEEE" },
      { "Time_AM_PM", "1" },
      { "Time_Digit", "0" },
      { "Time_Separator", ":" },
      { "Time_AM_PM_Position", "0" },
      { "Time_AM_Symbol", "AM" },
      { "Time_PM_Symbol", "PM" },
      { "Calendar_Start_Dow", "1" }
    };
  }
}
