/*
 * Stand-in for the host suite's web-framework class oracle.apps.fnd.framework.webui.OAUrl: a page
 * URL, and decoding of URL and JavaScript encoded parameter values.
 */
package oracle.apps.fnd.framework.webui;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OAUrl
{
  private final String mUrl;

  public OAUrl(String url)
  {
    mUrl = url;
  }

  /** The suite adds its session parameters; the stand-in's URL is the page's as given. */
  public String createURL(OAPageContext pageContext)
  {
    return mUrl;
  }

  public static String decode(OAPageContext pageContext, String value)
  {
    try
    {
      return URLDecoder.decode(value, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Undoes JavaScript string escapes: \\uXXXX, \\xXX and a backslash before any other character. */
  public static String decodeJS(OAPageContext pageContext, String value)
  {
    if (value == null)
      return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c != '\\' || i + 1 == value.length())
        sb.append(c);
      else if (value.charAt(i + 1) == 'u' && i + 5 < value.length())
      {
        sb.append((char)Integer.parseInt(value.substring(i + 2, i + 6), 16));
        i += 5;
      }
      else if (value.charAt(i + 1) == 'x' && i + 3 < value.length())
      {
        sb.append((char)Integer.parseInt(value.substring(i + 2, i + 4), 16));
        i += 3;
      }
      else
        sb.append(value.charAt(++i));
    }
    return sb.toString();
  }
}
