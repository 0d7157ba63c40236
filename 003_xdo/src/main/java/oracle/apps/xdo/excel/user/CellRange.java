/*
 * Holds a rectangular range on a sheet as zero-based first and last column and row numbers plus
 * four absolute ($) flags. A range can be built from numbers, copied from another range, or parsed
 * from text such as Sheet1!$A$1:B3, where the sheet part is looked up in the Workbook and each
 * corner is parsed by CellRef. toString writes the same form back, adding one to the rows and
 * turning columns into letters through CellRef.
 */
package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.common.StringUtil;

/**
 * Specifies cell range, not a single cell.
 */
public class CellRange implements Cloneable
{
  public static final String RCS_ID = "$Header: CellRange.java 115.0 2005/12/27 14:29 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  /**
   * Null when the text had no sheet part or no Workbook was given.
   */
  private Sheet mSheet;
  private int mFirstColNo;
  private int mFirstRowNo;
  private int mLastColNo;
  private int mLastRowNo;
  /**
   * True where the matching bound was written with a leading $.
   */
  private boolean mAbsFirstCol = false;
  private boolean mAbsFirstRow = false;
  private boolean mAbsLastCol = false;
  private boolean mAbsLastRow = false;

  /**
   * initializes with the Sheet and the range.
   * @param sheet the Sheet where this range is on.
   * @param firstColNo the first column no.
   * @param firstRowNo the first row no.
   * @param lastColNo the last column no.
   * @param lastRowNo the last row no.
   */
  public CellRange(Sheet sheet, int firstColNo, int firstRowNo, int lastColNo, int lastRowNo)
  {
    mSheet = sheet;
    mFirstColNo = firstColNo;
    mFirstRowNo = firstRowNo;
    mLastColNo = lastColNo;
    mLastRowNo = lastRowNo;
  }

  /**
   * The sheet, the four bounds and the four absolute flags are copied.
   */
  public CellRange(CellRange that)
  {
    mSheet = that.getSheet();
    mFirstColNo = that.getFirstColNo();
    mFirstRowNo = that.getFirstRowNo();
    mLastColNo = that.getLastColNo();
    mLastRowNo = that.getLastRowNo();
    setAbsolute(that.getAbsoluteFirstCol(), that.getAbsoluteFirstRow(),
                that.getAbsoluteLastCol(), that.getAbsoluteLastRow());
  }

  /**
   * Example: "Sheet1!$A$1:B3" gives columns 0 to 1 and rows 0 to 2, with only the first column and
   * first row absolute.
   */
  public CellRange(String range, Workbook document)
  {
    // Only the first two pieces are used; one piece means the text has no sheet prefix.
    String[] tmp = StringUtil.split(range, "!");

    String remain;
    if (tmp.length == 1)
    {
      // no sheet info, ignore for now
      mSheet = null;
      remain = tmp[0];
    }
    else
    {
      // Without a Workbook the sheet name is dropped, so toString later prints no prefix.
      if (document == null)
      {
        mSheet = null;
      }
      else
      {
        // get Sheet instance
        mSheet = document.getSheet(tmp[0]);
      }
      remain = tmp[1];
    }

    // parse the range
    tmp = StringUtil.split(remain, ":");

    // Each corner goes through CellRef with no Workbook, so its column letters, $ marks and
    // one-based row are read there.
    if (tmp.length == 2)
    {
      CellRef first = new CellRef(tmp[0], null);
      mFirstColNo = first.getColNo();
      mFirstRowNo = first.getRowNo();
      mAbsFirstCol = first.getAbsoluteCol();
      mAbsFirstRow = first.getAbsoluteRow();

      CellRef last = new CellRef(tmp[1], null);
      mLastColNo = last.getColNo();
      mLastRowNo = last.getRowNo();
      mAbsLastCol = last.getAbsoluteCol();
      mAbsLastRow = last.getAbsoluteRow();
    }
    else
    {
      // Any text without exactly one colon, including a single cell, leaves all four bounds at -1
      // and only logs an error.
      mFirstColNo = -1;
      mFirstRowNo = -1;
      mLastColNo = -1;
      mLastRowNo = -1;
      Logger.log("Invalid range string specified.", Logger.ERROR);
    }
  }

  public Sheet getSheet()
  {
    return mSheet;
  }

  public void setSheet(Sheet sheet)
  {
    mSheet = sheet;
  }

  public int getFirstRowNo()
  {
    return mFirstRowNo;
  }

  public void setFirstRowNo(int firstRowNo)
  {
    mFirstRowNo = firstRowNo;
  }


  public int getLastRowNo()
  {
    return mLastRowNo;
  }

  public void setLastRowNo(int lastRowNo)
  {
    mLastRowNo = lastRowNo;
  }

  public int getFirstColNo()
  {
    return mFirstColNo;
  }

  public void setFirstColNo(int firstColNo)
  {
    mFirstColNo = firstColNo;
  }

  public int getLastColNo()
  {
    return mLastColNo;
  }

  public void setLastColNo(int lastColNo)
  {
    mLastColNo = lastColNo;
  }

  /**
   * Sets all four flags at once, in the order first col, first row, last col, last row.
   */
  public void setAbsolute(boolean firstCol, boolean firstRow,
                          boolean lastCol, boolean lastRow)
  {
    mAbsFirstCol = firstCol;
    mAbsFirstRow = firstRow;
    mAbsLastCol = lastCol;
    mAbsLastRow = lastRow;
  }

  public void setAbsoluteFirstRow(boolean rel)
  {
    mAbsFirstRow = rel;
  }

  public boolean getAbsoluteFirstRow()
  {
    return mAbsFirstRow;
  }

  public void setAbsoluteLastRow(boolean rel)
  {
    mAbsLastRow = rel;
  }

  public boolean getAbsoluteLastRow()
  {
    return mAbsLastRow;
  }

  public void setAbsoluteFirstCol(boolean rel)
  {
    mAbsFirstCol = rel;
  }

  public boolean getAbsoluteFirstCol()
  {
    return mAbsFirstCol;
  }

  public void setAbsoluteLastCol(boolean rel)
  {
    mAbsLastCol = rel;
  }

  public boolean getAbsoluteLastCol()
  {
    return mAbsLastCol;
  }


  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    if (mSheet != null)
    {
      sb.append(mSheet.getSheetName());
      sb.append('!');
    }

    if (mAbsFirstCol)
    {
      sb.append('$');
    }

    // Columns 0 to 25 give one letter, higher ones two: column 27 gives div 1 and mod 1, so AB.
    sb.append(CellRef.convertColNoToString(mFirstColNo));

    if (mAbsFirstRow)
    {
      sb.append('$');
    }

    // Rows are stored zero-based, so row 2 prints as 3.
    sb.append(String.valueOf(mFirstRowNo+1));
    sb.append(':');

    if (mAbsLastCol)
    {
      sb.append('$');
    }

    sb.append(CellRef.convertColNoToString(mLastColNo));

    if (mAbsLastRow)
    {
      sb.append('$');
    }

    sb.append(String.valueOf(mLastRowNo+1));

    return sb.toString();
  }
}
