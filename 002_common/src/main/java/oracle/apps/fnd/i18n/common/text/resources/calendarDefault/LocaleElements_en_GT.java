/*
 * Holds en_GT short and medium date masks and Time_Digit; Time_AM_PM is not set here, so a lookup
 * of that key goes to the parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_GT extends ListResourceBundle
{
    public LocaleElements_en_GT()
    {
    }
    /**
     * ListResourceBundle calls this when it builds its lookup table; the static array is shared by
     * all instances.
     */
    public Object[][] getContents()
    {
        return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_GT.java 115.1 2004/11/20 01:05:09 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
       {
         "Date_Short_Format_Mask", "d/MM/yy"
       }, {
         "Date_Medium_Format_Mask", "d/MM/yyyy"
       }, {
         "Time_Digit", "0"
       }
    };
}
