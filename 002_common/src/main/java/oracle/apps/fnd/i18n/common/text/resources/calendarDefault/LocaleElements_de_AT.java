/*
 * Overrides only the two masks that spell out the weekday for de_AT; every other key comes from
 * any parent bundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_de_AT extends ListResourceBundle
{
    public static final String RCS_ID =
"$Header: LocaleElements_de_AT.java 115.1 2004/11/20 01:02:45 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // Here dd pads the day to two digits, so day 5 prints as 05 before the literal period.
    return new Object[][]
    {
          { "Date_Long_Format_Mask", "EEEE, dd. MMMM yyyy" },
          { "Date_Dow_Month_Day_Format_Mask", "EEEE, dd. MMMM" }
    };
  }

}
