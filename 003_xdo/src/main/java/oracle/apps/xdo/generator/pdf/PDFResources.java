/*
 * Builds a resource dictionary for a page or a form XObject. Fonts are kept as objects, while
 * images, form XObjects, graphic states, patterns and shadings are kept as parallel vectors of
 * object ID strings and resource names, which the add methods fill together. output writes a
 * /ProcSet entry, then one sub-dictionary for each non-empty category, pairing each name with its
 * reference. Form XObjects share the image vectors, so both are listed under /XObject.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is to represent the resource dictionary in PDF file.
 * It holds fonts, images, external graphic states.
 */

public class PDFResources extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFResources.java 115.13 2005/08/25 21:16:54 devtwo noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  /**
   * Fonts
   */

  private Vector mFonts;

  /**
   * Images
   */

  private Vector mImages;
  /**
   * Index i of each name vector belongs to index i of its ID vector; output and the name lookups
   * rely on every add method appending to both.
   */
  private Vector mImageNames;

  /**
   * Alpha Map
   */

  private Vector mExtGStates;
  private Vector mExtGStateNames;

  /**
   * Patterns
   */
  private Vector mPatterns;
  private Vector mPatternNames;

  private Vector mShadings;
  private Vector mShadingNames;

  /**
   * Flag whether to generate ProcSet for XObject
   */
  private boolean mForXObject;

  /**
   * All vectors start empty and mForXObject starts false, so a fresh object writes only /ProcSet [
   * /PDF /Text ].
   */
  public PDFResources(int aObjNo,int aGenNo)
  {
    mFonts    = new Vector();
    mImages   = new Vector();
    mImageNames = new Vector();
    mExtGStates = new Vector();
    mExtGStateNames = new Vector();
    mPatterns = new Vector();
    mPatternNames = new Vector();

    mShadings = new Vector();
    mShadingNames = new Vector();

    mForXObject = false;

    mObjNo = aObjNo;
    mGenNo = aGenNo;
  }

  public void addFont(PDFFont aFont)
  {
    mFonts.addElement(aFont);
  }

  public void addImage(PDFImage aImg)
  {
    mImages.addElement(aImg.getIDString());
    mImageNames.addElement(aImg.getName());
  }

  public void addFormXObject(PDFFormXObject aFormXObject)
  {
    mImages.addElement(aFormXObject.getIDString());
    mImageNames.addElement(aFormXObject.getName());
  }

  public void addExtGState(PDFExtGState aAlpha)
  {
    mExtGStates.addElement(aAlpha.getIDString());
    mExtGStateNames.addElement(aAlpha.getName());
  }

  public void setForXObject(boolean aFlag)
  {
    mForXObject = aFlag;
  }

  public void addPattern(PDFPattern aPattern)
  {
    mPatterns.addElement(aPattern.getIDString());
    mPatternNames.addElement(aPattern.getName());
  }

  /**
   * Unlike the object-based add methods, these take the ID and name strings as given; adding the
   * same name twice keeps both entries and writes both.
   */
  public void addShading(String aShadingID, String aShadingName)
  {
    mShadings.addElement(aShadingID);
    mShadingNames.addElement(aShadingName);
  }

  public void addPattern(String aPatternID, String aPatternName)
  {
    mPatterns.addElement(aPatternID);
    mPatternNames.addElement(aPatternName);
  }

  /**
   * Vector.indexOf compares with equals and stops at the first match, so with duplicate names the
   * earliest ID wins; an unknown name returns null.
   */
  public String getPatternIDByName(String aPatternName)
  {
    int i = mPatternNames.indexOf(aPatternName);

    if (i >= 0)
      return (String)mPatterns.elementAt(i);

    return null;
  }

  public String getShadingIDByName(String aShadingName)
  {
    int i = mShadingNames.indexOf(aShadingName);

    if (i >= 0)
      return (String)mShadings.elementAt(i);

    return null;
  }

  public long output(OutputStream aOS) throws IOException 
  {
    String lID;
    String lName;
    int i,j;
    int lSize;

    printL(getIDString() + "obj");
    printL("<<");

    // Form XObjects get only the /PDF procedure set; any other resource dictionary also lists
    // /Text.
    if (mForXObject)
      printL("/ProcSet [ /PDF ]");
    else
      printL("/ProcSet [ /PDF /Text ]");

    if ( (j = mFonts.size()) > 0)
    {
      printL("/Font << ");

      for (i = 0; i < j; i++)
      {
        PDFFont lFont = (PDFFont) mFonts.elementAt(i);

        printL(lFont.getFontDisplayName() + " " + lFont.getIDString() + "R");
      }
      printL(">>");
    }

    /**
     * Output ExtGState Names/Object IDs
     */

    if (mExtGStates.size() > 0)
    {
      printL("/ExtGState <<");

      // Loops over the ID vector and reads the name at the same index, so it relies on the two
      // vectors having equal length.
      for (i = 0; i < mExtGStates.size(); i++)
        printL((String)mExtGStateNames.elementAt(i) + " " + (String)mExtGStates.elementAt(i) + " R");

      printL(">>");
    }

    /**
     * Output XObject names/IDs
     */
    lSize = mImages.size();
    if (lSize > 0)
    {
      printL("/XObject << ");

      for (i = 0; i < lSize; i++)
      {
        lID   = (String)mImages.elementAt(i);
        lName = (String)mImageNames.elementAt(i);

        printL(lName + " " + lID + "R");
      }
      printL(">>");
    }

    if (mPatterns.size() > 0)
    {
      printL("/Pattern << ");
      for (i=0;i<mPatterns.size();i++)
	      printL((String)mPatternNames.elementAt(i) + " " + (String)mPatterns.elementAt(i) + "R");

      printL(">>");
    }

    if (mShadings.size() > 0)
    {
      printL("/Shading << ");
      for (i = 0; i < mShadings.size(); i++)
  	    printL((String)mShadingNames.elementAt(i) + " " + (String)mShadings.elementAt(i) + "R");

      printL(">>");
    }

    // Closes the resource dictionary; the buffered object is then written in one call and its byte
    // length returned.
    printL(">>");
    printL("endobj");

    byte [] bdata = getBytes();
    aOS.write(bdata);
    return bdata.length;
  }
}
