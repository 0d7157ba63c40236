/*
 * Serializable record of one cmap subtable: its platform and encoding IDs, its format, and
 * per-segment arrays; TTFDumpMetrics reads mEndCode, mStartCode and mIdRangeOffset by index up to
 * mSegCount.
 */
package oracle.apps.xdo.common.font;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public class TTFCmapSub implements Serializable
{
  public final static String RCS_ID = "$Header: TTFCmapSub.java 115.0 2006/07/14 23:35:10 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  public int mOffset;

  public int mPlatID;

  public int mEncID;

  public int mFormat;

  public int mSegCount;

  public int[] mEndCode;

  public int[] mStartCode;

  public int[] mIdDelta;

  public int[] mIdRangeOffset;

  public int mIdRangeOffsetPos;
}
