/*
 * Supplies slash-separated day-first masks and two time settings as a ListResourceBundle for this
 * locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_BR extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_BR.java 115.1 2004/11/20 01:03:46 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  /**
   * ResourceBundle.getBundle creates the bundle through this public no-argument constructor, so
   * removing it or narrowing its access would stop the bundle from loading.
   */
  public LocaleElements_en_BR()
  {
    super();
  }

  public Object[][] getContents()
  {
    return (new Object[][] { { "Date_Short_Format_Mask", "dd/MM/yy" }, 
    { "Date_Medium_Format_Mask", "dd/MM/yyyy" }, 
    { "Time_AM_PM", "1" }, 
    { "Time_Digit", "0" } });
  }
}
