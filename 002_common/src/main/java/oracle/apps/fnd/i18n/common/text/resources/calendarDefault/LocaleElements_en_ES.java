/*
 * Supplies calendar and time formatting values for the en_ES locale as fixed key and value pairs,
 * which ListResourceBundle looks up through getContents.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_ES extends ListResourceBundle
{
    /**
     * ResourceBundle.getBundle creates the bundle through this public no-argument constructor, so
     * it must stay public and take no parameters.
     */
    public LocaleElements_en_ES()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_ES.java 115.1 2004/11/20 01:04:49 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
      {
        "Date_Short_Format_Mask", "dd/MM/yy"
      }, {
        "Date_Medium_Format_Mask", "dd/MM/yyyy"
      }, {
        "Time_AM_PM", "1"
      }, {
        "Time_Digit", "0"
      }
    };
}
