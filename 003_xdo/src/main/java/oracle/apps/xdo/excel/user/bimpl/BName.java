/*
 * Holds one defined name and moves it to and from a BIFF NAME record (id 0x18). parse reads the
 * flags, shortcut, name length and name string. For plain names and the built-in Print_Area,
 * parseFormula decodes the formula into a CellRange, using GlobalBlock to map the XTI index to a
 * sheet; other records are copied whole into mNAMERecord. writeTo replays those saved bytes
 * unchanged, or else rebuilds the record from mNameStr, mFlags, mShortcut and mRange through
 * createFormula. The range setters and getters all act on mRange; getters give null or -1 while it
 * is unset.
 */
package oracle.apps.xdo.excel.user.bimpl;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.biff.BIFFString;
import oracle.apps.xdo.excel.user.biff.BIFFStringEncoder;
import oracle.apps.xdo.excel.user.biff.BIFFWriter;
import oracle.apps.xdo.excel.user.biff.GlobalBlock;
import oracle.apps.xdo.excel.user.common.StringUtil;

/**
 * Holds one defined name. A name read from a file that is neither plain (flags 0 or 1) nor
 * Print_Area, or whose formula is not a single 3D token, is kept as raw bytes and written back
 * unchanged.
 */
public class BName implements Name
{
    public static final String RCS_ID =
        "$Header: BName.java 115.4 2006/08/17 02:45:07 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.bimpl");

    private GlobalBlock mGlobal;
    private int        mFlags;
    private int        mShortcut;
    /**
     * Stays -1 until setNameIndex assigns the name's position.
     */
    private int        mNameNo = -1;
    private String     mNameStr;
    private CellRange  mRange;
    /**
     * Non-null means writeTo replays these bytes and ignores every other field.
     */
    private byte[]     mNAMERecord;

    /**
     * Indexed by the built-in number stored in a built-in name record; TYPE_PRINT_AREA (6) selects
     * "Print_Area".
     */
    private static String[] mBuiltInNames =
        {
            "Consolidate_Area",
            "Auto_Open",
            "Auto_Close",
            "Exract",
            "Database",
            "Criteria",
            "Print_Area",
            "Print_Titles",
            "Recorder",
            "Data_Form",
            "Auto_Activate",
            "Auto_Deactivate",
            "Sheet_Title",
            "_FilterDatabase"
        };

    private static final int TYPE_CONSOLIDATE_AREA = 0;
    private static final int TYPE_AUTO_OPEN        = 1;
    private static final int TYPE_AUTO_CLOSE       = 2;
    private static final int TYPE_EXTRACT          = 3;
    private static final int TYPE_DATABASE         = 4;
    private static final int TYPE_CRITERIA         = 5;
    private static final int TYPE_PRINT_AREA       = 6;
    private static final int TYPE_PRINT_TITLES     = 7;
    private static final int TYPE_RECORDER         = 8;
    private static final int TYPE_DATA_FORM        = 9;
    private static final int TYPE_AUTO_ACTIVATE    = 10;
    private static final int TYPE_AUTO_DEACTIVATE  = 11;
    private static final int TYPE_SHEET_TITLE      = 12;
    private static final int TYPE_FILTERDATABASE   = 13;

    /********************************************************************
     Public Constructors
     ********************************************************************/
    public BName(byte[] data, int startOffset, int endOffset, GlobalBlock global)
    {
        mGlobal = global;
        parse(data, startOffset, endOffset);
    }

    /**
     * The name must not be null, because equals is called on it. A "Print_Area" name has its flags
     * forced to 0x20, the built-in bit that parse tests.
     */
    public BName(int flags, int shortcut, String name, CellRange range,
                 GlobalBlock global)
    {
        mGlobal    = global;
        mFlags         = flags;
        mShortcut  = shortcut;
        mNameStr       = name;
        mRange         = range;
        // workaround
        if (mNameStr.equals("Print_Area"))
        {
            mFlags = 0x20;
        }
    }

    // If the name type is:
    // normal (0x0), normal reference
    // normal(0x1), normal formula
    // other(?), let us stop parsing and keep the data.
    public void parse(byte[] data, int startOffset, int endOffset)
    {
        // Offsets count from the record start, so +4 skips the 4-byte id and size header. Flags
        // are at +4, shortcut at +6, name length at +7, formula size at +8 and the name string at
        // +18.
        mFlags     = LE.readUInt16(data, startOffset+4);
        mShortcut  = LE.readUInt8(data, startOffset+4+2);
        int nameSize   = LE.readUInt8(data, startOffset+4+3);

        BIFFString name = new BIFFString(nameSize, data, startOffset+4+14);

        mNameStr = name.toString();

        if (mFlags==0x0 || mFlags==0x1)
        {
            // normal reference
            int formulaSize = LE.readUInt16(data, startOffset+4+4);
            if (formulaSize!=0)
            {
                byte[] formula = new byte[formulaSize];
                // The formula begins right after the name string, whose size() gives the bytes it
                // occupies.
                System.arraycopy(data, startOffset+4+14+name.size(), formula,
                                 0, formula.length);
                mRange = parseFormula(formula);
            }
            else
            {
                mRange = null;
            }
        }

        // built-in name
        else if ((mFlags & 0x20) == 0x20)
        {
            // For built-in names the number sits in the second byte of the name string, after its
            // option byte. Values beyond the table become "Unknown".
            int builtInNameNo = LE.readUInt8(data, startOffset+4+15);

            // get name string for built-in name...
            if (builtInNameNo < mBuiltInNames.length)
                mNameStr = mBuiltInNames[builtInNameNo];
            else
                mNameStr = "Unknown";

            if (builtInNameNo == TYPE_PRINT_AREA)
            {
                int formulaSize = LE.readUInt16(data, startOffset+4+4);
                byte[] formula = new byte[formulaSize];
                System.arraycopy(data, startOffset+4+14+name.size(), formula,
                                 0, formula.length);
                mRange = parseFormula(formula);
            }
            else
            {
                // endOffset is inclusive: the copy takes endOffset-startOffset+1 bytes, from the
                // header through the last body byte.
                mNAMERecord = new byte[endOffset-startOffset+1];
                System.arraycopy(data, startOffset, mNAMERecord, 0, mNAMERecord.length);

                // dummy range for future...
                mRange = new CellRange(mGlobal.getSheet(0), 0,0,0,0);
            }
        }

        // save the whole NAME raw data
        else
        {
            // Macro name, VBA-related name, etc.
            mNAMERecord = new byte[endOffset-startOffset+1];
            System.arraycopy(data, startOffset, mNAMERecord, 0, mNAMERecord.length);

            // dummy range for future...
            mRange = new CellRange(mGlobal.getSheet(0), 0,0,0,0);
        }

        // A formula that is not a single 3D token (a constant, several areas) is written back as
        // read.
        int formulaSize = LE.readUInt16(data, startOffset+4+4);
        // A single 3D token has a known size: 7 bytes for 0x3A or 0x3C and 11 for 0x3B or 0x3D.
        // Any other first byte maps to -1, which never matches, so a 15-byte formula starting 0x3B
        // is saved raw. Names already saved raw skip this check.
        int token = formulaSize > 0 ? data[startOffset+4+14+name.size()] : 0;
        if (mNAMERecord == null && formulaSize > 0 && formulaSize !=
            ((token == 0x3A || token == 0x3C) ? 7 : (token == 0x3B || token == 0x3D) ? 11 : -1))
        {
            mNAMERecord = new byte[endOffset-startOffset+1];
            System.arraycopy(data, startOffset, mNAMERecord, 0, mNAMERecord.length);
        }
    }

    private CellRange parseFormula(byte[] formula)
    {
        // Formula should be one of the following:
        // - 3D reference
        // - 3D area
        // - other 3D tokens (0x3C, 0x3D), kept as a whole-sheet range

        CellRange range;

        // Every branch assigns range. A sheet that cannot be resolved from the XTI index falls
        // back to sheet 0 with all coordinates -1.
        switch (formula[0])
        {
        case 0x3A: // 3D reference
        {
            // Layout: token at 0, XTI index at 1, row at 3, column at 5. CellRange takes columns
            // before rows.
            int xti = LE.readUInt16(formula, 1);
            int sheetNo = mGlobal.xtiNoToSheetNo(xti);
            int rowNo = LE.readUInt16(formula, 3);
            int colNo = LE.readUInt16(formula, 5);
            BSheet sheet = mGlobal.getSheet(sheetNo);

            if (sheet == null)
            {
                sheet = mGlobal.getSheet(0);
                range = new CellRange(sheet, -1, -1, -1, -1);
            }
            else
            {
                range = new CellRange(sheet, colNo, rowNo, colNo, rowNo);
            }
            break;
        }
        case 0x3B: // 3D area
        {
            int xti = LE.readUInt16(formula, 1);
            int sheetNo = mGlobal.xtiNoToSheetNo(xti);
            // Layout: rows at 3 and 5, then columns at 7 and 9.
            int firstRowNo = LE.readUInt16(formula, 3);
            int lastRowNo  = LE.readUInt16(formula, 5);
            int firstColNo = LE.readUInt16(formula, 7);
            int lastColNo  = LE.readUInt16(formula, 9);

            BSheet sheet = mGlobal.getSheet(sheetNo);

            if (sheet == null)
            {
                sheet = mGlobal.getSheet(0);
                range = new CellRange(sheet, -1, -1, -1, -1);
            }
            else
            {
                range = new CellRange(sheet, firstColNo, firstRowNo, lastColNo, lastRowNo);
            }
            break;
        }
        case 0x3C:
        case 0x3D:
        {
            // Only the sheet is read; the range becomes -1 on every side, which createFormula
            // writes back as a 0x3D token.
            int xti = LE.readUInt16(formula, 1);
            int sheetNo = mGlobal.xtiNoToSheetNo(xti);
            range = new CellRange(mGlobal.getSheet(sheetNo) != null ? mGlobal.getSheet(sheetNo) : mGlobal.getSheet(0), -1, -1, -1, -1);
            break;
        }
        default:
        {
            // Any other first token is logged and kept as a -1 range on sheet 0; parse keeps the
            // whole record to write back.
            Logger.log("Unsupported Name object:"+mNameStr, Logger.ERROR);
            BSheet defaultSheet = mGlobal.getSheet(0);
            range = new CellRange(defaultSheet, -1, -1, -1, -1);
            break;
        }
        }

        // Ranges read from a name are marked absolute on all four edges.
        if (range != null) range.setAbsolute(true, true, true, true);

        return range;
    }

    public void setNameIndex(int nameNo)
    {
        mNameNo = nameNo;
    }

    public int getNameIndex()
    {
        return mNameNo;
    }

    public String getName()
    {
        return mNameStr;
    }

    public void setName(String nameStr)
    {
        mNameStr = nameStr;
    }

    public CellRange getRange()
    {
        // Returns a new CellRange built from mRange, not mRange itself. setRange(CellRange) stores
        // the caller's object as given.
        return mRange!=null ? new CellRange(mRange) : null;
    }

    public String getRangeString()
    {
        return mRange!=null ? mRange.toString() : null;
    }

    public void setRange(CellRange range)
    {
        mRange = range;
    }

    public void setRange(String sheetName, int firstColNo, int firstRowNo,
                         int lastColNo, int lastRowNo)
    {
        BSheet sheet = mGlobal.getSheet(sheetName);
        setRange(sheet, firstColNo, firstRowNo, lastColNo, lastRowNo);
    }

    public void setRange(int sheetNo, int firstColNo, int firstRowNo,
                         int lastColNo, int lastRowNo)
    {
        BSheet sheet = mGlobal.getSheet(sheetNo);
        setRange(sheet, firstColNo, firstRowNo, lastColNo, lastRowNo);
    }

    public void setRange(Sheet sheet, int firstColNo, int firstRowNo,
                         int lastColNo, int lastRowNo)
    {
        // The sheet must be a BSheet, because the cast throws ClassCastException for any other
        // Sheet.
        mRange = new CellRange((BSheet)sheet, firstColNo, firstRowNo, lastColNo, lastRowNo);
    }

    public void setRangeString(String rangeString)
    {
        // Expects "Sheet1!A1:C3". If the split does not give exactly two parts, an error is logged
        // and the current range is kept.
        String[] dummy = StringUtil.split(rangeString, "!");

        if (dummy.length != 2)
        {
            Logger.log("setRangeString(): invalid range specified.", Logger.ERROR);
            return;
        }

        BSheet sheet = mGlobal.getSheet(dummy[0]);
        CellRange range = new CellRange(dummy[1], null); // no book is needed
        range.setSheet(sheet);

        mRange = range; // overwrite...
    }

    public Sheet getSheet()
    {
        return mRange!=null ? mRange.getSheet() : null;
    }

    public int getSheetNo()
    {
        return mRange!=null ? mRange.getSheet().getSheetNo() : -1;
    }

    public int getFirstRowNo()
    {
        return mRange!=null ? mRange.getFirstRowNo() : -1;
    }

    public int getFirstColNo()
    {
        return mRange!=null ? mRange.getFirstColNo() : -1;
    }

    public int getLastRowNo()
    {
        return mRange!=null ? mRange.getLastRowNo() : -1;
    }

    public int getLastColNo()
    {
        return mRange!=null ? mRange.getLastColNo() : -1;
    }

    public void writeTo(BIFFWriter writer) throws IOException
    {
        // if NAME record was saved, write that raw data
        if (mNAMERecord != null)
        {
            writer.write(mNAMERecord);
            return;
        }

        byte[] formula = null;
        byte[] name    = null;
        int    formulaSize = 0;
        int    nameSize = 0;
        int    builtInXtiNo = 0;

        if (mNameStr.equals("Print_Area"))
        {
            // Print_Area is always written as a built-in name. This needs mRange set, since its
            // sheet gives the 1-based sheet index: sheet 0 becomes 1.
            mFlags = 0x20;
            formula = createFormula(mRange, mGlobal);
            formulaSize = formula.length;
            // Two bytes: an option byte left 0, then the built-in number. The declared name length
            // is therefore 1.
            name = new byte[2];
            // contains built-in function ID
            LE.writeUInt8(TYPE_PRINT_AREA, name, 1);
            nameSize = 1;
            builtInXtiNo = mRange.getSheet().getSheetNo()+1;
        }
        else
        {
            if (mRange != null)
            {
                formula = createFormula(mRange, mGlobal);
                formulaSize = formula.length;
            }
            name = BIFFStringEncoder.encode(mNameStr);
            // The length field counts characters, while name.length counts encoded bytes.
            nameSize = mNameStr.length();
        }

        // The body is 14 fixed bytes plus name and formula; e.g. Print_Area over a multi-cell
        // range gives 14 + 2 + 11 = 27, so nameData is 31 bytes with the header.
        int bodySize = 14 + name.length + formulaSize;
        byte[] nameData = new byte[4+bodySize];
        LE.writeUInt16(0x18, nameData, 0); // NAME record id
        LE.writeUInt16(bodySize, nameData, 2); // record size
        LE.writeUInt16(mFlags, nameData, 4);
        LE.writeUInt8(mShortcut, nameData, 6);
        LE.writeUInt8(nameSize, nameData, 7);
        LE.writeUInt16(formulaSize, nameData, 8);
        LE.writeUInt16(0, nameData, 10); // unused
        LE.writeUInt16(builtInXtiNo, nameData, 12);
        LE.writeUInt8(0, nameData, 14);
        LE.writeUInt8(0, nameData, 15);
        LE.writeUInt8(0, nameData, 16);
        LE.writeUInt8(0, nameData, 17);
        System.arraycopy(name, 0, nameData, 18, name.length);
        if (formulaSize > 0)
            System.arraycopy(formula, 0, nameData, 18+name.length, formulaSize);
        writer.write(nameData);
    }

    private byte[] createFormula(CellRange range, GlobalBlock global)
    {
        int firstRowNo = range.getFirstRowNo();
        int lastRowNo = range.getLastRowNo();
        int firstColNo = range.getFirstColNo();
        int lastColNo = range.getLastColNo();
        int sheetNo = range.getSheet().getSheetNo();
        int xti;

        // A negative sheet number falls back to sheet 0's XTI index.
        if (sheetNo < 0)
            xti = global.sheetNoToXtiNo(0);
        else
            xti = global.sheetNoToXtiNo(sheetNo);

        byte[] formula;
        // Any negative edge produces an 11-byte 0x3D token holding only the XTI index, with the
        // rest zero; parseFormula reads this back as a -1 range, so such ranges survive a round
        // trip.
        if (firstRowNo < 0 || firstColNo < 0 || lastRowNo < 0 || lastColNo < 0)
        {
            // just in cases...
            formula = new byte[11];
            LE.writeUInt8(0x3D, formula, 0);
            LE.writeUInt16(xti, formula, 1);
        }
        else if (firstRowNo == lastRowNo && firstColNo == lastColNo)
        {
            // 3D reference token
            formula = new byte[7];
            LE.writeUInt8(0x3A, formula, 0);          // token
            LE.writeUInt16(xti, formula, 1);          // xti
            LE.writeUInt16(firstRowNo, formula, 3);   // row
            LE.writeUInt16(firstColNo, formula, 5);   // col
        }
        else
        {
            // 3D area token
            formula = new byte[11];
            LE.writeUInt8(0x3B, formula, 0);          // token
            LE.writeUInt16(xti, formula, 1);          // xti
            LE.writeUInt16(firstRowNo, formula, 3);   // first row
            LE.writeUInt16(lastRowNo, formula, 5);    // last row
            LE.writeUInt16(firstColNo, formula, 7);   // first col
            LE.writeUInt16(lastColNo, formula, 9);    // last col
        }
        return formula;
    }
}
