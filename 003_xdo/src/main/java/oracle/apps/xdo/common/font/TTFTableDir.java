/*
 * Holds a TrueType table directory: the header counts plus its entries, kept both as an array and
 * in a Hashtable, which the constructor creates empty so it is non-null on a new instance.
 */
package oracle.apps.xdo.common.font;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class TTFTableDir
{
  public final static String RCS_ID = "$Header: TTFTableDir.java 115.0 2006/03/17 18:02 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  public float        mVersion;

  public int          mNumTables;

  public int          mSearchRange;

  public int          mEntrySelector;

  public int          mRangeShift;

  public Hashtable    mEntriesHash;

  public TTFTableDirEntry[] mEntries;

  public TTFTableDir()
  {
    mEntriesHash = new Hashtable();
  }
}
