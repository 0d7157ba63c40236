/*
 * Tab chunk holding only a font; the constructor tags it with Chunk.TAB, so getType returns 12.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * Tab chunk.
 */
public class Tab extends Chunk
{
  public static final String RCS_ID =
    "$Header: Tab.java 115.0 2005/05/14 01:04:51 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");
  
  /**
   * Stored as given; the constructor does no null check.
   */
  private Font mFont;

  public Tab(Font font)
  {
    mFont = font;
    mType = TAB;
  }

  public Font getFont()
  {
    return mFont;
  }
  
}
