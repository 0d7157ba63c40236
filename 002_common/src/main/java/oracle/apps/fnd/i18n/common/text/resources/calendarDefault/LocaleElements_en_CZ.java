/*
 * Supplies unpadded dot-separated date masks and a Time_AM_PM value for this locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_CZ extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_CZ.java 115.1 2004/11/20 01:04:18 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_CZ()
  {
    super();
  }

  public Object[][] getContents()
  {
    // Day 5, month 3, year 2009 gives 5.3.09 short and 5.3.2009 medium.
    return (new Object[][] { { "Date_Short_Format_Mask", "d.M.yy" }, 
    { "Date_Medium_Format_Mask", "d.M.yyyy" }, 
    { "Time_AM_PM", "1" } });
  }
}
