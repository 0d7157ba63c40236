/*
 * Supplies year-first short and medium date masks and one time setting for this locale.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_BG extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_BG.java 115.1 2004/11/20 01:03:34 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_BG()
  {
    super();
  }

  public Object[][] getContents()
  {
    // A single "M" and "d" drop leading zeros: year 2009, month 3, day 5 gives 09-3-5 short and
    // 2009-3-5 medium.
    return (new Object[][] { { "Date_Short_Format_Mask", "yy-M-d" }, 
    { "Date_Medium_Format_Mask", "yyyy-M-d" }, 
    { "Time_AM_PM", "1" } });
  }
}
