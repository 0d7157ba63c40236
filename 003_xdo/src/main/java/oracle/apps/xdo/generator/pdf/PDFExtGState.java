/*
 * Writes an ExtGState object carrying a fill opacity and a stroke opacity, both starting at 1.0
 * (opaque), with the blend mode fixed to Normal. The name set through setName is only kept for
 * callers to read back; output does not write it.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * ExtGState object.
 * Currently only provides opacity (0=transparent to 1=opaque)
 */
public class PDFExtGState
  extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFExtGState.java 115.4 2006/08/21 16:04:37 dev1 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");
  
  private float mOpacity = 1.0f;
  private float mStrokeOpacity = 1.0f;
  private String mName;
  String mProducer = "Oracle XML Publisher 5.6.3";
  
  public PDFExtGState(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }
  
  /**
   * No range check is made: a value outside 0 to 1 is written to the object as given.
   */
  public void setOpacity(float o)
  {
    mOpacity = o;
  }

  public void setStrokeOpacity(float o)
  {
    mStrokeOpacity = o;
  }

  public void setName(String n)
  {
    mName = n;
  }

  public String getName()
  {
    return mName;
  }
  
  public long output(OutputStream out)
    throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /ExtGState");
    // Upper-case /CA takes the stroke opacity and lower-case /ca the fill opacity; both pass
    // through f2s for formatting.
    printL("/CA " + f2s(mStrokeOpacity));
    printL("/ca " + f2s(mOpacity));
    printL("/BM /Normal");
    printL(">>");
    printL("endobj");
    
    byte bans[] = getBytes();    
    out.write(bans);    
    return bans.length;
  }

}
