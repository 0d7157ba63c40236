/*
 * Records which side of a table cell a border belongs to and writes it back as RTF control words,
 * taking its style, width and colour from RTFBorder fields. A location code set here (1 top, 2
 * left, 3 right, 4 bottom, 5 and 6 for the inner vertical and horizontal lines) chooses the
 * leading keyword. toString returns an empty string when no location has been set.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Table cell border.
 */
public final class RTFTableCellBorder extends RTFBorder
{
  public static final String  RCS_ID = "$Header: RTFTableCellBorder.java 115.3 2003/10/29 20:06:10 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public void setClbrdrt(){ _location = 1; }
  public void setClbrdrl(){ _location = 2; }
  public void setClbrdrr(){ _location = 3; }
  public void setClbrdrb(){ _location = 4; }
  public void setClbrdrv(){ _location = 5; }
  public void setClbrdrh(){ _location = 6; }

  public String toString(){
    StringBuffer str = new StringBuffer(20);
    switch (_location) {
      case 1:
        str.append("\\clbrdrt");
        break;
      case 2:
        str.append("\\clbrdrl");
        break;
      case 3:
        str.append("\\clbrdrr");
        break;
      case 4:
        str.append("\\clbrdrb");
        break;
      case 5:
        str.append("\\clbrdrv");
        break;
      case 6:
        str.append("\\clbrdrh");
        break;
      default:
        return "";     // If no location is set, removes the whole keyword.
    }
    // Only type 0 (none) and type 1 (single) write a style keyword, and other types write just the
    // width.
    switch (_type) {
      case 0:
        str.append("\\brdrnone");
        break;
      case 1:
        str.append("\\brdrs");
        break;
      default:
        break;
    }
    str.append("\\brdrw").append(String.valueOf(_width));
    // Colour index 0 or below writes no "\brdrcf", so the default colour applies.
    if( _color > 0 ){
      str.append("\\brdrcf").append(String.valueOf(_color));
    }

    return str.toString();
  }

  // Test code.
  public static final void main(String[] args){
    RTFProperty rtfb = new RTFTableCellBorder();
    rtfb.parseKeyword("clbrdrl");
    rtfb.parseKeyword("brdrnone");
    rtfb.parseKeyword("brdrw", 20);
    Logger.log(String.valueOf(rtfb), Logger.ERROR);
  }
}
