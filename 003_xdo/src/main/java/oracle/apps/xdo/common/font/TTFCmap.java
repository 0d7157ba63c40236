/*
 * Serializable holder for a TrueType cmap: raw bytes, a list of subtables that starts empty, and
 * the main subtable that TTFDumpMetrics reads its ranges from.
 */
package oracle.apps.xdo.common.font;

import java.io.Serializable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class TTFCmap implements Serializable
{
  public final static String RCS_ID = "$Header: TTFCmap.java 115.0 2006/07/14 23:34:45 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");
  
  public TTFCmap()
  {
    mCmapSubs = new Vector();
  }

  public byte[] mData;

  public Vector mCmapSubs;

  public TTFCmapSub mMain;
}
