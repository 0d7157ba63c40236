/*
 * Supplies slash-separated masks with an unpadded day and a padded month, plus a Time_Digit value.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_CO extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_CO.java 115.1 2004/11/20 01:04:10 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_CO()
  {
    super();
  }

  public Object[][] getContents()
  {
    // Day 5, month 3, year 2009 gives 5/03/09 short and 5/03/2009 medium.
    return (new Object[][] { { "Date_Short_Format_Mask", "d/MM/yy" }, 
    { "Date_Medium_Format_Mask", "d/MM/yyyy" }, 
    { "Time_Digit", "0" } });
  }
}
