/*
 * Packs numeric cells into Excel BIFF RK and MULRK records, whose values use the 32-bit RK form.
 * Callers add the cells of one row, then writeTo emits an RK record for a single cell or one MULRK
 * record for several, packing each double with encode. isRK tells whether encode can pack a value,
 * trying the same four forms in the same order, and decode reverses them.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class RK extends BIFFBlock
{
    public final static String RCS_ID = "$Header: RK.java 115.1 2006/03/20 12:30 jdoe noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");
    private int mRowNo;
    /**
     * Parallel vectors: the column, XF and value of one added cell share an index.
     */
    private Vector mColNos = new Vector();
    private Vector mXFs = new Vector();
    private Vector mVals = new Vector();

    public void add(int aRowNo, int aColNo, int aXF, double aVal)
    {
        // Each call overwrites the row, so all stored cells are written under the last row passed.
        mRowNo = aRowNo;
        mColNos.addElement(new Integer(aColNo));
        mXFs.addElement(new Integer(aXF));
        mVals.addElement(new Double(aVal));
    }

    public static double decode(byte[] aBuf, int aPos)
    {
        double lDbl = 0;
        long lRk = LE.readInt32(aBuf, aPos);
        // The low two bits are flags: 1 means divide by 100, and 2 means the upper 30 bits are a
        // signed integer rather than the top 30 bits of a double.
        switch ((int)lRk & 3)
        {
        case 0:
            lDbl = Double.longBitsToDouble((long)(((int)lRk >> 2)) << 34);
            break;
        case 1:
            lDbl =
                Double.longBitsToDouble((long)(((int)lRk >> 2)) << 34) / 100;
            break;
        case 2:
            lDbl = (int)lRk >> 2;
            break;
        case 3:
            lDbl = ((int)lRk >> 2) / 100.0;
            break;
        }
        return lDbl;
    }

    public static boolean isRK(double aDbl)
    {
        if ((Double.doubleToLongBits(aDbl) & 0x3ffffffffL) == 0)
            return true;
        if (is30bitInteger(aDbl))
            return true;
        if ((Double.doubleToLongBits(aDbl * 100) & 0x3ffffffffL) == 0)
            return true;
        if (is30bitInteger(aDbl * 100))
            return true;
        return false;
    }

    public static void encode(double aDbl, byte[] aBuf, int aPos)
    {
        long lInt;

        // For example 1.5 has bits 0x3FF8000000000000, whose low 34 bits are zero, so its top four
        // bytes are copied with both flags clear; 1000001 needs more mantissa bits, fails this
        // test and becomes (1000001 << 2) | 2 = 4000006.
        if (((lInt = Double.doubleToLongBits(aDbl)) & 0x3ffffffffL) == 0)
        {
            aBuf[aPos]   = (byte)(lInt >> 32);
            aBuf[aPos+1] = (byte)(lInt >> 40);
            aBuf[aPos+2] = (byte)(lInt >> 48);
            aBuf[aPos+3] = (byte)(lInt >> 56);
        }
        else if (is30bitInteger(aDbl))
            LE.writeInt32(((int)aDbl << 2) | 0x02, aBuf, aPos);
        else if (((lInt = Double.doubleToLongBits(aDbl * 100)) & 0x3ffffffffL) == 0)
        {
            // The scaled value is stored as a truncated double, and flag 0x01 makes decode divide
            // it by 100.
            aBuf[aPos]   = (byte)((lInt >> 32) | 0x01);
            aBuf[aPos+1] = (byte)(lInt >> 40);
            aBuf[aPos+2] = (byte)(lInt >> 48);
            aBuf[aPos+3] = (byte)(lInt >> 56);
        }
        else if (is30bitInteger(aDbl * 100))
            LE.writeInt32((((int)(aDbl * 100) << 2) | 0x03), aBuf, aPos);
    }

    private static boolean is30bitInteger(double aVal)
    {
        // The cast truncates and saturates, so the comparison rejects fractions and values outside
        // int; the bounds are the signed 30-bit range.
        int lIval = (int)aVal;
        if (lIval == aVal &&
            lIval >= -0x20000000 &&
            lIval <= 0x1fffffff)
            return true;
        else
            return false;
    }

    public void writeTo(BIFFWriter aOut) throws IOException
    {
        // At least one cell must have been added before this is called.
        if (mVals.size() == 1)
            writeRK(aOut);
        else
            writeMULRK(aOut);
    }

    private void writeRK(BIFFWriter aOut) throws IOException
    {
        int     lRow = mRowNo;
        int     lCol = ((Integer)mColNos.elementAt(0)).intValue();
        int     lXF  = ((Integer)mXFs.elementAt(0)).intValue();
        double  lVal = ((Double)mVals.elementAt(0)).doubleValue();
        byte[]  lBuf = new byte[14];

        LE.writeUInt16(RecordType.RK, lBuf, 0);
        LE.writeUInt16(10,            lBuf, 2);
        LE.writeUInt16(lRow,          lBuf, 4);
        LE.writeUInt16(lCol,          lBuf, 6);
        LE.writeUInt16(lXF,           lBuf, 8);
        encode(lVal, lBuf, 10);

        aOut.write(lBuf);
    }

    private void writeMULRK(BIFFWriter aOut) throws IOException
    {
        int num    = mVals.size();
        int row    = mRowNo;
        // Row, first column and last column take 6 bytes, plus 6 per cell; for 3 cells length is
        // 24, the buffer is 28 bytes and the last column goes at offset 26.
        int length = 6 + 6 * num;
        byte[] lBuf   = new byte[4 + length];

        LE.writeUInt16(RecordType.MULRK, lBuf, 0);
        LE.writeUInt16(length,           lBuf, 2);
        LE.writeUInt16(row,              lBuf, 4);
        LE.writeUInt16(((Integer)mColNos.elementAt(0)).intValue(), lBuf, 6);
        for (int i=0; i<num; i++)
        {
            int lXF  = ((Integer)mXFs.elementAt(i)).intValue();
            double lVal = ((Double)mVals.elementAt(i)).doubleValue();
            LE.writeUInt16(lXF, lBuf, 8 + 6 * i);
            encode(lVal, lBuf, 10 + 6 * i);
        }
        LE.writeUInt16(((Integer)mColNos.elementAt(num - 1)).intValue(), lBuf, 8 + 6 * num);
        aOut.write(lBuf);
    }
}
