/*
 * Writes a borderless link annotation whose rectangle points at a PDFLinkDest object by indirect
 * reference.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The class to contain the source of link on the page.
 */
public class PDFLinkSrc extends PDFAnnot
{
  public static final String RCS_ID = "$Header: PDFLinkSrc.java 115.13 2006/03/23 19:50 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");

  private           PDFLinkDest   mDest;
  private           float         mX1;
  private           float         mY1;
  private           float         mX2;
  private           float         mY2;


  public PDFLinkSrc(int      objno,
                    int      genno,
                    float    x,
                    float    y,
                    float    width,
                    float    height,
                    PDFLinkDest   dest)
  {
    mObjNo = objno;
    mGenNo = genno;
    mX1    = x;
    mY1    = y;
    // Stores opposite corners rather than size: x=72, y=700, width=100, height=12 gives Rect [72
    // 700 172 712] as formatted by f2s.
    mX2    = x + width;
    mY2    = y + height;
    mDest  = dest;
  }


  public long output(OutputStream out)
    throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /Annot");
    printL("/Subtype /Link");
    printL("/Rect [ " + f2s(mX1) +" " + f2s(mY1) +" " + f2s(mX2)+ " " + f2s(mY2) + " ]");
    // dest must not be null; only its reference is written, so the destination object has to be
    // output separately.
    printL("/Dest " + mDest.getIDString() + "R");
    // Zero border width keeps the clickable area invisible.
    printL("/Border [ 0 0 0 ]");
    printL(">>");
    printL("endobj");
    byte[] data = getBytes();
    out.write(data);
    return data.length;
  }
}
