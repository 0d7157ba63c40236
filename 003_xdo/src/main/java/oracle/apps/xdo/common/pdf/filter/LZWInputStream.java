/*
 * Decodes LZW data on demand. The wrapped stream is handed once to an LZWDecoder at construction,
 * and every read is answered by that decoder rather than by the filtered stream.
 */
package oracle.apps.xdo.common.pdf.filter;

import java.io.FilterInputStream;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

public class LZWInputStream extends FilterInputStream
{
  public static final String RCS_ID =    
    "$Header: LZWInputStream.java 115.0 2006/09/18 07:29:19 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.filter");


  public LZWInputStream(InputStream aInput)
  {
    super(aInput);
    // The field initializer for mDecoder runs after super returns and before this line, so the
    // decoder already exists here.
    mDecoder.init(aInput);
  }

  protected LZWDecoder mDecoder = new LZWDecoder();


  public int read()
  {
    return mDecoder.update();
  }

  public int read(byte buffer[])
  {
    return read(buffer, 0, buffer.length);
  }

  /**
   * Clamps length so the decoder never writes past the buffer end. For a 10-byte buffer, offset 8
   * and length 5 become length 2. An offset at or past the end returns 0 without reading.
   */
  public int read(byte buffer[], int offset, int length)
  {
    int outLen = buffer.length;
    if(offset < outLen)
    {
      if(outLen < offset+length)
        length = outLen - offset;
      return mDecoder.update(buffer, offset, length);
    }
    return 0;
  }

}
