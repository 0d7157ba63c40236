/*
 * Represents one table cell while HTML output is built. The enclosing row creates the cell and
 * pushes it onto the shared object stack. Its constructor writes the cell start through the
 * stack's table renderer. While the cell is on top of the stack, paragraphs and lists go to the
 * stack's paragraph and list renderers, and a nested table is started by pushing a new HTMLFTable.
 * endCell writes the cell end and pops the cell, while other row, cell and table calls only log a
 * structure error. The row-span status and clone support let the row carry a spanning cell into
 * the rows below it.
 */
package oracle.apps.xdo.flowgenerator.html.table;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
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
import oracle.apps.xdo.flowgenerator.common.TmpWriter;
import oracle.apps.xdo.flowgenerator.html.HTMLObjectStack;

public class HTMLFCell implements FlowGenerator, Cloneable
{
  public final static String RCS_ID =
    "$Header: HTMLFCell.java 115.9 2006/09/29 18:34:09 dev1 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html.table");
  
  /**
   * Shared with the row and table generators; whatever is on top of it receives the next flow
   * call.
   */
  private HTMLObjectStack mStack;
  /**
   * Kept only to pass on to a nested table, which marks and inserts into this same writer.
   */
  private TmpWriter       mTmpOut;

  /**
   * Each clone gets its own copy, so changing the row span of a continuation cell leaves the
   * original cell unchanged.
   */
  private CellAttribute   mAtt;

  /**
   * RS_FIRST is set when a cell spans more than one row. RS_CONT is set by HTMLFRow on the clones
   * it carries into following rows. Otherwise the status is RS_NORMAL.
   */
  public static final int RS_NORMAL = 0;
  public static final int RS_FIRST  = 1;
  public static final int RS_CONT   = 2;
  private int             mRowSpanStatus;

  public HTMLFCell(CellAttribute att, float pageWidth, String id,
                   String headers, TmpWriter tmpOut,
                   HTMLObjectStack stack)
  {
    mAtt = att;
    mTmpOut = tmpOut;
    mStack = stack;

    if (mAtt.getRowSpan()>1)
      mRowSpanStatus = RS_FIRST;
    else
      mRowSpanStatus = RS_NORMAL;
    
    // The cell start is written here so it comes before anything later added to the cell; copies
    // made by clone skip the constructor and write no cell start.
    stack.getTableRender().renderCellStart(att, pageWidth, id, headers);
  }

  public void open(String filename) throws IOException
  {
  }

  public void open(OutputStream out)
  {
  }

  public void close()
  {
  }

  public void addParagraph (Paragraph paragraph)
  {
    mStack.getParagraphRender().render(paragraph);
  }

  public void addList (List l)
  {
    mStack.getListRender().render(l);
  }

  public Font getFont(String fontName, int encoding,
                      float fontSize, int style)
  {
    return null;
  }
  
  public Font getFont(String fontName, int encoding,
                      float fontSize, int style,
                      int allowFontSetting)
  {
    return null;
  }

  public void newPage (PageInfo pageInfo)
  {
  }
  public void newPage ()
  {
  }

  public void setLocale (String locale)
  {
  }

  public void setProperties (Properties prop)
  {
  }

  public void setDocumentTitle (String title)
  {
  }

  public void setInitialPageNumber (int number)
  {
  }

  public void setDefaultTabWidth (float defaultTab)
  {
  }

  public void setListStyles(ListStyleManager mgr)
  {
  }

  public ListStyleManager getListStyles()
  {
    return null;
  }

  public void startTable (TableAttribute att)
  {
    // The nested table shares the writer and stack, so its rows render inline inside this cell
    // until its endTable pops it and this cell is on top again.
    HTMLFTable t = new HTMLFTable(att, mTmpOut, mStack);
    mStack.push(t);
  }

  public void endTable ()
  {
    // A cell on top of the stack means the innermost open element is a cell, so an end-table call
    // here has no matching start.
    Logger.log("Table structure is not correct. start/end table does not match.",
               Logger.ERROR);
  }

  public void startRow()
  {
    Logger.log("Table structure is not correct. start/end cell does not match.",
               Logger.ERROR);
  }

  public void startRow (RowAttribute att)
  {
    Logger.log("Table structure is not correct. start/end cell does not match.",
               Logger.ERROR);
  }

  public void endRow ()
  {
    Logger.log("Table structure is not correct. start/end cell does not match.",
               Logger.ERROR);
  }
  
  public void startCell(CellAttribute att)
  {
    Logger.log("Table structure is not correct. start/end cell does not match.",
               Logger.ERROR);
  }

  public void endCell()
  {
    // The cell end is written before the pop, and the pop hands control back to the row that
    // pushed this cell.
    mStack.getTableRender().renderCellEnd(mAtt);
    mStack.pop();
  }

  /********************
   * Header related methods
   ********************/
  public void startHeader()
  {
  }

  public void endHeader()
  {
  }

  public void clearHeader()
  {
  }

  /********************
   * Footer related methods
   ********************/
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

  public void setRowSpanStatus(int rowSpanStatus)
  {
    mRowSpanStatus = rowSpanStatus;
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

  public boolean hasBorder()
  {
    // True when any of the four sides has a non-zero border type; HTMLFRow uses this to raise its
    // row border flag.
    if (mAtt.getStartBorderType() != 0 ||
        mAtt.getEndBorderType() != 0 ||
        mAtt.getTopBorderType() != 0 ||
        mAtt.getBottomBorderType() != 0)
      return true;
    
    return false;
  }

  public Object clone()
  {
    try {
      // The copy shares the stack, writer and row-span status with the original. Only the
      // attribute is replaced, so a clone set to span 2 leaves the original at 3.
      HTMLFCell f = (HTMLFCell)super.clone();
      f.setCellAttribute((CellAttribute) mAtt.clone());
      return f;
    }
    catch (CloneNotSupportedException e) // should never come
    {
      // Cannot be reached in practice, because the class implements Cloneable.
      throw new InternalError(e.getMessage());
    }
  }
  
}
