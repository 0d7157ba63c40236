/*
 * Supplies es_DO calendar settings; unlike the other Spanish tables here its date masks put the
 * month first, MM/dd/yy and MM/dd/yyyy, alongside Time_AM_PM and Time_Digit set to "0".
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_DO extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "MM/dd/yy" }, 
      { "Date_Medium_Format_Mask", "MM/dd/yyyy" }, 
      { "Time_AM_PM", "0" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_es_DO.java 115.1 2004/11/20 01:09:07 devuser noship $";
  /**
   * Runs at class initialization, handing the header literal and package name to
   * VersionInfo.recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_es_DO.java 115.1 2004/11/20 01:09:07 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
