/*
 * Packs red, green and blue into a 24-bit integer and turns it into a color string. An exact match
 * takes one of sixteen names, and any other value takes a #rrggbb hex form.
 */
package oracle.apps.xdo.generator.pptmht;

import oracle.apps.fnd.common.VersionInfo;

public class Color
{
  public static final String RCS_ID =
    "$Header: Color.java 115.1 2006/11/04 16:03:32 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht");

  public static int BLACK;
  
  
  public static int getColor(float red, float green, float blue)
  {
    // Each float component is scaled to 0-255 and truncated, so (1.0, 0.5, 0.0) gives 255*65536 +
    // 127*256 = 0xff7f00. Nothing is clamped, so each component must stay within 0 to 1.
    return (int)(red*255)*256*256+(int)(green*255)*256+(int)(blue*255);
  }
  
  public static int getColor(int red, int green, int blue)
  {
    // Each component must stay within 0 to 255, or it carries into the neighbouring byte.
    return red*256*256 + green*256 + blue;
  }

  public static String toString(float red, float green, float blue)
  {
    return toString(getColor(red, green, blue));
  }

  public static String toString(int red, int green, int blue)
  {
    return toString(red*256*256 + green*256 + blue);
  }

  private static String colorString(int color)
  {
    String ZERO6 = "000000";
    String str = Integer.toHexString(color);
    // Pads the hex digits to six, so 0x00ff7f becomes #00ff7f. A value needing more than six
    // digits, including any negative one, makes substring throw.
    String colorStr = ZERO6.substring(str.length())+str;
    return "#" + colorStr;
  }
  
  public static String toString(int color)
  {
    String colorStr;
    switch(color)
    {
    case 0x000000: //0,0,0
      colorStr = "black";
      break;
    case 0x000080: //0,0,128
      colorStr = "navy";
      break;
    case 0x0000ff: //0,0,255
      colorStr = "blue";
      break;
    case 0x008000: //0,128,0
      colorStr = "green";
      break;
    case 0x008080: //0,128,128
      colorStr = "teal";
      break;
    case 0x00ff00: //0,255,0
      colorStr = "lime";
      break;
    case 0x00ffff: //0,255,255
      colorStr = "aqua";
      break;
    case 0x800000: //128,0,0
      colorStr = "maroon";
      break;
    case 0x800080: //128,0,128
      colorStr = "purple";
      break;
    case 0x808000: //128,128,0
      colorStr = "olive";
      break;
    case 0x808080: //128,128,128
      colorStr = "gray";
      break;
    case 0xc0c0c0: //192,192,192
      colorStr = "silver";
      break;
    case 0xff0000: //255,0,0
      colorStr = "red";
      break;
    case 0xff00ff: //255,0,255
      colorStr = "fuchsia";
      break;
    case 0xffff00: //255,255,0
      colorStr = "yellow";
      break;
    case 0xffffff: //255,255,255
      colorStr = "white";
      break;
    default:
      // Any value not in the table above, such as 0xff7f00, falls through to the hex form.
      colorStr = colorString(color);
      break;
    }
    return colorStr;
  }
}
