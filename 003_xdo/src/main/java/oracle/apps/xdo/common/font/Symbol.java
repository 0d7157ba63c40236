package oracle.apps.xdo.common.font;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Built-in metrics for Symbol, in 1/1000 of the font size. Widths are indexed
 * by its built-in code (0 where the code has no glyph). Widths and underline are those of
 * the metric-compatible URW font StandardSymbolsPS (AFM);
 * the vertical metrics are those of its OpenType hhea table.
 */
public class Symbol implements BaseFont
{
  public static final String RCS_ID = "$Header: Symbol.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static String mFullName = "Symbol";
  private static String mFamilyName = "Symbol";
  private static int mAscender = 778;
  private static int mDescender = -222;
  private static int mUnderlinePosition = -229;
  private static int mUnderlineThickness = 46;
  private static int mMaxAdvance = 1042;
  private static int mRecommendedLineHeight = 1000;
  private static boolean mIsFixedPitch = false;
  private static int[] mWidths =
  {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    250, 333, 713, 500, 549, 833, 778, 439, 333, 333, 500, 549, 250, 549, 250, 278,
    500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 278, 278, 549, 549, 549, 444,
    549, 722, 667, 722, 612, 611, 763, 603, 722, 333, 631, 722, 686, 889, 722, 722,
    768, 741, 556, 592, 611, 690, 439, 768, 645, 795, 611, 333, 863, 333, 658, 500,
    500, 631, 549, 549, 494, 439, 521, 411, 603, 329, 603, 549, 549, 576, 521, 549,
    549, 521, 549, 603, 439, 576, 713, 686, 493, 686, 494, 480, 200, 480, 549, 0,
    790, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    750, 620, 247, 549, 167, 713, 500, 753, 753, 753, 753, 1042, 987, 603, 987, 603,
    400, 549, 411, 549, 549, 713, 494, 460, 549, 549, 549, 549, 1000, 603, 1000, 658,
    823, 686, 795, 987, 768, 768, 823, 768, 768, 713, 713, 713, 713, 713, 713, 713,
    768, 713, 790, 790, 890, 823, 549, 250, 713, 603, 603, 1042, 987, 603, 987, 603,
    494, 329, 790, 790, 786, 713, 384, 384, 384, 384, 384, 384, 494, 494, 494, 494,
    0, 329, 274, 686, 686, 686, 384, 384, 384, 384, 384, 384, 494, 494, 494, 0
  };

  public float getAscent(float fontSize)
  {
    return mAscender / 1000.0f * fontSize;
  }
  
  public float getDescent(float fontSize)
  {
    // The descender is stored negative; dividing by -1000 gives a positive distance.
    return mDescender / -1000.0f * fontSize;
  }

  public String getFamilyName()
  {
    return mFamilyName;
  }

  public String getFullName()
  {
    return mFullName;
  }

  public float getLineGap(float fontSize)
  {
    // The gap is what the ascent and descent leave of the line height.
    return getLineHeight(fontSize)
      - getAscent(fontSize) - getDescent(fontSize);
  }
  
  public float getLineHeight(float fontSize)
  {
    return mRecommendedLineHeight / 1000.0f * fontSize;
  }

  public float getUnderlineOffset(float fontSize)
  {
    // The stored position is negative below the baseline and is negated to a positive offset.
    return -mUnderlinePosition /1000.0f * fontSize;
  }

  public float getUnderlineThickness(float fontSize)
  {
    return mUnderlineThickness / 1000.0f * fontSize;
  }

  public float getMaxAdvance(float fontSize)
  {
    return mMaxAdvance / 1000.0f * fontSize;
  }

  public float getWidth(String str, float fontSize)
  {
    // Sums the width of each UTF-16 char.
    float width = 0;
    for (int i = 0; i < str.length(); i++)
    {
      width += getWidth(str.charAt(i), fontSize);
    }
    return width;
  }

  public float getWidth(int ch, float fontSize)
  {
    // Codes outside 0-255 have no glyph here and no width.
    if (ch < 0 || ch > 255)
    {
      return 0;
    }
    return mWidths[ch] / 1000.0f * fontSize;
  }
  
  public int getFontType()
  {
    return TYPE_TYPE1;
  }
  
  public boolean glyphExists(int ch)
  {
    // Only values up to 255 count as present. Negative values also pass.
    if (ch <= 255)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public void close() throws IOException
  {
  }
}
