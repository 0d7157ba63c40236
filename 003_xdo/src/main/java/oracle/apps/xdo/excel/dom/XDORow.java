package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Cell;
import oracle.apps.xdo.excel.api.Row;

/**
 * XDORow is handling XDOCell easily.
 */
public class XDORow implements IRow
{
  public static final String RCS_ID = "$Header: XDORow.java 115.2 2005/05/14 01:08:29 devuser3 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  private Row mRow = null;
  private int mRowNumber = -1;

  /**
   * constructor
   */
  protected XDORow(Row row, int rowNumber)
  {
    mRow = row;
    // The row number is kept from construction, not read back from the Row.
    mRowNumber = rowNumber;
  }

  /**
   * create cell as "column" column. if there is already cell, the cell will be
   * cleaned up before returning cell to be clean.
   */
  public ICell createCell(short column)
  {
    //create cell
    // and then initialize it as blank.
    Cell cell = mRow.createCell(column);
    // Blanking the cell meets the interface promise that an existing cell comes back cleared.
    cell.setBlank();
    return new XDOCell(cell);
  }

  /**
   * get cell in "column" column.
   */
  public ICell getCell(short column)
  {
    Cell cell = mRow.getCell(column);
    if (cell != null)
      return new XDOCell(cell);
    // A missing cell gives null; getCell never creates one.
    return null;
  }

  /**
   * get index of first column number.
   */
  public short getFirstColumnNum()
  {
    // Narrowed to short, so a column number above 32767 would wrap negative.
    return (short)mRow.getFirstCellNo();
  }

  /**
   * get the row's index.
   */
  public int getRowNum()
  {
    return mRowNumber;
  }

  /**
   * get last column number which has cell.
   */
  public short getLastColumnNum()
  {
    return (short)mRow.getLastCellNo();
  }

  public void setHeight(float height)
  {
    mRow.setHeight(height);
  }

  public float getHeight()
  {
    return mRow.getHeight();
  }
}
