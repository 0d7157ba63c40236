/*
 * Writes a radial shading object. PDFShading.output buffers the object header and the shared
 * entries, then this class appends the optional /Coords and /Extend arrays, closes the dictionary
 * and the object, and writes the whole buffer to the stream.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  This class is to represent to radial shading in PDF
 */

 public class PDFRadialShading extends PDFShading{
  public static final String RCS_ID = "$Header: PDFRadialShading.java 115.0 2005/08/25 19:54:26 devtwo noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private float[] mCoords;
  private boolean[] mExtend;

  public PDFRadialShading(int aObjNo, int aGenNo, PDFFunction aFunc, float[] aDomain, float[] aCoords, boolean[]aExtend) {

	  super(aObjNo, aGenNo, PDFShading.SHADING_RADIAL, aDomain, aFunc);
    mCoords=aCoords;
    mExtend=aExtend;

  }

  /**
   * Returns the byte count of the complete buffer, because the base method writes nothing and
   * returns 0. A null coordinate or extend array is left out.
   */
  public long output(OutputStream aOS) throws IOException
  {
    super.output(aOS);
    
    if (mCoords != null)
      printL(PDFObject.getArrayAsString("/Coords", mCoords));

    if (mExtend != null)
      printL(PDFObject.getArrayAsString("/Extend", mExtend));

    printL(">>");

    printL("endobj");

    byte [] bdata = getBytes();
    aOS.write(bdata);
    
    return bdata.length;
	}
}
