package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
 * LineBreak chunk.
 *
 * LineBreak is used to break the current line, and start the new line.
 * 
 */
public class LineBreak extends Chunk
{
  public static final String RCS_ID =
    "$Header: LineBreak.java 115.4 2005/05/14 01:04:22 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");


  /**
   * Create the line break.
   */
  public LineBreak()
  {
    // This chunk carries no data; its type alone marks where the current line ends.
    mType = LINEBREAK;
  }
}
