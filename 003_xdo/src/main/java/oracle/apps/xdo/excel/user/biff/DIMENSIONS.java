/*
 * Holds the sheet's used row and column range and writes it as a 0x0200 record with a 14-byte
 * body.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/*
* DIMENSIONS
* 시트에 포함되는 정보의 범위를 나타내는 값을 저장한다.
*/
public class DIMENSIONS extends BIFFBlock
{
  public static final String RCS_ID = "$Header: DIMENSIONS.java 115.1 2006/03/20 12:24 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private int mFirstRowNo = 0;
  private int mNextRowNo  = 0;
  private int mFirstColNo = 0;
  private int mNextColNo  = 0;

  public void setFirstRowNo(int fRowNo)
  {
    mFirstRowNo = fRowNo;
  }

  public int getFirstRowNo()
  {
    return mFirstRowNo;
  }

  public void setNextRowNo(int nRowNo)
  {
    mNextRowNo = nRowNo;
  }

  public int getNextRowNo()
  {
    return mNextRowNo;
  }

  public void setFirstColNo(int fColNo)
  {
    mFirstColNo = fColNo;
  }

  public void setNextColNo(int nColNo)
  {
    // Only raises the stored value, so callers can report each column they write and the largest
    // is kept; a smaller or equal number is ignored.
    if(nColNo > mNextColNo) {
      mNextColNo  = nColNo;
    }
  }

  public void writeTo(BIFFWriter pWriter) throws IOException
  {
    byte[] wBuffer = new byte[4+14];
    LE.writeUInt16(0x0200, wBuffer, 0);
    LE.writeUInt16(14, wBuffer, 2);
    // Rows take 32 bits each and columns 16, followed by two zero bytes, filling the 14 bytes
    // declared above.
    LE.writeUInt32(mFirstRowNo, wBuffer, 4);
    LE.writeUInt32(mNextRowNo,  wBuffer, 8);
    LE.writeUInt16(mFirstColNo, wBuffer, 12);
    LE.writeUInt16(mNextColNo,  wBuffer, 14);
    LE.writeUInt16(0x0000,      wBuffer, 16);

    pWriter.write(wBuffer);
  }
}
