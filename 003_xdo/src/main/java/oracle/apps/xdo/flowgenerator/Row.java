package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p><b>Row</b> represents a row in a table model.
 */

public class Row {

  public static final String RCS_ID = "$Header: Row.java 115.0 2004/04/14 02:54:47 rroe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.flowgenerator" );

  
    /**
     * Cells are kept in the order addCell is called.
     */
    private Vector mCells;

  /**
   * Generates a row of the table.
   */
    public Row() {
        super();
        mCells = new Vector();
    }

  /**
   * Adds a cell model into the row.
   */
    public void addCell(Cell cell) {
	mCells.addElement(cell);
    }

  /**
   * Returns cells in a Vector data object.
   */
    public Vector getCells() {
        // Returns the live Vector, so changes made through it alter this row.
        return mCells;
    }


}
