/*
 * Provides seven entries: short, medium and long date masks, a weekday-day-month mask, a
 * month-year mask and two time settings, each looked up by key.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_AU extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_AU.java 115.1 2004/11/20 01:03:26 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_AU()
  {
    super();
  }

  public Object[][] getContents()
  {
    // A single "d" leaves the day unpadded, so day 5, month 3, year 2009 gives 5/03/09 short and
    // 5/03/2009 medium; "EEEE" and "MMMM" spell out the weekday and month names.
    return (new Object[][] { { "Date_Short_Format_Mask", "d/MM/yy" }, 
    { "Date_Long_Format_Mask", "EEEE, d MMMM yyyy" }, 
    { "Date_Medium_Format_Mask", "d/MM/yyyy" }, 
    { "Date_Dow_Month_Day_Format_Mask", "EEEE, d MMMM" }, 
    { "Date_Month_Year_Format_Mask", "MMMM yyyy" }, 
    { "Time_AM_PM", "1" }, 
    { "Time_Digit", "0" } });
  }
}
