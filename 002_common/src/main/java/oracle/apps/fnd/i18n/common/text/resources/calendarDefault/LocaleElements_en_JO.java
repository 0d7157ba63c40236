/*
 * Holds en_JO short and medium date masks and Time_Digit as static pairs; the en_IQ, en_KW and
 * en_LB bundles carry exactly the same three values.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_JO extends ListResourceBundle
{
    public LocaleElements_en_JO()
    {
    }
    public Object[][] getContents()
    {
      // Returns the static array that all instances of this bundle share.
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_JO.java 115.1 2004/11/20 01:05:45 devuser noship $";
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
