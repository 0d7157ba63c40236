/*
 * Collects the cells of one table row and writes the RTF row definition when the row ends. An
 * RTFFTable pushes the row, startCell pushes an RTFFCell that writes its own content, and endRow
 * prints the definition through TableRender, pops the row and hands it to the table as the
 * previous row. The next row reads that previous row to fill in columns still covered by a
 * vertical span, inserting a blank continuation cell for each. mNextPos counts the columns
 * consumed so far, keeping spans and positions aligned. Content other than cells is logged as a
 * structure error.
 */
package oracle.apps.xdo.flowgenerator.rtf.table;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListStyleManager;
import oracle.apps.xdo.flowgenerator.PageInfo;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.rtf.RTFObjectStack;

public class RTFFRow implements FlowGenerator {
  public static final String RCS_ID =
    "$Header: RTFFRow.java 115.10 2006/09/29 21:53:45 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.flowgenerator.rtf.table");

  private TmpOutputStream mTmpOut;
  private RTFObjectStack mStack;
  private RTFFTable mTable;
  private RTFFRow mPrevRow;

  /**
   * Stream position taken before any cell content is written; only set for an outermost table,
   * where the row definition must also appear ahead of the cells.
   */
  private int mMark;

  /**
   * Cells in column order, including the continuation cells added for row spans; TableRender reads
   * them to produce one \cellx per cell.
   */
  Vector mCells = new Vector();

  /**
   * The first position = 0
   */
  private int mNextPos;

  private TableAttribute mTableAtt = null;
  private RowAttribute mRowAtt = null;

  private int mNestLevel;

  public RTFFRow(RowAttribute a, RTFFTable t, 
		 TmpOutputStream tmpOut, RTFObjectStack s)
  {
    mRowAtt = a;
    mTable = t;
    mTableAtt = mTable.getTableAttribute();
    mTmpOut = tmpOut;
    mStack = s;
    mNextPos = 0;
    mPrevRow = mTable.getPreviousRow();
    mNestLevel = mStack.getNestLevel();
    if (mNestLevel == 1)
      mMark = tmpOut.mark();
  }

  public TableAttribute getTableAttribute()
  {
    return mTableAtt;
  }

  public RowAttribute getRowAttribute()
  {
    return mRowAtt;
  }

  public void addParagraph(Paragraph p) {
    Logger.log("Table structure is not correct. Cannot add a paragraph to a row.", Logger.ERROR);
  }

  public void addList(List l) {
    Logger.log("Table structure is not correct. Cannot add a list to a row.", Logger.ERROR);
  }

  public void startTable(TableAttribute a) {
    Logger.log("Table structure is not correct. Cannot start a table in a row.", Logger.ERROR);
  }

  public void endTable() {
    Logger.log("Table structure is not correct. start/end row does not match.", Logger.ERROR);
  }

  public void startRow() {
    Logger.log("Table structure is not correct. start/end row does not match.", Logger.ERROR);
  }

  public void startRow(RowAttribute a) {
    Logger.log("Table structure is not correct. start/end row does not match.", Logger.ERROR);
  }

  public void endRow()
  {
    // Spanned columns after the last explicit cell are only filled here, so they must be added
    // before the definition is printed.
    TableRender tableRender = mStack.getTableRender();

    // insert dummy cells due to rowspan.
    insertRowSpanCells();

    // For the outermost table the definition is inserted back at mMark before the cell contents
    // and written again before \row; nested rows instead carry it inside a \nesttableprops group
    // ending with \nestrow, followed by a \nonesttables paragraph.
    if (mNestLevel == 1) {
      mTmpOut.startInsert(mMark);
      tableRender.printTableDef(this);
      mTmpOut.endInsert();
      tableRender.printTableDef(this);
      mTmpOut.println("\\row");
    } else {
      mTmpOut.println("{\\*\\nesttableprops ");
      tableRender.printTableDef(this);
      mTmpOut.println("\\nestrow}{\\nonesttables\\par}");
    }

    mStack.pop();
    // The table keeps this row so the next RTFFRow constructor can read it; clearing mPrevRow
    // makes any later insertRowSpanCells call on this row return at once.
    mTable.preservePreviousRow(this);
    mPrevRow = null;
  }

  public void startCell(CellAttribute a)
  {
    // insert dummy cells due to rowspan.
    insertRowSpanCells();
    // Span cells are added first so the new cell lands at the column after them.
    RTFFCell c = new RTFFCell(a, mTmpOut, mStack);
    addCell(c);
    mStack.push(c);
  }

  public void endCell() {
    Logger.log("Table structure is not correct. start/end row does not match.", Logger.ERROR);
  }

  public void open(String name) throws IOException
  {
  }
  public void open(OutputStream out)
  {
  }
  public void close()
  {
  }
  public void newPage(PageInfo info)
  {
  }
  public void newPage()
  {
  }
  public void setLocale(String locale)
  {
  }
  public void setProperties(Properties p)
  {
  }
  public void setDocumentTitle(String title)
  {
  }
  public void setInitialPageNumber(int num)
  {
  }
  public void setDefaultTabWidth(float width)
  {
  }
  public void setListStyles(ListStyleManager s)
  {
  }
  public ListStyleManager getListStyles()
  {
    return null;
  }
  public Font getFont(String fontName, int argb, float size, int style)
  {
    return null;
  }
  public Font getFont(String fontName, int argb, float size, int style,
		      int encoding)
  {
    return null;
  }
  public void startHeader()
  {
  }
  public void endHeader()
  {
  }
  public void clearHeader()
  {
  }
  public void startFooter()
  {
  }
  public void endFooter()
  {
  }
  public void clearFooter()
  {
  }

  public void addCell(RTFFCell c)
  {
    mCells.addElement(c);
    mNextPos += c.getColSpan();
  }

  public Vector getCells()
  {
    return mCells;
  }

  public int getNextPos()
  {
    return mNextPos;
  }

  /**
   * Walks the cells summing column spans; e.g. spans 1 and 2 cover positions 0 and 1–2, so
   * position 2 returns the second cell and position 3 returns null.
   */
  public RTFFCell getCellByPosition(int pos)
  {
    RTFFCell pc = null;
    int startPos = 0;

    for (int cellNo = 0; cellNo < mCells.size(); cellNo++) {
      pc = (RTFFCell)mCells.elementAt(cellNo);
      int colSpan = pc.getColSpan();
      if (pos >= startPos && pos < startPos+colSpan)
	return pc;
      startPos += colSpan;
    }
    return null;
  }

  private void renderBlankCell(RTFFCell cell)
  {
    if (mNestLevel == 1)
      mTmpOut.println("\\pard\\intbl\\cell");
    else {
      mTmpOut.println("\\pard\\intbl\\itap" + mNestLevel + "\\nestcell");
    }
  }

  /**
   * Copies each cell of the previous row that still spans rows below it, starting at this row's
   * next free column, until a position has no cell or the cell there ends its span.
   */
  private void insertRowSpanCells()
  {
    if (mPrevRow == null)
      return;

    for (int pos = mNextPos; pos < mPrevRow.getNextPos(); pos++) {
      // The lookup follows mNextPos, which addCell advances by each clone's column span.
      RTFFCell pc = mPrevRow.getCellByPosition(mNextPos);
      if (pc == null || pc.getRowSpan() <= 1) {
	break;
      }
      // Example: a cell with row span 3 in row one yields a clone with span 2 in row two and one
      // with span 1 in row three; in row four the span found is 1, so copying stops.
      RTFFCell c = (RTFFCell)pc.clone();
      c.setRowSpan(pc.getRowSpan()-1);
      c.setRowSpanStatus(RTFFCell.RS_CONT);
      addCell(c);
      // The continuation cell holds only an empty paragraph; the merged cell's content stays in
      // the cell marked RS_FIRST.
      renderBlankCell(c);
    }
  }
  
}
