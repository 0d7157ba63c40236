/*
 * Supplies es_CR calendar settings: slash-separated day-first short and medium date masks with
 * Time_AM_PM and Time_Digit both "0"; any key not listed is resolved from parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_CR extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // Every value is a String, including the numeric-looking flags, so callers read them with
    // getString or cast the getObject result to String.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd/MM/yy" }, 
      { "Date_Medium_Format_Mask", "dd/MM/yyyy" }, 
      { "Time_AM_PM", "0" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_es_CR.java 115.1 2004/11/20 01:09:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_es_CR.java 115.1 2004/11/20 01:09:04 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
