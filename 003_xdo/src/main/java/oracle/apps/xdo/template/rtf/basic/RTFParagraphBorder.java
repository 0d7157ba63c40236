/*
 * A paragraph border that takes its location from the six RTF paragraph-border keywords, each
 * setter overwriting the location from RTFBorder. isBorderStart tells whether a keyword name is
 * one of those six, and toString writes the border back as RTF keywords.
 */
package oracle.apps.xdo.template.rtf.basic;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * RTF Paragraph Border.
 *
 */
public final class RTFParagraphBorder extends RTFBorder
{
  /**
   * RCS Id
   */
  public static final String     RCS_ID
    = "$Header: RTFParagraphBorder.java 115.8 2005/08/25 22:13:22 rsmith noship $";
  
  public static final boolean    RCS_ID_RECORDED
    = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");


  /** Sets \brdrt Border Top */
  public void setBrdrt()
  {
    // Each location setter overwrites the same field, so the last location keyword wins.
    mLocation = BORDER_TOP;
  }

  /** Sets \brdrl Border Left */
  public void setBrdrl()
  {
    mLocation = BORDER_LEFT;
  }

  /** Sets \brdrr Border Right */
  public void setBrdrr()
  {
    mLocation = BORDER_RIGHT;
  }

  /** Sets \brdrb Border Bottom */
  public void setBrdrb()
  {
    mLocation = BORDER_BOTTOM;
  }

  /** Sets \brdrv Border Inside Vertical */
  public void setBrdrv()
  {
    mLocation = BORDER_INSIDE_VERTICAL;
  }

  /** Sets \brdrh Border Inside Horizontal */
  public void setBrdrh()
  {
    mLocation = BORDER_INSIDE_HORIZONTAL;
  }

  /**
   * Checks whether this border is applied to paragraph
   */
  public static final boolean isBorderStart(String type)
  {
    // Compares bare keyword names without the backslash; style and width keywords such as brdrs
    // return false.
    if(("brdrt".equals(type)) || ("brdrl".equals(type)) ||
       ("brdrr".equals(type)) || ("brdrb".equals(type)) ||
       ("brdrv".equals(type)) || ("brdrh".equals(type))
      )
    {
      return true;
    }

    return false;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer(20);

    // A border with no location set (0) prints as an empty string, whatever its type and width.
    switch(mLocation)
    {
    case BORDER_TOP:
      buffer.append("\\brdrt");
      break;
    case BORDER_LEFT:
      buffer.append("\\brdrl");
      break;
    case BORDER_RIGHT:
      buffer.append("\\brdrr");
      break;
    case BORDER_BOTTOM:
      buffer.append("\\brdrb");
      break;
    case BORDER_INSIDE_VERTICAL:
      buffer.append("\\brdrv");
      break;
    case BORDER_INSIDE_HORIZONTAL:
      buffer.append("\\brdrh");
      break;
    default:
      return "";
    }

    // Only the single style is written back; every other type prints no style keyword.
    switch(mType)
    {
    case TYPE_SINGLE:
      buffer.append("\\brdrs");
      break;
    }

    // Writes the raw \brdrw value, not the style-scaled width from getWidth.
    buffer.append("\\brdrw").append(String.valueOf(mWidth));

    return buffer.toString();
  }

  public static final void main(String[] ss)
  {
    // Small demo that feeds a location, style and width keyword through parseKeyword and logs the
    // result at ERROR level.
    RTFProperty property = new RTFParagraphBorder();
    property.parseKeyword("brdrl");
    property.parseKeyword("brdrs");
    property.parseKeyword("brdrw", 20);

    Logger.log(String.valueOf(property), Logger.ERROR);
  }
}
