/*
 * Starts a PDF function dictionary with its type and optional Domain and Range arrays.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * PDF Shading consists of Pattern Function, Coordinates, and etc.
 * The function defines how colors are interpolated in an area.
 */
public class PDFFunction extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFFunction.java 115.0 2005/08/25 19:54:14 pdfuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");

  /**
   * Values for /FunctionType; output() prints the int as given, so any value passes.
   */
  public static final int FUNCTION_SAMPLED = 0;
  public static final int FUNCTION_EXP_INTERPOLATION = 2;
  public static final int FUNCTION_STITCHING = 3;
  public static final int FUNCTION_POSTSCRIPT = 4;

  private int    mFunctionType;
  private float[] mDomain = null;
  private float[] mRange = null;

  public PDFFunction(int objno, int genno, int functionType, float[] domain,
    float[] range)
  {
    mObjNo        = objno;
    mGenNo        = genno;

    mFunctionType = functionType;
    mDomain       = domain;
    mRange        = range;
  }

  public long output(OutputStream out)
    throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/FunctionType " + mFunctionType);

    // A null array omits the entry entirely.
    if (mDomain != null)
      printL(getArrayAsString("/Domain", mDomain));

    if (mRange != null)
      printL(getArrayAsString("/Range", mRange));

    // Nothing is written to out and the dictionary is left open: the buffered text waits for
    // further entries, the closing >> and endobj, and the write, so 0 bytes are reported.
    return 0;
  }
}
