/*
 * Writes the RTF row definition for one RTFFRow: \trowd, row-level settings, then per-cell
 * properties, each ending with a \cellx right boundary. Positions accumulate from the table's
 * start margin through the column widths, consuming one width per spanned column, so the cells of
 * each row line up with the table's column list. Colors are resolved through the paragraph
 * renderer's color table and lengths pass through twips(). RTFFRow calls it once per row for
 * nested tables and twice for outermost ones.
 */
package oracle.apps.xdo.flowgenerator.rtf.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.rtf.ColorTable;
import oracle.apps.xdo.flowgenerator.rtf.FontTable;
import oracle.apps.xdo.flowgenerator.rtf.ParagraphRender;
import oracle.apps.xdo.flowgenerator.rtf.Render;

/**
 * This class specifies table structure.<br>
 */
public class TableRender extends Render {
  public static final String RCS_ID =
    "$Header: TableRender.java 115.4 2006/08/17 03:06:34 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.flowgenerator.rtf.table");

  private ParagraphRender mParaRender;
  private FontTable mFontTable;
  private ColorTable mColorTable;

  public TableRender(ParagraphRender pr, TmpOutputStream tmpOut, String locale)
  {
    mOut = tmpOut;
    mParaRender = pr;
    mFontTable = pr.getFontTable();
    mColorTable = pr.getColorTable();
    mLocale = locale;
  }

  public void printTableDef(RTFFRow r)
  {
    TableAttribute tableAtt = r.getTableAttribute();
    RowAttribute rowAtt = r.getRowAttribute();
    Vector colWidths = tableAtt.getColumnWidths();
    float x = 0;
    int currentCol = 0;
    Vector cells = r.getCells();

    // With no widths at all, a single 72-point width is added so every column falls back to it
    // below.
    if (colWidths.size() == 0) {
      Logger.log("No table column width specified.", Logger.ERROR);
      colWidths.addElement(new Float(72.0f)); // Set 1 inch, for the case
    }

    // Start declaring table definition.
    println("\\trowd");
    // \rtlrow lays the row out right to left when Render's isBidiLocale reports a bidirectional
    // locale.
    if (isBidiLocale())
      println("\\rtlrow");

    boolean setRowHeight = false;
    for (int i = 0; i < cells.size(); i++) {
      RTFFCell c = (RTFFCell)cells.elementAt(i);
      CellAttribute ca = c.getCellAttribute();
      // Row height is written only when some cell has rotated text and the row attribute defines a
      // height; other rows keep automatic height.
      if (ca.getTextOrientation() != 0) {
	setRowHeight = true;
	break;
      }
    }

    // Check if we should set row height.
    if (setRowHeight && rowAtt != null) {
      float rowHeight = rowAtt.getRowHeight();
      if (rowHeight != RowAttribute.ROW_HEIGHT_NOT_DEFINED) {
	println("\\trrh" + twips(rowHeight));
      }
    }

    // Set margin if specified.
    float margin = tableAtt.getStartMargin();
    if (margin != 0) {
      println("\\trleft" + twips(margin));
      // Later \cellx values are absolute, so the margin is their starting point.
      x = margin;
    }

    // Set cell padding
    RTFFCell cell = (RTFFCell)cells.elementAt(0);
    // Padding is taken from the first cell only and applied to the whole row; the 3 in each
    // \trpaddf* marks the value as twips.
    if (cell != null) {
      CellAttribute cellAtt = cell.getCellAttribute();
      float topPadding = cellAtt.getTopPadding();
      float bottomPadding = cellAtt.getBottomPadding();
      float startPadding = cellAtt.getStartPadding();
      float endPadding = cellAtt.getEndPadding();

      if (topPadding > 0)
	println("\\trpaddt" + twips(topPadding)+ "\\trpaddft3");
      if (bottomPadding > 0)
	println("\\trpaddb" + twips(bottomPadding)+ "\\trpaddfb3");
      if (startPadding > 0)
	println("\\trpaddl" + twips(startPadding)+ "\\trpaddfl3");
      if (endPadding > 0)
	println("\\trpaddr" + twips(endPadding)+ "\\trpaddfr3");
    }

    // Specify cell definition
    for (int cellNo = 0; cellNo < cells.size(); cellNo++) {
      cell = (RTFFCell)cells.elementAt(cellNo);
      CellAttribute ca = cell.getCellAttribute();

      int rowSpanStatus = cell.getRowSpanStatus();
      // Cells marked RS_FIRST open a vertical merge and RS_CONT cells join it.
      if (rowSpanStatus == RTFFCell.RS_FIRST)
	print("\\clvmgf");
      else if (rowSpanStatus == RTFFCell.RS_CONT) {
	print("\\clvmrg");
      } 

      // 1 gives centered and 2 bottom alignment; any other value writes nothing, leaving the RTF
      // default of top.
      switch (ca.getVerticalAlignment()) {
      case 1:
	print("\\clvertalc"); break;
      case 2:
	print("\\clvertalb"); break;
      }

      switch(ca.getTextOrientation()) {
      case 1:
	print("\\cltxtbrl"); break;
      case 2:
	print("\\cltxbtlr"); break;
      }

      // Cell color info is printed before the border info.
      int colorNo = mColorTable.getColorNo(ca.getBackGroundColor());
      // The background pattern color is written for every cell, whatever its color.
      print("\\clcbpat" + colorNo);

      String topBorderType = getBorderString(ca.getTopBorderType(),
					     ca.getTopBorderWidth());
      String bottomBorderType = getBorderString(ca.getBottomBorderType(),
						ca.getBottomBorderWidth());
      String startBorderType = getBorderString(ca.getStartBorderType(),
					       ca.getStartBorderWidth());
      String endBorderType = getBorderString(ca.getEndBorderType(),
					     ca.getEndBorderWidth());

      // A side gets a border only when getBorderString returns non-null; its color follows at once
      // because \brdrcf applies to the border just declared.
      if (topBorderType != null) {
	print("\\clbrdrt"+topBorderType);
	print("\\brdrcf" + mColorTable.getColorNo(ca.getTopBorderColor()));
      }
      if (bottomBorderType != null) {
	print("\\clbrdrb"+bottomBorderType);
	print("\\brdrcf" + mColorTable.getColorNo(ca.getBottomBorderColor()));
      }
      if (startBorderType != null) {
	print("\\clbrdrl"+startBorderType);
	print("\\brdrcf" + mColorTable.getColorNo(ca.getStartBorderColor()));
      }
      if (endBorderType != null) {
	print("\\clbrdrr"+endBorderType);
	print("\\brdrcf" + mColorTable.getColorNo(ca.getEndBorderColor()));
      }

      println("");

      int colSpan = ca.getColSpan();
      // Example: start margin 10, widths [100, 200], first cell spanning two columns: x goes 10,
      // 110, 310, so \cellx gets twips(310); a further cell would reuse width 200 as the last one.
      for (int i = 0; i < colSpan; i++) {
	Float thisCol;
	if (currentCol < colWidths.size())
	  thisCol = (Float)colWidths.elementAt(currentCol);
	else {
	  // This case, less column widths exists for a table.
	  Logger.log("Less column widths for a table.", Logger.STATEMENT);
	  thisCol = (Float)colWidths.elementAt(colWidths.size()-1);
	}
	float len = thisCol;
	// A zero width would put this boundary on the previous one and collapse the cell, so 100 is
	// used instead.
	if (len == 0) {
	  // If the column length is 0, set dummy length.
	  Logger.log("Column width is 0.", Logger.ERROR);
	  len = 100;
	}
	x += len;
	currentCol++;
      }

      println("\\cellx" + twips(x));
    }
  }
}
