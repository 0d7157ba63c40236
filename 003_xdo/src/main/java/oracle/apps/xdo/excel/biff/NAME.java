package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.api.CellRange;
import oracle.apps.xdo.excel.api.Name;
import static oracle.apps.xdo.excel.biff.RecordType.*;

public class NAME extends BIFFBlock 
{
  public static final String RCS_ID =
  "$Header: NAME.java 115.4 2006/03/17 17:01:04 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.excel.biff");

  private RefBlock mRefBlock;
  private int mFlags;
  private int mShortcut;
  private String mNameStr;
  private byte[] mFormula;
  
  /**
   * For a record read from input; parse() decodes it.
   */
  public NAME(byte[] data, int start, int end, RefBlock ref)
  {
    mData = data;
    mStart = start;
    mEnd = end;
    mRefBlock = ref;
  }
  
  /**
   * Shortcut is always written as zero; flags mark only built-in names, which are stored as a
   * single control character. Only this constructor sets mFormula, which writeTo needs.
   */
  public NAME(Name name, RefBlock ref)
  {
    mShortcut = 0;
    mNameStr = name.getNameString();
    mFlags = (mNameStr.length() == 1 && Character.isISOControl(mNameStr.charAt(0)))
      ? 0x0020 : 0;
    mFormula = name.getFormula() != null ? name.getFormula() : createFormula(name.getRange(), ref);
    mRefBlock = ref;
  }
  
  /**
   * A single cell becomes a 7-byte token; any other range becomes an 11-byte area token.
   */
  private byte[] createFormula(CellRange range, RefBlock ref)
  {
    int firstRow = range.getFirstRowNo();
    int lastRow = range.getLastRowNo();
    int firstCol = range.getFirstColNo();
    int lastCol = range.getLastColNo();
    int sheetNo = range.getSheetNo();
    // Also registers the sheet in the RefBlock if it is not there yet.
    int xti = ref.getXTINo(sheetNo);
    if (firstRow == lastRow && firstCol == lastCol)
    {
      // name is a 3D cell reference.
      byte[] b = new byte[7];
      LE.writeUInt8(0x3A, b, 0);
      LE.writeUInt16(xti, b, 1);
      LE.writeUInt16(firstRow, b, 3);
      LE.writeUInt16(firstCol, b, 5);
      return b;
    }
    else
    {
      // name is a 3D area reference.
      byte[] b = new byte[11];
      LE.writeUInt8(0x3B, b, 0);
      LE.writeUInt16(xti, b, 1);
      LE.writeUInt16(firstRow, b, 3);
      LE.writeUInt16(lastRow, b, 5);
      LE.writeUInt16(firstCol, b, 7);
      LE.writeUInt16(lastCol, b, 9);
      return b;
    }
  }
  
  public Name parse()
  {
    CellRange range;
    
    // Fields are read relative to mStart + 4, just past the record header.
    mFlags = LE.readUInt16(mData, mStart + 4);
    mShortcut = LE.readUInt8(mData, mStart + 4 + 2);
    int nameStrLen = LE.readUInt8(mData, mStart + 4 + 3);
    int formulaLen = LE.readUInt16(mData, mStart + 4 + 4);
    // 14 bytes of fixed data precede the name string.
    BIFFString bStr =
      new BIFFString(nameStrLen, mData, mStart + 4 + 14);
    mNameStr = bStr.toString();
    
    byte[] formulaBytes = new byte[formulaLen];
    // The formula starts right after the name string, whose encoded size bStr.size() gives.
    System.arraycopy(mData, mStart + 4 + 14 + bStr.size(),
                     formulaBytes, 0, formulaLen);

    range = parseFormula(formulaBytes);
    
    Name name = new Name(mNameStr, range);
    // A formula that is not a single 3D reference (a constant, print titles) is written back as
    // read.
    if (!((formulaBytes[0] == 0x3A && formulaLen == 7) ||
          (formulaBytes[0] == 0x3B && formulaLen == 11)))
      name.setFormula(formulaBytes);
    return name;
  }
  
  private CellRange parseFormula(byte[] formulaBytes)
  {
    CellRange range;
    // Only a formula that is a single 3D reference token is understood.
    switch (formulaBytes[0])
    {
      case 0x3A:
      {
        // 3D cell reference.
        int xtiNo = LE.readUInt16(formulaBytes, 1);
        int sheetNo = mRefBlock.getSheetNo(xtiNo);
        int row = LE.readUInt16(formulaBytes, 3);
        int col = LE.readUInt16(formulaBytes, 5);
        range = new CellRange(sheetNo, row, row, col, col);
        break;
      }
      case 0x3B:
      {
        // 3D area reference.
        int xtiNo = LE.readUInt16(formulaBytes, 1);
        int sheetNo = mRefBlock.getSheetNo(xtiNo);
        int firstRow = LE.readUInt16(formulaBytes, 3);
        int lastRow = LE.readUInt16(formulaBytes, 5);
        int firstCol = LE.readUInt16(formulaBytes, 7);
        int lastCol = LE.readUInt16(formulaBytes, 9);
        range = new CellRange(sheetNo, firstRow, lastRow, firstCol, lastCol);
        break;
      }
      default:
      {
        Logger.log("Unsupported Name object.", Logger.ERROR);
        // Anything else becomes a zero range on sheet 0, with a log entry; parse keeps its formula.
        range = new CellRange(0, 0, 0, 0, 0);
        break;
      }
    }
    
    return range;
  }
  
  public void writeTo(BIFFWriter w)
    throws IOException
  {
    byte[] strBytes = BIFFStringEncoder.encode(mNameStr);
    // Character count, stored in one byte. The byte count strBytes.length drives the sizes.
    int nameStrLen = mNameStr.length();
    int formulaLen = mFormula.length;
    // The 14 fixed bytes are flags (2), shortcut (1), name length (1), formula length (2), two
    // sheet fields (2 each) and four text sizes (1 each).
    int immediateSize = 14 + strBytes.length + formulaLen;
    
    byte[] b = new byte[4 + immediateSize];
    LE.writeUInt16(NAME, b, 0);
    LE.writeUInt16(immediateSize, b, 2);
    
    LE.writeUInt16(mFlags, b, 4);
    LE.writeUInt8(mShortcut, b, 6);
    LE.writeUInt8(nameStrLen, b, 7);
    LE.writeUInt16(formulaLen, b, 8);
    // External Sheet Number. This should be 0.
    LE.writeUInt16(0, b, 10);
    // Sheet number in which name is defined.
    LE.writeUInt16(0, b, 12);
    // Menu, Description and Help Topic and Status text size.
    LE.writeUInt8(0, b, 14);
    LE.writeUInt8(0, b, 15);
    LE.writeUInt8(0, b, 16);
    LE.writeUInt8(0, b, 17);
    
    System.arraycopy(strBytes, 0, b, 18, strBytes.length);
    System.arraycopy(mFormula, 0, b, 18 + strBytes.length, formulaLen);
    
    w.write(b);
  }

}
