/*
 * Lays out and draws one run of text in a single font, size, style, color and visibility. The
 * constructor resolves the FO font properties into a family, a numeric style and a point size, and
 * fetches the font from the tree's generator. The setData and appendData methods store text and
 * measure it with the font, running it through the Bidi engine first once Bidi text has been seen.
 * updateRectangle copies that measurement into the content rectangle and baseline, and doOutput or
 * doFlowOutput then sends the text to a generator. duplicate makes an empty copy with the same
 * font and settings, for continuing a run in another area.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.FontMetrics;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

public class GlyphArea extends InlineArea
{
  public static final String RCS_ID =
    "$Header: GlyphArea.java 115.17 2006/08/19 03:14:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Values of mVisibility. setData and getFont zero the measured width for COLLAPSE, and the
   * output methods skip or mark every value but VISIBLE.
   */
  public static final byte VISIBILITY_VISIBLE  = 0;
  public static final byte VISIBILITY_HIDDEN   = 1;
  public static final byte VISIBILITY_COLLAPSE = 2;

  // Descriptions of glyph
  protected transient Font mFont;
  protected String         mFontFamily;
  protected int            mFontStyle;
  protected float          mFontSize;
  /**
   * Descent of the whole font, read once in the constructor. getDescent uses it when there are no
   * metrics or when line height is fixed.
   */
  protected float          mFontDescentSize;

  // Data
  protected String        mData;

  // some setting
  protected Color         mCol;

  // for performence guard: reuse
  protected transient FontMetrics mFontMetrics;

  /**
   * Shared with the source tree. getMetrics uses it to reorder text before measuring, and
   * bidiCheck reads its Arabic number shaping setting.
   */
  transient Bidi          mBidiEngine;
  boolean                 mFixedLineHeight;

  /**
   * One of the VISIBILITY_ constants. setVisibility sets it, and unknown or null values give
   * VISIBLE.
   */
  private byte            mVisibility;

  /**
   * Create resource
   */
  public GlyphArea()
  {
    super();

    // Used by duplicate(): the copy starts with no box decorations, children or data, and with
    // mHasBidi and mFixedLineHeight false until duplicate() sets them.
    mVariableAreaNum = 0;
    mSpaceAreaNum    = 0;
    mAvailableInfo = null;
    mMargin  = null;
    mPadding = null;
    mBorder  = null;
    mBg        = null;
    mChildren  = null;

    // for performence guard: reuse
    mFontMetrics = null;

    mHasBidi = false; // (mData has BIDI text)
    mFixedLineHeight = false;
  }

  /**
   * Reads the font, color, visibility, decoration and writing mode from the FO properties. The
   * font is loaded here, so the setData methods can measure text without a generator.
   */
  public GlyphArea(AreaTree pSourceTree, AreaInfo pAreaInfo,
                   FOProperties pFOProps)
  {
    super();
    // CombinedRect
    mFixedLineHeight = pSourceTree.mFixedLineHeight;
    mCombinedRect = new CombinedRectangle(pAreaInfo.mRectangle,
      mPadding, mBorder, mMargin, mReferenceOrientation);

    setTextDecoration(pFOProps.getProperty(AttrKey.FO_TEXT_DECORATION));

    // visibility
    setVisibility(pFOProps.getProperty(AttrKey.FO_VISIBILITY));

    // direction
    mDir = pSourceTree.mDirPool.
      getDirection(pFOProps.getProperty(AttrKey.FO_WRITING_MODE));
    // edge
    mEdge = pSourceTree.mEdgePool.getEdge(mDir);

    // Descriptions of glyph
    mFontFamily      = pFOProps.getProperty(AttrKey.FO_FONT_FAMILY, "fallback");
    // Style is 0 plain or 2 italic, plus 1 when the weight is above 400; see getFontStyle.
    mFontStyle       = getFontStyle(
                         pFOProps.getProperty(AttrKey.FO_FONT_STYLE, "normal"),
                         pFOProps.getProperty(AttrKey.FO_FONT_WEIGHT, "normal"));
    mFontSize        = getFontSize(pFOProps.getProperty(AttrKey.FO_FONT_SIZE, "12pt"));

    mFont = pSourceTree.mGenerator.getFont(mFontFamily, mFontStyle, mFontSize);
    mFontDescentSize = mFont.getDescent();

    // some setting
    mCol       = pSourceTree.mColorPool.getColor(pFOProps.getProperty(AttrKey.FO_COLOR, "#000"));

    mBidiEngine = pSourceTree.mBidiEngine;

      // A Bidi locale turns on Bidi processing for all text in this area, whatever the characters.
      // Otherwise the setData methods turn it on when they first see Bidi text.
      if (LocaleUtil.isBidi(pSourceTree.mLocale)) {
          mHasBidi = true;
      } else {
          mHasBidi = false;
      }
  }


  /**
   * Sizes the content box to the measured text and places the baseline above the descent. Example:
   * height 14.0 and descent 3.0 give h = 14000 and a baseline 11000 from the top of the content
   * box.
   */
  public void updateRectangle()
  {
    int w = getDataWidth();
    int h = getDataHeight();

    mCombinedRect.setContentHeight(h);
    mCombinedRect.setContentWidth(w); // actual size

    mBaselinePos   = h - (int) (getDescent(mFontMetrics) * 1000f);
  }

  /**
   * Does nothing, so this area keeps the size set by updateRectangle() whatever the writing mode.
   */
  public void updateRectangle(byte pWritingMode)
  {
    return;
  }

  /**
   * getFont is called before the null check, so font and metrics get loaded even when there is no
   * text. Text is drawn with its position on the baseline, offset from the content box's top by
   * mBaselinePos, and values are divided by 1000 for the generator.
   */
  public void doOutput(Generator pGenerator)
  {
    // set the font on this area
    Font font = getFont(pGenerator);

    String data = getData();
    if(data == null) return;

    calculateAbsolutePosition();

    pGenerator.setColor(mCol.mR, mCol.mG, mCol.mB);
    pGenerator.setFont(font);
    pGenerator.setTextPosition(
      (mCombinedRect.getContentX() / 1000f),
      (mCombinedRect.getContentY() / 1000f) + (mBaselinePos / 1000f));

    // hidden and collapsed text is not output
    if( mVisibility == VISIBILITY_VISIBLE) {
      pGenerator.drawText(data);
      outTextDecor(pGenerator, font.getUnderlineOffset(),
                   font.getUnderlineThickness());
    }
  }

  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {
    // set the font on this area
    getFont(pGenerator);

    String data = getData();
    if(data == null) return;

    calculateAbsolutePosition();

    pGenerator.setColor(mCol.mR, mCol.mG, mCol.mB);

    // Works on a copy so mTextDecoration itself keeps its value when bit 0x10 is added for
    // invisible text.
    byte lDeco = mTextDecoration;

    // mark invisible text as hidden decoration
    if( mVisibility != VISIBILITY_VISIBLE) {
      lDeco |= 0x10;
    }

    pGenerator.setFont(mFontFamily, mFontStyle, mFontSize, lDeco);
    pGenerator.drawText(data);
  }


  public String getData()
  {
    return mData;
  }

  /**
   * Stores text together with metrics the caller has measured. For COLLAPSE visibility it sets the
   * metrics' width to 0 in that object, so the text takes no horizontal room.
   */
  protected void setData(String pText, FontMetrics pFontMetrics)
  {
    mData        = pText;
    mFontMetrics = pFontMetrics;

    // invisibility
    if( mVisibility == VISIBILITY_COLLAPSE) {
      if(mFontMetrics != null) mFontMetrics.mWidth = 0;
    }
  }

  /*
   * Use this method with polite !!
   * This means that you have to call canBeStored()
   * before you call this method. It can NOT check
   * this glph is cut by definition.
   */
  public boolean appendData(String pText)
  {
    // 1. Check Bidi String
      if (!mHasBidi && bidiCheck(pText)) {
          mHasBidi = true;
      }

    // 2. Change string
    if(mData != null) {
      // The joined string is measured again as a whole rather than by adding widths, so effects
      // across the join count in the result.
      pText = (new StringBuffer(mData)).append(pText).toString();
    }

    // 3. set
    setData(pText, getMetrics(getFont(), pText));

    return true;
  }

  /**
   * Set text data. This method always returns true.
   * This method consider BIDI string also.
   * This method does not take care of break opprotunities.
   * You have to check it before the text is set.
   *
   */
  public boolean setData(String pText)
  {
    // 1. Check Bidi String
      if (!mHasBidi && bidiCheck(pText)) {
      mHasBidi = true;
    }

    // 2. set
    setData(pText, getMetrics(getFont(), pText));


    return true;
  }

  /**
   * Measures pText without Bidi reordering by clearing mHasBidi only for this call, then restores
   * the previous flag.
   */
  public boolean setDataWOBidi(String pText)
  {
    boolean lHasBidi = mHasBidi;

    mHasBidi = false;
    // set
    setData(pText, getMetrics(getFont(), pText));

    mHasBidi = lHasBidi;

    return true;
  }


  /**
   * For Line Layout
   * check whether this area may hold new string.
   * If it can't, just return false without anything.
   * @Return returns is the text relevant to this return value.
   */
  public boolean setData(String pText, boolean pHeightOnlyCheckFlag)
  {
    // When the text fails the fit test, mData and the metrics are left as they were. mHasBidi may
    // already have been set by step 1.
    boolean retval = false;

    // 1. Check Bidi String
      if (!mHasBidi && bidiCheck(pText)) {
      mHasBidi = true;
    }

    // 2. get metrics
    FontMetrics lMetrics = getMetrics(getFont(), pText);
    // The height-only check ignores width and compares the text height against the content box.
    // Example: a text height of 14.0 becomes 14000 and fits a content height of 14000, because the
    // test is <=.
    if(pHeightOnlyCheckFlag) {
      if((int) (lMetrics.mHeight * 1000f) <=
         mCombinedRect.getContentHeight()) {
        setData(pText, lMetrics);
        retval = true;
      }
      else {
        retval = false; // !!do nothing!! -> the text is far larger than this area
      }
    }
    else {
      if( canBeStored(lMetrics)) {
        setData(pText, lMetrics);
        retval = true;
      }
      else {
        retval = false; // no need to set anything.
      }
    }

    return retval;
 }

  //--------------------------------------------
  // Get width from mFontMetrics
  //--------------------------------------------
  protected int getDataWidth()
  {
    if(mFontMetrics == null) return 0;
    else return ((int) (mFontMetrics.mWidth * 1000f));
  }

  //--------------------------------------------
  // Get height from mFontMetrics
  //--------------------------------------------
  protected int getDataHeight()
  {
    if(mFontMetrics == null) return 0;
    else return ((int) (mFontMetrics.mHeight * 1000f));
  }

  //--------------------------------------------
  // internal function: return bidi state
  //--------------------------------------------
  private boolean
  bidiCheck(String pText)
  {
    // The check short-circuits when the flag is already set, so Bidi detection runs only until the
    // first Bidi string is found.
    if(mHasBidi) return true;
    else {
      return Bidi.isBidiString(pText, mBidiEngine.getArabicNumberShaping());
    }
  }

  //--------------------------------------------
  // internal function: get metrics
  //--------------------------------------------
  private FontMetrics getMetrics(Font pFont, String pText)
  {
    FontMetrics x;

      // Only the measured string is reordered; mData keeps the text in its logical order.
      if (mHasBidi) {
      pText = mBidiEngine.process(pText);
    }

    x = pFont.getMetrics(pText);

    return x;
  }

  protected float getDescent(FontMetrics pFontMetrics)
  {
    // With fixed line height, every glyph area in the tree uses the font's own descent rather than
    // the descent of its own text, so baselines line up across runs.
    if((pFontMetrics == null) || (mFixedLineHeight)) {
      return mFontDescentSize;
    }
    else {
      return pFontMetrics.mDescent;
    }
  }

  /**
   * Both checks use <=, so a size equal to the content box still fits.
   */
  public boolean canBeStored(AreaRectangle pRect)
  {
    if(pRect.width <= mCombinedRect.getContentWidth() &&
      pRect.height <= mCombinedRect.getContentHeight())
      return true;
    else
      return false;
  }

  public boolean canBeStored(FontMetrics pMetrics)
  {
    return canBeStored((int) (pMetrics.mWidth * 1000f),
                       (int) (pMetrics.mHeight * 1000f));
  }

  public boolean canBeStored(int pWidth, int pHeight)
  {
    if(pWidth <= mCombinedRect.getContentWidth() &&
      pHeight <= mCombinedRect.getContentHeight())
      return true;
    else
      return false;
  }

  public Color getColor()
  {
    return mCol;
  }

  public String getFontFamily()
  {
    return mFontFamily;
  }

  public Font getFont()
  {
    return mFont;
  }

  /**
   * Loads the font from the generator only when mFont is null, and then measures mData directly
   * with it. Collapsed text again gets zero width.
   */
  public Font getFont(Generator pGenerator)
  {
    if(mFont == null) {
      mFont = pGenerator.getFont(mFontFamily, mFontStyle, mFontSize);
      if( mData != null) {
        mFontMetrics = mFont.getMetrics(mData);

        // invisibility
        if( mVisibility == VISIBILITY_COLLAPSE) {
          mFontMetrics.mWidth = 0;
        }
      }
    }
    return mFont;
  }


  /**
   * Keywords scale the 12pt default by factors of 1.2. For example "large" gives 14.4, "x-large"
   * gives 17.28, and "x-small" gives 12/1.44, about 8.33. Any other value is converted as a length
   * and divided by 1000.
   */
  protected float getFontSize(String pStrFontSize)
  {
    float defaultFontSize;
    float size = defaultFontSize = 12.0f;

    if(pStrFontSize.equalsIgnoreCase("medium"))
    {
      size = defaultFontSize;
    }
    else if(pStrFontSize.equalsIgnoreCase("large"))
    {
      size = (float) (defaultFontSize *1.2);
    }
    else if(pStrFontSize.equalsIgnoreCase("x-large"))
    {
      size = (float) (defaultFontSize *1.2 *1.2);
    }
    else if(pStrFontSize.equalsIgnoreCase("xx-large"))
    {
      size = (float) (defaultFontSize *1.2 *1.2 *1.2);
    }
    else if(pStrFontSize.equalsIgnoreCase("small"))
    {
      size = (float) (defaultFontSize /1.2);
    }
    else if(pStrFontSize.equalsIgnoreCase("x-small"))
    {
      size = (float) (defaultFontSize /1.2 /1.2);
    }
    else if(pStrFontSize.equalsIgnoreCase("xx-small"))
    {
      size = (float) (defaultFontSize /1.2 /1.2 /1.2);
    }
    else
    {
      size = Convert.convertLength(pStrFontSize)/1000f;
    }

    return size;
  }

  /**
   * Example: italic with bold gives 2 + 1 = 3, and normal with weight "600" gives 1. "lighter"
   * (100) and "normal" (400) add nothing. "backslant" and unknown styles stay plain.
   */
  protected int getFontStyle(String pStrFontStyle, String pStrFontWeight)
  {
    int fontStyle = 0; // plain

    if(pStrFontStyle.equalsIgnoreCase("italic"))
    {
      fontStyle = 2; // italic
    }
    else if(pStrFontStyle.equalsIgnoreCase("oblique"))
    {
      fontStyle = 2; // italic
    }
    else if(pStrFontStyle.equalsIgnoreCase("backslant"))
    {
      fontStyle = 0; // plain
    }

    // consider font-weight
    if(getFontWeight(pStrFontWeight) > 400) fontStyle++;

    return fontStyle;
  }

  protected int getFontWeight(String pStrFontWeight)
  {
    if(pStrFontWeight.equalsIgnoreCase("bold"))
      return 700;
    else if(pStrFontWeight.equalsIgnoreCase("bolder"))
      return 900;
    else if(pStrFontWeight.equalsIgnoreCase("lighter"))
      return 100;
    else if(pStrFontWeight.equalsIgnoreCase("normal"))
      return 400;
    else
    {
      return Convert.convertInt(pStrFontWeight);
    }
  }

  /**
   * The copy shares this area's font, metrics, color, Bidi engine and parent, and gets its own
   * copy of the rectangle. mData is not copied, so the copy holds no text until a setData or
   * appendData call gives it some.
   */
  public Object duplicate()
  {
    GlyphArea x = new GlyphArea();
    x.mCombinedRect   = new CombinedRectangle(mCombinedRect);
    x.mBaselinePos    = this.mBaselinePos;

    x.mBg             = null;

    x.mDir              = this.mDir;
    x.mEdge             = this.mEdge;

    x.mFontFamily       = this.mFontFamily;
    x.mFontStyle        = this.mFontStyle;
    x.mFontSize         = this.mFontSize;
    x.mFontDescentSize  = this.mFontDescentSize;
    x.mFont             = this.mFont;
    x.mCol              = this.mCol;
    x.mFontMetrics      = this.mFontMetrics;
    x.mTextDecoration   = this.mTextDecoration;
    x.mVisibility       = this.mVisibility;

    x.mParent           = this.mParent;

    x.mBidiEngine       = this.mBidiEngine;
    x.mHasBidi          = this.mHasBidi;
    x.mFixedLineHeight  = this.mFixedLineHeight;

    return x;
  }

  /**
   * Resets to VISIBLE first, so a null or unrecognised value leaves the text visible.
   */
  public void setVisibility(String pValue)
  {
    mVisibility = VISIBILITY_VISIBLE;

    if(pValue == null) return;

    if(pValue.equalsIgnoreCase("visible")) {
      mVisibility = VISIBILITY_VISIBLE;
    }
    else if(pValue.equalsIgnoreCase("hidden")) {
      mVisibility = VISIBILITY_HIDDEN;
    }
    else if(pValue.equalsIgnoreCase("collapse")) {
      mVisibility = VISIBILITY_COLLAPSE;
    }
  }
}
