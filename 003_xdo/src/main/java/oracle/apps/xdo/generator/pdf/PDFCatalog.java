/*
 * Writes the document catalog as a PDF object. It holds a reference to the pages object and,
 * optionally, viewer preferences and an outline. The add and hide methods only store values, and
 * all work happens in output. addPages must be called before output, because output dereferences
 * the pages object. The outline is resolved at output time, and it is referenced only if resolving
 * reports a positive count.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Catalog object.
 * This object is the root object of PDF document
 * (in terms of PDF file structure and not
 * related to any semantics)
 */
public class PDFCatalog
  extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFCatalog.java 115.13 2005/12/27 11:00 dev1 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");
  
  private PDFPages mPages;
  private PDFOutline mOutline;
  private boolean mHideToolbar = false;
  private boolean mHideMenubar = false;
  
  public PDFCatalog(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }
  
  public void addPages(PDFPages pages)
  {
    mPages = pages;
  }

  public void addOutline(PDFOutline out)
  {
    mOutline = out;
  }

  public void hideToolbar(boolean hide)
  {
    mHideToolbar = hide;
  }

  public void hideMenubar(boolean hide)
  {
    mHideMenubar = hide;
  }
  
  private String boolString(boolean b)
  {
    return b?"true":"false";
  }

  public long output(OutputStream out)
    throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /Catalog");
    // mPages must have been set by addPages; if it is still null, this line throws
    // NullPointerException.
    printL("/Pages " + mPages.getIDString() + "R");

    // The dictionary is written only when at least one flag is set, and then both keys appear. For
    // example, hideToolbar(true) alone gives /HideToolbar true /HideMenubar false.
    if(mHideToolbar || mHideMenubar)
    {
      printL("/ViewerPreferences << /HideToolbar " + boolString(mHideToolbar)
	     + " /HideMenubar " + boolString(mHideMenubar) + " >>");
    }
    
    if(mOutline != null)
    {
      // resolveRelations runs here, during output. If it returns 0 or less, neither /PageMode nor
      // /Outlines is written, and the document opens without its outline panel.
      if(mOutline.resolveRelations() > 0)
      {
	printL("/PageMode /UseOutlines");
	printL("/Outlines " + mOutline.getIDString() + "R");
      }
    }
    printL(">>");
    printL("endobj");
    
    byte bans[] = getBytes();    
    out.write(bans);    
    return bans.length;
  }

}
