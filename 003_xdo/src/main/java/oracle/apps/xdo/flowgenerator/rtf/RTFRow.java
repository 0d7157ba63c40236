/*
 * Collects the cells of one table row as RTFCell wrappers, with public fields for the row's left
 * offset, cell right edges, nesting level and padding.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Cell;

public class RTFRow
{
    public static final String  RCS_ID = "$Header: RTFRow.java 115.0 2004/04/14 02:54:53 asmith noship $";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
        RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

	public Vector mCells;
	public int mNestLevel;
	public int mTrleft;
	public int[] mCellx;
	// table-wide cell padding
	public int mPadt;
	public int mPadb;
	public int mPads;
	public int mPade;

	public RTFRow()
	{
		mCells = new Vector();
	}

	public void addCell(Cell c)
	{
		int cs = c.getColSpan();
		int rs = c.getRowSpan();

		// A row span of 0 or 1 counts as a normal cell; only a span of 2 or more starts a vertical
		// merge.
		int status = RTFCell.C_NORMAL;
		if (rs > 1)
			status = RTFCell.C_ROWSPAN_FIRST;

		RTFCell cell = new RTFCell(c, status, cs, rs);
		mCells.addElement(cell);
	}

}
