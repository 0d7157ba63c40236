/*
 * Holds the calendar formatting settings for the lv locale as twelve string key/value pairs that
 * the ListResourceBundle lookup serves by key.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

public class LocaleElements_lv extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    // Each mask puts the year before the day and the day before the month, so for day 7, month 11
    // and two-digit year 09 the mask yy.d.M gives 09.7.11.
    return new Object[][] {
    { "Date_Short_Format_Mask", "yy.d.M"},
    { "Date_Long_Format_Mask", "EEEE, yyyy, d MMMM"},
    { "Date_Medium_Format_Mask", "yyyy.d.M"},
    { "Date_Month_Year_Format_Mask", "yyyy, MMMM"},
    { "Date_Dow_Month_Day_Format_Mask", "EEEE, d MMMM"},
    { "Time_AM_PM_Position", "0"},
    { "Time_PM_Symbol", "PM"},
    { "Time_AM_Symbol", "AM"},
    { "Time_AM_PM", "1"},
    { "Time_Digit", "0"},
    { "Time_Separator", ":"},
    { "Calendar_Start_Dow", "1"} };

  }

      public static final String RCS_ID="$Header: LocaleElements_lv.java 115.1 2004/11/20 01:11:27 devuser noship $";
      /**
       * Evaluated once when the class initializes, passing the header string and the package name
       * to the version recording call.
       */
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
