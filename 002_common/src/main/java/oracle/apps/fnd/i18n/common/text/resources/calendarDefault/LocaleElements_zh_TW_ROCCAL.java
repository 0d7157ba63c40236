/*
 * Overrides four date masks for the zh_TW locale with the ROCCAL variant. Any key it omits, the
 * time settings among them, comes from the parent bundles that getBundle chains in.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.Hashtable;

public class LocaleElements_zh_TW_ROCCAL extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    // In the usual pattern syntax, text inside single quotes is literal, so the quoted characters
    // pass through unchanged between the numeric fields.
    return new Object[][] {
    { "Date_Short_Format_Mask", "goooo/M/d"},
    { "Date_Long_Format_Mask", "ggoooo'\u5e74'M'\u6708'd'\u65e5' EEEE"},
    { "Date_Medium_Format_Mask", "goooo'\u5e74'M'\u6708'd'\u65e5'"},
    { "Date_Month_Year_Format_Mask", "ggoooo'\u5e74'M'\u6708'"} };

  }

  private static Hashtable m_TimezoneRes;

      public static final String RCS_ID="$Header: LocaleElements_zh_TW_ROCCAL.java 115.1 2004/11/20 01:13:16 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
