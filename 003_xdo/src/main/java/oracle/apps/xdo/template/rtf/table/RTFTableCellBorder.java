package oracle.apps.xdo.template.rtf.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;

/**
 * RTFTableCellBorder class holds the border infomation of the target cell.
 * Table cell border is a little bit different from the usual border.
 *
 * @see RTFBorder
 */
public final class RTFTableCellBorder
  extends RTFBorder
  implements Cloneable
{
  public static final String RCS_ID =
    "$Header: RTFTableCellBorder.java 115.9 2005/05/14 00:23:35 builduser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.table");

  /**
   * Sets the border location to top.
   */
  public void setClbrdrt()
  {
    mLocation = 1;
  }
  /**
   * Sets the border location to left.
   */
  public void setClbrdrl()
  {
    mLocation = 2;
  }
  /**
   * Sets the border location to right.
   */
  public void setClbrdrr()
  {
    mLocation = 3;
  }
  /**
   * Sets the border location to bottom.
   */
  public void setClbrdrb()
  {
    mLocation = 4;
  }
  /**
   * Sets the border location to vertical.
   */
  public void setClbrdrv()
  {
    mLocation = 5;
  }
  /**
   * Sets the border location to horizontal.
   */
  public void setClbrdrh()
  {
    mLocation = 6;
  }

  public String toString()
  {
    StringBuffer sbr = new StringBuffer(20);
    // A border with no recognized location produces an empty string, so its type, width and color
    // are not written either.
    switch (mLocation)
    {
    case 1:
      sbr.append("\\clbrdrt");
      break;

    case 2:
      sbr.append("\\clbrdrl");
      break;

    case 3:
      sbr.append("\\clbrdrr");
      break;

    case 4:
      sbr.append("\\clbrdrb");
      break;

    case 5:
      sbr.append("\\clbrdrv");
      break;

    case 6:
      sbr.append("\\clbrdrh");
      break;

    default:
      return "";
    }

    // Only types 0 and 1 produce a style keyword; any other type is omitted.
    switch (mType)
    {
    case 0:
      sbr.append("\\brdrnone");
      break;

    case 1:
      sbr.append("\\brdrs");
      break;
    }

    sbr.append("\\brdrw").append(String.valueOf(mWidth));

    // A color index of 0 or below is not written.
    if (mColor > 0)
    {
      sbr.append("\\brdrcf").append(String.valueOf(mColor));
    }

    return sbr.toString();
  }

  public final synchronized Object clone()
  {
    return super.clone();
  }


  ///////////////// TEST METHODS FOR DEBUG //////////////////////
  public static final void main(String[] argv)
  {
    RTFProperty p = new RTFTableCellBorder();
    p.parseKeyword("clbrdrl");
    p.parseKeyword("brdrnone");
    p.parseKeyword("brdrw", 20);
    Logger.log(String.valueOf(p), Logger.ERROR);

  }


}
