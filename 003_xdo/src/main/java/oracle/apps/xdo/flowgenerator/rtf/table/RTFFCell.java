/*
 * Receives the content of one table cell while it sits on top of the shared RTFObjectStack.
 * Paragraphs and lists go to the stack's renderers, a nested table is pushed as a new RTFFTable,
 * and endCell writes the cell terminator and pops the cell. mLastContent records what was written
 * last, so paragraphs are separated by \par while the final one is closed by \cell or \nestcell
 * instead. Row, cell and end-of-table calls are logged as structure errors, since a row or table
 * object must be on top for those. Row spans are tracked through mRowSpanStatus and clone, which
 * RTFFRow uses to build continuation cells.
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
import oracle.apps.xdo.flowgenerator.rtf.RTFObjectStack;

/**
 * This class generates contents of table cells in RTF.
 */
public class RTFFCell implements FlowGenerator, Cloneable {
  public static final String RCS_ID =
    "$Header: RTFFCell.java 115.9 2006/09/29 18:38:31 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.flowgenerator.rtf.table");

  private TmpOutputStream mTmpOut;
  private RTFObjectStack mStack;

  private CellAttribute      mAtt;
  /**
   * Stack nest level captured at construction; 1 selects the plain \cell form and anything higher
   * the \itapN\nestcell form.
   */
  private int mNestLevel;
  public static final int RS_NORMAL = 0;
  public static final int RS_FIRST = 1;
  public static final int RS_CONT = 2;
  /**
   * RS_FIRST for a cell whose attribute spans more than one row, RS_CONT for the clones RTFFRow
   * adds in the rows below, RS_NORMAL otherwise; TableRender turns the first two into \clvmgf and
   * \clvmrg.
   */
  private int mRowSpanStatus;

  private static final int LC_NO_CONTENT = 0;
  private static final int LC_PARA = 1;
  private static final int LC_TABLE = 2;
  private static final int LC_LIST = 3;
  /**
   * Kind of the last item written; only LC_PARA leaves a paragraph open, which decides both the
   * separator before new content and the cell terminator.
   */
  private int mLastContent = LC_NO_CONTENT;

  public RTFFCell(CellAttribute att, TmpOutputStream tmpOut, RTFObjectStack s)
  {
    mAtt = att;
    mTmpOut = tmpOut;
    mStack = s;
    mNestLevel = s.getNestLevel();
    if (att.getRowSpan() > 1)
      mRowSpanStatus = RS_FIRST;
    else
      mRowSpanStatus = RS_NORMAL;
  }

  public void addParagraph(Paragraph p) {
    // A \par is written only between a paragraph and what follows it, never before the first item,
    // because the last open paragraph is closed by the cell terminator instead.
    if (mLastContent == LC_PARA ) {
      mTmpOut.println("\\par");
    }
    mStack.getParagraphRender().render(p, mNestLevel, mAtt);
    mLastContent = LC_PARA;
  }

  public void addList(List l) {
    if (mLastContent == LC_PARA )
      mTmpOut.println("\\par");
    mStack.getListRender().render(l, mNestLevel);
    mLastContent = LC_LIST;
  }

  public void startTable(TableAttribute a) {
    if (mLastContent == LC_PARA )
      mTmpOut.println("\\par");
    // The table is built before it is pushed, so its constructor renders any space-before
    // paragraph with this cell still on top; later rows and cells go to the table until its
    // endTable pops it.
    RTFFTable t = new RTFFTable(a, mTmpOut, mStack);
    mStack.push(t);
    if (a.getSpaceAfter() > 0) {
      // Dummy paragraph is needed.
      // In the end of table, there should be dummy paragraph.
      // Therefore, set mLastContent value to LC_PARA
      mLastContent = LC_PARA;
    } else
      mLastContent = LC_TABLE;
  }

  public void endTable() {
    Logger.log("Table structure is not correct. start/end table does not match.", Logger.ERROR);
  }

  public void startRow() {
    Logger.log("Table structure is not correct. start/end cell does not match.", Logger.ERROR);
  }

  public void startRow(RowAttribute a) {
    Logger.log("Table structure is not correct. start/end cell does not match.", Logger.ERROR);
  }

  public void endRow() {
    Logger.log("Table structure is not correct. start/end cell does not match.", Logger.ERROR);
  }

  public void startCell(CellAttribute a) {
    Logger.log("Table structure is not correct. start/end cell does not match.", Logger.ERROR);
  }

  public void endCell() {
    // Example: a cell holding just a list ends with LC_LIST, so at nest level 1 an empty
    // \pard\intbl\cell is written; a cell ending in a paragraph at nest level 2 gets only
    // \nestcell.
    switch (mLastContent) {
    case LC_NO_CONTENT:
    case LC_TABLE:
    case LC_LIST:
      // No open paragraph: emit an empty paragraph before ending the cell.
      if (mNestLevel == 1)
        mTmpOut.println("\\pard\\intbl\\cell");
      else
        mTmpOut.println("\\pard\\intbl\\itap" + mNestLevel + "\\nestcell");
      break;
    case LC_PARA:
      // In Word RTF, the last \par before cell is replaced by \cell.
      if (mNestLevel == 1)
        mTmpOut.println("\\cell");
      else
        mTmpOut.println("\\nestcell");
      break;
    }
    // Pops this cell so the owning RTFFRow is on top again for the next startCell or endRow.
    mStack.pop();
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
  public Font getFont(String family, int size, float style, int rotate)
  {
    return null;
  }
  public Font getFont(String family, int size, float style, int rotate, int form)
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

  public CellAttribute getCellAttribute()
  {
    return mAtt;
  }

  public void setCellAttribute(CellAttribute att)
  {
    mAtt = att;
  }

  public void setRowSpanStatus(int ss)
  {
    mRowSpanStatus = ss;
  }

  public int getRowSpanStatus()
  {
    return mRowSpanStatus;
  }

  public int getRowSpan()
  {
    return mAtt.getRowSpan();
  }

  public void setRowSpan(int rowSpan)
  {
    mAtt.setRowSpan(rowSpan);
  }

  public int getColSpan()
  {
    return mAtt.getColSpan();
  }

  /**
   * clone is used to handle row spanning.
   */
  public Object clone()
  {
    try {
      // The shallow copy shares the stream and stack; the attribute is cloned so that setRowSpan
      // on the copy leaves the source cell's attribute unchanged.
      RTFFCell c = (RTFFCell)super.clone();
      c.setCellAttribute((CellAttribute)mAtt.clone());
      return c;
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.getMessage());
    }
  }
}
