package oracle.apps.xdo.template.rtf.group;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * A class for handling RTFColor in color table.
 */
public final class RTFColor extends RTFProperty implements Cloneable 
{
  public static final String RCS_ID = "$Header: RTFColor.java 115.11 2006/03/17 17:46:58 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");


  /**
   * Components are expected in 0-255. The setters do not check this, and intValue adds the shifted
   * values, so a larger value spills into the neighbouring byte.
   */
  protected int mRed;
  protected int mGreen;
  protected int mBlue;
  
  /**
   * Sets the red component 
   * @param r red component 0-255
   */
  public void setRed(int r)
  {
    mRed = r;
  }
  
  /**
   * Sets the green component 
   * @param g green component 0-255
   */
  public void setGreen(int g)
  {
    mGreen = g;
  }

  /**
   * Sets the blue component 
   * @param b blue component 0-255
   */
  public void setBlue(int b)
  {
    mBlue = b;
  }

  /**
   * Gets the red component 
   * @return the red component 0-255
   */
  public int getRed()
  {
    return mRed;
  }

  /**
   * Gets the green component 
   * @return the green component 0-255
   */
  public int getGreen()
  {
    return mGreen;
  }

  /**
   * Gets the blue component 
   * @return the blue component 0-255
   */
  public int getBlue()
  {
    return mBlue;
  }

  /** 
   * Parses the plain text.
   * @param text to be parsed.
   * @return true, if successfully parsed.
   */  
  public boolean parseText(String text)
  {
    warning("Unsupported text here");
    return false;
  }
  
  /**
   * Parses RTFColor specific keywords that does not take parameter. Ex. \*.
   * @param keyword to be parsed.
   * @return true, if successfully parsed.
   */
  public boolean parseDefaultKeyword(String keyword)
  {
    warning("Unsupported colortbl keyword: "+keyword);
    return false;
  }

  /**
   * Parses RTFColor specific keywords that take parameter. Ex. \bin123.
   * @param keyword to be parsed.
   * @param parameter keyword parameter.
   * @return true, if successfully parsed.
   */
  public boolean parseDefaultKeyword(String keyword, int parameter)
  {
    warning("Unsupported colortbl keyword: "+keyword+parameter);
    return false;
  }
  
  /**
   * Returns RTFColor data in RTFColor text format. 
   * @return RTFColor in RTF text format.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(20);
    // Gives e.g. "\red255\green128\blue0". No trailing semicolon is written; in the color table
    // the ";" is handled as separate text by RTFColorGroup.
    sb.append("\\red").append(getRed())
      .append("\\green").append(getGreen())
      .append("\\blue").append(getBlue());
    return sb.toString();
  }
  
  /**
   * Returns the color in integer value. 
   * @return integer value of the color.
   */
  public int intValue()
  {
    // Packs the color as 0xRRGGBB, e.g. red 255, green 128, blue 0 gives 0xFF8000.
    return (getRed()<<16) + (getGreen()<<8) + getBlue();
  }
  
  /**
   * Returns the default color in integer value for this color. 
   * @return integer value of the default color.
   */
  public int intDefaultValue()
  {
    // Integer average above 60 picks black, otherwise white, e.g. (10+20+30)/3 = 20 gives
    // 0xffffff. toDefaultColorHexString uses 127 instead.
    return (((getRed()+getGreen()+getBlue())/3) > 60) ? 0x000000 : 0xffffff;
  }
  
  protected final static int convertColor(int rgb, int rgb2, int ratio)
  {
    // Passes ratio as both ratio and dir, so a ratio up to 10000 also sets the share of rgb2.
    return convertColor(rgb, ratio, rgb2, ratio);
  }
  
  /**
   * ratio and dir are in hundredths of a percent and are truncated to whole percents. Returns rgb
   * unchanged when ratio is 0 and dir is above 10000. dir -2 inverts the component.
   */
  protected final static int convertColor(int rgb, int ratio, int rgb2, int dir)
  {
    int c = rgb;

    if ((ratio!= 0) || (dir <= 10000))
    {
      if (dir == -2)
      {
        c = 255 - c;
      }
      else
      {
        // Keeps (100 - ratio/100) percent of the component, e.g. 200 with ratio 2500 gives
        // 200*75/100 = 150.
        c = c * (100 - (ratio/100))/100;
        // Adds rgb2 weighted by dir when dir is at most 10000, otherwise by ratio. For example,
        // 150 + 100*25/100 gives 175. Only the upper bound of 255 is clamped.
        c += ((dir <= 10000)? (rgb2 * (dir/100)/100) : (rgb2 * (ratio/100)/100));
        if (c > 255) c = 255;
      }
    }
    return c;
  }

  public String toHexString()
  {
    return toHexString(intValue(), 0, 0, 0);
  }
  
  /**
   * Returns MS Excel/Word format of the color specified by the argument.
   * @param color color in integer value. 
   * @return MS Excel/Word format of the color in String value.
   */
  public static final String getMSHexColorString(int color)
  {
    // oracle:     RRGGBB
    // MS:         BBGGRR
    // MS Palette: 0X00BBGGRR
    color = ((0xff0000&(color<<16))|(0xff00&(color))|(0xff&(color>>16)));
    
    // Red and blue bytes are now swapped, e.g. 0x112233 becomes 0x332211. Bits above the low 24
    // are dropped.
    return getHexColorString(color);
  }
  
  /**
   * Values below 0x1000000, including all negative ints because the comparison is signed, are
   * plain colors. Above 0x100000F0, flag 0x100 or 0x200 takes the luminance from bits 16-23; 0x100
   * is tested first. Anything else falls back to defaultColor.
   */
  public static final String getMSHexColorString(int color, int defaultColor)
  {
    if (color < 0x1000000) return getMSHexColorString(color);
    if (color > 0x10000000+0xf0)
    {
      // the luminance of the default color is taken from the third byte
      if ((color & 0x100) != 0)
      {
        // A byte of 128 gives 128/510 ≈ 0.251, i.e. a luminance of about 64 out of 255.
        return getMSHexAdjustColorString(defaultColor, ((float)((color>>16)&0xff))/510.0f, false);
      }
      if ((color & 0x200) != 0)
      {
        // Complement of the above: a byte of 128 gives about 0.749, i.e. a luminance of about 191.
        return getMSHexAdjustColorString(defaultColor, 1.0f - (((float)((color>>16)&0xff))/510.0f), false);
      }
    }
    return getMSHexColorString(defaultColor);
  }

  public static final String getMSHexAdjustColorString(int defaultColor, float value)
  {
    return getMSHexAdjustColorString(defaultColor, value, true);
  }

  /**
   * Returns the hex-formatted color with adjusted luminance. 
   * @param defaultColor color in MS format.
   * @param value luminance factor, or the new luminance if multi is false.
   * @param multi true to multiply the luminance by value.
   * @return the color in hex String format.
   * @see #rgb2hsl(int[])
   */
  private static final String getMSHexAdjustColorString(int defaultColor, float value, boolean multi)
  {
    // The low byte is read as the first component and written back as the high byte. Bytes come
    // out swapped the same way getMSHexColorString swaps them.
    float[] hsl = rgb2hsl(new int[]
                                  {
                    defaultColor&0xff,
                    (defaultColor&0xff00)>>8,
                    (defaultColor&0xff0000)>>16
        });
    
    if (multi)
    {
      hsl[2] *= value;
      // Luminance is on a 0-255 scale, so a factor above 1 is clamped here.
      if (hsl[2] > 255.0f ) hsl[2] = 255.0f;
    }
    else
    {
      hsl[2] = 255.0f * value;
    }
    
    int[] ret = hsl2rgb(hsl);
    
    return getHexColorString((ret[0]<<16)| (ret[1]<<8) | ret[2]);
  }

  /**
   * Returns the hex-formatted color in String value. 
   * @param color in integer value.
   * @return the color in hex String format.
   */
  public static final String getHexColorString(int color)
  {
    // color must be within 0..0xFFFFFF. More than six hex digits makes the substring below throw
    // StringIndexOutOfBoundsException. Digits are upper case here.
    String hex = String.valueOf(Integer.toHexString(color)).toUpperCase();
    StringBuffer str = new StringBuffer();
    str.append("#");
    str.append("000000".substring(0, 6-hex.length()));
    str.append(hex);
  
    return str.toString();
  }
  
  public final static String toHexString(int rgb, int ratio, int rgb2, int dir)
  {
    // A negative rgb becomes its negation in the low 24 bits, e.g. -16 becomes 0x000010. rgb2 is
    // not adjusted.
    if (rgb < 0) rgb = (rgb^0xffffff)+1&0xffffff;
    return toHexString((rgb>>16),
                    (rgb&0xff00)>>8,
                    (rgb&0xff),
                    ratio,
                    (rgb2>>16),
                    (rgb2&0xff00)>>8,
                    (rgb2&0xff),
                    dir );
  }
  
  /**
   * Returns hex-formatted color in String. 
   * @param r red
   * @param g green
   * @param b blue
   * @param r2 red of the other color
   * @param g2 green of the other color
   * @param b2 blue of the other color
   * @param dir direction.
   * @return the color in hex String format.
   */
  public final static String toHexString(int r, int g, int b,
                      int ratio,
                      int r2, int g2, int b2,
                      int dir)
  {
    // Each component is blended on its own with the same ratio and dir. Digits are lower case,
    // unlike getHexColorString.
    int c = (convertColor(r, ratio, r2, dir)<<16)+(convertColor(g, ratio, g2, dir)<<8)+convertColor(b, ratio, b2, dir);
    String hex = Integer.toHexString(c);
    StringBuffer str = new StringBuffer(7);
    str.append("#");
    str.append("000000".substring(0,6-hex.length()));
    str.append(hex);
  
    return str.toString();
  }

  public final static String toDefaultColorHexString(int rgb, int rgb2, int ratio)
  {
    return toDefaultColorHexString((rgb>>16),
                    (rgb&0xff00)>>8,
                    (rgb&0xff),
                    (rgb2>>16),
                    (rgb2&0xff00)>>8,
                    (rgb2&0xff),
                    ratio );
  }

  public final static String toDefaultColorHexString(int r, int g, int b,
                                                     int r2, int g2, int b2,
                                                     int ratio)
  {
    // Integer average of the blended components above 127 picks black, otherwise white. For
    // example, 200,200,200 at ratio 5000 with no second color gives 100 each, so "#ffffff".
    return (((convertColor(r, r2, ratio)+convertColor(g, g2, ratio)+convertColor(b, b2, ratio))/3) > 127) ?  "#000000" : "#ffffff"; 
  }


  /**
   * Returns h, s and l each scaled to 0-255 rather than degrees and fractions. Pure red 255,0,0
   * gives {0, 255, 127.5}. Grey gives hue and saturation 0.
   */
  public final static float[] rgb2hsl( int[] rgb )
  {
    float r = rgb[0] / 255.0f;
    float g = rgb[1] / 255.0f;
    float b = rgb[2] / 255.0f;

    float h, s, l;
    float max, min;
    
    if ( r > g )
    {
      max = r;  min = g;
    }
    else if ( r < g )
    {
      max = g;  min = r;
    }
    else
    {
      min = r;  max = r;
    }

    if ( max < b ) max = b;
    if ( min > b ) min = b;
    
    l = ( max + min ) / 2.0f;
    if (max == min)
    {
      s = 0.0f;
      h = 0.0f;
    }
    else
    {
      // saturation
      if(l < 0.5f)
      {
          s = (max - min)/(max + min);
      }
      else
      {
          s = (max - min)/(2.0f - max - min);
      }
      
      // HUE angle
      if (max == r) h = (g - b)/(max - min);
      else if(max ==  g) h = 2.0f + (b - r)/(max - min);
      else               h = 4.0f + (r - g)/(max - min);

      // A negative hue sextant wraps into 0..6 before scaling.
      if(h < 0) h += 6.0f;
    }
    
    h = h * 255.0f / 6.0f;
    s *= 255.0f;
    l *= 255.0f;
    return new float[] {h, s, l};
  }
  
  /**
   * Converts a color in HSL format to RGB. 
   * @param hsl input array for HSL format
   * @return the RGB color integer array
   */
  static public final int[] hsl2rgb(float[] hsl)
  {
    float r;
    // Expects the 0-255 scale produced by rgb2hsl.
    float h = hsl[0]/255;
    float s = hsl[1]/255;
    float l = hsl[2]/255;
    float g;
    float b;
    float t1, t2;
    float t3;
    
    if (s == 0)
    {
      r = g = b = l ;
    }
    else
    {
      if (l < 0.5f)
      {
        t2 = l * (1.0f + s);
      }
      else
      {
        t2 = (l + s) - (l * s);
      }
  
      t1 = 2 * l - t2;
  
      // Red, green and blue sample the hue a third ahead, at it, and a third behind, each wrapped
      // into 0..1. {0, 255, 127.5} gives back 255,0,0.
      t3 = h + (1.0f/3.0f);
      if (t3 < 0) t3 += 1.0f;
      else if (t3 > 1) t3 -= 1.0f;
      
      if ((6 * t3) < 1) r = (t1 + (t2 - t1) * 6 * t3);
      else if ((2 * t3) < 1) r = (t2);
      else if ((3 * t3) < 2) r = (t1 + (t2 - t1) * ((2.0f/3.0f) - t3) * 6);
      else r = t1;
  
      t3 = h;
      if (t3 < 0) t3 += 1.0f;
      else if (t3 > 1) t3 -= 1.0f;
      
      if ((6 * t3) < 1) g = (t1 + (t2 - t1) * 6 * t3);
      else if ((2 * t3) < 1) g = (t2);
      else if ((3 * t3) < 2) g = (t1 + (t2 - t1) * ((2.0f/3.0f) - t3) * 6);
      else g = t1;
  
      t3 = h - (1.0f/3.0f);
      if (t3 < 0) t3 += 1.0f;
      else if (t3 > 1) t3 -= 1.0f;
      
      if ((6 * t3) < 1) b = (t1 + (t2 - t1) * 6 * t3);
      else if ((2 * t3) < 1) b = (t2);
      else if ((3 * t3) < 2) b = (t1 + (t2 - t1) * ((2.0f/3.0f) - t3) * 6);
      else b = t1;
    }
    
    // Rounding lets rgb2hsl followed by hsl2rgb reproduce integer inputs; main checks this.
    return 
                   new int[] {
                    Math.round(255.0f * r),
                    Math.round(255.0f * g),
                    Math.round(255.0f * b)
                  };
  }

  public final static String convertColor(Vector colors, int index, int defaultColor)
  {
    return convertColor(colors, index, 0, 0, 0, defaultColor);
  }
  
  /**
   * Indexes are 1-based into colors: element index-1 is used, and 0 or less means defaultColor or
   * no second color. With no second color dir becomes 0, so ratio only darkens, e.g. red 200 at
   * ratio 2000 gives 160. Elements must be RTFColor.
   */
  public final static String convertColor(Vector colors, int index, int ratio, int index2, int dir, int defaultColor)
  {
    int color;
    int color2 = dir;
    int def = defaultColor;
  
    if (index2 <= 0)
    {
      color2 = 0;
      dir = 0;
    }
    else
    {
      RTFColor tmp = (RTFColor)colors.elementAt(index2-1);
      color2 = tmp.intValue();
    }
  
    if (index <= 0)
    {
      color = def;
    }
    else
    {
      RTFColor tmp = (RTFColor)colors.elementAt(index-1);
      color = tmp.intValue();
    }
  
    return toHexString(color, ratio, color2, dir);
  }

  /**
   * Same 1-based indexing. Without index2 the ratio becomes 0, so the color is used unchanged
   * before choosing black or white.
   */
  public final static String convertDefaultColor(Vector colors, int index, int index2, int ratio, int defaultColor)
  {
    int color;
    int color2 = ratio;
    int def = defaultColor;
  
    if (index2 <= 0)
    {
      color2 = 0;
      ratio = 0;
    }
    else
    {
      RTFColor tmp = (RTFColor)colors.elementAt(index2-1);
      color2 = tmp.intValue();
    }
  
    if (index <= 0)
    {
      color = def;
    }
    else
    {
      RTFColor tmp = (RTFColor)colors.elementAt(index-1);
      color = tmp.intValue();
    }
  
    return toDefaultColorHexString(color, color2, ratio);
  }


  /**
   * Only int fields are declared here, so the shallow copy gives independent components. Returns
   * null if super.clone refuses.
   */
  public final synchronized Object clone()
  {
    try
    {
      return (RTFColor)super.clone();
    }
    catch(CloneNotSupportedException ex)
    {
      Logger.log(ex);
      return null;
    }
  }

  /**
   * Round-trips all 16,777,216 colors through HSL and logs each mismatch at level 5.
   */
  public final static void main(String[] args)
  {
    for( int r=0; r<256; r++ )
      for( int g=0; g<256; g++ )
        for( int b=0; b<256; b++ )
          {
            float[] arr = rgb2hsl(new int[] {r, g, b});
            int[] arr2 = hsl2rgb(arr);
            
            if ((r != arr2[0])
              ||(g != arr2[1])
              ||(b != arr2[2]))
            {
              Logger.log("R,G,B="+(r)+","+(g)+","+(b)+"\t"+
                    "h,s,l="+arr[0]+","+arr[1]+","+arr[2]+"\t"+
                    "r,g,b="+arr2[0]+","+arr2[1]+","+arr2[2],
                    Logger.ERROR);
            }
          }
  }
}
