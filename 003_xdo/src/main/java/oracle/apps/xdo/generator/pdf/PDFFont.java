/*
 * Writes one of five kinds of PDF font object. The kind is fixed by which constructor was used,
 * which stores a type code in mType; output switches on that code. Standard Type1 writes name and
 * encoding only. Custom Type1 adds a width table and a descriptor reference. TrueType computes
 * widths for codes 32 to 255 from the font's metrics. Type0 and CIDFontType2 objects are written
 * entirely by the PDFTTFSubset, which addString also feeds with text. getPDFFontName turns a
 * TrueType full name into a legal PDF name.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.font.Type1CustomFont;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;

/**
 * Font object.
 */
public class PDFFont
  extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFFont.java 115.14 2006/07/14 23:45:00 dev1 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  /**
   * Type codes stored in mType; each constructor sets exactly one, and output selects its branch
   * from it.
   */
  private static final int TYPE0_FOR_CIDTYPE2 = 0;
  private static final int TYPE1 = 1;
  private static final int TYPE1_CUSTOM = 2;
  private static final int TRUETYPE = 3;
  private static final int CIDTYPE0 = 4;
  private static final int CIDTYPE2 = 5;

  private int mType = TYPE1;
  private String mBaseFont;
  private String mEncoding;
  private Vector mDescendantFonts = new Vector();
  private String mFontName;
  private Type1CustomFont mT1C;
  private TrueTypeFont mTTF;
  /**
   * Stays -1 except in the TrueType constructor, and only the TRUETYPE branch of output writes it.
   */
  private int mFontDescNo = -1;
  private PDFTTFSubset mSubset;

  public PDFFont(int objNo, int genNo, String fontName, String baseFont, String encoding)
  {
    mType = TYPE1;
    mObjNo = objNo;
    mGenNo = genNo;
    mFontName = fontName;
    mBaseFont = baseFont;
    mEncoding = encoding;
  }

  public PDFFont(int objNo, int genNo, String fontName, Type1CustomFont t1c)
  {
    mType = TYPE1_CUSTOM;
    mObjNo = objNo;
    mGenNo = genNo;
    mFontName = fontName;
    // The leading '/' makes the family name a PDF name; the encoding is always WinAnsiEncoding for
    // this kind.
    mBaseFont = '/' + t1c.getFamilyName();
    mEncoding = "/WinAnsiEncoding";
    mT1C = t1c;
  }

  public PDFFont(int objNo, int genNo, String fontName, String baseFont, String encoding,
		 TrueTypeFont ttf, int fontDescNo)
  {
    mType = TRUETYPE;
    mObjNo = objNo;
    mGenNo = genNo;
    mFontName = fontName;
    mBaseFont = baseFont;
    mEncoding = encoding;
    mTTF = ttf;
    mFontDescNo = fontDescNo;
  }

  /**
   * Sets no base font or encoding; the Type0 object is written entirely by the subset in output.
   */
  public PDFFont(int objNo, int genNo, String fontName, PDFTTFSubset ttfs)
  {
    mType = TYPE0_FOR_CIDTYPE2;
    mObjNo = objNo;
    mGenNo = genNo;
    mFontName = fontName;
    mSubset = ttfs;
  }
  
  /**
   * Sets no font name, so getFontDisplayName returns null for this kind.
   */
  public PDFFont(int objNo, int genNo, PDFTTFSubset ttfs)
  {
    mType = CIDTYPE2;
    mObjNo = objNo;
    mGenNo = genNo;
    mSubset = ttfs;
  }

  /**
   * get font name used in PDF document.
   */
  public String getFontDisplayName()
  {
    return mFontName;
  }

  /**
   * add a Descendant Font (CIDFont).
   */
  public void addDescendantFont(PDFFont desFont)
  {
    mDescendantFonts.addElement(desFont);
  }

  /**
   * add the String to the TTFSubset.
   * It returns the converted String.
   */
  public String addString(String value)
  {
    // Only the two subset constructors set mSubset; on any other font this call throws
    // NullPointerException.
    return mSubset.addString(value);
  }
  
  /**
   * get a font name from TrueTypeFont.
   * The name starts with '/'.
   * Unsuitable characters will be converted.
   */
  public static String getPDFFontName(TrueTypeFont ttf)
  {
    StringBuffer sb = new StringBuffer();
    sb.append('/');

    String fullname = ttf.getFullName();
    
    char tmpChar;
    // Characters at or below space, and '/', '(', ')' and '#', become '#' followed by Hex.hex of
    // the code at width 2. Characters above '~' become 'Z'. For example, a space in the full name
    // turns into '#' plus Hex.hex(' ', 2), and an accented letter turns into 'Z'.
    for(int i = 0; i < fullname.length(); i++)
    {
      tmpChar = fullname.charAt(i);
      // convert not allowed characters
      if(tmpChar <= ' ' || tmpChar == '/' || 
	 tmpChar == '(' || tmpChar == ')' || tmpChar == '#')
      {
	sb.append('#');
	sb.append(Hex.hex(tmpChar, 2));
      }
      else if(tmpChar < '!' || tmpChar > '~')
      {
	sb.append('Z'); // replace to 'Z'
      }
      else
	sb.append(tmpChar);
    }
    return sb.toString();
  }

  public long output(OutputStream out)
    throws IOException
  {
    long retVal = 0;
    switch(mType)
    {
    case TYPE1:
      printL(getIDString() + "obj");
      printL("<<");
      printL("/Type /Font");
      printL("/Subtype /Type1");
      // Both keys are optional here; a null base font or encoding simply leaves that key out.
      if(mBaseFont != null)
	printL("/BaseFont " + mBaseFont);
      if(mEncoding != null)
	printL("/Encoding " + mEncoding);
      printL(">>");
      printL("endobj");
      
      byte bans[] = getBytes();    
      out.write(bans);
      retVal = bans.length;
    break;

    case TYPE1_CUSTOM:
      printL(getIDString() + "obj");
      printL("<<");
      printL("/Type /Font");
      printL("/Subtype /Type1");
      if(mBaseFont != null)
	printL("/BaseFont " + mBaseFont);
      if(mEncoding != null)
	printL("/Encoding " + mEncoding);
      
      // The width count is LastChar - FirstChar + 1. For example, first 32 and last 126 give 95
      // widths, read from index 0 upward, so the widths array must be at least that long.
      printL("/FirstChar " + mT1C.getFirstChar());
      printL("/LastChar " + mT1C.getLastChar());
      
      print("/Widths [");
      int widths[] = mT1C.getWidths();
      for(int i = 0; i < mT1C.getLastChar() - mT1C.getFirstChar() + 1; i++)
	print(" " + widths[i]);
      printL(" ]");
      // The descriptor is assumed to be object mObjNo + 1, generation 0, so it must be written
      // under exactly that number.
      printL("/FontDescriptor " + (mObjNo + 1) + " 0 R");
      
      printL(">>");
      printL("endobj");
      
      // bans is the variable declared in the TYPE1 case: all cases share one scope, so it is only
      // reassigned here.
      bans = getBytes();    
      out.write(bans);
      retVal = bans.length;
    break;

    case TRUETYPE:
    {
      printL(getIDString() + "obj");
      printL("<<");
      printL("/Type /Font");
      printL("/Subtype /TrueType");
      printL("/BaseFont " + mBaseFont);
      printL("/Encoding " + mEncoding);
      printL("/FontDescriptor " + mFontDescNo + " 0 R");
      // The code range is fixed at 32 to 255, so the loop below always writes 224 widths, whatever
      // the encoding is.
      printL("/FirstChar " + 32); // fixed
      printL("/LastChar " + 255); // fixed
      int upem = mTTF.getUnitsPerEm();
      print("/Widths [");
      for(int i = 32; i < 256; i++) // fixed
      {
	// Each character code is first mapped to a glyph index, and that glyph's advance width is read
	// from the font.
	int index = mTTF.charToIndex(i);
	int width = mTTF.getAdvanceWidth(index);
	// Widths are scaled from font units to 1000 units per em with integer division, which
	// truncates. For example, an advance of 1229 with upem 2048 gives 600.
	width = width * 1000 / upem;
	print(" " + width);
      }
      printL(" ]");
      
      printL(">>");
      printL("endobj");
      
      byte bans1[] = getBytes();    
      out.write(bans1);
      retVal = bans1.length;
    }
    break;
    
    case TYPE0_FOR_CIDTYPE2:
      // When the subset is missing, only an error is logged, and retVal stays 0.
      if(mSubset != null)
	retVal = mSubset.writeType0(out);
      else
	Logger.log(this, "Unexpected error!! FSE is not set.", Logger.ERROR);
    break;

    case CIDTYPE2:
      if(mSubset != null)
	retVal = mSubset.writeCIDType2(out);
      else{
	Logger.log(this, "Unexpected error!! FSE is not set.", Logger.ERROR);
      }
    break;
    }

    // The result is the number of bytes written: either the buffered object length, or the
    // subset's own count, or 0 if the subset was missing.
    return retVal;
  }
}
