/*
 * Gives dot-separated day-first short and medium date masks plus two time settings for this
 * locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_AT extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_AT.java 115.1 2004/11/20 01:03:22 jdevel noship $";
  /**
   * Set once when the class initializes, by passing RCS_ID and the package name to
   * VersionInfo.recordClassVersion; the field keeps whatever that call returns.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_AT()
  {
    super();
  }

  public Object[][] getContents()
  {
    return (new Object[][] { { "Date_Short_Format_Mask", "dd.MM.yy" }, 
    { "Date_Medium_Format_Mask", "dd.MM.yyyy" }, 
    { "Time_AM_PM", "1" }, 
    { "Time_Digit", "0" } });
  }
}
