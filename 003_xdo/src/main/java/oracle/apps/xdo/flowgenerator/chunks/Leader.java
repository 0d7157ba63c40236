package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Leader chunk, such as ".........".
 *
 */
public class Leader extends Chunk
{
  public static final String RCS_ID =
    "$Header: Leader.java 115.6 2005/05/14 01:04:17 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");


  //style of this leader. Valid Values: STYLE_DOTS, ...
  public static final int STYLE_DOTS = 0x0000;

  //Actual style
  private int mStyle;
  
  /**
   * Create the leader with the specified style.
   *
   * @param style The style of the leader. Valid vlaue: STYLE_DOTS.
   */
  public Leader(int style)
  {
    mType = LEADER;
    // Any int is stored unchecked. STYLE_DOTS (0) is the only style defined.
    mStyle = style;
  }
  
  /**
   * @return The style of the leader.
   */
  public int getStyle()
  {
    return mStyle;
  }
  
}
