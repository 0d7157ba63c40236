/*
 * Holds the RowIndex of one CrosstabRow element and a vector of data cells; CrosstabRowHandler
 * creates it, sets the index and passes it to the book writer when the row ends.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class stores <CrosstabRow> element from the XML file
 */
public class CrosstabRowData 
{
  public static final String RCS_ID = 
    "$Header: CrosstabRowData.java 115.0 2006/08/18 22:10:09 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  private int mRowIndex;
  /**
   * The setter stores the given vector reference as is, so later changes to that vector show here.
   */
  private Vector mDataCells;

  public void setRowIndex(int rIdx)
  {
    mRowIndex = rIdx;
  }


  public int getRowIndex()
  {
    return mRowIndex;
  }


  public void setDataCells(Vector cells)
  {
    mDataCells = cells;
  }

  public Vector getDataCells()
  {
    return mDataCells;
  }
}
