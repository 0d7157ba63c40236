/*
 * Supplies en_VE calendar settings as a ListResourceBundle of three key/value pairs, two day-first
 * date masks and Time_Digit; lookups for unlisted keys continue to parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_VE extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd/MM/yy" }, 
      { "Date_Medium_Format_Mask", "dd/MM/yyyy" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_VE.java 115.1 2004/11/20 01:08:27 devuser noship $";
  /**
   * Because this is a static initializer, recordClassVersion runs when the bundle class is first
   * initialized, typically during ResourceBundle.getBundle.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_VE.java 115.1 2004/11/20 01:08:27 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
