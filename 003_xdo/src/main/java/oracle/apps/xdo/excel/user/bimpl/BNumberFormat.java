/*
 * Holds one number format, an index plus a format string, for a FORMAT record. It is built from
 * record bytes, from values, or as a copy. getFORMATData encodes it back into a record body, and
 * isDateTime guesses from the format string whether it shows dates or times.
 */
package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.biff.BIFFString;
import oracle.apps.xdo.excel.user.NumberFormat;
import oracle.apps.xdo.excel.user.biff.BIFFStringEncoder;
import oracle.apps.xdo.excel.user.biff.GlobalBlock;

public class BNumberFormat implements NumberFormat
{
    public static final String RCS_ID =
        "$Header: BNumberFormat.java 115.1 2006/03/20 12:35 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.bimpl");

    private GlobalBlock mGlobal;
    private int     mFormatNo  = -1;
    private String  mFormatStr = "";

    public BNumberFormat(byte[] data, int offset, int size, GlobalBlock global)
    {
        mGlobal    = global;
        // Reads the 16-bit index first; the string follows at offset+2.
        mFormatNo  = LE.readUInt16(data, offset);
        mFormatStr = (new BIFFString(data, offset+2, 16)).toString();
    }

    public BNumberFormat(int formatNo, String formatStr)
    {
        mFormatNo = formatNo;
        mFormatStr = new String(formatStr);
    }

    public BNumberFormat(BNumberFormat x)
    {
        mFormatNo = x.getFormatNo();
        // The copy constructor takes only the index and string, so mGlobal stays null.
        mFormatStr = new String(x.getFormatString());
    }

    public GlobalBlock getGlobal()
    {
        return mGlobal;
    }

    public byte[] getFORMATData()
    {
        byte [] formatString = BIFFStringEncoder.encode(mFormatStr);
        byte [] buffer = new byte[4+formatString.length];
        LE.writeUInt16(mFormatNo, buffer, 0);
        // The body is the index, the string length in characters, then the encoded string; the
        // buffer is 4 bytes plus the encoded length.
        LE.writeUInt16(mFormatStr.length(), buffer, 2);
        System.arraycopy(formatString, 0, buffer, 4, formatString.length);
        return buffer;
    }

    public int getFormatNo()
    {
        return mFormatNo;
    }

    public void setFormatNo(int no)
    {
        mFormatNo = no;
    }

    public String getFormatString()
    {
        return mFormatStr;
    }

    public void setFormatString(String str)
    {
        mFormatStr = str;
        // The FmtNo is meaningless any more
        mFormatNo  = -1;
    }

    public boolean isDateTime()
    {
        // Substring test: "dd/mm/yyyy" is true. "[Red]0.00" has a "d", but only inside "Red",
        // which blocks the "d" test, so it is false.
        if (mFormatStr.indexOf("m")!=-1
            || (mFormatStr.indexOf("d")!=-1 && mFormatStr.indexOf("Red")==-1)
            || mFormatStr.indexOf("yy")!=-1
            || mFormatStr.indexOf("h")!=-1
            || mFormatStr.indexOf("ss")!=-1) return true;

        return false;
    }
}
