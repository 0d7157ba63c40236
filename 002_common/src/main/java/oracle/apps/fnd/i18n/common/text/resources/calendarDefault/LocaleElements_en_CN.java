/*
 * Supplies only the year-first short and medium date masks; no time keys are set here.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_CN extends ListResourceBundle
{
  public static final String  RCS_ID =
      "$Header: LocaleElements_en_CN.java 115.1 2004/11/20 01:04:06 jdevel noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");


  public LocaleElements_en_CN()
  {
    super();
  }

  public Object[][] getContents()
  {
    // Unpadded fields give 09-3-5 short and 2009-3-5 medium for year 2009, month 3, day 5.
    return (new Object[][] { { "Date_Short_Format_Mask", "yy-M-d" }, 
    { "Date_Medium_Format_Mask", "yyyy-M-d" } });
  }
}
