/*
 * Supplies en_TN calendar settings to ResourceBundle lookups: two date masks plus Time_Digit, with
 * values identical to the en_SY bundle; unlisted keys are resolved from parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_TN extends ListResourceBundle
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

  /**
   * RCS_ID is a compile-time constant, so classes that read it get the literal inlined at their
   * own compile time.
   */
  public static final String RCS_ID = "$Header: LocaleElements_en_TN.java 115.1 2004/11/20 01:08:03 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_TN.java 115.1 2004/11/20 01:08:03 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
