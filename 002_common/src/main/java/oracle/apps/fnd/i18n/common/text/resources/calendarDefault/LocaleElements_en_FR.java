/*
 * Provides en_FR formatting values; a key missing here, such as Date_Medium_Format_Mask, goes to
 * the parent bundles, and getObject throws MissingResourceException if none of them has it.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_FR extends ListResourceBundle
{
    public LocaleElements_en_FR()
    {
    }
    public Object[][] getContents()
    {
      // Returns the same static array on every call instead of building a new one.
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_FR.java 115.1 2004/11/20 01:04:57 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
        {
          "Date_Short_Format_Mask", "dd/MM/yy"
        }, {
          "Time_AM_PM", "1"
        }, {
          "Time_Digit", "0"
        }
    };
}
