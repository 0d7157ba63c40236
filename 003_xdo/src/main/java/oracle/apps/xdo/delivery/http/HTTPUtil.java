package oracle.apps.xdo.delivery.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * URL pieces and request parameters for the HTTP client. URLs are taken apart by hand, so any
 * scheme (http, https, ipp) and unencoded characters in the path are accepted.
 */
public class HTTPUtil
{
  private HTTPUtil()
  {
  }

  /** The "host[:port]" part of the URL (user info removed). */
  private static String getAuthority(String url)
  {
    int start = url.indexOf("://");
    start = (start == -1) ? 0 : start + 3;
    int end = start;
    while (end < url.length() && "/?#".indexOf(url.charAt(end)) == -1) end++;
    String authority = url.substring(start, end);
    return authority.substring(authority.lastIndexOf('@') + 1);
  }

  /** Index of the colon before the port in the authority, or -1. */
  private static int portColon(String authority)
  {
    int colon = authority.lastIndexOf(':');
    // "[::1]" is an IPv6 literal: its colons are not a port separator.
    return (colon > authority.lastIndexOf(']')) ? colon : -1;
  }

  public static String getHost(String url)
  {
    String authority = getAuthority(url);
    int colon = portColon(authority);
    return colon == -1 ? authority : authority.substring(0, colon);
  }

  /** The port the URL names, else 443 for https and 80 for anything else. */
  public static int getPort(String url)
  {
    String authority = getAuthority(url);
    int colon = portColon(authority);
    if (colon != -1 && colon < authority.length() - 1)
    {
      return Integer.parseInt(authority.substring(colon + 1));
    }
    return url.toLowerCase().startsWith("https:") ? 443 : 80;
  }

  /** The path with its query, "/" when the URL has none; the fragment is left out. */
  public static String getPath(String url)
  {
    int start = url.indexOf("://");
    start = (start == -1) ? 0 : start + 3;
    int slash = start;
    while (slash < url.length() && "/?#".indexOf(url.charAt(slash)) == -1) slash++;
    String path = url.substring(slash);
    int hash = path.indexOf('#');
    if (hash != -1) path = path.substring(0, hash);
    if (!path.startsWith("/")) path = "/" + path;
    return path;
  }

  /** Printable ASCII of the bytes, other bytes shown as '.', lines kept. */
  public static String getAsciiDump(byte[] data)
  {
    if (data == null) return "";
    StringBuffer buf = new StringBuffer(data.length);
    for (int i = 0; i < data.length; i++)
    {
      int c = data[i] & 0xff;
      buf.append((c >= 0x20 && c < 0x7f) || c == '\r' || c == '\n' || c == '\t' ? (char)c : '.');
    }
    return buf.toString();
  }

  /** "?name=value&..." from String[]{name, value} pairs, URL-encoded in the given charset. */
  public static String generateGetParameter(Vector params, String encoding)
    throws UnsupportedEncodingException
  {
    String query = toQuery(params, encoding);
    return query.length() == 0 ? "" : "?" + query;
  }

  /** The form-encoded body of the pairs; available() gives its whole length. */
  public static InputStream generatePostParameter(Vector params, String encoding)
    throws UnsupportedEncodingException
  {
    return new ByteArrayInputStream(toQuery(params, encoding).getBytes("ISO-8859-1"));
  }

  private static String toQuery(Vector params, String encoding)
    throws UnsupportedEncodingException
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; params != null && i < params.size(); i++)
    {
      String[] pair = (String[])params.elementAt(i);
      if (buf.length() > 0) buf.append('&');
      buf.append(URLEncoder.encode(pair[0], encoding)).append('=')
         .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], encoding));
    }
    return buf.toString();
  }
}
