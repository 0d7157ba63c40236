package oracle.apps.xdo.template.rtf.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;

/**
 * RTFTableRowBorder extends of RTFBorder
 * 
 * <p>
 * NEW RTF Spec 1.6
 * 
 * TB row border Tab ws type TB row border type Tab ws \trbrdrt | @toprow
 * @{...@} @{...@} \trbrdrl | @leftrow @{...@} @{...@} \trbrdrb | @bottomrow
 * @{...@} @{...@} \trbrdrr | @rightrow @{...@} @{...@} \trbrdrh | @horzrow
 * @{...@} @{...@} \trbrdrv | @vertcell Border Type @{...@}
 * </p>
 * 
 * @see RTFBorder
 * 
 * 
 */
public final class RTFTableRowBorder extends RTFBorder {
  public static final String RCS_ID =
    "$Header: RTFTableRowBorder.java 115.9 2005/05/14 00:23:45 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.table");
  public RTFTableRowBorder() {
  }

  // Locations: 1 top, 2 left, 3 right, 4 bottom, 5 vertical inside, 6 horizontal inside
  public void setTrbrdrt() {
    mLocation = 1;
  }

  public void setTrbrdrl() {
    mLocation = 2;
  }

  public void setTrbrdrr() {
    mLocation = 3;
  }

  public void setTrbrdrb() {
    mLocation = 4;
  }

  public void setTrbrdrv() {
    mLocation = 5;
  }

  public void setTrbrdrh() {
    mLocation = 6;
  }

  /**
   * An unset or unknown location yields an empty string, dropping type and width too. Type 1 is
   * the only type that emits a style keyword. The width is always appended.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer(20);

    switch (mLocation) {
    case 1:
      buf.append("\\trbrdrt");
      break;
    case 2:
      buf.append("\\trbrdrl");
      break;
    case 3:
      buf.append("\\trbrdrr");
      break;
    case 4:
      buf.append("\\trbrdrb");
      break;
    case 5:
      buf.append("\\trbrdrv");
      break;
    case 6:
      buf.append("\\trbrdrh");
      break;
    default:
         // Unknown border
      return "";
    }

    switch (mType) {
    case 1:
      buf.append( "\\brdrs" );
      break;
    }

    buf.append( "\\brdrw" ).append( String.valueOf( mWidth ));
    return buf.toString();
  }

  /**
   * Parses three keywords into a border and logs the RTF text that toString produces.
   */
  public static final void main(String[] arg) {
    RTFTableRowBorder border = new RTFTableRowBorder();

    border.parseKeyword("trbrdrl");
    border.parseKeyword("brdrs");
    border.parseKeyword("brdrw", 20);

    Logger.log(String.valueOf(border), Logger.ERROR);
  }
}
