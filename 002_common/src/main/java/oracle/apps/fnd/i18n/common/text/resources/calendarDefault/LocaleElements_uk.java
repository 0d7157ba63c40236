/*
 * Holds the calendar formatting settings for the uk locale as twelve string entries that the
 * ListResourceBundle lookup serves by key.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

public class LocaleElements_uk extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    // Each mask runs day, month, year with slashes, so d/M/yyyy renders day 7, month 11, year 2009
    // as 7/11/2009. The table differs from the mk table only in its date separator and in
    // Time_Digit.
    return new Object[][] {
    { "Date_Short_Format_Mask", "d/M/yy"},
    { "Date_Long_Format_Mask", "EEEE, d, MMMM yyyy"},
    { "Date_Medium_Format_Mask", "d/M/yyyy"},
    { "Date_Month_Year_Format_Mask", "MMMM yyyy"},
    { "Date_Dow_Month_Day_Format_Mask", "EEEE, d, MMMM"},
    { "Time_AM_PM_Position", "0"},
    { "Time_PM_Symbol", "PM"},
    { "Time_AM_Symbol", "AM"},
    { "Time_AM_PM", "1"},
    { "Time_Digit", "1"},
    { "Time_Separator", ":"},
    { "Calendar_Start_Dow", "1"} };

  }

      public static final String RCS_ID="$Header: LocaleElements_uk.java 115.1 2004/11/20 01:12:59 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
