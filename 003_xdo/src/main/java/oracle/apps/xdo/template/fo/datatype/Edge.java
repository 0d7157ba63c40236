/*
 * Maps the four writing-mode-relative edges (before, start, after, end) to physical sides for a
 * given Direction. rearrangeEdges starts from the default top/left/bottom/right arrangement. It
 * then overrides the start/end pair from the inline direction and the before/after pair from the
 * block direction. The static helpers step around the sides in the order top, left, bottom, right.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public final class Edge implements Serializable
{
  public final static String RCS_ID = "$Header: Edge.java 115.14 2006/08/19 04:20:11 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public final static byte TOP    = 1;
  public final static byte LEFT   = 2;
  public final static byte BOTTOM = 3;
  public final static byte RIGHT  = 4;

  /**
   * Each of these four fields holds one of TOP to RIGHT, that is, 1 to 4.
   */
  public byte mEdgeBeforeIdx;  //EdgeType
  public byte mEdgeStartIdx;  //EdgeType
  public byte mEdgeAfterIdx;  //EdgeType
  public byte mEdgeEndIdx;  //EdgeType

  public Edge()
  {
    resetEdges();
  }

  public Edge( Direction direction )
  {
    rearrangeEdges( direction );
  }


  public void resetEdges()
  {
    mEdgeBeforeIdx = TOP;
    mEdgeStartIdx  = LEFT;
    mEdgeAfterIdx  = BOTTOM;
    mEdgeEndIdx    = RIGHT;
  }

  public void rearrangeEdges( Direction theDirection )
  {
    resetEdges();
    // LR inline and TB block leave the reset defaults in place. Example: tb-rl gives start TOP,
    // end BOTTOM, before RIGHT and after LEFT.
    if ( theDirection.getInlineDir()==Direction.RL)
    {
      mEdgeStartIdx = RIGHT;
      mEdgeEndIdx   = LEFT;
    }
    if ( theDirection.getInlineDir()==Direction.TB)
    {
      mEdgeStartIdx = TOP;
      mEdgeEndIdx   = BOTTOM;
    }
    if ( theDirection.getInlineDir()==Direction.BT )
    {
      mEdgeStartIdx = BOTTOM;
      mEdgeEndIdx   = TOP;
    }

    if ( theDirection.getBlockDir() == Direction.RL)
    {
      mEdgeBeforeIdx = RIGHT;
      mEdgeAfterIdx = LEFT;
    }
    if (theDirection.getBlockDir()==Direction.LR)
    {
      mEdgeBeforeIdx = LEFT;
      mEdgeAfterIdx = RIGHT;
    }
    if ( theDirection.getBlockDir() == Direction.BT)
    {
      mEdgeBeforeIdx = BOTTOM;
      mEdgeAfterIdx = TOP;
    }
  }

  public int hashCode()
  {
    // Each field is 1 to 4, so each arrangement gets its own four-digit code; the default
    // top/left/bottom/right gives 1000*1 + 100*3 + 10*2 + 4 = 1324.
    return ( mEdgeBeforeIdx * 1000 + mEdgeAfterIdx * 100 + mEdgeStartIdx * 10 + mEdgeEndIdx );
  }

  public static byte gePrevEdge( int curIdx )
  {
    switch( curIdx )
    {
      case TOP    : return RIGHT;
      case LEFT   : return TOP;
      case BOTTOM : return LEFT;
      case RIGHT  : return BOTTOM;
    }
    // Values outside 1 to 4 give 0, which is not a side.
    return 0;
  }

  public static byte geNextEdge( int curIdx )
  {
    switch( curIdx )
    {
      case TOP    : return LEFT;
      case LEFT   : return BOTTOM;
      case BOTTOM : return RIGHT;
      case RIGHT  : return TOP;
    }
    return 0;
  }
}
