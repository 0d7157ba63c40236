/*
 * Provides only the two en_KR date masks, which mix periods and spaces; no time keys are set, so
 * all of them resolve through parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_KR extends ListResourceBundle
{
    public LocaleElements_en_KR()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_KR.java 115.1 2004/11/20 01:05:53 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    /**
     * Each mask ends with a period after the day, as in yy. M. d., and uses single M and d
     * letters.
     */
    private static final Object contents[][] = {
      {
         "Date_Short_Format_Mask", "yy. M. d."
      }, {
         "Date_Medium_Format_Mask", "yyyy. M. d."
      }
    };
}
