/*
 * Base class for shading objects. output buffers the object header, /ShadingType, a fixed
 * /DeviceRGB color space, an optional /Domain and a reference to the function, but it leaves the
 * dictionary open, writes nothing to aOS and returns 0. Subclasses call it first, add their own
 * entries, then close the object and write the buffer.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is to represent shading in PDF
 */

public class PDFShading extends PDFObject
{
  public static final String  RCS_ID = "$Header: PDFShading.java 115.0 2005/08/25 19:54:34 devtwo noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  public static final int SHADING_FUNCTION_BASED = 1;
  public static final int SHADING_AXIAL          = 2;
  public static final int SHADING_RADIAL         = 3;
  
  private int mShapeType;
  private float[] mDomain;
  private PDFFunction mFunction;

  public PDFShading(int aObjNo, int aGenNo, int aShapeType, float[]aDomain, PDFFunction aFunc)
  {
    mObjNo  = aObjNo;
    mGenNo  = aGenNo;
    mShapeType = aShapeType;
    mDomain = aDomain;
    mFunction = aFunc;
  }

  public long output(OutputStream aOS) throws IOException 
  {
    printL(getIDString() + "obj");
    printL("<<");
    
    printL("/ShadingType " + mShapeType);
    printL("/ColorSpace /DeviceRGB");

    if (mDomain != null)
      printL(PDFObject.getArrayAsString("/Domain", mDomain));
    
    // mFunction must not be null here, or getIDString throws NullPointerException.
    printL("/Function " + mFunction.getIDString() + "R");

    return 0;
  }
}
