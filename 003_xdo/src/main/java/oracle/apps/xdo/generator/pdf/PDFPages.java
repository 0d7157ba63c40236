/*
 * Holds a single-level page tree node. addPage records each page's ID string in call order, and
 * output writes them as the /Kids references with /Count set to the number of pages added. A page
 * added twice appears twice and is counted twice.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  PDF page tree node.
 *
 *  Internals.
 *  This is used by the PDF composer.
 */
public class PDFPages extends PDFObject
{
  public PDFPages( int objno, int genno )
  {
    mObjNo = objno;
    mGenNo = genno;
    mKids = new Vector();
  }

  public void addPage( PDFPage page )
  {
    mKids.addElement(page.getIDString());
  }

  public long output( OutputStream out )
    throws IOException
  {
    printL(getIDString()+"obj");

    printL("<<");
    printL("/Type /Pages");

    printL("/Kids [");
    
    // Each stored ID plus R forms an indirect reference to one page, in the order the pages were
    // added.
    for( int i=0; i<mKids.size(); i++ ) {
      String kid = (String)mKids.elementAt(i);
      printL(kid+"R");
    }
    printL("]");

    // The count is the number of entries in the list, including any duplicates.
    printL("/Count " + mKids.size());
    printL(">>");
    printL("endobj");

    byte[] bytes = getBytes();
    out.write( bytes );
    return bytes.length;
  }

  private Vector mKids;

  public static final String RCS_ID = "$Header: PDFPages.java 115.13 2006/03/23 19:51 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf" );
}
