/*
 * Builds an INDEX record of fixed shape in memory and writes it after marking the writer's
 * position; setNumDBCELL must run before writeTo, since mData is only allocated there.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class INDEX extends BIFFBlock
{
  public static final String RCS_ID = "$Header: INDEX.java 115.1 2006/03/20 12:27 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private byte[] mData;

  public void setNumDBCELL(int numDBcell)
  {
    // The body is 16 fixed bytes plus one 4-byte slot per DBCELL; 3 DBCELLs give len 28 and a
    // 32-byte buffer.
    int len = 16 + numDBcell * 4;

    mData = new byte[4+len];

    LE.writeUInt16(0x020b, mData, 0); // INDEX
    LE.writeUInt16(len, mData, 2);
    // All four fixed fields are zero; the DBCELL slots stay zero because a new array is
    // zero-filled.
    LE.writeUInt32(0L, mData, 4);
    LE.writeUInt32(0L, mData, 8);
    LE.writeUInt32(0L, mData, 12);
    LE.writeUInt32(0L, mData, 16);
  }

  @Override
  public void writeTo(BIFFWriter out) throws IOException
  {
    // The mark is placed at the record's start, before its bytes go out.
    out.markINDEX();
    
    out.write(mData);
  }
}
