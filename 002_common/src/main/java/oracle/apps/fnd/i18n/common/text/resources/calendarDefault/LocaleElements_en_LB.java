/*
 * Supplies en_LB short and medium date masks in day, month, year order and a Time_Digit value;
 * keys not listed here are answered by parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_LB extends ListResourceBundle
{
    public LocaleElements_en_LB()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_LB.java 115.1 2004/11/20 01:06:01 devuser noship $";
    /**
     * The returned boolean is stored only so that the call can sit in a static initializer;
     * nothing in this class reads the field.
     */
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
