/*
 * Keeps an unrecognized block as a range of the caller's array without copying and writes that
 * range back verbatim. addRecord moves the end to take in records that follow.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents a unknown block.
 */
public
class UnknownBlock extends BIFFBlock
{
  public static final    String  RCS_ID = 
    "$Header: UnknownBlock.java 115.0 2005/08/26 17:22:54 devuser2 noship $";
  public static final    boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  /**
   * Keeps a reference to pData, so the later output reflects that array as it is at write time.
   */
  public
  UnknownBlock(byte[] pData, int pStart, int pEnd)
  {
    mData = pData;
    mStart = pStart;
    mEnd = pEnd;
  }

  public
  void addRecord(int pEnd)
  {
    // Only the end moves, so the added records must directly follow the current range in the same
    // array.
    mEnd = pEnd;
  }

  public
  void writeTo(BIFFWriter pOut)
    throws IOException
  {
    pOut.write(mData, mStart, mEnd-mStart+1);
  }
}
