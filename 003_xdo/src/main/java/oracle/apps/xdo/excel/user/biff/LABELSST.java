/*
 * Writes one cell that shows a shared string, given by its index, as a fixed 14-byte LABELSST
 * record. The record holds the row, column, XF index and a 32-bit index into the SST, all
 * little-endian.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class LABELSST extends BIFFBlock
{
  public static final String RCS_ID = "$Header: LABELSST.java 115.1 2006/03/20 12:28 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private int mRowNo;
  private int mColNo;
  private int mXF;
  private int mSSTNo;

  public LABELSST(int rowNo, int colNo, int xf, int sstNo)
  {
    mRowNo = rowNo;
    mColNo = colNo;
    mXF = xf;
    mSSTNo = sstNo;
  }

  @Override
  public void writeTo(BIFFWriter out) throws IOException
  {
    // 4 header bytes, then row, column and XF at 2 bytes each, then the 4-byte SST index.
    byte[] temp = new byte[4+10];
    LE.writeUInt16(0x00fd, temp, 0); // LABELSST
    LE.writeUInt16(10, temp, 2);
    LE.writeUInt16(mRowNo, temp, 4);
    LE.writeUInt16(mColNo, temp, 6);
    LE.writeUInt16(mXF, temp, 8);
    LE.writeUInt32(mSSTNo, temp, 10);
    out.write(temp);
  }

}
