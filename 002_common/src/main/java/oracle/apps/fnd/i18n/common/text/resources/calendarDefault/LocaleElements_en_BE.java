/*
 * Sets only the short date mask and one time setting; every other key, the medium mask included,
 * comes from the parent bundle chain.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_BE extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_BE.java 115.1 2004/11/20 01:03:30 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_BE()
  {
    super();
  }

  public Object[][] getContents()
  {
    // ListResourceBundle throws NullPointerException on a null key or value, so each pair needs
    // both entries filled.
    return (new Object[][] { { "Date_Short_Format_Mask", "d/MM/yy" }, 
    { "Time_AM_PM", "1" } });
  }
}
