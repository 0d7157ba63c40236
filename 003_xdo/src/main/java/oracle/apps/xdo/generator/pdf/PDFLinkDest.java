/*
 * Holds an internal link target that may be created before its page is known; setDest fills in the
 * page and point, and output() writes an explicit /XYZ destination array or, if it was never set,
 * logs the link ID and writes a placeholder string.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * The class to contain the destination of link.
 */
public class PDFLinkDest extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFLinkDest.java 115.13 2006/03/23 19:49 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");
  private           String        mLinkID;
  private           String        mPageID;
  private           float         mX;
  private           float         mY;


  public PDFLinkDest(int    objno,
                     int    genno,
                     String linkid)
  {
    mObjNo  = objno;
    mGenNo  = genno;
    mPageID = null;
    mLinkID = linkid;
  }


  public void setDest(PDFPage  page,
                      float    x,
                      float    y)
  {
    // Only the page's reference string is kept, not the page itself.
    mPageID = page.getIDString();
    mX      = x;
    mY      = y;
  }


  public long output(OutputStream out)
    throws IOException
  {
    if (mPageID != null)
    {
      printL(getIDString() + "obj");
      // The trailing null zoom keeps the viewer's current magnification when the link is followed.
      printL("[ "
             + mPageID + "R"
             + " /XYZ "
             + f2s(mX) + " " + f2s(mY)
             + " null ]");
      printL("endobj");
    }
    else
    {
      Logger.log("Link destination is not defined for \"" + mLinkID + "\"", Logger.ERROR);
      // A placeholder object is still written so this object number has a body in the file.
      printL(getIDString() + "obj");
      printL("(ERROR: Destination is not set!!)");
      printL("endobj");
    }

    byte[] data = getBytes();
    out.write(data);
    return data.length;
  }
}
