/*
 * Supplies es_EC calendar settings as a ListResourceBundle holding the same four pairs as es_CR:
 * two slash-separated day-first masks and both time flags set to "0".
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_es_EC extends ListResourceBundle
{
  /**
   * getContents is protected in ListResourceBundle; widening it to public here is allowed by Java
   * override rules.
   */
  public Object[][] getContents()
  {
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd/MM/yy" }, 
      { "Date_Medium_Format_Mask", "dd/MM/yyyy" }, 
      { "Time_AM_PM", "0" }, 
      { "Time_Digit", "0" }
    };
  }

  public static final String RCS_ID = "$Header: LocaleElements_es_EC.java 115.1 2004/11/20 01:09:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: LocaleElements_es_EC.java 115.1 2004/11/20 01:09:11 devuser noship $", "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
