package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/** 
 * SUPBOOK class holds reference information about the externalRefernece and 'self-referencing'
 * See Excel file format for more information about SUPBOOK.
 *
 */
public class SUPBOOK extends BIFFBlock
{
   public static final String RCS_ID = "$Header: SUPBOOK.java 115.4 2006/03/17 17:04 jdoe noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: SUPBOOK.java 115.4 2006/03/17 17:04 jdoe noship $", "oracle.apps.xdo.excel.biff");
  
  /**
   * The bytes are copied so this record owns its data and can patch it in writeTo.
   */
  public SUPBOOK(byte[] data, int start, int end)
  {
    int len = end - start + 1;
    byte[] res = new byte[len];
    System.arraycopy(data, start, res, 0, len);
    this.mData = res;
    this.mStart = 0;
    this.mEnd = len-1;
  }

  /**
   * This builds an 8-byte record: a header with body length 4, the sheet count, then the 0x0401
   * marker that isInternalReference tests.
   */
  public SUPBOOK(int total)
  {
    byte[] res = new byte[8];
    LE.writeUInt16(0x01AE, res, 0);  //record ID
    LE.writeUInt16(0x04, res, 2);  // total bytes of the record
    LE.writeUInt16(total, res, 4);  // total sheets
    LE.writeUInt16(0x0401, res, 6);  // reference kind

    this.mData = res;
    this.mStart = 0;
    this.mEnd = res.length - 1;
  }

  public boolean isInternalReference()
  {
    // This tests the two bytes after the sheet count.
    if (LE.readUInt16(mData, mStart+4+2)==0x0401)
      return true;
    return false;
  }

  public void writeTo(BIFFWriter writer) throws IOException
  {
    // The stored sheet count is overwritten in mData with the writer's count, so it tracks sheets
    // added or removed. The change persists in mData.
    if (isInternalReference())
      LE.writeUInt16(writer.getNumSheets(), mData, mStart+4);

    writer.write(mData, mStart, mEnd-mStart+1);
  }
}
