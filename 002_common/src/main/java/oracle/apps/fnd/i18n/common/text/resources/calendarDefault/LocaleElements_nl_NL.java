/*
 * Declares an empty table for nl_NL, so each lookup falls through to the parent bundles that
 * getBundle chains in, and a key found nowhere in that chain makes getString throw
 * MissingResourceException.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

public class LocaleElements_nl_NL extends java.util.ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[][] {
} ;

  }

      public static final String RCS_ID="$Header: LocaleElements_nl_NL.java 115.1 2004/11/20 01:11:43 devuser noship $";
      public static final boolean RCS_ID_RECORDED =
      oracle.apps.fnd.common.VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
