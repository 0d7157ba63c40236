/*
 * Provides a single en_GR value, the short date mask; every other key requested from this bundle
 * is answered through its parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_GR extends ListResourceBundle
{
    public LocaleElements_en_GR()
    {
    }
    public Object[][] getContents()
    {
        return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_GR.java 115.1 2004/11/20 01:05:05 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    /**
     * With only one row, getKeys on this bundle yields Date_Short_Format_Mask together with
     * whatever keys its parent bundles hold.
     */
    private static final Object contents[][] = {
       {
         "Date_Short_Format_Mask", "d/M/yyyy"
       }
    };
}
