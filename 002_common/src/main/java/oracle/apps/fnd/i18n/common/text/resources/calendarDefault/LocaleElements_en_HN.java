/*
 * Supplies en_HN values in which both date masks put the month first, then the day, then the year,
 * as in MM-dd-yy; other keys fall back to parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_HN extends ListResourceBundle
{
    public LocaleElements_en_HN()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_HN.java 115.1 2004/11/20 01:05:13 devuser noship $";
    /**
     * This field is initialized during class initialization, so VersionInfo.recordClassVersion has
     * run before any instance exists to serve a lookup.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
       {
            "Date_Short_Format_Mask", "MM-dd-yy"
       }, {
            "Date_Medium_Format_Mask", "MM-dd-yyyy"
       }, {
            "Time_Digit", "0"
       }
    };
}
