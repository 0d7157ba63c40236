/*
 * Holds one table cell's layout state for HTML output: the wrapped Cell, a status code, column and
 * row span counts, and an optional width.
 */
package oracle.apps.xdo.flowgenerator.html;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Cell;

/** 
 * Temporary table cell class
*/
public class HTMLCell {
	public static final String RCS_ID = "$Header: HTMLCell.java 115.0 2004/04/14 02:54:39 dev1 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");    

    public static final int C_NORMAL = 0;
    public static final int C_ROWSPAN_FIRST = 1;
    public static final int C_ROWSPAN_CONT = 2;
   
    public int mStatus;
   
    /**
     * Zero means no width was set, so mWidth starts unset until a caller assigns it.
     */
    public static final float NO_WIDTH_SPECIFIED = 0f;
	
    public float mWidth = NO_WIDTH_SPECIFIED; // this is floating point
    
	public int mColSpan;
    public int mRowSpan;
	
    public Cell mCell;

    public HTMLCell(Cell cell, int status, int colspan, int  rowspan) {
        mCell = cell;
        mStatus = status;
        mColSpan = colspan;
        mRowSpan = rowspan;
    }
	
	/**
	 * The new instance shares the same Cell object and starts with mWidth at NO_WIDTH_SPECIFIED.
	 */
	public HTMLCell copy() {
	    return new HTMLCell(mCell, mStatus, mColSpan, mRowSpan);
	}
}
