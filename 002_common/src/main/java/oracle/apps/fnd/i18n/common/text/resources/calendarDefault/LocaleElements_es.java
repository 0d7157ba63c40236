/*
 * Spanish masks: day-first numeric dates with slashes, long forms with the quoted literal ' de '
 * between the parts, and a 24-hour clock whose hour is not padded to two digits.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Spanish masks, inherited by the es_* bundles.
 */
public class LocaleElements_es extends ListResourceBundle
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // If these masks go through FormatMaskUtil.detectDateFormatMaskType, the quoted ' de ' is
    // skipped; left unquoted, its e would classify the mask as Microsoft.
    return new Object[][]
    {
      { "Date_Short_Format_Mask", "dd/MM/yy" },
      { "Date_Medium_Format_Mask", "dd/MM/yyyy" },
      { "Date_Long_Format_Mask", "EEEE d' de 'MMMM' de 'yyyy" },
      { "Date_Month_Year_Format_Mask", "MMMM' de 'yyyy" },
      { "Date_Dow_Month_Day_Format_Mask", "EEEE d' de 'MMMM" },
      { "Time_AM_PM", "1" },
      { "Time_Digit", "0" },
      { "Time_Separator", ":" },
      { "Time_AM_PM_Position", "0" },
      { "Time_AM_Symbol", "AM" },
      { "Time_PM_Symbol", "PM" },
      { "Calendar_Start_Dow", "2" }
    };
  }
}
