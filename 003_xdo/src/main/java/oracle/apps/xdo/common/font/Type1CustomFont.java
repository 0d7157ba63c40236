package oracle.apps.xdo.common.font;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents custom font for Type1 font.
 *
 *@see BaseFont
 */
public class Type1CustomFont implements BaseFont {
  /**
   * Like the other standard-font classes here, this is an exposed source-control header that is
   * also registered with VersionInfo when the class loads.
   */
  public static final String RCS_ID = "$Header: Type1CustomFont.java 115.0 2006/07/14 23:38:49 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: Type1CustomFont.java 115.0 2006/07/14 23:38:49 devuser noship $",
      "oracle.apps.xdo.common.font");
  private String mPFBPath;
  private PFM mPFM;
  private String mLogicalName;
  private String mFullName;
  private String mFamilyName;
  private int mAscender;
  private int mDescender;
  private int mCapHeight;
  private int mUnderlineOffset;
  private int mUnderlineWidth;
  private int mMaxAdvance;
  private int mLineGap;

  private int mFirstChar;
  private int mLastChar;
  private int mItalicAngle;
  private int mFlags;
  private int[] mBBox;
  private int[] mWidths;

  /**
   * constructor
   */
  public Type1CustomFont(String pfbPath, String pfmPath)
  throws IOException {
    mPFBPath = pfbPath;
    // Only the PFM metrics file is parsed here, and a read failure propagates as IOException. The
    // PFB path is stored without being opened.
    PFM pfm = new PFM(pfmPath);
    mPFM = pfm;

    // The logical, full and family names all take the PostScript name from the PFM.
    mLogicalName = pfm.getPostscriptName();
    mFullName = pfm.getPostscriptName();
    mFamilyName = pfm.getPostscriptName();
    mAscender = pfm.getAscent();
    mDescender = pfm.getDescent();
    mCapHeight = pfm.getCapHeight();
    mUnderlineOffset = pfm.getUnderlineOffset();
    mUnderlineWidth = pfm.getUnderlineWidth();
    mMaxAdvance = pfm.getMaxWidth();
    mLineGap = pfm.getExternalLeading();
    mFirstChar = pfm.getFirstChar();
    mLastChar = pfm.getLastChar();
    mFlags = pfm.getFlags();
    mBBox = pfm.getBBox();
    // Index 0 of this table is the width of mFirstChar, so it must hold mLastChar - mFirstChar + 1
    // entries.
    mWidths = pfm.getWidths();

    // The PFM gives only an italic flag, so any italic font gets a fixed angle of -12 and any
    // other font gets 0.
    if (pfm.getItalic() != 0) {
      mItalicAngle = -12;
    } else {
      mItalicAngle = 0;
    }
  }


/**
 * Return the pfb path.
 * @return The PFB path.
 */
public String getPFBPath() {
  return mPFBPath;
}

/**
 * Return the PFM object.
 * @return The PFM object.
 */
public PFM getPFM() {
  return mPFM;
}

/**
 * Return the first character code.
 * @return The first character code.
 */
public int getFirstChar() {
  return mFirstChar;
}

/**
 * Return the last character code.
 * @return The last character code.
 */
public int getLastChar() {
  return mLastChar;
}

/**
 * Return the font’s ascent.
 * @return The font’s ascent.
 */
public int getAscent() {
  return mAscender;
}

/**
 * Return the font’s descent value.
 * @return The font’s descent, a negative number.
 */
public int getDescent() {
  return mDescender;
}

/**
 * Return the font height for capital letter.
 * @return The cap-height.
 */
public int getCapHeight() {
  return mCapHeight;
}

/**
 * Return the italic angle value.
 * @return The italic angle.
 */
public int getItalicAngle() {
  return mItalicAngle;
}

/**
 * Return the width table.
 * @return A integer array.
 */
public int[] getWidths() {
  return mWidths;
}

/**
 * Return the PDF flags.
 * @return An integer number.
 */
public int getFlags() {
  return mFlags;
}

/**
 * Return the bounding box of the font.
 * @return The bounding box information.
 */
public int[] getBBox() {
  return mBBox;
}

/**
 * Return the font’s height above the baseline for a given point size.
 * @param size The point size.
 * @return The height above the baseline for a given point size.
 */
public float getAscent(float size) {
  // Metrics are in 1/1000 em. For example, an ascent of 718 at 12pt gives 718 / 1000 * 12 = 8.616.
  return mAscender / 1000.0f * size;
}

/**
 * Return the font’s descent.
 * @param size The point size.
 * @return The descent.
 */
public float getDescent(float size) {
  return mDescender / 1000.0f * size;
}

/**
 * Return the font height between lines
 * @param size The point size.
 * @return The line gap.
 */
public float getLineGap(float size) {
  return mLineGap / 1000.0f * size;
}

public float getLineHeight(float size) {
	// The descent is added with its stored sign, so a negative descent reduces the sum.
	return getAscent(size) + getDescent(size) + getLineGap(size);
}
 
/**
 * Return vertical distance from baseline the underline bar.
 * @param size The point size.
 * @return The underline offset.
 */
public float getUnderlineOffset(float size) {
  return mUnderlineOffset / 1000.0f * size;
}

/**
 * Return the thickness of the underline bar.
 * @param size The point size.
 * @return The underline bar thickness.
 */
public float getUnderlineThickness(float size) {
  return mUnderlineWidth / 1000.0f * size;
}

/**
 * Return the maximum advance width for a given point size.
 * @param size The point size.
 * @return The maximum advance for a given point size.
 */
public float getMaxAdvance(float size) {
   return mMaxAdvance / 1000.0f * size;
}

/**
 * Return the specific character code’s width.
 * @param charCode A code
 * @return An integer width, 0 if the code is out of range.
 */
private int getCharWidth(char charCode) {
   // Codes outside [mFirstChar, mLastChar] measure as 0 instead of indexing past the table.
   if (charCode < mFirstChar || charCode > mLastChar) {
     return 0;
   }
   // With a first char of 32, 'A' (65) reads index 33.
   int id = charCode - mFirstChar;
   return mWidths[id];
}

/**
 * Return the string width value for a given point size.
 * @param s The string.
 * @param size The point size.
 * @return The string width for a given point size.
 */
public float getWidth(String s, float size) {
   int totalWidth = 0;

   // An empty string gives 0. Characters outside the range add nothing to the total.
   for (int i = 0; i < s.length(); i++) {
     totalWidth += getCharWidth(s.charAt(i));
   }
   return totalWidth / 1000.0f * size;
}

/**
 * Return the width of a given character code for a given point size.
 * @param charCode The character code.
 * @param size The point size.
 * @return The width of a given character code for a given point size.
 */
public float getWidth(int charCode, float size) {
   // The cast to char keeps only the low 16 bits, so 0x10041 is measured as 0x41.
   return ((float)(getCharWidth((char)charCode)) / 1000.0f * size);
}

/**
 * Return the font’s full name.
 * @return A string, the full name.
 */
public String getFullName() {
  return mFullName;
}

/**
 * Return the font’s family name.
 * @return A string, the family name.
 */
public String getFamilyName() {
  return mFamilyName;
}

/**
 * Return the font type.
 * @return A integer value.
 */
public int getFontType() {
  // This returns 3, while Type1Font returns 0 for the standard fonts.
  return 3;
}
 
/**
 * Check whether the specific character code is effective.
 * @param charCode The character code.
 * @return true if the character code is valid.
 */
public boolean glyphExists(int charCode) {
  // This is a range check only. Any code in [first, last] counts as present, even if its width is
  // 0.
  if(charCode < mFirstChar || charCode > mLastChar) {
    return false;
  }
  return true;
}
 
  /**
   * Nothing is held open, so there is nothing to release.
   */
  public void close() 
  throws IOException {}
}
