/*
 * Supplies padded slash-separated day-first date masks and a Time_Digit value for this locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_DZ extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_DZ.java 115.1 2004/11/20 01:04:34 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_DZ()
  {
    super();
  }

  public Object[][] getContents()
  {
    // Every value is a String, so ResourceBundle.getString can read each key here without a
    // ClassCastException, including the numeric-looking "0".
    return (new Object[][] { { "Date_Short_Format_Mask", "dd/MM/yy" }, 
    { "Date_Medium_Format_Mask", "dd/MM/yyyy" }, 
    { "Time_Digit", "0" } });
  }
}
