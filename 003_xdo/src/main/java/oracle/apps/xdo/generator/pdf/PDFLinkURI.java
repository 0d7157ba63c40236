/*
 * Builds and writes one PDF link annotation that opens an external URI when its rectangle on the
 * page is clicked. The constructor turns an origin plus a size into the two corner points the
 * annotation needs. output renders the dictionary into the buffer inherited from PDFObject,
 * encrypting the URI when security is set, then writes that buffer to the stream and returns its
 * length.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.PDFString;

/**
 *  PDF link annotation (link into external document).
 *
 *  Internals.
 *  This is used by the PDF composer.
 */
public class PDFLinkURI extends PDFAnnot
{
  public PDFLinkURI( int objno, int genno,
                     float x, float y,
                     float width, float height,
                     String uri )
  {
    mObjNo = objno;
    mGenNo = genno;
    mX1 = x;
    mY1 = y;
    // The opposite corner is the origin plus the size, so x=72 and width=100 give a rectangle
    // running from 72 to 172.
    mX2 = x + width;
    mY2 = y + height;
    mURI = uri;
  }


  public long output( OutputStream out )
    throws IOException
  {
    
    printL(getIDString()+"obj");
    printL("<<");
    printL("/Subtype /Link");
    printL("/Rect [ " + f2s(mX1) + " " + f2s(mY1) + " " + f2s(mX2) + " " + f2s(mY2) + " ]");
    print("/A << /S /URI /URI (");
    // When encrypting, the URI is first turned into ISO-8859-1 bytes and encrypted with this
    // object's number and generation, and only then escaped.
    if( mDoEncrypt )
      printB(PDFString.escape(encrypt(mURI.getBytes("ISO-8859-1"))));
    else
      print(PDFString.escape(mURI));
    printL(") >>");
    // A zero-width border keeps the clickable area from being drawn.
    printL("/Border [ 0 0 0 ]");
    printL(">>");
    printL("endobj");

    // getBytes also empties the buffer, so a later output call starts from an empty object.
    byte[] bytes = getBytes();
    out.write( bytes );
    return bytes.length;
  }

  private float mX1;
  private float mY1;
  private float mX2;
  private float mY2;
  private String mURI;

  public static final String RCS_ID = "$Header: PDFLinkURI.java 115.13 2006/03/23 19:50 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf" );
}
