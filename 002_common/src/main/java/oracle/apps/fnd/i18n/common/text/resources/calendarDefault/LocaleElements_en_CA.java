/*
 * Supplies a numeric short mask and a medium mask with an abbreviated month name, leaving every
 * other key to the parent bundle chain.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_CA extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_CA.java 115.1 2004/11/20 01:03:54 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_CA()
  {
    super();
  }

  public Object[][] getContents()
  {
    // "MMM" prints a short month name taken from the formatter's locale, so in English the medium
    // form of day 5, month 3, year 2009 reads 5-Mar-09.
    return (new Object[][] { { "Date_Short_Format_Mask", "dd/MM/yy" }, 
    { "Date_Medium_Format_Mask", "d-MMM-yy" } });
  }
}
