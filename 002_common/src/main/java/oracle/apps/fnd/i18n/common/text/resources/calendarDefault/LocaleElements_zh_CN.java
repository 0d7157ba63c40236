/*
 * Supplies no entries of its own for zh_CN, so each lookup falls through to parent bundles chained
 * by getBundle, and a key missing there throws MissingResourceException.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

public class LocaleElements_zh_CN extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][] {
} ;

  }

      public static final String RCS_ID="$Header: LocaleElements_zh_CN.java 115.1 2004/11/20 01:13:07 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
