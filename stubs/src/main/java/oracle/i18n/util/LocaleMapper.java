/*
 * Stand-in for oracle.i18n.util.LocaleMapper (the database's i18n mapping library, not served),
 * which the served XML parser calls when it writes output in an encoding other than UTF-8.
 * Called member only; the JDK's charset registry does the mapping.
 */
package oracle.i18n.util;

public class LocaleMapper
{
  /** Java name of a character set given by its IANA or Oracle name, or null. */
  public static String getJavaCharacterSet(int type, String name)
  {
    try
    {
      return java.nio.charset.Charset.forName(name).name();
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }
}
