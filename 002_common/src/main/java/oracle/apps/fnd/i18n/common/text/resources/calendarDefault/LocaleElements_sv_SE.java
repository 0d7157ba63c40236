/*
 * Returns an empty table for sv_SE, so any key lookup is answered by the parent bundles that
 * getBundle chains in, or throws MissingResourceException.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

public class LocaleElements_sv_SE extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][] {
} ;

  }

      public static final String RCS_ID="$Header: LocaleElements_sv_SE.java 115.1 2004/11/20 01:12:46 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
