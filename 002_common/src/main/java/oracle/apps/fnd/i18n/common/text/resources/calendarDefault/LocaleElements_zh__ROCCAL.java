/*
 * Holds the same four date masks as the zh_TW ROCCAL table, here keyed for the zh language with
 * the ROCCAL variant and no country. Other keys come from the parent bundles.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.Hashtable;

public class LocaleElements_zh__ROCCAL extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    // The short mask goooo/M/d separates its fields with slashes, while the other three masks join
    // their fields with quoted literal characters.
    return new Object[][] {
    { "Date_Short_Format_Mask", "goooo/M/d"},
    { "Date_Long_Format_Mask", "ggoooo'\u5e74'M'\u6708'd'\u65e5' EEEE"},
    { "Date_Medium_Format_Mask", "goooo'\u5e74'M'\u6708'd'\u65e5'"},
    { "Date_Month_Year_Format_Mask", "ggoooo'\u5e74'M'\u6708'"} };

  }

  private static Hashtable m_TimezoneRes;

      public static final String RCS_ID="$Header: LocaleElements_zh__ROCCAL.java 115.1 2004/11/20 01:13:16 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
