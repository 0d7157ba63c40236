/*
 * Holds en_FI date masks and a Time_AM_PM value as key and value pairs; keys absent here, such as
 * Time_Digit, are answered by parent bundles in the lookup chain.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_FI extends ListResourceBundle
{
    public LocaleElements_en_FI()
    {
    }
    public Object[][] getContents()
    {
        return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_FI.java 115.1 2004/11/20 01:04:53 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    /**
     * Both date masks are the same d.M.yyyy pattern, so short and medium dates come out alike for
     * this locale.
     */
    private static final Object contents[][] = {
        {
           "Date_Short_Format_Mask", "d.M.yyyy"
        }, {
           "Date_Medium_Format_Mask", "d.M.yyyy"
        }, {
           "Time_AM_PM", "1"
        }
    };
}
