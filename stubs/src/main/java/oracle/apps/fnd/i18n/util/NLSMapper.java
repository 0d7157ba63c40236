/*
 * Stand-in for the host suite's NLS mapping class oracle.apps.fnd.i18n.util.NLSMapper, which no
 * registry serves. Only the charset mapping between IANA and Java names is called (by
 * flowgenerator/html/HTMLGenProps); it is done by the JDK's java.nio.charset registry.
 */
package oracle.apps.fnd.i18n.util;

import java.nio.charset.Charset;

public class NLSMapper
{
  /** Java charset name type. */
  private static final int JAVA = 11;
  /** IANA charset name type. */
  private static final int IANA = 12;

  /**
   * Maps a charset name of type from (11 Java, 12 IANA) to its name of type to: the Java name is
   * the JDK's historical name where it has one (Cp1252, SJIS), the IANA name the canonical one
   * (windows-1252, Shift_JIS). Returns null for a name the JDK does not know or another type.
   */
  public static String getCharset(int from, int to, String name)
  {
    if (name == null || (from != JAVA && from != IANA) || (to != JAVA && to != IANA))
      return null;
    Charset charset;
    try
    {
      charset = Charset.forName(name);
    }
    catch (IllegalArgumentException e)
    {
      return null;
    }
    if (to == IANA)
      return charset.name();
    // the historical java.io name, as an OutputStreamWriter reports it
    return new java.io.OutputStreamWriter(new java.io.ByteArrayOutputStream(), charset).getEncoding();
  }
}
