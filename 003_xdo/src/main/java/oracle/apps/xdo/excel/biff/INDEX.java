package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import static oracle.apps.xdo.excel.biff.RecordType.*;

public class INDEX extends BIFFBlock 
{
  public static final String RCS_ID =
  "$Header: INDEX.java 115.4 2006/03/17 17:00:10 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.excel.biff");

  private byte[] mData;
  
  public INDEX(byte[] data, int start, int end)
  {
    mData = data;
    mStart = start;
    mEnd = end;
  }
  
  
  /**
   * Get end position of last row block.
   *
   * @return end of last row block. This returns -1 if there are no row blocks.
   */
  public int getEndOfRowBlock()
  {
    // Record length minus the 4-byte header and 16 fixed bytes leaves 4 bytes per DBCELL offset.
    // For example, a 32-byte record gives (32 - 20) / 4 = 3.
    int numDBCELL = (mEnd + 1 - mStart - 4 - 16) / 4;
    if (numDBCELL == 0) return -1;
    // Get offset of last DBCELL.
    int last_bof = (int)LE.readUInt32(mData, mEnd - 3);
    // Get size of DBCELL and return end of it.
    int size = LE.readUInt16(mData, last_bof + 2);
    // The stored offset is used directly as an index into mData; the result is inclusive.
    return (last_bof + 4 + size - 1); 
  }
  
  public void setNumDBCELL(int numDBCELL)
  {
    // The DBCELL offset slots after the 16 fixed bytes are left zero here.
    int dataSize = 16 + 4 * numDBCELL;
    mData = new byte[4 + dataSize];
    LE.writeUInt16(INDEX, mData, 0);
    // 16(fixed data) + 4 * (numDBCELL) 
    LE.writeUInt16(dataSize, mData, 2);
    // leave start and end row number as 0.
    LE.writeUInt32(0, mData, 4);
    LE.writeUInt32(0, mData, 8);
    LE.writeUInt32(0, mData, 12);
    LE.writeUInt32(0, mData, 16);
  }
  
  public void writeTo(BIFFWriter w) throws IOException
  {
    // The mark is taken before the bytes go out, so it points at this record's start.
    w.markINDEX();
    w.write(mData);
  }

}
