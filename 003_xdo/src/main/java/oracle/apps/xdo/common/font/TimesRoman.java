package oracle.apps.xdo.common.font;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Built-in metrics for Times-Roman, in 1/1000 of the font size. Widths are indexed
 * by WinAnsiEncoding code (0 where the code has no glyph). Widths and underline are those of
 * the metric-compatible URW font NimbusRoman-Regular (AFM);
 * the vertical metrics are those of its OpenType hhea table.
 */
public class TimesRoman implements BaseFont
{
  public static final String RCS_ID = "$Header: TimesRoman.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static String mFullName = "Times Roman";
  private static String mFamilyName = "Times";
  private static int mAscender = 683;
  private static int mDescender = -317;
  private static int mUnderlinePosition = -107;
  private static int mUnderlineThickness = 50;
  private static int mMaxAdvance = 1000;
  private static int mRecommendedLineHeight = 1200;
  private static boolean mIsFixedPitch = false;
  private static int[] mWidths =
  {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    250, 333, 408, 500, 500, 833, 778, 180, 333, 333, 500, 564, 250, 333, 250, 278,
    500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 278, 278, 564, 564, 564, 444,
    921, 722, 667, 667, 722, 611, 556, 722, 722, 333, 389, 722, 611, 889, 722, 722,
    556, 722, 667, 556, 611, 722, 722, 944, 722, 722, 611, 333, 278, 333, 469, 500,
    333, 444, 500, 444, 500, 444, 333, 500, 500, 278, 278, 500, 278, 778, 500, 500,
    500, 500, 333, 389, 278, 500, 500, 722, 500, 500, 444, 480, 200, 480, 541, 350,
    500, 350, 333, 500, 444, 1000, 500, 500, 333, 1000, 556, 333, 889, 350, 611, 350,
    350, 333, 333, 444, 444, 350, 500, 1000, 333, 980, 389, 333, 722, 350, 444, 722,
    250, 333, 500, 500, 500, 500, 200, 500, 333, 760, 276, 500, 564, 333, 760, 333,
    400, 564, 300, 300, 333, 500, 453, 250, 333, 300, 310, 500, 750, 750, 750, 444,
    722, 722, 722, 722, 722, 722, 889, 667, 611, 611, 611, 611, 333, 333, 333, 333,
    722, 722, 722, 722, 722, 722, 722, 564, 722, 722, 722, 722, 722, 722, 556, 500,
    444, 444, 444, 444, 444, 444, 667, 444, 444, 444, 444, 444, 278, 278, 278, 278,
    500, 500, 500, 500, 500, 500, 500, 564, 500, 500, 500, 500, 500, 500, 500, 500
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
