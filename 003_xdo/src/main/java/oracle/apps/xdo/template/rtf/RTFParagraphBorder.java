/*
 * Represents one side of a paragraph border and writes it back as RTF control words. The six
 * setters record which side it is, and isBorderStart recognizes the keywords that open a border.
 * toString emits the side word, then \brdrs when the inherited type is 1, then the \brdrw width.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * RTF Border
 */
public final class RTFParagraphBorder extends RTFBorder
{
  public static final String RCS_ID =
    "$Header: RTFParagraphBorder.java 115.5 2004/01/26 20:40:30 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public RTFParagraphBorder()
  { }

  // location codes: 1 top, 2 left, 3 right, 4 bottom, 5 vertical, 6 horizontal
  public void setBrdrt(){  _location = 1; }
  public void setBrdrl(){  _location = 2; }
  public void setBrdrr(){  _location = 3; }
  public void setBrdrb(){  _location = 4; } 
  public void setBrdrv(){  _location = 5; }
  public void setBrdrh(){  _location = 6; }

  /**
   * True for exactly the six keywords that have a location setter here.
   */
  public static final boolean isBorderStart(String keyword)
  {
    if("brdrt".equals(keyword) ||
       "brdrl".equals(keyword) ||
       "brdrr".equals(keyword) ||
       "brdrb".equals(keyword) ||
       "brdrv".equals(keyword) ||
       "brdrh".equals(keyword))
    {
      return true;
    }
    return false;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(20);

    // A border with no recognized location prints as an empty string, which drops its type and
    // width as well.
    switch(_location)
    {
    case 1:
      sb.append("\\brdrt");
      break;
    case 2:
      sb.append("\\brdrl");
      break;
    case 3:
      sb.append("\\brdrr");
      break;
    case 4:
      sb.append("\\brdrb");
      break;
    case 5:
      sb.append("\\brdrv");
      break;
    case 6:
      sb.append("\\brdrh");
      break;
    default:
      return "";
    }

    // Only type 1 is written; other types add no style word.
    switch(_type)
    {
    case 1:
      sb.append("\\brdrs");
      break;
    }
    // The width always follows as a decimal; for example, width 20 ends the string with \brdrw20.
    sb.append("\\brdrw").append(String.valueOf(_width));
    return sb.toString();
  }

  /**
   * Sample run: builds a border by feeding it keywords and logs its string form at error level.
   */
  public static final void main(String args[])
  {
    RTFProperty p = new RTFParagraphBorder();
    p.parseKeyword("brdrl");
    p.parseKeyword("brdrs");
    p.parseKeyword("brdrw", 20);

    Logger.log(String.valueOf(p), Logger.ERROR);
  }
}
