package oracle.apps.fnd.i18n.common.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The CharsetMapper object performs the charset code
 * conversion. Conversions between ORACLE, Java and IANA charsets.
 */
public abstract class CharsetMapper extends CachedMapper {

  public final static String RCS_ID =
     "$Header: CharsetMapper.java 115.3 2004/11/19 23:28:12 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  /**
   * ORACLE charset code.
   */
  public static final int ORACLE = 10;
  /**
   * Java charset code.
   */
  public static final int JAVA  = 11;
  /**
   * IANA charset code.
   */
  public static final int IANA  = 12;

  /**
   * The instance comes from the shared cache, so all callers get the same object.
   */
  public static CharsetMapper getInstance() {
    return getInstance(DEFAULT);
  }

  /**
   * CharsetMapper based on the given resource id.
   *
   * @return CharsetMapper instance.
   */
  private static CharsetMapper getInstance(String resource) {
    // The cast throws ClassCastException if the class named by the resource id is not a
    // CharsetMapper.
    return (CharsetMapper) getCachedMapper(CHARSET, resource);
  }

  /**
   * Converts a from charset to a to charset.
   *
   * @param fromCharset as String.
   * @param fromCharsetType as int.
   * @param toCharsetType as int.
   * @return converted charset as String.
   */
  public abstract String getCharset(int fromCharsetType, int toCharsetType,
                           String fromCharset);

  /**
   * Converts input charset to the Java equivalent.
   *
   * @param charsetType from charset.
   * @param charset as String.
   * @return java charset as String.
   */
  public String getJavaCharset(int charsetType, String charset) {
    // For an unknown type pair, the result depends on the implementation. DefaultCharsetMapper
    // returns the input unchanged.
    return getCharset(charsetType, JAVA, charset);
  }

  /**
   * Converts input charset to the ORACLE equivalent.
   *
   * @param charsetType from charset.
   * @param charset as String.
   * @return Oracle charset as String.
   */
  public String getOracleCharset(int charsetType, String charset) {
    return getCharset(charsetType, ORACLE, charset);
  }

  /**
   * Converts input charset to the IANA equivalent.
   *
   * @param charsetType from charset.
   * @param charset as String.
   * @return IANA charset as String.
   */
  public String getIANACharset(int charsetType, String charset) {
    return getCharset(charsetType, IANA, charset);
  }
}
