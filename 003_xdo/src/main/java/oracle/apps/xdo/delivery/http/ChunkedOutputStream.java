/*
 * Buffers written bytes and sends them in HTTP chunked transfer framing: each chunk is its size in
 * hex, CRLF, the data, then CRLF. A chunk goes out when 8192 bytes collect, on flush, or on
 * closeChunk, which also writes the zero-size chunk that ends the body.
 */
package oracle.apps.xdo.delivery.http;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * ChunkedOutputStream writes data in chunked transfer encoding.
 *
 */
public class ChunkedOutputStream extends FilterOutputStream
{
  public static final String RCS_ID =
    "$Header: ChunkedOutputStream.java 115.6 2005/05/14 01:16:16 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery.http");

  private static final int CHUNK_SIZE = 8192;
  private static final byte[] CRLF = { 0x0d, 0x0a };

  public ChunkedOutputStream(OutputStream os)
  {
    super(os);
  }

  private ByteArrayOutputStream mBuf =
    new ByteArrayOutputStream(CHUNK_SIZE);

  /**
   * Only the single-byte write is overridden; FilterOutputStream routes array writes through it
   * byte by byte, so a chunk is sent each time the buffer reaches 8192.
   */
  public void write(int b) throws IOException
  {
    mBuf.write(b);

    if (mBuf.size() == CHUNK_SIZE)
    {
      flushChunk();
    }
  }

  public void flush() throws IOException
  {
    if (mBuf.size() != 0)
    {
      flushChunk();
    }

    out.flush();
  }

  public void closeChunk() throws IOException
  {
    if (mBuf.size() != 0)
    {
      flushChunk();
    }

    // This will send 0 length chunk, which will mean end of chunks.
    flushChunk();

    out.flush();
    mBuf.close();
  }

  private void flushChunk() throws IOException
  {
    try
    {
      // The hex count of buffered bytes, for example 8192 gives "2000", and an empty buffer gives
      // "0", the end marker.
      String size = Integer.toHexString(mBuf.size());

      out.write(size.getBytes("ISO-8859-1"));
      out.write(CRLF);
      out.write(mBuf.toByteArray());
      out.write(CRLF);

      // A fresh buffer starts the next chunk.
      mBuf = new ByteArrayOutputStream(CHUNK_SIZE);
    }
    catch (UnsupportedEncodingException e)
    {
    }
  }
}
