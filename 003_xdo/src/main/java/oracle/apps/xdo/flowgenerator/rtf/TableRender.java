package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;
import oracle.apps.xdo.flowgenerator.rtf.table.RTFFCell;
import oracle.apps.xdo.flowgenerator.rtf.table.RTFFRow;

/**
 * Writes RTF row definitions for tables, using the font and color tables of its ParagraphRender.
 */
public class TableRender extends Render
{
	public static final String RCS_ID =
		"$Header: TableRender.java 115.5 2005/03/14 04:06:42 asmith noship $";

	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

	ParagraphRender mParaRender;

    // font/color tables are shared with ParagraphRender
    protected FontTable mFontTable;
    protected ColorTable mColorTable;

	public TableRender(ParagraphRender parent, TmpOutputStream out, String locale)
	{
		this.mOut = out;
		this.mParaRender = parent;
		this.mFontTable = parent.mFontTable;
		this.mColorTable = parent.mColorTable;
		this.mLocale=locale;
	}

	/**
	 * Emits \trowd, direction, margin and padding, then for each cell its merge, shading, borders
	 * and cumulative right edge.
	 */
	public void printTableDef(RTFFRow row)
	{
		TableAttribute tableAttr = row.getTableAttribute();
		Vector vec = tableAttr.getColumnWidths();

		float rightPageEdge = 0;
		int   clndx = 0;

		// get the cell definition for use
		Vector outCell = row.getCells();

		// see if we have column width specified at all
		if (vec.size() == 0)
		{
			Logger.log("No table column width specified.", Logger.ERROR);
			// With no widths, all columns fall back to 72 pt (1440 twips) through the last-width
			// rule below.
			Float nfailsafe = new Float(72.0f);
			vec.addElement(nfailsafe);
		}

		// set up side margin
		println("\\trowd");

		if (this.isBidiLocale())
			println("\\rtlrow");

		float startMarginInU = tableAttr.getStartMargin();

		if (startMarginInU != 0.0f)
		{
		  // now add the margin on the left
		  println("\\trleft" + twips(startMarginInU));
		  // update the rightPageEdge
		  rightPageEdge = startMarginInU;
		}

		// now set the table-wide cell padding
		RTFFCell firstCell = (RTFFCell) outCell.elementAt(0);
		{
			if (firstCell != null)
			{
				CellAttribute attr = firstCell.getCellAttribute();
				// get the padding value
				float padt = attr.getTopPadding();
				float padb = attr.getBottomPadding();
				float pads = attr.getStartPadding();
				float pade = attr.getEndPadding();
				// now output to this row
				if (padt > 0)
					println("\\trpaddt" + twips(padt) + "\\trpaddft3");
				if (padb > 0)
					println("\\trpaddb" + twips(padb) + "\\trpaddfb3");
				if (pads > 0)
					println("\\trpaddl" + twips(pads) + "\\trpaddfl3");
				if (pade > 0)
					println("\\trpaddr" + twips(pade) + "\\trpaddfr3");
			}
		}

		// 1 - Cell declaration
		for (int i = 0; i < outCell.size(); i++)
		{
			RTFFCell cell  = (RTFFCell) outCell.elementAt(i);
			CellAttribute attr = cell.getCellAttribute();

			// -----------------------------------------------------
			// rowspan : explicit merging and non-merging
			// -----------------------------------------------------
			int rscn = cell.getRowSpanStatus();
			// 1 starts a vertical merge, 2 continues it; these are the same values as
			// RTFCell.C_ROWSPAN_FIRST and C_ROWSPAN_CONT.
			if (rscn == 1)
			{
				print("\\clvmgf");
			}
			else if (rscn == 2)
			{
				print("\\clvmrg");
			}

			// output the background color
			int bgcolornum = mColorTable.getColorNo(attr.getBackGroundColor());
			// Written for every cell, even without a background color.
			print("\\clcbpat" + bgcolornum);

			// check its border
			int intop = attr.getTopBorderType();
			int inbottom = attr.getBottomBorderType();
			int inleft = attr.getStartBorderType();
			int inright = attr.getEndBorderType();

			// now get the border width
			float topborder = attr.getTopBorderWidth();
			float bottomborder = attr.getBottomBorderWidth();
			float leftborder = attr.getStartBorderWidth();
			float rightborder = attr.getEndBorderWidth();

			// Only border type 1 is drawn here, always as a single line; other types give no cell
			// border.
			if ((intop == 1) && (topborder > 0))
			{
				print("\\clbrdrt\\brdrs\\brdrw" + twips(topborder));
				print("\\brdrcf" + mColorTable.getColorNo(attr.getTopBorderColor()));
			}

			if ((inbottom == 1) && (bottomborder > 0))
			{
				print("\\clbrdrb\\brdrs\\brdrw" + twips(bottomborder));
				print("\\brdrcf" + mColorTable.getColorNo(attr.getBottomBorderColor()));
			}

			if ((inleft == 1) && (leftborder > 0))
			{
				print("\\clbrdrl\\brdrs\\brdrw" + twips(leftborder));
				print("\\brdrcf" + mColorTable.getColorNo(attr.getStartBorderColor()));
			}

			if ((inright == 1) && (rightborder > 0))
			{
				print("\\clbrdrr\\brdrs\\brdrw" + twips(rightborder));
				print("\\brdrcf" + mColorTable.getColorNo(attr.getEndBorderColor()));
			}

			println("");

			/* add up the widths of the columns this cell spans */
			for (int j = 0; j < attr.getColSpan(); j++)
			{
				Object o;
				// now get the column width
				if (clndx < vec.size())
				{
					// Each spanned column consumes one width; when widths run out the last one is
					// reused.
					o = vec.elementAt(clndx);
				}
				else // more table cells than column widths
				{
					Logger.log("Less column widths for a table.", Logger.STATEMENT);
					o = vec.elementAt(vec.size() - 1);
				}

				// it should be a float value
				float fValue = ((Float) o).floatValue();

				if (fValue == 0)
				{
					// if this is 0, reset the value
					Logger.log("Column width is 0.", Logger.ERROR);
					// A zero width becomes 100 pt so the edge still advances.
					fValue = 100;
				}

				// update rightPageEdge
				rightPageEdge = rightPageEdge + fValue;
					// update index to column width
				clndx++;
			}

			// \cellx is the cumulative right edge: margin 10 pt and widths 50 and 60 give
			// \cellx1200 then \cellx2400.
			println("\\cellx" + twips(rightPageEdge));
		}
	} //end of printTableDef()

} // end of TableRender
