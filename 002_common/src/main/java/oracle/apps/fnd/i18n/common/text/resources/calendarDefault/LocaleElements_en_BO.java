/*
 * Gives hyphen-separated day-first short and medium masks and the Time_Digit value for this
 * locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_BO extends ListResourceBundle
{
  /**
   * A String compile-time constant, so classes that read RCS_ID get the literal inlined when they
   * are compiled.
   */
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_BO.java 115.1 2004/11/20 01:03:42 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_BO()
  {
    super();
  }

  public Object[][] getContents()
  {
    return (new Object[][] { { "Date_Short_Format_Mask", "dd-MM-yy" }, 
    { "Date_Medium_Format_Mask", "dd-MM-yyyy" }, 
    { "Time_Digit", "0" } });
  }
}
