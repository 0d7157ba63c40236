/*
 * Holds en_IQ date masks and Time_Digit; Time_AM_PM is absent, so a request for it is answered by
 * a parent bundle or ends in MissingResourceException.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_IQ extends ListResourceBundle
{
    public LocaleElements_en_IQ()
    {
    }
    public Object[][] getContents()
    {
      // ListResourceBundle calls this when it first needs its lookup table.
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_IQ.java 115.1 2004/11/20 01:05:33 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    private static final Object contents[][] = {
       {
          "Date_Short_Format_Mask", "dd/MM/yy"
       }, {
          "Date_Medium_Format_Mask", "dd/MM/yyyy"
       }, {
          "Time_Digit", "0"
       }
    };
}
