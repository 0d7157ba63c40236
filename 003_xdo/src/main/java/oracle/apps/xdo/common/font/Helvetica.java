package oracle.apps.xdo.common.font;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Built-in metrics for Helvetica, in 1/1000 of the font size. Widths are indexed
 * by WinAnsiEncoding code (0 where the code has no glyph). Widths and underline are those of
 * the metric-compatible URW font NimbusSans-Regular (AFM);
 * the vertical metrics are those of its OpenType hhea table.
 */
public class Helvetica implements BaseFont
{
  public static final String RCS_ID = "$Header: Helvetica.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static String mFullName = "Helvetica";
  private static String mFamilyName = "Helvetica";
  private static int mAscender = 729;
  private static int mDescender = -271;
  private static int mUnderlinePosition = -151;
  private static int mUnderlineThickness = 50;
  private static int mMaxAdvance = 1015;
  private static int mRecommendedLineHeight = 1200;
  private static boolean mIsFixedPitch = false;
  private static int[] mWidths =
  {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
    556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
    1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
    667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556,
    333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556,
    556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584, 350,
    556, 350, 222, 556, 333, 1000, 556, 556, 333, 1000, 667, 333, 1000, 350, 611, 350,
    350, 222, 222, 333, 333, 350, 556, 1000, 333, 1000, 500, 333, 944, 350, 500, 667,
    278, 333, 556, 556, 556, 556, 260, 556, 333, 737, 370, 556, 584, 333, 737, 333,
    400, 584, 333, 333, 333, 556, 537, 278, 333, 333, 365, 556, 834, 834, 834, 611,
    667, 667, 667, 667, 667, 667, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
    722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
    556, 556, 556, 556, 556, 556, 889, 500, 556, 556, 556, 556, 278, 278, 278, 278,
    556, 556, 556, 556, 556, 556, 556, 584, 611, 556, 556, 556, 556, 500, 556, 500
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
