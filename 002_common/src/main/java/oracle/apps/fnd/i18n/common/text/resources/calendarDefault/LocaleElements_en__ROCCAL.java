/*
 * Supplies date masks for the en language with the ROCCAL variant and no country; its four pairs
 * match those of en_TW_ROCCAL entry for entry.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en__ROCCAL extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // Short and medium masks are identical here, and the month-year mask uses a single g where the
    // long mask uses gg.
    return new Object[][]
    {
      { "Date_Long_Format_Mask", "EEEE, MMMM d, oooo gg" }, 
      { "Date_Short_Format_Mask", "g oooo/M/d" }, 
      { "Date_Medium_Format_Mask", "g oooo/M/d" }, 
      { "Date_Month_Year_Format_Mask", "MMMM, oooo g" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en__ROCCAL.java 115.1 2004/11/20 01:08:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en__ROCCAL.java 115.1 2004/11/20 01:08:11 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
