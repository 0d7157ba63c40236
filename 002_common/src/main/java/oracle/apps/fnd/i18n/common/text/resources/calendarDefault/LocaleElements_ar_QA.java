/*
 * Defines no calendar keys for the ar_QA locale, so every lookup on this bundle falls through to
 * any parent bundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_ar_QA extends ListResourceBundle
{
    public static final String RCS_ID =
"$Header: LocaleElements_ar_QA.java 115.1 2004/11/20 01:01:55 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");

  public Object[][] getContents()
  {
    // A key found neither here nor in any parent makes getObject throw MissingResourceException.
    return new Object[][]
    {
    };
  }

}
