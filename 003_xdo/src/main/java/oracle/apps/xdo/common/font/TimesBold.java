package oracle.apps.xdo.common.font;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Built-in metrics for Times-Bold, in 1/1000 of the font size. Widths are indexed
 * by WinAnsiEncoding code (0 where the code has no glyph). Widths and underline are those of
 * the metric-compatible URW font NimbusRoman-Bold (AFM);
 * the vertical metrics are those of its OpenType hhea table.
 */
public class TimesBold implements BaseFont
{
  public static final String RCS_ID = "$Header: TimesBold.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static String mFullName = "Times Bold";
  private static String mFamilyName = "Times";
  private static int mAscender = 676;
  private static int mDescender = -324;
  private static int mUnderlinePosition = -109;
  private static int mUnderlineThickness = 69;
  private static int mMaxAdvance = 1000;
  private static int mRecommendedLineHeight = 1200;
  private static boolean mIsFixedPitch = false;
  private static int[] mWidths =
  {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    250, 333, 555, 500, 500, 1000, 833, 278, 333, 333, 500, 570, 250, 333, 250, 278,
    500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 333, 333, 570, 570, 570, 500,
    930, 722, 667, 722, 722, 667, 611, 778, 778, 389, 500, 778, 667, 944, 722, 778,
    611, 778, 722, 556, 667, 722, 722, 1000, 722, 722, 667, 333, 278, 333, 581, 500,
    333, 500, 556, 444, 556, 444, 333, 500, 556, 278, 333, 556, 278, 833, 556, 500,
    556, 556, 444, 389, 333, 556, 500, 722, 500, 500, 444, 394, 220, 394, 520, 350,
    500, 350, 333, 500, 500, 1000, 500, 500, 333, 1000, 556, 333, 1000, 350, 667, 350,
    350, 333, 333, 500, 500, 350, 500, 1000, 333, 1000, 389, 333, 722, 350, 444, 722,
    250, 333, 500, 500, 500, 500, 220, 500, 333, 747, 300, 500, 570, 333, 747, 333,
    400, 570, 300, 300, 333, 556, 540, 250, 333, 300, 330, 500, 750, 750, 750, 500,
    722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 389, 389, 389, 389,
    722, 722, 778, 778, 778, 778, 778, 570, 778, 722, 722, 722, 722, 722, 611, 556,
    500, 500, 500, 500, 500, 500, 722, 444, 444, 444, 444, 444, 278, 278, 278, 278,
    500, 556, 500, 500, 500, 500, 500, 570, 500, 556, 556, 556, 556, 500, 556, 500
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
