/*
 * Supplies twelve calendar defaults for the ca locale, with zero-padded day and month in the
 * numeric masks and a colon as the time separator.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_ca extends ListResourceBundle
{
    public static final String RCS_ID =
"$Header: LocaleElements_ca.java 115.1 2004/11/20 01:02:27 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // Text inside single quotes is literal in SimpleDateFormat pattern syntax, so ' / ' prints a
    // slash with one space on each side between the spelled-out fields.
    return new Object[][]
    {
          { "Date_Short_Format_Mask", "dd/MM/yy" },
          { "Date_Long_Format_Mask", "EEEE, d' / 'MMMM' / 'yyyy" },
          { "Date_Medium_Format_Mask", "dd/MM/yyyy" },
          { "Date_Month_Year_Format_Mask", "MMMM' / 'yyyy" },
          { "Date_Dow_Month_Day_Format_Mask", "EEEE, d' / 'MMMM" },
          { "Time_AM_PM_Position", "0" },
          { "Time_PM_Symbol", "PM" },
          { "Time_AM_Symbol", "AM" },
          { "Time_AM_PM", "1" },
          { "Time_Digit", "0" },
          { "Time_Separator", ":" },
          { "Calendar_Start_Dow", "1" }
    };
  }

}
