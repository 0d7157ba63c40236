/*
 * Supplies en_TR calendar settings as a ListResourceBundle with a dotted short date mask and the
 * Time_AM_PM and Time_Digit flags; no medium mask is given, so that key falls back to parent
 * bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_TR extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd.MM.yyyy" }, 
      { "Time_AM_PM", "1" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_TR.java 115.1 2004/11/20 01:08:07 devuser noship $";
  /**
   * Initializing the class runs VersionInfo.recordClassVersion once, passing the header literal
   * and this package name; the call repeats the literal instead of referencing RCS_ID.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_TR.java 115.1 2004/11/20 01:08:07 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
