package oracle.apps.xdo.template.rtf.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads hex text (as found in RTF picture and object data) and returns the bytes it spells.
 * Characters that are not hex digits, such as line breaks, are skipped; an odd last digit is
 * dropped.
 */
public class HexInputStream extends FilterInputStream
{
  public HexInputStream(InputStream in)
  {
    super(in);
  }

  private int nextDigit() throws IOException
  {
    int c;
    while ((c = in.read()) >= 0)
    {
      int d = Character.digit((char)c, 16);
      if (d >= 0)
        return d;
    }
    return -1;
  }

  public int read() throws IOException
  {
    int hi = nextDigit();
    if (hi < 0)
      return -1;
    int lo = nextDigit();
    if (lo < 0)
      return -1;
    return (hi << 4) | lo;
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    if (len == 0)
      return 0;
    int n = 0;
    while (n < len)
    {
      int v = read();
      if (v < 0)
        break;
      b[off + n++] = (byte)v;
    }
    return n == 0 ? -1 : n;
  }

  public long skip(long n) throws IOException
  {
    long k = 0;
    while (k < n && read() >= 0)
      k++;
    return k;
  }

  public int available() throws IOException
  {
    return in.available() / 2;
  }

  public boolean markSupported()
  {
    return false;
  }
}
