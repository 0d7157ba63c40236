/*
 * Represents an open table on the RTFObjectStack between startTable and endTable. It writes
 * optional spacing paragraphs before and after the table, creates and pushes an RTFFRow for each
 * startRow, and remembers the last finished row so the next one can continue vertical spans.
 * Paragraphs, lists, cells and nested tables sent directly to the table are logged as structure
 * errors, because they belong inside a cell.
 */
package oracle.apps.xdo.flowgenerator.rtf.table;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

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
import oracle.apps.xdo.flowgenerator.rtf.ParagraphRender;
import oracle.apps.xdo.flowgenerator.rtf.RTFObjectStack;

public class RTFFTable implements FlowGenerator {
  public static final String RCS_ID =
    "$Header: RTFFTable.java 115.9 2006/09/29 18:39:28 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.flowgenerator.rtf.table");

  private TableAttribute mAtt;

  private TmpOutputStream mTmpOut;
  private RTFObjectStack mStack;

  /**
   * Last row whose endRow ran; null until the first row ends, in which case the new row inserts no
   * span cells.
   */
  private RTFFRow mPreviousRow;

  public RTFFTable(TableAttribute t, TmpOutputStream tmpOut, 
		   RTFObjectStack s)
  {
    mAtt = t;
    mTmpOut = tmpOut;
    mStack = s;
    float spaceBefore = t.getSpaceBefore();
    // Space before is rendered as an empty margin paragraph ended by \par, at the nest level
    // reported while the enclosing container is still on top, because this object is pushed only
    // after construction.
    if (spaceBefore > 0) {
      ParagraphRender pr = mStack.getParagraphRender();
      pr.renderMarginParagraph(spaceBefore, mStack.getNestLevel());
      mTmpOut.println("\\par");
    }
  }

  public void addParagraph(Paragraph p) {
    Logger.log("Table structure is not correct. Cannot add a paragraph to a table.", Logger.ERROR);
  }
  public void addList(List l) {
    Logger.log("Table structure is not correct. Cannot add a list to a table.", Logger.ERROR);
  }
  public void startTable(TableAttribute table) {
    Logger.log("Table structure is not correct. Cannot start a table in a table.", Logger.ERROR);
  }
  public void endTable()
  {
    // Space after goes one level out from the level reported while this table is on top; a \par
    // follows only for an outermost table, while a nested table leaves the paragraph open for the
    // enclosing RTFFCell, which recorded it as LC_PARA.
    float spaceAfter = mAtt.getSpaceAfter();
    if (spaceAfter > 0) {
      int nestLevel = mStack.getNestLevel();
      ParagraphRender pr = mStack.getParagraphRender();
      pr.renderMarginParagraph(spaceAfter, nestLevel-1);
      if (nestLevel == 1) {
	mTmpOut.println("\\par");
      }
    }

    // Pops the table so the object beneath it receives the next calls.
    mStack.pop();
  }
  public void startRow()
  {
    // A row without attributes; TableRender then writes no row height for it.
    startRow(null);
  }
  public void startRow(RowAttribute row)
  {
    // The row is built before it is pushed, and its constructor reads the previous row and, for an
    // outermost table, marks the stream.
    RTFFRow r = new RTFFRow(row, this, mTmpOut, mStack);
    mStack.push(r);
  }
  public void endRow() {
    Logger.log("Table structure is not correct. start/end table does not match.", Logger.ERROR);
  }
  public void startCell(CellAttribute cell) {
    Logger.log("Table structure is not correct. Cannot start a cell in a table.", Logger.ERROR);
  }
  public void endCell() {
    Logger.log("Table structure is not correct. start/end table does not match.", Logger.ERROR);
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

  public void startHeader(){}
  public void endHeader(){}
  public void clearHeader(){}
  public void startFooter(){}
  public void endFooter(){}
  public void clearFooter(){}

  public TableAttribute getTableAttribute()
  {
    return mAtt;
  }

  /**
   * Need to keep previous row to get rowspan cell contents.
   */
  public void preservePreviousRow(RTFFRow row)
  {
    mPreviousRow = row;
  }

  public RTFFRow getPreviousRow()
  {
    return mPreviousRow;
  }
}
