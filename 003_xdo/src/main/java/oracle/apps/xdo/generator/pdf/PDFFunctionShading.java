package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Shading defined by a function, with an optional transformation matrix.
 */
public class PDFFunctionShading extends PDFShading
{
  public static final String RCS_ID = "$Header: PDFFunctionShading.java 115.0 2005/08/25 19:54:17 pdfuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");


  private float[] mMatrix = null; // [a b c d e f]


  /**
   * The parameter mMatrix shadows the field, hence "this." below.
   */
  public PDFFunctionShading(int objNo, int genNo, PDFFunction func,
    float[] sEcoords, float[] mMatrix)
  {
    /* Shading type 1 */
    super(objNo, genNo, 1, sEcoords, func);

    this.mMatrix = mMatrix;
  }

  public long output(OutputStream out)
    throws IOException
  {
    /* Parent writes common shading tags */
    super.output(out);

    // Optional six-number matrix; when null the entry is omitted.
    if (mMatrix != null)
      printL(getArrayAsString("/Matrix", mMatrix));

    // The dictionary is closed here so that /Matrix lands inside it.
    printL(">>");
    printL("endobj");

    byte [] data = getBytes();
    out.write(data);

    return data.length;
  }
}
