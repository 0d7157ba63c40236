/*
 * Builds one hyperlink anchored to a cell range and writes it as a BIFF HLINK record (id 0x01B8,
 * stored little-endian as b8 01). Callers pick the target with setURL or setCellReference, where
 * the last call sets mType, and attach it with setLinkSrc. They may also add a description and a
 * screen tip. writeTo then sends URL links to writeURL and cell links to writeCellRef; each reads
 * the anchor range from mLinkSrc, so setLinkSrc must be called first. When a tip is set, each
 * finishes by appending a separate screen-tip record through writeScreenTip.
 */
package oracle.apps.xdo.excel.user.bimpl;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.CellRef;
import oracle.apps.xdo.excel.user.Hyperlink;
import oracle.apps.xdo.excel.user.biff.BIFFWriter;

/**
 * The class <code>BHyperlink</code> represents hyperlinks between the cells
 * of a spreadsheet and other types of data. The format of these hyperlinks
 * is a subset of the Excel hyperlinks.
 */
public class BHyperlink implements Hyperlink
{
    public static final String RCS_ID =
        "$Header: BHyperlink.java 115.1 2006/03/20 12:34 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.bimpl");

    /**
     * Target kinds held in mType. writeTo handles only HTYPE_CELL and HTYPE_URL; every other value
     * writes nothing.
     */
    public static final int HTYPE_URL     = 0;
    public static final int HTYPE_CELL    = 1;
    public static final int HTYPE_FILE    = 2;
    public static final int HTYPE_UNC     = 3;
    public static final int HTYPE_UNKNOWN = 999;

    /**
     * Starts at 0, which equals HTYPE_URL, until setURL or setCellReference assigns it; whichever
     * of them ran last decides the record layout.
     */
    private int    mType;
    /**
     * The anchor range. Its first row, last row, first column and last column go out as four
     * 16-bit values, both in the HLINK record and again in the screen-tip record.
     */
    private CellRange mLinkSrc;
    private String mDesc;
    private String mURL;
    private String mCellRefStr;
    private String mScreenTip;

    /**
     * Two fixed 16-byte identifiers copied verbatim into the record: GUID_STDLINK follows the
     * range in both layouts, and GUID_URL comes just before the URL string.
     */
    private static byte[] GUID_STDLINK;
    private static byte[] GUID_URL;

    static
    {
        GUID_STDLINK = new byte[16];
        GUID_STDLINK[0] = (byte)0xD0; GUID_STDLINK[1] = (byte)0xC9; GUID_STDLINK[2] = (byte)0xEA;
        GUID_STDLINK[3] = (byte)0x79; GUID_STDLINK[4] = (byte)0xF9; GUID_STDLINK[5] = (byte)0xBA;
        GUID_STDLINK[6] = (byte)0xCE; GUID_STDLINK[7] = (byte)0x11; GUID_STDLINK[8] = (byte)0x8C;
        GUID_STDLINK[9] = (byte)0x82; GUID_STDLINK[11] = (byte)0xAA; GUID_STDLINK[13] = (byte)0x4B;
        GUID_STDLINK[14] = (byte)0xA9; GUID_STDLINK[15] = (byte)0x0B;

        GUID_URL = new byte[16];
        GUID_URL[0] = (byte)0xE0; GUID_URL[1] = (byte)0xC9; GUID_URL[2] = (byte)0xEA;
        GUID_URL[3] = (byte)0x79; GUID_URL[4] = (byte)0xF9; GUID_URL[5] = (byte)0xBA;
        GUID_URL[6] = (byte)0xCE; GUID_URL[7] = (byte)0x11; GUID_URL[8] = (byte)0x8C;
        GUID_URL[9] = (byte)0x82; GUID_URL[11] = (byte)0xAA; GUID_URL[13] = (byte)0x4B;
        GUID_URL[14] = (byte)0xA9; GUID_URL[15] = (byte)0x0B;
    }

    public BHyperlink()
    {
    }

    /************************************************************************
     Public Methods - for creating a hyperlink.
     ************************************************************************/

    /**
     * Sets the URL to the given url.
     */
    public void setURL(String url)
    {
        // Only the type and URL change, so a cell reference set earlier stays in mCellRefStr but
        // is no longer written.
        mType = HTYPE_URL;
        mURL  = url;
    }

    /**
     * Sets the screen tip for this hyperlink.
     */
    public void setScreenTip(String tip)
    {
        mScreenTip = tip;
    }

    /**
     * Sets the cell reference for the hyperlink.
     */
    public void setCellReference(String sheetName, int colNo, int rowNo)
    {
        mType = HTYPE_CELL;
        // Row numbers are 0-based here, so rowNo 4 is written as row 5 after the sheet name and
        // "!" separator.
        mCellRefStr = sheetName + "!" + CellRef.convertColNoToString(colNo) + (rowNo+1);
    }

    public void setLinkSrc(CellRange cellRange)
    {
        mLinkSrc = cellRange;
    }

    public void setDescription(String desc)
    {
        mDesc = desc;
    }

    /************************************************************************
     Package methods - for internal uses only.
     ************************************************************************/
    public void writeTo(BIFFWriter output) throws IOException
    {
        // Dispatches on the last target set; HTYPE_FILE, HTYPE_UNC and unknown types produce no
        // output.
        switch (mType)
        {
        case HTYPE_CELL:
            writeCellRef(output);
            break;
        case HTYPE_URL:
            writeURL(output);
            break;
        default:
            break;
        }
    }

    public void writeCellRef(BIFFWriter output) throws IOException
    {
        // HLINK record header
        byte[] bHLINK_CELL_INFO1 =
            new byte[] {(byte)0xb8, 0x01, 0x00, 0x00};
        // First Size
        int size1 = 32 + (mDesc==null ? 0 : (4 + (mDesc.length()+1)*2))
                       + (4+(mCellRefStr.length()+1)*2);
        // Overwrites bytes 2-3 of the header with the body size. Size is 32 fixed bytes (8 range,
        // 16 GUID, two 4-byte words) plus each string as a 4-byte count and (length+1)*2 bytes;
        // e.g. no description and "Data!C5" gives 32 + 4 + 16 = 52.
        LE.writeUInt16(size1, bHLINK_CELL_INFO1, 2);

        output.write(bHLINK_CELL_INFO1);

        byte[] bRANGE = new byte[8];
        // Range order in the record is rows first, then columns.
        LE.writeUInt16(mLinkSrc.getFirstRowNo(), bRANGE, 0);
        LE.writeUInt16(mLinkSrc.getLastRowNo(), bRANGE, 2);
        LE.writeUInt16(mLinkSrc.getFirstColNo(), bRANGE, 4);
        LE.writeUInt16(mLinkSrc.getLastColNo(), bRANGE, 6);

        output.write(bRANGE);

        output.write(GUID_STDLINK);

        //a - HLSTM..
        byte[] bUInt32 = new byte[4];
        LE.writeUInt32(2, bUInt32, 0);
        output.write(bUInt32);

        //b - HYPERLNK.. type = cell Reference-only
        LE.writeUInt32(mDesc==null ? 0x08 : 28, bUInt32, 0);
        output.write(bUInt32);

        if (mDesc!=null)
        {
            // The count is in characters and includes the terminating character.
            LE.writeUInt32(mDesc.length()+1, bUInt32, 0);
            output.write(bUInt32);
            output.write(LE.StringToUTF16LE(mDesc, true));
        }

        //c - cell reference string
        LE.writeUInt32(mCellRefStr.length()+1, bUInt32, 0);
        output.write(bUInt32);
        output.write(LE.StringToUTF16LE(mCellRefStr, true));

        if (mScreenTip!=null)
        {
            writeScreenTip(output);
        }
    }

    public void writeURL(BIFFWriter output) throws IOException
    {
        // HLINK record header
        byte[] bHLINK_URL_INFO1 =
            new byte[] {(byte)0xb8, 1, 0, 0};
        int size1 = 32 + (mDesc==null ? 0 : (4 + (mDesc.length()+1)*2))
                       + (20+(mURL.length()+1)*2);
        LE.writeUInt16(size1, bHLINK_URL_INFO1, 2);

        output.write(bHLINK_URL_INFO1);

        byte[] bRANGE = new byte[8];
        LE.writeUInt16(mLinkSrc.getFirstRowNo(), bRANGE, 0);
        LE.writeUInt16(mLinkSrc.getLastRowNo(), bRANGE, 2);
        LE.writeUInt16(mLinkSrc.getFirstColNo(), bRANGE, 4);
        LE.writeUInt16(mLinkSrc.getLastColNo(), bRANGE, 6);

        output.write(bRANGE);

        output.write(GUID_STDLINK);

        byte[] bUInt32 = new byte[4];
        //a - HLSTM..
        LE.writeUInt32(2, bUInt32, 0);
        output.write(bUInt32);

        //b - HLINK - type = URL,HPERLINKTYPE, ARBITRARY, LINKTYPEURL
        LE.writeUInt32(mDesc==null ? 3 : 23, bUInt32, 0);
        output.write(bUInt32);

        if (mDesc!=null)
        {
            LE.writeUInt32(mDesc.length()+1, bUInt32, 0);
            output.write(bUInt32);
            output.write(LE.StringToUTF16LE(mDesc, true));
        }

        // GUID_URL
        output.write(GUID_URL);

        //c - String
        LE.writeUInt32((mURL.length()+1)*2, bUInt32, 0);
        output.write(bUInt32);

        output.write(LE.StringToUTF16LE(mURL, true));

        if (mScreenTip!=null)
        {
            writeScreenTip(output);
        }
    }

    /**
     * Writes a separate record whose id bytes are 00 08 (0x0800 little-endian). Its size is 10 +
     * (length+1)*2: 2 bytes of repeated id, 8 of range and the UTF-16 tip. For example, "Go" gives
     * 16.
     */
    private void writeScreenTip(BIFFWriter output) throws IOException
    {
        // Screen Tip
        byte[] bHLINK_SCREENTIP = new byte[] {0x00, 0x08, 0x00, 0x00};

        LE.writeUInt16(10+(mScreenTip.length()+1)*2, bHLINK_SCREENTIP, 2);

        output.write(bHLINK_SCREENTIP);

        // The body repeats the record id in its first two bytes before the range.
        byte[] bRANGE = new byte[] {0x00, 0x08};

        output.write(bRANGE);

        bRANGE = new byte[8];
        LE.writeUInt16(mLinkSrc.getFirstRowNo(), bRANGE, 0);
        LE.writeUInt16(mLinkSrc.getLastRowNo(), bRANGE, 2);
        LE.writeUInt16(mLinkSrc.getFirstColNo(), bRANGE, 4);
        LE.writeUInt16(mLinkSrc.getLastColNo(), bRANGE, 6);

        output.write(bRANGE);

        output.write(LE.StringToUTF16LE(mScreenTip, true));
    }
}
