package oracle.apps.xdo.common.pdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * LZW encoding OutputStream. Bytes are encoded as they are written;
 * close() writes the remaining codes.
 */
public class LZWOutputStream extends FilterOutputStream
{
  public static final String RCS_ID =    
    "$Header: LZWOutputStream.java 115.0 2006/09/18 07:29:46 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.filter");


  //
  // LZW algorithm related protected members. See LZW Encoder description.
  //
  protected LZWEncoder mEncoder = null;

  /**
   * Constructor that takes the OutputStream to where the encoded bytes
   * will be written.
   */
  public LZWOutputStream(OutputStream aOut)
    throws IOException
  {
    super(aOut);
    mEncoder = new LZWEncoder(aOut);
    // init writes the clear code to aOut immediately, so construction itself produces output.
    mEncoder.init();
  }


  /**
   * java.io.FilterOutputStream method, that will be called when a byte
   * is added to the stream. This byte will be encoded accordingly using the
   * LZW compression algorithm.
   */
  public void write(int bb) 
    throws IOException
  {
    // Masked to 0..255 because the encoder reuses the value as a single-byte code.
    mEncoder.update(bb&0xFF);
  }


  public void close() 
    throws IOException
  {
    // finish writes the pending prefix, the end code and the last partial byte, so it must run
    // before out is closed.
    mEncoder.finish();
    out.flush();
    out.close();
  }



}
