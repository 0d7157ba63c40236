/*
 * Writes one numeric cell as an 18-byte NUMBER record: a header, then row, column and XF index,
 * then the value. The static decode and encode helpers read and write that value as an 8-byte
 * little-endian IEEE double, and writeTo uses encode for it.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class NUMBER extends BIFFBlock
{
  public static final String RCS_ID = "$Header: NUMBER.java 115.1 2006/03/20 12:29 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private double mVal;
  private int mRowNo;
  private int mColNo;
  private int mXF;

  public NUMBER(int dRow, int dCol, int xf, double val)
  {
    mRowNo = dRow;
    mColNo = dCol;
    mXF = xf;
    mVal = val;
  }


  /**
   * Reads the 8 bytes starting at pos.
   */
  public static double decode(byte[] data, int pos)
  {
    return LE.readIEEEDouble(data, pos);
  }

  public static void encode(double val, byte[] out, int pos)
  {
    LE.writeIEEEDouble(val, out, pos);
  }

  @Override
  public void writeTo(BIFFWriter out) throws IOException
  {
    byte[] temp = new byte[4+14];
    LE.writeUInt16(0x0203, temp, 0); // NUMBER
    LE.writeUInt16(14, temp, 2);
    LE.writeUInt16(mRowNo, temp, 4);
    LE.writeUInt16(mColNo, temp, 6);
    LE.writeUInt16(mXF, temp, 8);
    encode(mVal, temp, 10);
    out.write(temp);
  }



}
