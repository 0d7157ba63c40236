/*
 * Represents one PDF page. It collects the object IDs of its content streams and annotations, then
 * writes a page dictionary that refers to its parent page tree and its resources. The page size
 * defaults to 612 by 792 points until setPageSize changes it. output releases both lists, so every
 * addContents and addAnnot call must come before output.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  A PDF page object.
 *
 *  Internals.
 *  This is used by the PDF composer.
 */
public class PDFPage extends PDFObject
{
  public PDFPage(int objno,int genno, PDFPages parent, PDFResources resources )
  {
    mObjNo = objno;
    mGenNo = genno;
    mParent = parent;
    mResources = resources;
    mWidth = 612f;
    mHeight = 792f;
  }


  public void addContents(PDFStream stream)
  {
    // Only the stream's "objno genno " ID string is kept, and output adds the R that makes it a
    // reference.
    mContents.addElement(stream.getIDString());
  }

  public void addAnnot(PDFAnnot annot)
  {
    mAnnots.addElement(annot.getIDString());
  }

  public void setPageSize(float width,float height)
  {
    mWidth = width;
    mHeight = height;
  }

  public float getWidth(){ return mWidth; }
  public float getHeight(){ return mHeight; }

  public long output( OutputStream out )
    throws IOException
  {
    printL(getIDString()+"obj");

    printL("<<");
    printL("/Type /Page");
    printL("/Parent "+mParent.getIDString()+"R");
    printL("/Resources "+mResources.getIDString()+"R");

    {
      int len = mContents.size();
      // No stream writes no /Contents, one stream writes a single reference, and two or more write
      // an array of references.
      switch( len ) {
        case 0:
          //nothing
          break;
        case 1:
          {
            String content = (String)mContents.elementAt(0);
            printL("/Contents "+content+"R");
            break;
          }
        default:
          printL("/Contents [");
          for( int i=0; i<len; i++ ) {
            String content = (String)mContents.elementAt(i);
            printL(content+"R");
          }
          printL("]");
          break;
      }
    }

    {
      int len = mAnnots.size();
      // /Annots is left out entirely when the page has no annotations.
      if( len != 0 ) {
        printL("/Annots [");
        for( int i=0; i<len; i++ ) {
          String annot = (String)mAnnots.elementAt(i);
          printL(annot+"R");
        }
        printL("]");
      }
    }

    // MediaBox and CropBox share the same origin-based box, so nothing is cropped.
    printL("/MediaBox[ 0 0 " + f2s(mWidth) + " " + f2s(mHeight) + " ]");
    printL("/CropBox[ 0 0 " + f2s(mWidth) + " " + f2s(mHeight) + " ]");
    printL("/Rotate 0"); // [0,90,180?,270] others are illegal


    printL(">>");
    printL("endobj");

    byte[] bytes = getBytes();
    out.write( bytes );
    // The lists are dropped after writing, so this object can be output only once.
    mContents = null;
    mAnnots = null;
    return bytes.length;
  }

  private PDFPages mParent;

  private PDFResources mResources;

  private Vector mContents = new Vector();

  private Vector mAnnots = new Vector();

  private float mWidth = 612f;
  private float mHeight = 792f;

  public static final String RCS_ID = "$Header: PDFPage.java 115.14 2006/03/27 16:01 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf" );
}
