/*
 * Collects numeric cells of one worksheet row and writes them as a BIFF RK record for a single
 * cell or a MULRK record for several, packing each double into a 4-byte RK value. add fills three
 * parallel vectors, writeTo picks the record form, and encode turns each value into RK bytes. isRK
 * tests the same four forms in the same order as encode, so a value passing it can be encoded.
 * decode reverses the packing for values read from a file.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class  RK
  extends BIFFBlock
{
  public static final String  RCS_ID = "$Header: RK.java 115.4 2006/03/17 17:02:26 dev1 noship $";
  public static final boolean RCS_ID_RECORDED = 
                                        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");

  /**
   * Row of every cell in the record; add overwrites it on each call, so only the last row passed
   * is written.
   */
  private int mRowNo;
  /**
   * Column, XF and value vectors are parallel: index i of each describes the i-th added cell.
   */
  private Vector mColNos;
  private Vector mXFs;
  private Vector mVals;

  public RK()
  {
    mColNos    = new Vector();
    mXFs       = new Vector();
    mVals      = new Vector();
  }

  public void add(int rowNo, int colNo, int xfNo, double val)
  {
    mRowNo     = rowNo;

    mColNos.addElement(new Integer(colNo));
    mXFs.addElement(new Integer(xfNo));
    mVals.addElement(new Double(val));
  }

  public static double decode(byte[] data, int offset)
  {
    double  result = 0.0d;
    int     rk     = LE.readInt32(data, offset);

    // Bit 0 of the RK value means divide by 100, and bit 1 means the upper 30 bits are a signed
    // integer rather than the top 30 bits of a double; e.g. 0x0000000B gives 2 / 100 = 0.02.
    switch (rk & 0x03)
    {
    case 0:
      // The arithmetic shift drops the flag bits, and the shift by 34 puts the 30 payload bits at
      // the top of the 64-bit pattern, leaving the low 34 bits zero.
      result = Double.longBitsToDouble((long)(rk >> 2) << 34);
      break;
    case 1:
      result = Double.longBitsToDouble((long)(rk >> 2) << 34) / 100.0d;
      break;
    case 2:
      result = (long)(rk >> 2);
      break;
    case 3:
      result = (long)(rk >> 2) / (double)100;
      break;
    }

    return result;
  }

  /**
   * A double fits a truncated form only when its low 34 bits are zero, since just 30 bits survive
   * in the RK value.
   */
  public static boolean isRK(double val)
  {
    // truncated IEEE double

    if ((Double.doubleToLongBits(val) & 0x3ffffffffL) == 0L)
    {
      return true;
    }

    // 30-bit integer

    if (is30bitInteger(val))
    {
      return true;
    }

    // truncated IEEE double, multiplied by 100

    if ((Double.doubleToLongBits(val * 100.0) & 0x3ffffffffL) == 0L)
    {
      return true;
    }

    // 30-bit integer, multiplied by 100

    if (is30bitInteger(val * 100.0))
    {
      return true;
    }

    return false;
  }

  /**
   * Writes the four little-endian RK bytes at offset; when no form fits, data is left unchanged,
   * so isRK must hold first.
   */
  public static void encode(double val, byte[] data, int offset)
  {
    long     lVal;

    // truncated IEEE double

    if (((lVal = Double.doubleToLongBits(val)) & 0x3ffffffffL) == 0L)
    {
      // Bits 32 to 63 go out low byte first; bits 32 and 33 are zero here, so the flag bits come
      // out as 00.
      data[offset  ] = (byte)(lVal >> 32);
      data[offset+1] = (byte)(lVal >> 40);
      data[offset+2] = (byte)(lVal >> 48);
      data[offset+3] = (byte)(lVal >> 56);

      return;
    }

    // 30-bit integer

    if (is30bitInteger(val))
    {
      // The integer moves up two bits and 0x02 sets the integer flag; e.g. 5 becomes 0x16.
      LE.writeInt32((((int)val) << 2) | 0x02, data, offset);

      return;
    }

    // truncated IEEE double, multiplied by 100

    if (((lVal = Double.doubleToLongBits(val * 100.0)) & 0x3ffffffffL) == 0L)
    {
      // Flag bit 0 marks the value as multiplied by 100, which decode divides back out.
      data[offset  ] = (byte)(0x01 | (lVal >> 32));
      data[offset+1] = (byte)(lVal >> 40);
      data[offset+2] = (byte)(lVal >> 48);
      data[offset+3] = (byte)(lVal >> 56);

      return;
    }

    // 30-bit integer, multiplied by 100

    if (is30bitInteger(val * 100.0))
    {
      LE.writeInt32((((int)(val * 100.0)) << 2) | 0x03, data, offset);

      return;
    }
  }

  private static boolean is30bitInteger(double val)
  // range of 30bit integer -> -2^29 .. +2^29-1
  {
    int _val = (int)val;

    // The cast truncates, so the equality rejects fractions; 0xe0000000 is -2^29 as an int.
    if ((_val == val) && (_val >= 0xe0000000) && (_val <= 0x1fffffff))
    {
      return true;
    }

    return false;
  }

  public void writeTo(BIFFWriter out)
    throws IOException
  {
    // One cell takes a 14-byte RK record; more cells share one MULRK record.
    if (mVals.size() == 1)
    {
      writeRK(out);
    }
    else
    {
      writeMULRK(out);
    }
  }

  private void writeRK(BIFFWriter out)
    throws IOException
  {
    int    rowNo = mRowNo;
    int    colNo = ((Integer)mColNos.elementAt(0)).intValue();
    int    xfNo  = ((Integer)mXFs.elementAt(0)).intValue();
    double val   = ((Double)mVals.elementAt(0)).doubleValue();

    byte[] record = new byte[14];

    // 2 id  - RK

    LE.writeUInt16(RecordType.RK, record, 0);

    // 2 size

    LE.writeUInt16(record.length - 4, record, 2);

    // 2 RowNo

    LE.writeUInt16(rowNo, record, 4);

    // 2 ColNo

    LE.writeUInt16(colNo, record, 6);

    // 2 XF No.

    LE.writeUInt16(xfNo, record, 8);

    // 4 Number(real)

    encode(val, record, 10);

    out.write(record);
  }

  private void writeMULRK(BIFFWriter out)
    throws IOException
  {
    int    cells = mVals.size();
    int    rowNo = mRowNo;
    int    colNo;
    int    xfNo;
    double val;

    // Header 4, row 2, first column 2, six bytes per cell and last column 2; e.g. 3 cells give 28
    // bytes with a size field of 24.
    byte[] record = new byte[4  +  2 + 2 + (2 + 4) * cells + 2];

    // 2 id  - MULRK

    LE.writeUInt16(RecordType.MULRK, record, 0);

    // 2 size

    LE.writeUInt16(record.length - 4, record, 2);

    // 2 RowNo

    LE.writeUInt16(rowNo, record, 4);

    // 2 ColNo (first)

    colNo = ((Integer)mColNos.elementAt(0)).intValue();

    LE.writeUInt16(colNo, record, 6);

    // 2 XF No., 4 Number(RK) *

    for (int i = 0; i < cells; i++)
    {
      xfNo  = ((Integer)mXFs.elementAt(i)).intValue();
      val   = ((Double)mVals.elementAt(i)).doubleValue();

      // Cell i keeps its XF at 8 + 6i and its RK value at 10 + 6i.
      LE.writeUInt16(xfNo, record, 8 + i*(2 + 4));
      encode(val, record, 10 + i*(2 + 4));
    }

    // 2 ColNo (last)

    colNo = ((Integer)mColNos.elementAt(cells - 1)).intValue();

    // Only the first and last columns are stored, so the added cells must sit in consecutive
    // columns in add order.
    LE.writeUInt16(colNo, record, 8 + cells*(2 + 4));

    out.write(record);
  }

}
