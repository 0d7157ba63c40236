/*
 * Builds the PDF outline (bookmark) tree and writes one outline dictionary per node. Each node
 * adds itself to its parent's child list when it is constructed. resolveRelations must then be
 * called on the root before any output, because it fills in the previous, next, first and last
 * sibling links and the counts that output writes as object references. The node with no parent is
 * written as the /Outlines root and carries no title.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.PDFString;

/**
 *  PDF outline dictionary.
 *  
 *  Internals. 
 *  This is used by the PDF document layer.
 */

public class PDFOutline extends PDFObject
{
  /**
   * With a non-null parent the node is appended to that parent's children, so sibling order is the
   * order of construction.
   */
  public PDFOutline( int objno,
                     int genno,
                     String title,
                     PDFLinkDest internalDest,
                     String externalDest,
                     PDFOutline parent )
  {
    mObjNo = objno;
    mGenNo = genno;
    mInternalDest = internalDest;
    mExternalDest = externalDest;
    mTitle = title;
    mParent = parent;
    mNext = null;
    mPrev = null;
    mFirst = null;
    mLast = null;
    mCount = 0;
    mFontStyle = 0;
    // The value -1 means no colour; output writes /C only for values of zero or more.
    mColor = -1; // no color set
    mShowContent = 0;
    if( mParent != null )
      mParent.addOutline(this);
  }

  private void addOutline( PDFOutline outline )
  {
    // The child list is created on the first child, so a leaf keeps it null and writes no /First,
    // /Last or /Count.
    if( mKids == null )
      mKids = new Vector();
    mKids.addElement(outline);
  }

  /**
   * Recursively links the children and returns the number of visible descendants. That number is
   * this node's child count plus every positive child result; a closed child returns a negative
   * value and adds nothing. For example, two children where the first is open with 3 kids and the
   * second is closed with 4 give 2+3=5.
   */
  protected int resolveRelations()
  {
    // resolves internal relations first
    // root node has no parent
    // root node must be provided to create first/last ptr
    PDFOutline first,last;
    first = last = null;
    // The count is reset so that calling this again does not add to the previous result.
    mCount = 0;

    if( mKids != null ) {
      int numkids = mKids.size();
      PDFOutline next = null;
      PDFOutline current = null;

      if( numkids >= 1 ) {
        first = (PDFOutline)mKids.elementAt(0);
        last = (PDFOutline)mKids.elementAt(numkids-1);
        mCount = numkids;
      }

      // next is fetched one step ahead, so each pass knows its successor before it links the
      // current child.
      if( numkids >= 1 )
        next = (PDFOutline)mKids.elementAt(0);

      for( int i=0; i<numkids; i++ ) {
        PDFOutline prev = current;
        current = next;
        if( i < numkids-1 )
          next = (PDFOutline)mKids.elementAt(i+1);
        else
          next = null;

        // Sibling links are set before recursing, so each child is fully linked by the time its
        // own children are resolved.
        current.mPrev = prev;
        current.mNext = next;

        int count = current.resolveRelations();

        if( count > 0 )
          mCount += count;
      }

    }

    mFirst = first;
    mLast = last;
  
    // a negative count marks the entry as closed
    if( mShowContent == 2 )
      mCount = -mCount;

    // Only a mShowContent of 2 makes the count negative (closed); any other value leaves the entry
    // open.
    return mCount;
  }

  public long output( OutputStream out )
    throws IOException
  {
    printL(getIDString()+"obj");
    printL("<<");
    // Only the root carries /Type /Outlines, and it has no title.
    if( mParent == null )
      printL("/Type /Outlines");
    else {
      print("/Title (");
      printB(PDFString.escape(encrypt(PDFString.convertToPDFText(mTitle))));
      printL(")");
    }
    // An internal destination takes precedence over an external URI, and an empty URI string
    // writes no action at all.
    if( mInternalDest != null ) {
      printL("/Dest " + mInternalDest.getIDString() + "R");
    } else if( mExternalDest != null &&
        mExternalDest.length() > 0) {
      print("/A << /S /URI /URI (");
      printB(PDFString.escape(encrypt(mExternalDest.getBytes("ISO-8859-1"))));
      printL(") >>");
    }
    if( mPrev != null )
      printL("/Prev "+mPrev.getIDString()+"R");
    if( mNext != null )
      printL("/Next "+mNext.getIDString()+"R");
    if( mFirst != null )
      printL("/First "+mFirst.getIDString()+"R");
    if( mLast != null )
      printL("/Last "+mLast.getIDString()+"R");
    // A zero count is left out, which is the case for every leaf.
    if( mCount != 0 )
      printL("/Count "+String.valueOf(mCount));

    // Input bit0 (bold) becomes PDF flag 2 and bit1 (italic) becomes flag 1, while bit2
    // (underline) is dropped. So 3 gives /F 3 and 4 alone gives /F 0.
    if( mFontStyle > 0 ) {
        int fs = 0;
        if( (mFontStyle&0x01) != 0 ) fs |= 2;
        if( (mFontStyle&0x02) != 0 ) fs |= 1;
        printL("/F "+String.valueOf(fs&0x03));
    }

    // For 0xFF8000, r=255, g=128 and b=0, which f2s writes as [1.0 0.501 0.0].
    if( mColor >= 0 ) {
        int r = (mColor>>16)&0xFF;
        int g = (mColor>>8)&0xFF;
        int b = mColor&0xFF;
        printL("/C [" + f2s(((float)r)/255.0f) + " " + 
                        f2s(((float)g)/255.0f) + " " +
                        f2s(((float)b)/255.0f) + "]");
    }

    printL(">>");
    printL("endobj");

    byte[] bytes = getBytes();
    out.write( bytes );
    return bytes.length;
  }

  /* options */
  public void setShowContent(int showContent)
  {
    mShowContent = showContent;
  }
  
  public void setFontStyle(int fontStyle)
  {
    /*
        bit0: bold
        bit1: italic
        bit2: underline
    */
    mFontStyle = fontStyle;
  }
  
  public void setTitleColor(int colorCode)
  {
    mColor = colorCode;
  }

  private String mTitle;
  private Vector mKids;

  private PDFOutline mParent;
  private PDFOutline mNext;
  private PDFOutline mPrev;
  private PDFOutline mFirst;
  private PDFOutline mLast;

  private PDFLinkDest mInternalDest;
  private String mExternalDest;
  private int mCount;

  /* options */
  private int mShowContent;
  private int mFontStyle;
  /*
      bit0: bold
      bit1: italic
      bit2: underline
  */
  private int mColor;               // RGB color, negative if not set

  public static final String RCS_ID = "$Header: PDFOutline.java 115.0 2005/12/27 14:31 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf" );
}
