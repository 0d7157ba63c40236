/*
 * Holds one worksheet row for the block-based sheet: a back-reference to its BSheet, a height in
 * points, and cells in an AutoExpandVector indexed by column, where an empty column holds null.
 * createCell puts a new BCell at a column and deleteCell nulls that slot. The first and last
 * column queries shrink the vector before they read it. The row number is not stored but asked of
 * the sheet, which asks its row block.
 */
package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.common.AutoExpandVector;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.Row;

/**
 * ROW
 */
public class BRow implements Row {
    public static
      final String RCS_ID = "$Header: BRow.java 115.3 2006/08/17 02:48:05 devuser noship $";
    public static
      final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.bimpl");

  private BSheet mSheet = null;
  private AutoExpandVector mCells = new AutoExpandVector();

  // row height in points
  private float mRowHeight = 0;

  public BRow( BSheet sheet)
  {
    mSheet = sheet;
    // BSheet.createRow overwrites this with the sheet's default row height.
    mRowHeight = 12.75f;
  }

  public BSheet getSheet()
  {
    return mSheet;
  }

  public Cell getCell( int colNo)
  {
    if( colNo >= mCells.size())  return null;
    return (Cell) mCells.elementAt( colNo);
  }

  public Cell createCell( int colNo)
  {
    BCell cell = new BCell(this);
    cell.setXFNo( 15);
    mCells.setAt( colNo, cell);
    return cell;
  }

  public void deleteCell(int colNo)
  {
      if (colNo >= mCells.size())
          return;

      // Nulls the slot instead of removing it, so later columns keep their indexes;
      // getFirstColumnNo skips such null slots.
      mCells.setElementAt(null, colNo);
  }

    public int getFirstColumnNo()
    {
        mCells.shrink();
        int size = mCells.size();
        if (size == 0)
            return -1;

        for (int colNo = 0; colNo < size; colNo++) {
            BCell cell = (BCell)mCells.elementAt(colNo);
            if (cell != null)
                return colNo;
        }

        return -1;
    }

    public int getLastColumnNo()
    {
        mCells.shrink();

        // Yields -1 for a row whose vector is empty.
        return mCells.size() - 1;
    }

  public void setHeight( float height)
  {
    mRowHeight = height;
  }

  public float getHeight()
  {
    return mRowHeight;
  }

  public int getRowNo()
  {
    return mSheet.getRowNo( this);
  }
}
