/*
 * Supplies es_CL calendar settings with the same four pairs as es_BO: hyphenated day-first date
 * masks and Time_AM_PM and Time_Digit both "0"; unlisted keys fall back to parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_CL extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd-MM-yy" }, 
      { "Date_Medium_Format_Mask", "dd-MM-yyyy" }, 
      { "Time_AM_PM", "0" }, 
      { "Time_Digit", "0" }
    };
  }

  /**
   * RCS_ID is public and final, a compile-time constant copied into any class that references it.
   */
  public static final String RCS_ID = "$Header: LocaleElements_es_CL.java 115.1 2004/11/20 01:08:55 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_es_CL.java 115.1 2004/11/20 01:08:55 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
