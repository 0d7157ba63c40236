/*
 * Collects external-book SUPBOOK records and the sheet reference entries of an EXTERNSHEET record,
 * then writes them out in that order. Entries come either from a parsed EXTERNSHEET record or on
 * demand from sheetNoToXtiNo, which also adds an internal-reference SUPBOOK the first time one is
 * needed. Each entry's supbookNo is an index into mSupbooks, so the SUPBOOKs must be written in
 * the order they were added.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class RefBlock extends BIFFBlock
{
    public final static String RCS_ID = "$Header: RefBlock.java 115.1 2006/03/20 12:29 jdoe noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");
    private Vector mSupbooks = new Vector();
    private Vector mXTIs = new Vector();
    /**
     * One reference entry: the SUPBOOK index and the first and last sheet it covers.
     */
    protected class XTI
    {
        int supbookNo;
        int firstSheetNo;
        int lastSheetNo;
    }
    private final static int INTERNAL_REF_SUPBOOK_NOT_DEFINED = -1;
    /**
     * Index in mSupbooks of the internal-reference SUPBOOK, or -1 until one is added; if several
     * are added, the last one wins.
     */
    private int mInternalRefSupbookNo = INTERNAL_REF_SUPBOOK_NOT_DEFINED;

    public void addSupbook(SUPBOOK aSupbook)
    {
        if (aSupbook.isInternalReference())
            mInternalRefSupbookNo = mSupbooks.size();
        mSupbooks.addElement(aSupbook);
    }

    public void addEXTERNSHEET(byte[] aBuf, int aPos, int aLen)
    {
        // aPos is the start of the record including its 4-byte header, so the entry count is at +4
        // and the 6-byte entries start at +6; they are appended to any already held.
        int cnt = LE.readUInt16(aBuf, aPos+4);
        for (int i=0; i<cnt; i++)
        {
            XTI xti = new XTI();
            xti.supbookNo    = LE.readInt16(aBuf, aPos + 6 + i*6);
            xti.firstSheetNo = LE.readInt16(aBuf, aPos + 6 + i*6 + 2);
            xti.lastSheetNo  = LE.readInt16(aBuf, aPos + 6 + i*6 + 4);
            mXTIs.addElement(xti);
        }
    }

    public int xtiNoToSheetNo(int aXTINo)
    {
        return ((XTI)mXTIs.elementAt(aXTINo)).firstSheetNo;
    }

    public int sheetNoToXtiNo(int aSheetNo)
    {
        int cnt = mXTIs.size();
        for (int i=0; i<cnt; i++)
        {
            XTI xti = (XTI)mXTIs.elementAt(i);
            if (xti.supbookNo == mInternalRefSupbookNo &&
                xti.firstSheetNo == aSheetNo)
                return i;
        }

        // With no match, for example with two entries held, the new entry gets index 2, after an
        // internal SUPBOOK is created if none exists yet.
        if (mInternalRefSupbookNo == INTERNAL_REF_SUPBOOK_NOT_DEFINED)
            addSupbook(new SUPBOOK(3));

        XTI xti          = new XTI();
        xti.supbookNo    = mInternalRefSupbookNo;
        xti.firstSheetNo = aSheetNo;
        xti.lastSheetNo  = aSheetNo;
        mXTIs.addElement(xti);
        return mXTIs.size() - 1;
    }

    public void writeTo(BIFFWriter aOut) throws IOException
    {
        int cnt = mSupbooks.size();
        for (int i=0; i<cnt; i++)
        {
            ((SUPBOOK)mSupbooks.elementAt(i)).writeTo(aOut);
        }

        cnt = mXTIs.size();
        if (cnt > 0)
        {
            // A count word plus 6 bytes per entry; with 2 entries size is 14 and the buffer is 18
            // bytes.
            int     size = 2 + 6 * cnt;
            byte[]  buf  = new byte[4 + size];

            LE.writeUInt16(RecordType.EXTERNSHEET, buf, 0);
            LE.writeUInt16(size,                   buf, 2);
            LE.writeUInt16(cnt,                    buf, 4);
            for (int i=0; i<cnt; i++)
            {
                XTI xti = (XTI)mXTIs.elementAt(i);
                LE.writeInt16(xti.supbookNo,    buf, 6 + 6 * i);
                LE.writeInt16(xti.firstSheetNo, buf, 6 + 6 * i + 2);
                LE.writeInt16(xti.lastSheetNo,  buf, 6 + 6 * i + 4);
            }
            aOut.write(buf);
        }
    }
}
