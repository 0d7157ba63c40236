/*
 * Supplies en_YE calendar settings as a ListResourceBundle; the short and medium date masks share
 * day/month order and differ only in year width, yy versus yyyy.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_YE extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // Keys must match those requested exactly, since ResourceBundle lookups are case-sensitive
    // string matches.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd/MM/yy" }, 
      { "Date_Medium_Format_Mask", "dd/MM/yyyy" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_YE.java 115.1 2004/11/20 01:08:31 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_YE.java 115.1 2004/11/20 01:08:31 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
