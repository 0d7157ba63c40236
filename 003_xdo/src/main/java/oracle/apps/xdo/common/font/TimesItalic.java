package oracle.apps.xdo.common.font;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Built-in metrics for Times-Italic, in 1/1000 of the font size. Widths are indexed
 * by WinAnsiEncoding code (0 where the code has no glyph). Widths and underline are those of
 * the metric-compatible URW font NimbusRoman-Italic (AFM);
 * the vertical metrics are those of its OpenType hhea table.
 */
public class TimesItalic implements BaseFont
{
  public static final String RCS_ID = "$Header: TimesItalic.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static String mFullName = "Times Italic";
  private static String mFamilyName = "Times";
  private static int mAscender = 683;
  private static int mDescender = -317;
  private static int mUnderlinePosition = -105;
  private static int mUnderlineThickness = 50;
  private static int mMaxAdvance = 1000;
  private static int mRecommendedLineHeight = 1200;
  private static boolean mIsFixedPitch = false;
  private static int[] mWidths =
  {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    250, 333, 420, 500, 500, 833, 778, 214, 333, 333, 500, 675, 250, 333, 250, 278,
    500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 333, 333, 675, 675, 675, 500,
    920, 611, 611, 667, 722, 611, 611, 722, 722, 333, 444, 667, 556, 833, 667, 722,
    611, 722, 611, 500, 556, 722, 611, 833, 611, 556, 556, 389, 278, 389, 422, 500,
    333, 500, 500, 444, 500, 444, 278, 500, 500, 278, 278, 444, 278, 722, 500, 500,
    500, 500, 389, 389, 278, 500, 444, 667, 444, 444, 389, 400, 275, 400, 541, 350,
    500, 350, 333, 500, 556, 889, 500, 500, 333, 1000, 500, 333, 944, 350, 556, 350,
    350, 333, 333, 556, 556, 350, 500, 889, 333, 980, 389, 333, 667, 350, 389, 556,
    250, 389, 500, 500, 500, 500, 275, 500, 333, 760, 276, 500, 675, 333, 760, 333,
    400, 675, 300, 300, 333, 500, 523, 250, 333, 300, 310, 500, 750, 750, 750, 500,
    611, 611, 611, 611, 611, 611, 889, 667, 611, 611, 611, 611, 333, 333, 333, 333,
    722, 667, 722, 722, 722, 722, 722, 675, 722, 722, 722, 722, 722, 556, 611, 500,
    500, 500, 500, 500, 500, 500, 667, 444, 444, 444, 444, 444, 278, 278, 278, 278,
    500, 500, 500, 500, 500, 500, 500, 675, 500, 500, 500, 500, 500, 444, 500, 444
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
