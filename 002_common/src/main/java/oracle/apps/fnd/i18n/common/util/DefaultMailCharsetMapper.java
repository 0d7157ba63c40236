/*
 * Gives, for a language, its mail charset or mail encoding from DefaultMailCharsetMap, falling
 * back to "UTF-8" or "B" when the map has no entry.
 */
package oracle.apps.fnd.i18n.common.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.util.resources.map.DefaultMailCharsetMap;

class DefaultMailCharsetMapper extends MailCharsetMapper {

  public final static String RCS_ID =
     "$Header: DefaultMailCharsetMapper.java 115.4 2004/11/19 23:28:34 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  // info types: 1 mail charset, 2 mail encoding
  public String getInfo(int infoType, String language) {
    if (language == null) {
      return null;
    }

    // Starts as null, so an info type other than CHARSET or ENCODING returns null, not the input.
    String convertedString = null;
    switch(infoType) {
      case CHARSET:
        convertedString = DefaultMailCharsetMap.getCharset(language);
        if (convertedString == null) {
          convertedString = "UTF-8";
        }
        break;
      case ENCODING:
        convertedString = DefaultMailCharsetMap.getEncoding(language);
        if (convertedString == null) {
          convertedString = "B";
        }
        break;
    }

    return convertedString;
  }
}
