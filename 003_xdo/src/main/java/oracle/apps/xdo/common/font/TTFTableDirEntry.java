/*
 * Record of one table directory entry: the table's tag and checksum, and the offset and length of
 * the table within the font file.
 */
package oracle.apps.xdo.common.font;

import oracle.apps.fnd.common.VersionInfo;

public class TTFTableDirEntry
{
  public final static String RCS_ID = "$Header: TTFTableDirEntry.java 115.0 2006/03/17 18:01 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  public String       mTag;

  public long         mCheckSum;

  public long         mOffset;

  public long         mLength;
}
