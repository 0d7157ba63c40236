package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * RTF color class.
 *
 */
public final class RTFColor extends RTFProperty
{
  public final static String RCS_ID =
   "$Header: RTFColor.java 115.0 2003/10/16 02:11:42 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * intValue combines the channels as 0xRRGGBB. The setters do not limit them to 0..255.
   */
  protected int         _red;
  protected int         _green;
  protected int         _blue;


  /**
   * Set red.
   *
   * @param red color.
   */
  public void setRed(int red)
  {
    _red = red;
  }

  /**
   * Set green.
   *
   * @param green color.
   */
  public void setGreen(int green)
  {
    _green = green;
  }

  /**
   * Set blue.
   *
   * @param blue color.
   */
  public void setBlue(int blue)
  {
    _blue = blue;
  }

  /**
   * Get red.
   *
   * @return red color index.
   */
  public int getRed()
  {
    return _red;
  }

  /**
   * Get green.
   *
   * @return it green color index.
   */
  public int getGreen()
  {
    return _green;
  }

  /**
   * Get blue.
   *
   * @return blue color index.
   */
  public int getBlue()
  {
    return _blue;
  }


  /**
   * Parse text in group.
   * @param text text.
   * @return parse validity.
   */
  public boolean parseText(String text)
  {
    warning("Unsupported text here");
    return false;
  }


  /**
   * Get default keyword and parse.
   * @param keyword keyword.
   * @return parse validity.
   */
  public boolean parseDefaultKeyword(String keyword)
  {
    warning("Unsupported colortbl keyword: " + keyword);
    return false;
  }

  /**
   * Get default keyword with parameter and parse.
   * @param keyword keyword.
   * @param param parameter.
   * @return parse validity.
   */
  public boolean parseDefaultKeyword(String keyword, int param)
  {
    warning("Unsupported colortbl keyword: " + keyword + param);
    return false;
  }


  /**
   * Get string.
   *
   * @return result string.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer(20);
    buf.append("\\red").append(getRed())
      .append("\\green").append(getGreen())
      .append("\\blue").append(getBlue());
    return buf.toString();
  }


  /**
   * Get integer value with combining red, blue, green.
   * 
   * @return integer value
   */
  public int intValue()
  {
    // Example: red 18, green 52 and blue 86 give 0x123456. A channel over 255 spills into the next
    // one.
    return (getRed() << 16) + (getGreen() << 8) + getBlue();
  }


  /**
   * Get default contrast color of the this color.
   * @return contrast color.
   */
  public int intDefaultValue()
  {
    // The average brightness picks the contrast color. Example: (200 + 200 + 0) / 3 = 133, which
    // is above 127, so black.
    if ((getRed() + getGreen() + getBlue()) / 3 > 127)
    {
      // change to Black (for Darkcolor changed)
      return 0x000000;
    }
    else
    {
      // change to White (for LightColor changed)
      return 0xffffff;
    }
  }


  /**
   * Get converted value with mode.
   * @param color color to be converted.
   * @param base base color.
   * @param mode mode.
   * @return result value.
   */
  protected static final int convertColor(int color, int base, int mode)
  {
    // mode is passed both as the percent and as the mode of the four-argument form.
    return convertColor(color, mode, base, mode);
  }


  /**
   * Get color value with specified mode and total value.
   * <ul>
   * <li> percent is 0 and mode > 10000: color is returned unchanged </li>
   * <li> mode -2: color is inverted </li>
   * <li> Otherwise: color is mixed with base color </li>
   * </ul>
   * @param color color index value.
   * @param percent percentage value.
   * @param base base color to be converted.
   * @param mode multiply base.
   * @return calculated value from base color.
   */
  protected static final int convertColor(int color, int percent, int base, int mode)
  {
    // percent and mode are in hundredths of a percent. Integer division reduces them before
    // mixing.
    if (percent == 0 && mode > 10000)
    {
      return color;
    }
    else if (mode == -2)
    {
      // Negative overprint
      return 255 - color;
    }
    else
    {
      // Example: color 200, percent 5000, base 100 and mode 5000 give 200 * 50 / 100 + 100 * 50 /
      // 100 = 150. With percent and mode both 0 the color is unchanged.
      return color * (100 - percent / 100) / 100 + base * (mode / 100) / 100;
    }
  }


  /**
   * Get RGB hexadecimal string within CSS #rrggbb format.
   * @return RGB hexadecimal string.
   */
  public String toHexString()
  {
    // Percent and mode of 0 leave every channel unchanged.
    return toHexString(intValue(), 0, 0, 0);
  }


  /**
   * Get hexadecimal string which is applied percent and shade to.
   * @param color index value.
   * @param percent percent.
   * @param base base index value.
   * @param mode shade mode.
   * @return result string.
   */
  public final static String toHexString(int color, int percent, int base, int mode)
  {
    // Splits 0xRRGGBB into its channels. The red shift keeps any bits above bit 23.
    return toHexString((color >> 16), (color & 0xff00) >> 8, (color & 0xff),
                      percent, (base >> 16), (base & 0xff00) >> 8, base & 0xff, mode);
  }


  /**
   * Get hexadecimal string which is applied percent and shade to
   * from separated red (r), green (g), blue (b) value string.
   * @param red red content.
   * @param green green contents.
   * @param blue blue contents.
   * @param percent percentage.
   * @param baseRed base red content.
   * @param baseGreen base green contents.
   * @param baseBlue base blue contents.
   * @param mode shade mode.
   * @return result string.
   */
  public static final String toHexString(int red, int green, int blue, int percent,
                                  int baseRed, int baseGreen, int baseBlue, int mode)
  {
    int color =
                (convertColor(red, percent, baseRed, mode) << 16) +
                (convertColor(green, percent, baseGreen, mode) << 8) +
                convertColor(blue, percent, baseBlue, mode);
    String s = Integer.toHexString(color);
    StringBuffer buf = new StringBuffer(7);
    // Pads the value to six hex digits. Example: 0xff gives "#0000ff".
    buf.append("#").append("000000".substring(0, 6 - s.length())).append(s);
    return buf.toString();
  }


  /**
   * Get default contrast color string from specified colors.
   * @param color color value.
   * @param base base value for conversion.
   * @param mode shade mode.
   * @return hex string of transformed color.
   */
  public final static String toDefaultColorHexString(int color, int base, int mode)
  {
    return toDefaultColorHexString((color >> 16), (color & 0xff00) >> 8, (color & 0xff),
                      (base >> 16), (base & 0xff00) >> 8, base & 0xff, mode);
  }


  /**
   * Get default contrast color string from specified colors.
   * @param red color value - red contents.
   * @param green color value - green contents.
   * @param blue color value - blue contents.
   * @param baseRed base color - red contents.
   * @param baseGreen base color - green contents.
   * @param baseBlue base color - blue contents.
   * @param mode shade mode.
   * @return hex string of transformed color.
   */
  public final static String toDefaultColorHexString(int red, int green, int blue,
                                              int baseRed, int baseGreen, int baseBlue,
                                              int mode)
  {
    // This is the same brightness test as intDefaultValue, applied to the converted channels.
    int total = (convertColor(red, baseRed, mode)
        + convertColor(green, baseGreen, mode)
        + convertColor(blue, baseBlue, mode)) / 3;
    if (total > 127)
    {
      // change to Black (for Darkcolor changed)
      return "#000000";
    }
    else
    {
      // change to White (for LightColor changed)
      return "#ffffff";
    }
  }


  /**
   * Convert RTFColor existing in the parameter vector.
   * @param colors color vector.
   * @param index color index.
   * @param defaultColor color used when index is not positive.
   * @return converted color string.
   */
  public static final String convertColor(Vector colors, int index, int defaultColor)
  {
    return convertColor(colors, index, 0, 0, 0, defaultColor);
  }


  /**
   * Convert RTFColor existing in the parameter vector on the specified base.
   * @param colors color vector.
   * @param index color index.
   * @param mode mode.
   * @param baseIndex base color index.
   * @param baseMode mode for base color.
   * @param defaultBase color used when index is not positive.
   * @return string value of converted color.
   */
  public static final String convertColor(Vector colors, int index, int mode,
                                          int baseIndex, int baseMode, int defaultBase)
  {
    int frontColor = defaultBase;
    int baseColor;

    // Indexes are 1-based into the vector, because RTF index 0 is the automatic color. An index of
    // 0 or less means no base, so the base is black with mode 0 and adds nothing.
    if (baseIndex <= 0)
    {
      baseColor = 0x000000;   // default black
      baseMode = 0;
    }
    else
    {
      baseColor = ((RTFColor)colors.elementAt(baseIndex - 1)).intValue();
    }
    
    if (index > 0)
    {
      // A positive index past the end of the vector throws ArrayIndexOutOfBoundsException.
      frontColor = ((RTFColor)colors.elementAt(index - 1)).intValue();
    }
    
    // mode is passed as the percent applied to the front color.
    return toHexString(frontColor, mode, baseColor, baseMode);
  }


  /**
   * Convert RTFColor existing in the parameter vector to default
   * contrast color referred by base color
   * on the specified base.
   * @param colors color vector.
   * @param index color index.
   * @param baseIndex base color index.
   * @param baseMode mode for base color.
   * @param defaultColor color used when index is not positive.
   * @return string value of converted color.
   */
  public static final String convertDefaultColor(Vector colors, int index, int baseIndex,
                                                 int baseMode, int defaultColor)
  {
    int base;
    int frontColor = defaultColor;

    // This uses the same 1-based lookup as convertColor. With no base, the base is black with mode
    // 0.
    if (baseIndex <= 0)
    {
      base = 0;
      baseMode = 0;
    }
    else
    {
      base = ((RTFColor)colors.elementAt(baseIndex - 1)).intValue();
    }
    
    if (index > 0)
    {
      frontColor = ((RTFColor)colors.elementAt(index - 1)).intValue();
    }
    
    return toDefaultColorHexString(frontColor, base, baseMode);
  }

}
