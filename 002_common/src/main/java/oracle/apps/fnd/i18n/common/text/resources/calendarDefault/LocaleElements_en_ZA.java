/*
 * Supplies en_ZA calendar settings, the fullest English table here with seven keys: five date
 * masks, including long, day-month and month-year ones, plus Time_AM_PM and Time_Digit.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_ZA extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // Order of pairs has no effect on lookup; a repeated key would keep the later value, since
    // ListResourceBundle stores the pairs in a map.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "yy/MM/dd" }, 
      { "Date_Long_Format_Mask", "dd MMMM yyyy" }, 
      { "Date_Medium_Format_Mask", "yyyy/MM/dd" }, 
      { "Date_Dow_Month_Day_Format_Mask", "dd MMMM" }, 
      { "Date_Month_Year_Format_Mask", "MMMM yyyy" }, 
      { "Time_AM_PM", "1" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_ZA.java 115.1 2004/11/20 01:08:39 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_ZA.java 115.1 2004/11/20 01:08:39 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
