/*
 * Stand-in for the host suite's business-components domain oracle.jbo.domain.BaseLobDomain: a
 * large object held in memory, written through an output stream and read through input streams.
 */
package oracle.jbo.domain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public abstract class BaseLobDomain implements Serializable
{
  private byte[] mBytes;

  protected BaseLobDomain()
  {
    mBytes = new byte[0];
  }

  protected BaseLobDomain(byte[] bytes)
  {
    mBytes = bytes;
  }

  /** A stream that replaces the content with what is written once it is closed. */
  public OutputStream getOutputStream()
  {
    return new ByteArrayOutputStream()
    {
      public void close()
      {
        mBytes = toByteArray();
      }
    };
  }

  public InputStream getInputStream()
  {
    return new ByteArrayInputStream(mBytes);
  }

  public long getLength()
  {
    return mBytes.length;
  }

  public byte[] toByteArray()
  {
    return mBytes;
  }
}
