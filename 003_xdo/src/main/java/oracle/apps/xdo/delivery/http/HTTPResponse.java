package oracle.apps.xdo.delivery.http;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * One HTTP response read from a connection: the status line, the header fields and the whole
 * body. The body is read by its Content-Length, by chunks, or up to the close of the connection;
 * HEAD answers and 1xx, 204 and 304 have none. Nothing past the body is read, so a kept-alive
 * connection can carry the next request.
 */
public class HTTPResponse
{
  private int mStatusCode;
  private String mStatusMessage = "";
  /** Header values keyed by lower-case field name; the first of repeated fields is kept. */
  private Hashtable mHeaders = new Hashtable();
  private byte[] mBody = new byte[0];

  public HTTPResponse(InputStream in, String method, Hashtable props)
    throws IOException
  {
    String statusLine;
    // Blank lines before the status line are skipped.
    do
    {
      statusLine = readLine(in);
      if (statusLine == null)
      {
        throw new EOFException("Connection closed before the HTTP status line was received.");
      }
    }
    while (statusLine.length() == 0);

    if (!statusLine.startsWith("HTTP/"))
    {
      throw new IOException("Invalid HTTP status line: " + statusLine);
    }
    int sp1 = statusLine.indexOf(' ');
    int sp2 = statusLine.indexOf(' ', sp1 + 1);
    try
    {
      mStatusCode = Integer.parseInt(statusLine.substring(sp1 + 1, sp2 == -1 ? statusLine.length() : sp2).trim());
    }
    catch (RuntimeException e)
    {
      throw new IOException("Invalid HTTP status line: " + statusLine);
    }
    if (sp2 != -1)
    {
      mStatusMessage = statusLine.substring(sp2 + 1);
    }

    readHeaders(in, true);

    DeliveryUtil.log(this, "HTTPResponse(): " + statusLine + " " + mHeaders, Logger.STATEMENT, props);

    if ("HEAD".equalsIgnoreCase(method) || (mStatusCode >= 100 && mStatusCode < 200) ||
        mStatusCode == 204 || mStatusCode == 304)
    {
      return;
    }

    ByteArrayOutputStream body = new ByteArrayOutputStream();
    String te = getHeaderProperty("transfer-encoding");
    String cl = getHeaderProperty("content-length");
    if (te != null && te.toLowerCase().indexOf("chunked") != -1)
    {
      while (true)
      {
        String sizeLine = readLine(in);
        if (sizeLine == null) throw new EOFException("Connection closed inside a chunked body.");
        int semi = sizeLine.indexOf(';');
        String hex = (semi == -1 ? sizeLine : sizeLine.substring(0, semi)).trim();
        if (hex.length() == 0) continue;
        int size = Integer.parseInt(hex, 16);
        if (size == 0) break;
        copy(in, body, size);
        readLine(in); // CRLF after the chunk data
      }
      readHeaders(in, false); // trailer fields up to the blank line
    }
    else if (cl != null)
    {
      copy(in, body, Integer.parseInt(cl.trim()));
    }
    else
    {
      byte[] buf = new byte[8192];
      int len;
      while ((len = in.read(buf)) != -1) body.write(buf, 0, len);
    }
    mBody = body.toByteArray();
  }

  private void readHeaders(InputStream in, boolean store) throws IOException
  {
    String line;
    String lastKey = null;
    while ((line = readLine(in)) != null && line.length() > 0)
    {
      if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && lastKey != null)
      {
        // folded continuation of the previous field
        mHeaders.put(lastKey, mHeaders.get(lastKey) + " " + line.trim());
        continue;
      }
      int colon = line.indexOf(':');
      if (colon <= 0 || !store) continue;
      String key = line.substring(0, colon).trim().toLowerCase();
      if (mHeaders.get(key) == null)
      {
        mHeaders.put(key, line.substring(colon + 1).trim());
        lastKey = key;
      }
      else
      {
        lastKey = null;
      }
    }
  }

  /** Reads exactly len bytes. */
  private static void copy(InputStream in, ByteArrayOutputStream out, int len) throws IOException
  {
    byte[] buf = new byte[8192];
    while (len > 0)
    {
      int n = in.read(buf, 0, Math.min(buf.length, len));
      if (n == -1) throw new EOFException("Connection closed before the whole HTTP body was received.");
      out.write(buf, 0, n);
      len -= n;
    }
  }

  /** A line without its CR LF, or null at the end of the stream. */
  private static String readLine(InputStream in) throws IOException
  {
    StringBuffer buf = new StringBuffer();
    int c;
    while ((c = in.read()) != -1)
    {
      if (c == '\n')
      {
        int len = buf.length();
        if (len > 0 && buf.charAt(len - 1) == '\r') buf.setLength(len - 1);
        return buf.toString();
      }
      buf.append((char)c);
    }
    return buf.length() == 0 ? null : buf.toString();
  }

  public int getStatusCode()
  {
    return mStatusCode;
  }

  public String getStatusMessage()
  {
    return mStatusMessage;
  }

  /** The value of the named header field, the name matched without regard to case. */
  public String getHeaderProperty(String name)
  {
    return (String)mHeaders.get(name.toLowerCase());
  }

  public byte[] getBody()
  {
    return mBody;
  }
}
