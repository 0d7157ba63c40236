/*
 * Overrides just the short date mask for nl_BE, so every other key comes from the parent bundles
 * that getBundle chains in.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

public class LocaleElements_nl_BE extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    // MM pads the month to two digits: day 7, month 3 and year 09 give 7/03/09.
    return new Object[][] {
    { "Date_Short_Format_Mask", "d/MM/yy"} };

  }

      public static final String RCS_ID="$Header: LocaleElements_nl_BE.java 115.1 2004/11/20 01:11:39 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
