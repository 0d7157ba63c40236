/*
 * Holds a writing mode as two direction codes: one for inline (line) progression and one for block
 * progression. The codes are parsed from strings such as "lr-tb", "rl-tb" or "tb-rl". The four
 * codes are numbered so that adding one step mod 4 turns a direction a quarter turn.
 * getOrientedDirection uses this, through getRotatedDir, to produce the mode for a rotated area.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Direction Class for FO
 */
public final class Direction implements Serializable
{
  public final static String RCS_ID = "$Header: Direction.java 115.13 2006/08/19 04:18:44 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public final static byte INLINEDIR = 0;
  public final static byte BLOCKDIR = 1;

  /**
   * The order matters: LR, BT, RL and TB are each one quarter turn apart, so getRotatedDir can
   * rotate by plain addition mod 4.
   */
  public final static byte LR = 0;
  public final static byte BT = 1;
  public final static byte RL = 2;
  public final static byte TB = 3;


  // -------------------------------------------------------------------------
  //                            Instance Fields
  // -------------------------------------------------------------------------
  private byte mBlockDir;
  private byte mInlineDir;

  public Direction()
  {
    this(null);
  }

  public Direction(String directionStr)
  {
    // Null, and any string not matched below, both end up as left-to-right inline with
    // top-to-bottom blocks.
    if (directionStr == null)
      directionStr = "lr-tb";

    if ( directionStr.equalsIgnoreCase("lr-tb") ||
         directionStr.equalsIgnoreCase("lr"))
    {
      setInlineDir(Direction.LR);
      setBlockDir(Direction.TB);
    }
    else if ( directionStr.equalsIgnoreCase("rl-tb") ||
              directionStr.equalsIgnoreCase("rl") )
    {
      setInlineDir(Direction.RL);
      setBlockDir(Direction.TB);
    }
    else if ( directionStr.equalsIgnoreCase("tb-rl") ||
              directionStr.equalsIgnoreCase("tb"))
    {
      setInlineDir(Direction.TB);
      setBlockDir(Direction.RL);
    }
    else
    {
      setInlineDir(Direction.LR);
      setBlockDir(Direction.TB);
    }
  }

  public byte getBlockDir()
  {
    return mBlockDir;
  }

  public byte getInlineDir()
  {
    return mInlineDir;
  }

  public void setBlockDir(byte theDir)
  {
    mBlockDir = theDir;
  }

  public void setInlineDir(byte theDir)
  {
    mInlineDir = theDir;
  }

  public Direction getOrientedDirection(int degree)
  {
    // Any degree other than 90, 180 or 270 returns this same instance rather than a copy. Example
    // for 90 on lr-tb: block TB (3) becomes (3+1)%4 = 0, which is LR, and inline LR (0) becomes 1,
    // which is BT.
    Direction dir = this;     // 0 Degree

    switch ( degree )
    {
      case 90 :
        // The no-argument constructor first sets lr-tb, and both fields are then overwritten with
        // the rotated codes.
        dir = new Direction();
        dir.mBlockDir  = getRotatedDir(mBlockDir, 1);
        dir.mInlineDir = getRotatedDir(mInlineDir, 1);
        break;
      case 180 :
        dir = new Direction();
        dir.mBlockDir  = getRotatedDir(mBlockDir, 2);
        dir.mInlineDir = getRotatedDir(mInlineDir, 2);
        break;
      case 270 :
        dir = new Direction();
        dir.mBlockDir  = getRotatedDir(mBlockDir, 3);
        dir.mInlineDir = getRotatedDir(mInlineDir, 3);
        break;
    }

    return dir;
  }

  private static byte getRotatedDir(byte dir, int shift)
  {
    // shift is the number of quarter turns; for example, RL (2) with shift 3 gives 5%4 = 1, which
    // is BT.
    return (byte)( (dir + shift) % 4);
  }
}
