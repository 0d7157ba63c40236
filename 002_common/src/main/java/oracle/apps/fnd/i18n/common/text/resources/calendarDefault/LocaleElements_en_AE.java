/*
 * Overrides three keys for en_AE, the day-first numeric date masks and a Time_Digit value, and
 * leaves the rest to any parent bundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_AE extends ListResourceBundle
{
    public static final String RCS_ID =
"$Header: LocaleElements_en_AE.java 115.1 2004/11/20 01:03:10 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // Day comes before month with both padded, so day 5 of month 3 renders as 05/03 under these
    // masks.
    return new Object[][]
    {
          { "Date_Short_Format_Mask", "dd/MM/yy" },
          { "Date_Medium_Format_Mask", "dd/MM/yyyy" },
          { "Time_Digit", "0" }
    };
  }

}
