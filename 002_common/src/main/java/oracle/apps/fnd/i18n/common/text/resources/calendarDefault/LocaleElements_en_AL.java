/*
 * Overrides three keys for en_AL, the year-first numeric date masks and a dot time separator, and
 * leaves the rest to any parent bundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_AL extends ListResourceBundle
{
    public static final String RCS_ID =
  "$Header: LocaleElements_en_AL.java 115.1 2004/11/20 01:03:14 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // Since MM and dd pad to two digits, day 5 of month 3 prints as 03-05 after the year.
    return new Object[][]
    {
          { "Date_Short_Format_Mask", "yy-MM-dd" },
          { "Date_Medium_Format_Mask", "yyyy-MM-dd" },
          { "Time_Separator", "." }
    };
  }

}
