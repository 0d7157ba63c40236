/*
 * Supplies month-first slash-separated date masks and a Time_Digit value for this locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_DO extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_DO.java 115.1 2004/11/20 01:04:30 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_DO()
  {
    super();
  }

  public Object[][] getContents()
  {
    // Month comes before day here: month 3, day 5, year 2009 gives 03/05/09 short and 03/05/2009
    // medium.
    return (new Object[][] { { "Date_Short_Format_Mask", "MM/dd/yy" }, 
    { "Date_Medium_Format_Mask", "MM/dd/yyyy" }, 
    { "Time_Digit", "0" } });
  }
}
