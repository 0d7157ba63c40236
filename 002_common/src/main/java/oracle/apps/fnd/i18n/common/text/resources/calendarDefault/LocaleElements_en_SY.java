/*
 * Supplies the en_SY calendar settings as a ListResourceBundle; keys missing here, such as the
 * long date mask, are resolved from parent bundles by ResourceBundle.getBundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_SY extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // The medium mask differs from the short one only in its year field, yyyy instead of yy.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd/MM/yy" }, 
      { "Date_Medium_Format_Mask", "dd/MM/yyyy" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_en_SY.java 115.1 2004/11/20 01:07:54 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_en_SY.java 115.1 2004/11/20 01:07:54 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
