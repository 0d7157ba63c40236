/*
 * Writes an axial shading object (shading type 2). The superclass output runs first. This class
 * then appends the optional /Coords and /Extend arrays, closes the dictionary and ends the object.
 * The result is the byte count written to out.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Axial shading (shading type 2), written with its optional
 * /Coords and /Extend entries.
 */
public class PDFAxialShading
  extends PDFShading
{
  public static final String RCS_ID = "$Header: PDFAxialShading.java 115.0 2005/08/25 19:54:01 dev3 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");
  
  private float mCoords[];
  private boolean mExtend[];

  public PDFAxialShading(int objNo, int genNo, PDFFunction function, float bbox[],
  			 float coords[], boolean extend[])
  {
    // Shading type 2 is fixed here; bbox and function are handed to PDFShading unchanged.
    super(objNo, genNo, 2, bbox, function);
    mCoords = coords;
    mExtend = extend;
  }

  public long output(OutputStream out)
    throws IOException
  {
    super.output(out);
    // Each array is written only when it was supplied, so passing null for coords or extend leaves
    // that key out entirely.
    if(mCoords != null)
      printL(getArrayAsString("/Coords", mCoords));
    if(mExtend != null)
      printL(getArrayAsString("/Extend", mExtend));
    printL(">>");
    printL("endobj");
    
    // The return value is the length of the bytes written to out by this call.
    byte bans[] = getBytes();
    out.write(bans);
    return bans.length;
  }

}
