package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import static oracle.apps.xdo.excel.biff.RecordType.*;

public class NUMBER extends BIFFBlock 
{
  public static final String RCS_ID =
  "$Header: NUMBER.java 115.4 2006/03/17 17:01:31 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.excel.biff");
  
  private double mVal;
  private int mRowNo, mColNo, mXF;
  
  public NUMBER(int rowNo, int colNo, int xf, double val)
  {
    mRowNo = rowNo;
    mColNo = colNo;
    mXF = xf;
    mVal = val;
  }
  
  /**
   * Decode IEEE Little Endian Double value from byte array.
   *
   */
  public static double decode(byte[] data, int start)
  {
    // Reads the 8 bytes starting at start.
    return LE.readIEEEDouble(data, start);
  }
  
  /**
   * Encode Double value to IEEE Double bytes in Little Endian.
   *
   * @param d   Double value
   * @param b   Byte array to put IEEE Double bytes.
   * @param start  Start offset of byte array to put IEEE Double bytes.
   */
  public static void encode(double d, byte[] b, int start)
  {
    LE.writeIEEEDouble(d, b, start);
  }
  
  public void writeTo(BIFFWriter w)
    throws IOException
  {
    // 4-byte header plus 14 data bytes: row, column and XF (2 each), then the 8-byte double.
    byte[] b = new byte[18];
    LE.writeUInt16(NUMBER, b, 0);
    // 14 is size of immediate data.
    LE.writeUInt16(14, b, 2);
    LE.writeUInt16(mRowNo, b, 4);
    LE.writeUInt16(mColNo, b, 6);
    LE.writeUInt16(mXF, b, 8);
    // Fills bytes 10 through 17, the end of the array.
    encode(mVal, b, 10);
    w.write(b);
  }

}
