/*
 * Holds the calendar formatting settings for the sr locale as twelve string entries that the
 * ListResourceBundle lookup serves by key.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

public class LocaleElements_sr extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    // The entries match the sh table one for one. The long mask EEEE, yyyy, MMMM d puts the full
    // weekday name first and the day number last.
    return new Object[][] {
    { "Date_Short_Format_Mask", "yy.M.d"},
    { "Date_Long_Format_Mask", "EEEE, yyyy, MMMM d"},
    { "Date_Medium_Format_Mask", "yyyy.M.d"},
    { "Date_Month_Year_Format_Mask", "yyyy, MMMM"},
    { "Date_Dow_Month_Day_Format_Mask", "EEEE, MMMM d"},
    { "Time_AM_PM_Position", "0"},
    { "Time_PM_Symbol", "PM"},
    { "Time_AM_Symbol", "AM"},
    { "Time_AM_PM", "1"},
    { "Time_Digit", "1"},
    { "Time_Separator", "."},
    { "Calendar_Start_Dow", "1"} };

  }

      public static final String RCS_ID="$Header: LocaleElements_sr.java 115.1 2004/11/20 01:12:36 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
