/*
 * Gives padded dot-separated day-first date masks and two time settings for this locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_DE extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_DE.java 115.1 2004/11/20 01:04:22 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  /**
   * Left public and argument-free because ResourceBundle.getBundle instantiates bundle classes by
   * reflection through such a constructor.
   */
  public LocaleElements_en_DE()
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
