/*
 * Turns a style value such as url('...') or a plain path into a URL string. getURIString strips
 * the url( ) wrapper and its quotes, createURL with properties first replaces $[NAME] or ${NAME}
 * references from the properties, and createURL falls back to a file URL when the text is not a
 * valid URL. Any failure becomes null in getURIString.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

public final class Uri {
  public static final String RCS_ID = "$Header: Uri.java 115.14 2005/12/27 11:41 rroe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.util");


  /**
   * retrieve URI String
   */
  public static String getURIString(String str, Properties props) {
    // ensure non-null
    if (str == null)
      return null;

    String uri = str;

    char[] url = str.toCharArray();
    // Only text starting exactly with "url(" is unwrapped; anything else goes on to createURL
    // unchanged.
    if ((url.length >= 4)
      && (url[0] == 'u') && (url[1] == 'r') && (url[2] == 'l') && (url[3] == '(')) {

      int i = 4;
      int start = i;
      int end = 0;
      int quoteType = 0;
      boolean rightBracket = false;

      while (i < url.length) {
        // The first non-space character fixes the quote type and start position; quoteType stays
        // set after that, so later characters never change it.
        if ((quoteType == 0) && (url[i] != ' ')) {
          if (url[i] == '\'') {
            quoteType = '\'';
            start = i + 1;
          } else if (url[i] == '"') {
            quoteType = '"';
            start = i + 1;
          } else {
            quoteType = ' ';
            start = i;
          }
        }

        if ((url[i] == ')')) {
          rightBracket = true;
          break;
        }

        i++;
      }

      // Without any ')' the value yields null.
      if (!rightBracket)
        return null;

      end = i;

      if (quoteType == ' ') {
        // trim trailing spaces before ')'
        while ((end > start) && (url[end - 1] == ' ')) {
          end--;
        }
        
        // An empty value such as url() or url(  ) gives null.
        if (end <= start)
          return null;

        uri = new String(url, start, end - start);
      } else {
        // Walks back from ')' to the closing quote; for url( 'a b.gif' ) start is 6 and end stops
        // at 13, giving "a b.gif".
        while ((end > start) && (url[end] != quoteType)) {
          end--;
        }
        
        if (end <= start)
          return null;

        uri = new String(url, start, end - start);
      }
    }

    try {
      return createURL(uri, props).toString();
    } catch (IOException ioe) {
      return null; // if URI is invalid leave it blank
    }
  }

  public static URL createURL(String uri) throws IOException {
    URL url = null;

    try {
      url = new URL(uri);
    } catch (MalformedURLException malf) {
      File file = new File(uri);

      try {
        String absolutePath = file.getAbsolutePath();
        String fsep = System.getProperty("file.separator");

        if (fsep.length() == 1) {
          char sep = fsep.charAt(0);  // assume 1 char sep
          if (sep != '/')
            absolutePath = absolutePath.replace(sep, '/');

          if (absolutePath.charAt(0) != '/')
            absolutePath = new StringBuffer().append('/').append(absolutePath).toString();
        }

        String str = new StringBuffer().append("file://").append(absolutePath).toString();
        url = new URL(str);
      } catch (MalformedURLException e) {
        throw new IOException(new StringBuffer().append("Cannot create url for: ").append(uri).toString());
      }
    }

    return url;
  }

  public static URL createURL(String uri, Properties props) throws IOException {
    String newUri = resolveVariable(uri, props);
    return createURL(newUri);
  }

  private static String resolveVariable(String uri, Properties props) {
    if (uri == null || props == null)
      return uri;

    int state = 0;  // the state of the present parsing
    // 0 -- after a reference, copy literal
    // 1 -- inside a '${' or '$[' reference
    int currentPos = 0;
    char refChar = '[';
    char ch = '\0';

    // look for ${ or $[
    int startIndex = uri.indexOf("$[");
    // Only one bracket style is resolved per call: '[' if "$[" appears anywhere, otherwise '{'.
    if (startIndex == -1) {
      startIndex = uri.indexOf("${");
      if (startIndex == -1)
        return uri;
      else {
        refChar = '{';
      }
    }

    state = 1;

    // Text before the first reference is copied as is; from there state 1 drops characters until
    // the closing bracket.
    StringBuffer buf = new StringBuffer(uri.substring(0, startIndex));
    int saveStart = startIndex;
    int endIndex = uri.length();
    currentPos = startIndex;
    
    while (currentPos < endIndex) {
      ch = uri.charAt(currentPos);

      switch (ch) {
        case '$': {
          if (((currentPos + 1) < endIndex) && (uri.charAt(currentPos + 1) == refChar)) { // $[ or ${
            currentPos++;
            saveStart = currentPos + 1;
            state = 1;
          } // else ignore single $ chars
          // A '$' not followed by the opening bracket reaches the copy below while state is 0.
          break;
        }

        case ']':
        case '}': {
          if (((refChar == '[') && (ch == ']')) || ((refChar == '{') && (ch == '}'))) {  // found ref
            String variable = uri.substring(saveStart, currentPos);
            // substituted
            state = 0;
            // Names are looked up upper-cased and a missing one becomes empty; e.g. ${dir}/x.gif
            // with DIR=/data gives /data/x.gif.
            buf.append(props.getProperty(variable.toUpperCase(), ""));
            // the closing bracket is not copied
            currentPos++;
            continue;
          }

          break;
        }
      }

      if (state == 0) {
        buf.append(ch);
      }

      currentPos++;
    }

    return buf.toString();
  }

}
