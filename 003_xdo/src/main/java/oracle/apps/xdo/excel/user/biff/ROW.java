/*
 * Writes one BIFF ROW record from values fixed at construction: the row number, its column span,
 * its height, and whether that height differs from the default.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class ROW extends BIFFBlock
{
    public final static String RCS_ID = "$Header: ROW.java 115.1 2006/03/20 12:31 jdoe noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");
    private int mRowNo;
    private int mFirstColNo;
    private int mNextColNo;
    private int mDefHeight;
    private int mHeight;

    public ROW(int aRowNo, int aFirstColNo, int aNextColNo, int aDefHeight, int aHeight)
    {
        mRowNo       = aRowNo;
        mFirstColNo  = aFirstColNo;
        mNextColNo   = aNextColNo;
        mDefHeight   = aDefHeight;
        mHeight      = aHeight;
    }

    public void writeTo(BIFFWriter aOut) throws IOException
    {
        // The record is a 4-byte header plus 16 bytes: row, first column, next column, height, two
        // zero words and a 32-bit option field.
        byte[] lBuf = new byte[20];

        LE.writeUInt16(RecordType.ROW, lBuf, 0);
        LE.writeUInt16(16,             lBuf, 2);
        LE.writeUInt16(mRowNo,         lBuf, 4);
        LE.writeUInt16(mFirstColNo,    lBuf, 6);
        LE.writeUInt16(mNextColNo,     lBuf, 8);
        LE.writeUInt16(mHeight,        lBuf, 10);
        LE.writeUInt16(0,              lBuf, 12);
        LE.writeUInt16(0,              lBuf, 14);
        // Only bit 0x40 differs between the two option values; it is set when mHeight is not
        // mDefHeight.
        if (mHeight == mDefHeight)
            LE.writeInt32(0x000f0100,  lBuf, 16);
        else
            LE.writeInt32(0x000f0140,  lBuf, 16);

        aOut.write(lBuf);
    }
}
