/*
 * Holds the cell being built within a row. CellHandler sets it when a Cell starts and sets it back
 * to null after the writer finishes the cell.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

public class RowData 
{
  public static final String RCS_ID = "$Header: RowData.java 115.0 2006/08/18 22:26:56 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private CellData mCurCell;
  
  public RowData()
  {
  }
  
  public void setCurrentCell(CellData cell)
  {
    mCurCell = cell;
  }

  public CellData getCurrentCell()
  {
    return mCurCell;
  }
}
