package oracle.apps.xdo.common.font;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class represents a standard Type1 font.
 */
public class Type1Font implements BaseFont {
  public static final String RCS_ID = "$Header: Type1Font.java 115.13 2006/07/14 23:39:14 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: Type1Font.java 115.13 2006/07/14 23:39:14 devuser noship $",
      "oracle.apps.xdo.common.font");
  private String mLogicalName;
  private BaseFont mFontObj;
  private String mPDFEncoding;
  private static final String TYPE1_ENCODING = "WinAnsiEncoding";

/**
 * Only these fourteen exact, case-sensitive names are recognised. A null name throws
 * NullPointerException.
 */
public Type1Font(String name) {
  mLogicalName = name;

  if (name.equals("Courier")) {
    mFontObj = new Courier();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Courier-Bold")) {
    mFontObj = new CourierBold();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Courier-BoldOblique")) {
    mFontObj = new CourierBoldOblique();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Courier-Oblique")) {
    mFontObj = new CourierOblique();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Helvetica")) {
    mFontObj = new Helvetica();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Helvetica-Bold")) {
    mFontObj = new HelveticaBold();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Helvetica-BoldOblique")) {
    mFontObj = new HelveticaBoldOblique();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Helvetica-Oblique")) {
    mFontObj = new HelveticaOblique();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Times-Roman")) {
    mFontObj = new TimesRoman();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Times-Bold")) {
    mFontObj = new TimesBold();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Times-BoldItalic")) {
    mFontObj = new TimesBoldItalic();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  if (name.equals("Times-Italic")) {
    mFontObj = new TimesItalic();
    mPDFEncoding = TYPE1_ENCODING;
    return;
  }

  // Symbol and ZapfDingbats get no named PDF encoding, unlike the twelve text fonts.
  if (name.equals("Symbol")) {
    mFontObj = new Symbol();
    mPDFEncoding = null;
    return;
  }

  if (name.equals("ZapfDingbats")) {
    mFontObj = new ZapfDingbats();
    mPDFEncoding = null;
    return;
  }

  // An unknown name falls back to Courier metrics, logged at level 5. mLogicalName keeps the
  // requested name, and mPDFEncoding stays null on this path.
  Logger.log("Not supported font:" + name + ". Use Courier instead.",
             Logger.ERROR);
  mFontObj = new Courier();
}


/**
 * Return the font height above the baseline for a given point size.
 * @param size The point size.
 * @return The height above the baseline for a given point size.
 */
public float getAscent(float size) {
  return mFontObj.getAscent(size);
}

/**
 * Return the font descent.
 * 
 * @param size
 *          The point size.
 */
public float getDescent(float size) {
	return mFontObj.getDescent(size);
}

/**
 * Return the font’s family name.
 * 
 */
public String getFamilyName() {
	return mFontObj.getFamilyName();
}
   
/**
 * Return the font’s full name.
 * 
 */
public String getFullName() {
	return mFontObj.getFullName();
}
   
/**
 * Return the font height between lines for a given point size.
 * @param size The point size.
 * @return The height of leading for a given point size.
 * @see #getLineGap
 */
public float getLeading(float size) {
  // This is identical to getLineGap.
  return mFontObj.getLineGap(size);
}

/**
 * Return the font height between lines for a given point size.
 * @param size The point size.
 * @return The height of lineGap for a given point size.
 */
public float getLineGap(float size) {
  return mFontObj.getLineGap(size);
}

/**
 * Return the base line height for a given point size.
 * 
 * @param size
 *          The point size.
 * @return The height of base line for a given point size.
 */
public float getLineHeight(float size) {
	return mFontObj.getLineHeight(size);
}

/**
 * Return vertical distance from baseline the underline bar.
 * @param size The point size.
 * @return The underline offset.
 */
public float getUnderlineOffset(float size) {
  return mFontObj.getUnderlineOffset(size);
}

/**
 * Return the thickness of the underline bar.
 * @param size The point size.
 * @return The underline bar thickness.
 */
public float getUnderlineThickness(float size) {
  return mFontObj.getUnderlineThickness(size);
}

/**
 * Return the string width value for a given point size.
 * @param s The string.
 * @param size The point size.
 * @return The string width for a given point size.
 */
public float getWidth(String s, float size) {
  return mFontObj.getWidth(s, size);
}

/**
 * Return the width of a given character code for a given point size.
 * @param charCode The character code.
 * @param size The point size.
 * @return The width of a given character code for a given point size.
 */
public float getWidth(int charCode, float size) {
  return mFontObj.getWidth(charCode, size);
}

/**
 * Get maximum advance of glyph.
 * @param size The size of font.
 * @return The value of maximum advance.
 */
public float getMaxAdvance(float size) {
  return mFontObj.getMaxAdvance(size);
}

/**
 * Return the font type.
 * @return A integer value.
 */
public int getFontType() {
  return 0;
}

/**
 * Return the font’s name(such as Helvetica).
 * @return A string, the real name..
 */
public String getLogicalName() {
  return mLogicalName;
}

/**
 * Return the font’s PDF encoding(such as WinAnsiEncoding).
 * @return A string, the PDF encoding.
 */
public String getPDFEncoding() {
   return mPDFEncoding;
}

/**
 * Check whether the specific character code is effective.
 * @param charCode The character code.
 * @return true if the character code is valid.
 */
public boolean glyphExists(int charCode) {
  // Any code up to 255 counts as present, including negative values, regardless of the glyphs the
  // font really has.
  if(charCode <= 255) {
    return true;
  }
  return false;
}

  /**
   * This is a no-op because no file or stream is held.
   */
  public void close() 
  throws IOException {}
}
