package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  A PostScript function.
 */
public class PDFPostScriptFunction extends PDFFunction
{
  public PDFPostScriptFunction( int objno, int genno,
                                float[] domain, float[] range )
  {
    // function type 4: PostScript calculator
    super(objno,genno,4,domain,range);
  }

  /**
   *  Set the expression string of this function.
   */
  public void setExpression( String data )
  {
    // Uses the platform default charset, so the expression should be plain ASCII.
    mData = data.getBytes();
  }

  /**
   *  Writes itself to a stream.
   *  @return number of bytes written to a stream (uncompressed).
   *  @exception IOException an error has occurred while writing
   *      output stream.
   */
  public long output( OutputStream out )
    throws IOException
  {
    // The dictionary is closed below, so super.output must leave it open in the shared buffer.
    super.output(out);

    // Dictionary
    printL(  "/Length " + (mData != null ? mData.length : 0) );

    printL(">>");
    printL("stream");

    if( mData != null )
      printB(encrypt(mData));

    printL("endstream");
    printL("endobj");

    byte[] bytes = getBytes();
    out.write( bytes );

    // Released after writing, so a second output writes an empty stream.
    mData = null; // release
    return bytes.length;
  }

  private byte[] mData;

  public static final String RCS_ID = "$Header: PDFPostScriptFunction.java 115.1 2005/10/04 18:26:24 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf" );
}
