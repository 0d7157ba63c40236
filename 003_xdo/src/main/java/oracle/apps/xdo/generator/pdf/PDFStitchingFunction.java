/*
 * Writes a stitching (type 3) function that combines other function objects. After the base
 * function entries it adds /Functions, /Bounds and /Encode, each only when its array is non-null,
 * then writes the buffered bytes to aOS.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is to represent stitching type of functions in PDF
 */

public class PDFStitchingFunction extends PDFFunction
{
  public static final String RCS_ID = "$Header: PDFStitchingFunction.java 115.0 2005/08/25 19:54:37 devtwo noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private PDFObject[] mFunctions;
  private float[] mBounds;
  private float[] mEncode;

  public PDFStitchingFunction(int aObjNo, int aGenNo, float []aDomain, float[] aRange, PDFObject [] aFunctions, float[] aBounds, float[] aEncode) 
  {

	  // Function type 3: stitching
	  super(aObjNo, aGenNo, 3, aDomain, aRange);
    mFunctions = aFunctions;
    mBounds = aBounds;
    mEncode = aEncode;

  }

  public long output(OutputStream aOS) throws IOException 
  {
    super.output(aOS);
    
    // For k sub-functions the PDF format expects k-1 /Bounds values and 2k /Encode values. The
    // arrays are passed through here without any check.
    if (mFunctions != null)
      printL(PDFObject.getArrayAsString("/Functions", mFunctions));
    
    if (mBounds != null)
      printL(PDFObject.getArrayAsString("/Bounds", mBounds));

    if (mEncode != null)
      printL(PDFObject.getArrayAsString("/Encode", mEncode));

    byte [] bdata = getBytes();
    aOS.write(bdata);
    
    return bdata.length;
  }
}
