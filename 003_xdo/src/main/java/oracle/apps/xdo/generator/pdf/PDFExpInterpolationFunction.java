package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Exponential Interpolation Type function (function type 2).
 * <PRE>
 *   C0 and C1 are the output values at the ends of the domain,
 *   n is the interpolation exponent.
 * </PRE>
 */
public class PDFExpInterpolationFunction
  extends PDFFunction
{
  public static final String RCS_ID = "$Header: PDFExpInterpolationFunction.java 115.0 2005/08/25 19:54:04 dev3 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");
  
  private float mC0[] = new float[1];
  private float mC1[] = {1f};
  private float mN;

  public PDFExpInterpolationFunction(int objNo, int genNo,
				     float domain[], float range[], float c0[],
				     float c1[], float n)
  {
    // Function type 2: the output runs from C0 at the start of the domain to C1 at the end,
    // following the curve set by the exponent N.
    super(objNo, genNo, 2,
	  domain, range);
    mC0 = c0;
    mC1 = c1;
    mN = n;
  }

  public long output(OutputStream out)
    throws IOException
  {
    super.output(out);
    // A null C0 or C1 leaves out the entry, so the PDF defaults of 0 and 1 apply. /N is always
    // written.
    if(mC0 != null)
      printL(getArrayAsString("/C0", mC0));
    if(mC1 != null)
      printL(getArrayAsString("/C1", mC1));
    printL("/N " + mN);

    printL(">>");
    printL("endobj");
    
    byte bans[] = getBytes();
    out.write(bans);
    return bans.length;
    
  }

}
