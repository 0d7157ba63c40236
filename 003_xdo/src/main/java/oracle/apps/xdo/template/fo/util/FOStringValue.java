/*
 * Maps font property values to the numbers java.awt fonts use: a size in points, a Font style bit
 * mask and a numeric weight.
 */
package oracle.apps.xdo.template.fo.util;

import java.awt.Font;

import oracle.apps.fnd.common.VersionInfo;

public final class FOStringValue
{
  public final static String RCS_ID = "$Header: FOStringValue.java 115.0 2005/12/27 14:34 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

  /**
   * Keywords scale 12 points by 1.2 per step, so "x-large" gives about 17.28 and "small" about 10.
   * Anything else goes through Convert.convertLength and its millipoints are divided by 1000, so
   * "10pt" gives 10 and unreadable text gives 0. Null throws.
   */
  public static float getFontSize(String pValue){
    float fontSize = 12f;
    float medFontSize = 12f;

    if(pValue.equalsIgnoreCase("medium"))
      fontSize = medFontSize;

    else if (pValue.equalsIgnoreCase("large"))
      fontSize = medFontSize*1.2f;

    else if (pValue.equalsIgnoreCase("x-large"))
      fontSize = medFontSize*1.2f*1.2f;

    else if (pValue.equalsIgnoreCase("xx-large"))
      fontSize = medFontSize*1.2f*1.2f*1.2f;

    else if (pValue.equalsIgnoreCase("small"))
      fontSize = medFontSize/1.2f;

    else if (pValue.equalsIgnoreCase("x-small"))
      fontSize = medFontSize/1.2f/1.2f;

    else if (pValue.equalsIgnoreCase("xx-small"))
      fontSize = medFontSize/1.2f/1.2f/1.2f;

    else
      fontSize = Convert.convertLength(pValue)/1000f; //millipoints

    return fontSize;
  }

  public static int getFontStyle(String pStyle, String pWeight){

    int fontStyle = Font.PLAIN;

    if(pStyle == null)
      fontStyle = Font.PLAIN;

    else if(pStyle.equalsIgnoreCase("italic"))
      fontStyle = Font.ITALIC;

    else if(pStyle.equalsIgnoreCase("oblique"))
      fontStyle = Font.ITALIC;

    else if(pStyle.equalsIgnoreCase("backslant"))
      fontStyle = Font.PLAIN;

    // Weights above 400 add BOLD, so ("italic", "bold") gives ITALIC plus BOLD, which is 3.
    // "normal", "lighter" and null stay non-bold.
    if(getFontWeight(pWeight) > 400)
      fontStyle += Font.BOLD;
    return fontStyle;
  }

  /**
   * Numeric text is parsed as an integer; any other unknown word throws NumberFormatException.
   */
  public static int getFontWeight(String pWeight){

    if (pWeight == null)
      return 0;

    else if (pWeight.equalsIgnoreCase("bold"))
      return 700;

    else if (pWeight.equalsIgnoreCase("bolder"))
      return 900;

    else if (pWeight.equalsIgnoreCase("lighter"))
      return 100;

    else if (pWeight.equalsIgnoreCase("normal"))
      return 400;

    else
      return Convert.convertInt(pWeight);
  }
}
