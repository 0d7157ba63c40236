/*
 * Holds en_KW date masks and Time_Digit, which ListResourceBundle reads through getContents when
 * getObject or getString asks for one of these keys.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_KW extends ListResourceBundle
{
    /**
     * Public no-argument constructor needed for reflective creation by ResourceBundle.getBundle;
     * it does nothing else.
     */
    public LocaleElements_en_KW()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_KW.java 115.1 2004/11/20 01:05:58 devuser noship $";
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
