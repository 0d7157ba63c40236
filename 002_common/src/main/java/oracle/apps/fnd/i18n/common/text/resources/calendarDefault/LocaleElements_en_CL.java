/*
 * Supplies hyphen-separated day-first short and medium masks and a Time_Digit value for this
 * locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_CL extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_CL.java 115.1 2004/11/20 01:04:02 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_CL()
  {
    super();
  }

  public Object[][] getContents()
  {
    // "dd-MM-yy" pads both day and month, so day 5, month 3, year 2009 gives 05-03-09.
    return (new Object[][] { { "Date_Short_Format_Mask", "dd-MM-yy" }, 
    { "Date_Medium_Format_Mask", "dd-MM-yyyy" }, 
    { "Time_Digit", "0" } });
  }
}
