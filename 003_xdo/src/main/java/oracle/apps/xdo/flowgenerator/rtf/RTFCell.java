/*
 * Wraps a flow-generator Cell with the merge status and span counts used to write it as an RTF
 * table cell.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Cell;

public class RTFCell
{
	/* cell status */
	public static final int  C_NORMAL        = 0;
	public static final int  C_ROWSPAN_FIRST = 1;
	public static final int  C_ROWSPAN_CONT  = 2;

    public static final String  RCS_ID = "$Header: RTFCell.java 115.0 2004/04/14 02:54:51 asmith noship $";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
        RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

	/**
	 * Holds one of the C_ constants above; RTFRow.addCell sets C_ROWSPAN_FIRST when the row span
	 * exceeds one and C_NORMAL otherwise.
	 */
	public int mStatus;
	public int mColSpan;
	public int mRowSpan;

	public Cell mCell;

	public RTFCell(Cell c, int status, int colSpan, int rowSpan)
	{
		mCell	 = c;
		mStatus  = status;
		mColSpan = colSpan;
		mRowSpan = rowSpan;
	}

	/**
	 * Shallow copy: the new object shares the same Cell, so only status and span changes stay
	 * separate.
	 */
	public RTFCell copy()
	{
		return new RTFCell(mCell, mStatus, mColSpan, mRowSpan);
	}
}
