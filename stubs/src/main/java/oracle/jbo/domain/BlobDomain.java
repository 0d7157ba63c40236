/*
 * Stand-in for the host suite's business-components domain oracle.jbo.domain.BlobDomain: binary
 * large object content held in memory.
 */
package oracle.jbo.domain;

import java.io.InputStream;
import java.io.OutputStream;

public class BlobDomain extends BaseLobDomain
{
  public BlobDomain()
  {
  }

  public BlobDomain(byte[] bytes)
  {
    super(bytes);
  }

  public OutputStream getBinaryOutputStream()
  {
    return getOutputStream();
  }

  public InputStream getBinaryStream()
  {
    return getInputStream();
  }

  /** @param offset 0-based position of the first byte */
  public byte[] getBytes(long offset, int length)
  {
    byte[] all = toByteArray();
    int from = (int)offset;
    int n = Math.max(0, Math.min(length, all.length - from));
    byte[] part = new byte[n];
    System.arraycopy(all, from, part, 0, n);
    return part;
  }
}
