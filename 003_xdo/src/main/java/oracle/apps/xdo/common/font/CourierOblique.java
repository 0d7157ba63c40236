/*
 * Serves fixed Courier Oblique metrics from constants in thousandths of the font size, scaling
 * each one by the requested size on every call. The numbers match plain Courier, and every
 * character shares the 600-unit advance. Only codes up to 255 are reported present, so Font looks
 * elsewhere for the others.
 */
package oracle.apps.xdo.common.font;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

public class CourierOblique implements BaseFont
{
  public static final String RCS_ID = "$Header: CourierOblique.java 115.13 2006/07/14 23:08:42 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static String mLogicalName = "Courier-Oblique";

  private static String mFullName = "Courier Oblique";
  private static String mFamilyName = "Courier";
  /**
   * Values are in 1/1000 of the font size. The descender and underline position are negative,
   * below the baseline.
   */
  private static int mAscender = 624;
  private static int mDescender = -207;
  private static int mUnderlinePosition = -82;
  private static int mUnderlineThickness = 40;
  private static int mMaxAdvance = 600;
  private static int mRecommendedLineHeight = 1052;
  private static boolean mIsFixedPitch = true;
  private static int mFixedWidth = 600;

  public float getAscent(float fontSize)
  {
    return mAscender / 1000.0f * fontSize;
  }
  
  public float getDescent(float fontSize)
  {
    // Dividing by -1000 yields a positive depth: -207 at size 10 gives 2.07.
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

  public float getLeading(float fontSize)
  {
    return getLineGap(fontSize);
  }
    
  public float getLineGap(float fontSize)
  {
    // At size 10 this gives 10.52 - 6.24 - 2.07 = 2.21, the space left after ascent and descent.
    return getLineHeight(fontSize)
      - getAscent(fontSize) - getDescent(fontSize);
  }
  
  public float getLineHeight(float fontSize)
  {
    return mRecommendedLineHeight / 1000.0f * fontSize;
  }

  public float getUnderlineOffset(float fontSize)
  {
    // Negating -82 gives a positive underline offset of 0.82 at size 10.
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
    // The contents don't matter, only the count: 2 characters at size 10 give 2 * 6.0 = 12.0.
    return mFixedWidth / 1000.0f * fontSize * str.length();
  }

  public float getWidth(int ch, float fontSize)
  {
    return mFixedWidth / 1000.0f * fontSize;
  }
  
  public int getFontType()
  {
    return TYPE_TYPE1;
  }
  
  public String getLogicalName()
  {
    return mLogicalName;
  }

  public boolean glyphExists(int ch)
  {
    // Codes above 255 are reported missing, so Font can send them to a UDC or fallback font.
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
