/*
 * Provides en_IT values, including Time_Separator, which no other bundle in this group sets; the
 * medium date mask and Time_Digit come from parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_IT extends ListResourceBundle
{
    /**
     * The body is empty because the bundle keeps no per-instance state; everything lives in the
     * static contents array.
     */
    public LocaleElements_en_IT()
    {
    }
    public Object[][] getContents()
    {
        return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_IT.java 115.1 2004/11/20 01:05:41 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = 
    {
       {
          "Date_Short_Format_Mask", "dd/MM/yy"
       }, {
          "Time_AM_PM", "1"
       }, {
          "Time_Separator", "."
       }
    };
}
