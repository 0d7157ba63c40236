/*
 * Converts a charset name between Oracle, Java and IANA naming by picking, from the source and
 * target type codes, one static lookup in DefaultCharsetMap. CachedMapper loads it for
 * CharsetMapper.getInstance(), whose resource id "Default" forms this class name. A null name
 * gives null; otherwise the lookup's result replaces the input.
 */
package oracle.apps.fnd.i18n.common.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.util.resources.map.DefaultCharsetMap;

class DefaultCharsetMapper extends CharsetMapper {

  public final static String RCS_ID =
     "$Header: DefaultCharsetMapper.java 115.4 2004/11/19 23:28:20 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  public String getCharset(int fromCharset, int toCharset, String charset) {
    if (charset == null) {
      return null;
    }

    String convertedCharset = charset;
    // Unknown type codes, and a type converted to itself, match no case and return the input
    // unchanged; e.g. (JAVA, JAVA, name) gives name.
    switch (fromCharset) {
      case ORACLE:
        switch (toCharset) {
          case JAVA:
            convertedCharset = DefaultCharsetMap.getJavaCharsetFromOracle(charset);
            break;
          case IANA:
            convertedCharset = DefaultCharsetMap.getIANACharsetFromOracle(charset);
            break;
        }
        break;
      case JAVA:
        switch (toCharset) {
          case ORACLE:
            convertedCharset = DefaultCharsetMap.getOracleCharsetFromJava(charset);
            break;
          case IANA:
            convertedCharset = DefaultCharsetMap.getIANACharsetFromJava(charset);
            break;
        }
        break;
      case IANA:
        switch (toCharset) {
          case ORACLE:
            convertedCharset = DefaultCharsetMap.getOracleCharsetFromIANA(charset);
            break;
          case JAVA:
            convertedCharset = DefaultCharsetMap.getJavaCharsetFromIANA(charset);
            break;
        }
        break;
    }

    return convertedCharset;
  }
}
