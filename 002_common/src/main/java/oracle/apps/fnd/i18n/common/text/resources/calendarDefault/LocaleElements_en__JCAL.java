/*
 * Supplies date masks for the en language with variant JCAL and no country; getBundle reaches it
 * through the candidate en__JCAL before falling back to en.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en__JCAL extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // Unlike the medium mask, the short mask here carries no gg field and uses oo in place of
    // oooo.
    return new Object[][]
    {
      { "Date_Long_Format_Mask", "EEEE, MMMM d, oooo gg" }, 
      { "Date_Short_Format_Mask", "oo/MM/dd" }, 
      { "Date_Medium_Format_Mask", "gg oooo/MM/dd" }, 
      { "Date_Month_Year_Format_Mask", "MMMM, oooo gg" }, 
      { "Time_AM_PM", "1" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en__JCAL.java 115.1 2004/11/20 01:05:49 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en__JCAL.java 115.1 2004/11/20 01:05:49 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
