/*
 * Tracks the row and column range in use and writes it as a DIMENSIONS record. The record holds
 * the first and next row as 32-bit values, the first and next column as 16-bit values and two zero
 * bytes, 18 bytes in all.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class DIMENSIONS extends BIFFBlock
{

  public final static String  RCS_ID = "$Header: DIMENSIONS.java 115.4 2006/03/17 16:58:24 asmith noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");
    
  private int mFirstRowNo;
  private int mNextRowNo;
  private int mFirstColNo;
  private int mNextColNo;

  /**
   * All values stay zero until set, which writes an empty range.
   */
  public DIMENSIONS()
  {
    mFirstRowNo = 0;
    mNextRowNo = 0;
    mFirstColNo = 0;
    mNextColNo = 0;
  }

  public void setFirstRowNo(int firstRowNo)
  {
    mFirstRowNo = firstRowNo;
  }

  public int getFirstRowNo()
  {
    return mFirstRowNo;
  }

  public void setNextRowNo(int nextRowNo)
  {
    mNextRowNo = nextRowNo;
  }

  public int getNextRowNo()
  {
    return mNextRowNo;
  }

  /**
   * Keeps the smallest value seen; the first value, set before any next column, is taken as is.
   */
  public void setFirstColNo(int firstColNo)
  {
    if (mNextColNo == 0 || firstColNo < mFirstColNo) mFirstColNo = firstColNo;
  }

  public void setNextColNo(int nextColNo)
  {
    // Keeps the largest value and ignores smaller or equal ones.
    if (nextColNo > mNextColNo) mNextColNo = nextColNo;
  }

  public void writeTo(BIFFWriter writer) throws IOException
  {
    int    optLen;
    byte[] buf = new byte[4 + 14];

    LE.writeUInt16(0x0200, buf, 0);
    optLen = 14;
    LE.writeUInt16(optLen, buf, 2);
    // Row values are written as stored, since they are set directly rather than widened like the
    // columns.
    LE.writeUInt32(mFirstRowNo, buf, 4);
    LE.writeUInt32(mNextRowNo, buf, 8);
    LE.writeUInt16(mFirstColNo, buf, 12);
    LE.writeUInt16(mNextColNo, buf, 14);
    LE.writeUInt16(0, buf, 16);

    writer.write(buf);
  }
}
