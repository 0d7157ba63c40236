package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  A Pattern PDF object.
 *  Only tiling type is supported.
 */
public class PDFPattern extends PDFObject
{
  public PDFPattern( int objno, int genno,
                     String name, 
                     float width, float height,
                     PDFResources resources,
                     String matrix )
  {
    mObjNo = objno;
    mGenNo = genno;
    mName = name;
    mWidth = width;
    mHeight = height;
    mResources = resources;
    mMatrix = matrix;
  }

  /**
   *  Set the content stream data of this pattern.
   */
  public void setData( byte[] data )
  {
    mData = data;
  }

  /**
   *  Return object name
   */
  public String getName()
  {
    return mName;
  }

  public float getWidth()
  {
    return mWidth;
  }

  public float getHeight()
  {
    return mHeight;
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
    printL(getIDString()+"obj");

    printL("<<");
    printL(  "/Type /Pattern");
    // Tiling pattern, coloured paint type, constant spacing.
    printL(  "/PatternType 1");
    printL(  "/PaintType 1");
    printL(  "/TilingType 2");
    printL(  "/Name "+mName);


    // dictionary
    printL(  "/Length " + mData.length );


    // mandatory entries
    printL(  "/XStep " + mWidth );
    // The steps equal the cell size, so cells tile with no gap or overlap.
    printL(  "/YStep " + mHeight );
    // Width and height are written with full float text, not through f2s.
    printL(  "/BBox[0 0 "+mWidth+" "+mHeight+"]");

    // optional
    if( mResources != null )
      printL("/Resources "+mResources.getIDString()+"R");

    if( mMatrix != null )
      printL("/Matrix["+mMatrix+"]");
    
    // end
    printL(">>");
    // The data is written unfiltered, so mDoCompress has no effect here.
    printL("stream");

    printB(encrypt(mData));

    printL("endstream");
    printL("endobj");

    byte[] bytes = getBytes();
    out.write( bytes );

    // Releasing the data means a second output call throws.
    mData = null; // release
    return bytes.length;
  }

  private byte[] mData;
  private String mName;
  private String mCmd;
  private float mWidth;
  private float mHeight;
  private int mFormat;
  private String mMatrix;
  private PDFResources mResources;

  public static final String RCS_ID = "$Header: PDFPattern.java 115.2 2006/08/17 03:14:05 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf" );
}
