/*
 * Declares no entries for pt_PT, so every key resolves through the parent bundles linked in by
 * getBundle, or fails with MissingResourceException if none holds it.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

public class LocaleElements_pt_PT extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][] {
} ;

  }

      public static final String RCS_ID="$Header: LocaleElements_pt_PT.java 115.1 2004/11/20 01:12:06 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
