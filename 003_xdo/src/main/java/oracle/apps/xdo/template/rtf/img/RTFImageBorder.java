package oracle.apps.xdo.template.rtf.img;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;

/**
 * This is a RTFImageBorder class, which deals with the Border information of an
 * image from the RTF.
 *
 * <p>In XSL-FO, you can have a single border that encloses all the four sides
 * or you can specify different borders for different sides. Also you can
 * control the looks of border, such as a color, a style or a width.
 *
 * <p>In RTF, each side of a border is given by a keyword,
 * e.g. \brdrl And you can specify the style (width, color, ..) as follows, \brdrs...
 */
public final class RTFImageBorder extends RTFBorder
{
  public final static String RCS_ID = "$Header: RTFImageBorder.java 115.6 2005/08/25 21:22:51 buser noship $";
  public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  /**
   * Each side keyword stores a code for its side: top 1, left 2, right 3, bottom 4. Only the last
   * keyword seen is kept.
   */
  public void setBrdrt()
  {
    mLocation = 1;
  }

  public void setBrdrl()
  {
    mLocation = 2;
  }

  public void setBrdrr()
  {
    mLocation = 3;
  }

  public void setBrdrb()
  {
    mLocation = 4;
  }
 }
