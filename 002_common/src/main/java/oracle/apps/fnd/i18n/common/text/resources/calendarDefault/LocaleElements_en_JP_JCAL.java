/*
 * Holds values for the en_JP locale with the JCAL variant; ResourceBundle.getBundle picks it for a
 * Locale with that variant and falls back to en_JP and then broader bundles for keys absent here,
 * such as Time_Digit.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_JP_JCAL extends ListResourceBundle
{
    public LocaleElements_en_JP_JCAL()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_JP_JCAL.java 115.1 2004/11/20 01:05:49 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    /**
     * Every key that en_JP sets is set again here, so none of en_JP's own values reach a lookup
     * made through this variant.
     */
    private static final Object contents[][] = {
      {
         "Date_Long_Format_Mask", "EEEE, MMMM d, oooo gg"
      }, {
         "Date_Short_Format_Mask", "oo/MM/dd"
      }, {
         "Date_Medium_Format_Mask", "gg oooo/MM/dd"
      }, {
         "Date_Month_Year_Format_Mask", "MMMM, oooo gg"
      }, {
         "Time_AM_PM", "1"
      }
    };
}
