/*
 * Supplies unpadded dot-separated date masks, a Time_AM_PM value and a Time_Separator of "." for
 * this locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_BY extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_BY.java 115.1 2004/11/20 01:03:50 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_BY()
  {
    super();
  }

  public Object[][] getContents()
  {
    // With "d.M.yy", day 5, month 3, year 2009 becomes 5.3.09, and the medium mask gives 5.3.2009.
    return (new Object[][] { { "Date_Short_Format_Mask", "d.M.yy" }, 
    { "Date_Medium_Format_Mask", "d.M.yyyy" }, 
    { "Time_AM_PM", "1" }, 
    { "Time_Separator", "." } });
  }
}
