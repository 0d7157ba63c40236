/*
 * Represents one HTML table row: its cells, wrapped as HTMLCell objects in the order they were
 * added, plus four padding values that callers set directly.
 */
package oracle.apps.xdo.flowgenerator.html;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Cell;

public class HTMLRow 
{
  public static final String RCS_ID = "$Header: HTMLRow.java 115.0 2004/04/14 02:54:42 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");
  
  public Vector mCells      = new Vector();

  public float  mPadt;  // top padding
  public float  mPadb;  // bottom padding
  public float  mPads;  // start padding
  public float  mPade;  // end padding
  
  /**
   * Passes the cell's spans to an HTMLCell. Example: rowSpan 3 gives belowRow 1, while rowSpan 1
   * or 0 gives 0.
   */
  public void addCell(Cell cell)
  {
    int colSpan = cell.getColSpan();
    int rowSpan = cell.getRowSpan();
    // 1 when the cell spans into the rows below
    int belowRow = 0;

    if (rowSpan > 1) {
      belowRow = 1;
    }
    
    HTMLCell hcell = new HTMLCell(cell, belowRow, colSpan, rowSpan);

    mCells.addElement(hcell);
  }
}
