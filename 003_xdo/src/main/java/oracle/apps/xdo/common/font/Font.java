package oracle.apps.xdo.common.font;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class provides a font.
 *
 * A font wraps a base font, which has width information, and optionally
 * a UDC font and a glyph level fallback font.
 */
public class Font implements Serializable
{
  public static final String RCS_ID = "$Header: Font.java 115.13 2006/07/14 23:09:22 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  // Constants.
  static public final int PLAIN = 0;
  static public final int BOLD = 1;
  static public final int ITALIC = 2;

  private String mFamilyName;

  private int mStyle;

  private float mFontSize;

  // Type 1, TrueType, AWT Font.
  private BaseFont mBaseFont;
  private BaseFont mUDCFont;

  // This is for fallback, for glyphs which can not be found 
  // in the base font nor in the UDC font.
  private BaseFont mGlyphLevelFallbackFont;

  private int mBaseFontType;
  private float mBaseFontAscent;
  private float mBaseFontDescent;
  private float mBaseFontLineGap;
  private float mBaseFontLineHeight;
  private float mBaseFontUnderlineOffset;
  private float mBaseFontUnderlineThickness;
  
  // Computed. Raised by a taller UDC or fallback font.
  private float mAscent;
  private float mDescent;
  private float mLineGap;
  private float mLineHeight;
  private float mUnderlineOffset;
  private float mUnderlineThickness;

  private float mMaxAdvance;

  private CharMap mCharMap;

  /**
   * Base font metrics are read once here, at this size, and kept. The base font must not be null.
   */
  public Font(String familyName, int style, float fontSize, BaseFont bassFont)
  {
    this.mFamilyName = familyName;
    this.mStyle = style;
    this.mFontSize = fontSize;
    this.mBaseFont = bassFont;

    this.mBaseFontType = bassFont.getFontType();
    this.mBaseFontAscent = bassFont.getAscent(fontSize);
    this.mBaseFontDescent = bassFont.getDescent(fontSize);
    this.mBaseFontLineGap = bassFont.getLineGap(fontSize);
    this.mBaseFontLineHeight = bassFont.getLineHeight(fontSize);
    this.mBaseFontUnderlineOffset = bassFont.getUnderlineOffset(fontSize);
    this.mBaseFontUnderlineThickness = bassFont.getUnderlineThickness(fontSize);

    // The combined metrics start equal to the base font's and may only be raised by a taller UDC
    // or fallback font.
    this.mAscent = mBaseFontAscent;
    this.mDescent = mBaseFontDescent;
    this.mLineGap = mBaseFontLineGap;
    this.mLineHeight = mBaseFontLineHeight;
    this.mUnderlineOffset = mBaseFontUnderlineOffset;
    this.mUnderlineThickness = mBaseFontUnderlineThickness;
    this.mMaxAdvance = bassFont.getMaxAdvance(fontSize);
  }

  /**
   * The UDC font must not be null, since its metrics are read unconditionally. Calling this again
   * replaces the font, but metrics already raised stay raised.
   */
  protected void addUDCFont(BaseFont udcFont)
  {
    this.mUDCFont = udcFont;
    
    float udcAscent = udcFont.getAscent(mFontSize);
    float udcDescent = udcFont.getDescent(mFontSize);
    float udcLineGap = udcFont.getLineGap(mFontSize);
    float udcLineHeight = udcFont.getLineHeight(mFontSize);
    float udcMaxAdvance = udcFont.getMaxAdvance(mFontSize);

    // All vertical metrics and the max advance switch together, and only on a strictly greater
    // line height. The underline values always stay the base font's.
    if (udcLineHeight > mLineHeight)
    {
      this.mAscent = udcAscent;
      this.mDescent = udcDescent;
      this.mLineGap = udcLineGap;
      this.mLineHeight = udcLineHeight;
      this.mMaxAdvance = udcMaxAdvance;
    }
  }

  protected void addGlyphLevelFallbackFont(BaseFont gsf)
  {
    this.mGlyphLevelFallbackFont = gsf;

    // A null fallback clears the field and leaves the metrics unchanged.
    if (this.mGlyphLevelFallbackFont == null)
      return;
    
    float altAscent = gsf.getAscent(mFontSize);
    float altDescent = gsf.getDescent(mFontSize);
    float altLineGap = gsf.getLineGap(mFontSize);
    float altLineHeight = gsf.getLineHeight(mFontSize);
    float altMaxAdvance = gsf.getMaxAdvance(mFontSize);

    // The comparison is against the current line height, which the UDC font may already have
    // raised. The tallest of the three wins, and on a tie the one added earlier is kept.
    if (altLineHeight > mLineHeight)
    {
      this.mAscent = altAscent;
      this.mDescent = altDescent;
      this.mLineGap = altLineGap;
      this.mLineHeight = altLineHeight;
      this.mMaxAdvance = altMaxAdvance;
    }
  }

  public float getAscent()
  {
    return mAscent;
  }

  public float getDescent()
  {
    return mDescent;
  }

  public float getLineGap()
  {
    return mLineGap;
  }

  public float getLineHeight()
  {
    return mLineHeight;
  }

  public float getUnderlineOffset()
  {
    return mUnderlineOffset;
  }

  public float getUnderlineThickness()
  {
    return mUnderlineThickness;
  }

  public float getMaxAdvance()
  {
    return mMaxAdvance;
  }

  /**
   * Sums the width of each mapped char, each taken from the font chosen for it. An empty string
   * gives 0.
   */
  public float getWidth(String str)
  {
    char unicode;
    BaseFont baseFont;
    float width = 0;

    int len = str.length();

    for (int i = 0; i < len; i++)
    {
      // 0x0 - 0xffff, based on Java String.
      unicode = str.charAt(i);

      // Map one unicode to another unicode.
      if (mCharMap != null)
      {
        unicode = mCharMap.map(unicode);
      }

      baseFont = getBaseFontFor(unicode);

      // Scale by float typed font size.
      width += baseFont.getWidth(unicode, mFontSize);
    }

    return width;
  }

  /**
   * @return non-null metrics object.
   */
  public FontMetrics getMetrics(String str)
  {
    FontMetrics metrics = new FontMetrics();
    
    char unicode;
    BaseFont baseFont;
    float width = 0;
    boolean hasAddedFont = false;

    int len = str.length();

    for (int i = 0; i < len; i++)
    {
      // 0x0 - 0xffff, based on Java String.
      unicode = str.charAt(i);

      // Map one unicode to another unicode.
      if (mCharMap != null)
      {
        unicode = mCharMap.map(unicode);
      }

      // Find the base font having the glyph.
      baseFont = getBaseFontFor(unicode);

      // The comparison is by identity: one char served by the UDC or fallback font makes the whole
      // string use the combined metrics.
      if (baseFont != mBaseFont)
      {
        hasAddedFont = true;
      }

      // Scale by float typed font size.
      width += baseFont.getWidth(unicode, mFontSize);
    }

    metrics.mWidth = width;

    if (hasAddedFont)
    {
      // A UDC or fallback font is used. Use the computed metrics.
      metrics.mAscent = mAscent;
      metrics.mDescent = mDescent;
      metrics.mHeight = mLineHeight;
      metrics.mLineGap = mLineGap;
      metrics.mUnderlineOffset = mUnderlineOffset;
      metrics.mUnderlineThickness = mUnderlineThickness;
    }
    else
    {
      // Only the base font is used. Use the base font metrics.
      metrics.mAscent = mBaseFontAscent; 
      metrics.mDescent = mBaseFontDescent;
      metrics.mHeight = mBaseFontLineHeight;
      metrics.mLineGap = mBaseFontLineGap;
      metrics.mUnderlineOffset = mBaseFontUnderlineOffset;
      metrics.mUnderlineThickness = mBaseFontUnderlineThickness;
    }

    return metrics;
  }

  public String getFamilyName()
  {
    return mFamilyName;
  }

  public int getStyle()
  {
    return mStyle;
  }

  public float getSize()
  {
    return mFontSize;
  }

  public BaseFont getBaseFont()
  {
    return mBaseFont;
  }

  /**
   * Checks the base font, then the UDC font if it has the glyph, then the fallback without
   * checking it. It falls back to the base font last, so the result is never null.
   */
  public BaseFont getBaseFontFor(int unicode)
  {
    if (mBaseFont.glyphExists(unicode))
    {
      return mBaseFont;
    }
    else if (mUDCFont != null && (mUDCFont.glyphExists(unicode)))
    {
      return mUDCFont;
    }
    else if (mGlyphLevelFallbackFont != null)
    {
      return mGlyphLevelFallbackFont;
    }
    else
    {
      return mBaseFont;
    }
  }

  public void setCharMap(CharMap charMap)
  {
    this.mCharMap = charMap;
  }
}
