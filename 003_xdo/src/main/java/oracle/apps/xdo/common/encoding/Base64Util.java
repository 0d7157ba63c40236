package oracle.apps.xdo.common.encoding;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 (RFC 2045) encoding and decoding on the JDK's codec.
 * Text results are on one line unless line breaks are asked for; stream output is MIME-style,
 * in lines of 76 characters ended by CRLF. Decoding skips line breaks and other characters
 * outside the alphabet.
 */
public class Base64Util
{
  private static final int BUFFER_SIZE = 57 * 64; // a whole number of 76-character lines

  /** Encodes the bytes on one line. */
  public static String encode(byte[] data)
  {
    return encode(data, false);
  }

  /** Encodes the bytes; with lineBreaks, in MIME lines of 76 characters ended by CRLF. */
  public static String encode(byte[] data, boolean lineBreaks)
  {
    if (data == null) return null;
    return lineBreaks ? Base64.getMimeEncoder().encodeToString(data)
                      : Base64.getEncoder().encodeToString(data);
  }

  /** Encodes the string's bytes in the given charset, on one line. */
  public static String encode(String value, String charset)
  {
    if (value == null) return null;
    return encode(value.getBytes(Charset.forName(charset)));
  }

  /** Writes the bytes to the stream in MIME lines. */
  public static void encode(byte[] data, OutputStream out)
    throws IOException
  {
    encode(new ByteArrayInputStream(data), out);
  }

  /** Reads the stream to its end and writes it to the output in MIME lines. */
  public static void encode(InputStream in, OutputStream out)
    throws IOException
  {
    OutputStream enc = Base64.getMimeEncoder().wrap(new NonClosingStream(out));
    byte[] buf = new byte[BUFFER_SIZE];
    int len;
    while ((len = in.read(buf)) != -1)
    {
      enc.write(buf, 0, len);
    }
    // Closing the encoder writes the final group and padding; the caller's stream stays open.
    enc.close();
  }

  /** Decodes the text; null when it is not Base64. */
  public static byte[] decode(String value)
  {
    if (value == null) return null;
    try
    {
      return Base64.getMimeDecoder().decode(value);
    }
    catch (IllegalArgumentException e)
    {
      return null;
    }
  }

  private static class NonClosingStream extends java.io.FilterOutputStream
  {
    NonClosingStream(OutputStream out) { super(out); }
    public void write(byte[] b, int off, int len) throws IOException { out.write(b, off, len); }
    public void close() throws IOException { out.flush(); }
  }
}
