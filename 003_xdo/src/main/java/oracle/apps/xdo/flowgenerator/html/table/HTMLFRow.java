/*
 * Builds one table row: HTMLFTable.startRow creates the row and pushes it onto the stack, and the
 * constructor writes the row start. Each startCell first carries down cells from the previous row
 * whose row span reaches this row, then adds up the column widths the new cell covers. It then
 * assigns the cell's id or headers value, and creates and pushes an HTMLFCell. Column positions
 * stay aligned because every added cell, real or carried down, advances the next position by its
 * column span. endRow carries down any trailing spans, writes the row end, pops itself and gives
 * itself to the table as the previous row for the next row.
 */
package oracle.apps.xdo.flowgenerator.html.table;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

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

public class HTMLFRow implements FlowGenerator
{
  public final static String RCS_ID =
    "$Header: HTMLFRow.java 115.9 2006/09/29 21:50:08 dev1 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html.table");
  
  private HTMLObjectStack mStack;
  private TmpWriter       mTmpOut;
  private HTMLFTable      mTable;
  /**
   * The row that ended just before this one; it is cleared in endRow, so only this row's open
   * phase consults it.
   */
  private HTMLFRow        mPrevRow;

  private TableAttribute  mTableAtt;
  private RowAttribute    mRowAtt;

  /**
   * Cells in column order, including the clones carried down from row spans above.
   */
  private Vector          mCells = new Vector();
  /**
   * Column index where the next cell starts; it grows by the column span of each added cell.
   */
  private int             mNextPos;
  /**
   * Once set, it stays true for the rest of the row.
   */
  private boolean         mHasBorder = false; // includes rowSpan cells

  private TableRender     mTableRender;
  /**
   * Row headers ids
   */
  private Vector          mRowHeaderIds = new Vector();

  public HTMLFRow(RowAttribute att, HTMLFTable table, TmpWriter tmpOut,
                  HTMLObjectStack stack)
  {
    mTable      = table;
    mTableAtt   = mTable.getTableAttribute();

    mNextPos    = 0;

    mPrevRow    = table.getPreviousRow();
    mTmpOut     = tmpOut;
    mStack      = stack;

    mRowAtt = att;
    
    mTableRender = mStack.getTableRender();
    // The row start is written at construction, before any cell of this row.
    mTableRender.renderRowStart(att);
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
    Logger.log("Table structure is not correct. Cannot add a paragraph to a row.",
               Logger.ERROR);
  }

  public void addList (List l)
  {
    Logger.log("Table structure is not correct. Cannot add a list to a row.", Logger.ERROR);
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
    Logger.log("Table structure is not correct. Cannot start a table in a row.",
               Logger.ERROR);
  }

  public void endTable ()
  {
    Logger.log("Table structure is not correct. start/end row does not match.",
               Logger.ERROR);
  }

  public void startRow()
  {
    Logger.log("Table structure is not correct. start/end row does not match.",
               Logger.ERROR);
  }

  public void startRow (RowAttribute att)
  {
    Logger.log("Table structure is not correct. start/end row does not match.",
               Logger.ERROR);
  }

  public void endRow ()
  {
    // Spans from the previous row that cover columns after this row's last cell are carried down
    // here, so the next row sees a full set of positions.
    insertRowSpanCells();
    mTableRender.renderRowEnd();
    mStack.pop();
    // The table records this row only after the pop, so the next row's constructor picks it up as
    // its previous row.
    mTable.preservePreviousRow(this);
    mPrevRow = null;
  }

  /********************
   * Cell related methods
   ********************/
  public void startCell(CellAttribute att)
  {
    float width = 0;
    // Carried-down cells are added first so that mNextPos skips columns still occupied by spans
    // from above.
    insertRowSpanCells();

    // For example, with colSpan 2 at position 1 the width is column 1 plus column 2; columns past
    // the table's width list add 0.
    for (int i = 0; i < att.getColSpan(); i++)
    {
      width += mTable.getColumnWidth(mNextPos + i);
    }

    /***********************************
     * ID/headers attribute related operation
     ***********************************/
    String id = null;
    String headers = null;

    // Type 0 registers a column header id under the start column only, and type 1 registers a row
    // header id. Any other type gets a headers value: this row's header ids, then the header ids
    // of each covered column, with duplicates dropped.
    if (att.getType() == 0)
    {
      id = mTable.addColumnHeaerId(mNextPos);
    }
    else if (att.getType() != 1)
    {
      HeaderIds htmlIds = new HeaderIds();
      htmlIds.add(getRowHeaderIds());
      for (int i = 0; i < att.getColSpan(); i++)
      {
        htmlIds.add(mTable.getColumnHeaderIds(mNextPos+i));
      }
      headers = htmlIds.toString();
    }
    else
    {
      id = addRowHeaerId();
    }
        
    // The new cell writes its start, addCell moves mNextPos past it, and the push routes content
    // to the cell until its endCell.
    HTMLFCell newCell = new HTMLFCell(att, width, id, headers, mTmpOut, mStack);
    addCell(newCell);
    mStack.push(newCell);
  }

  public void endCell()
  {
    Logger.log("Table structure is not correct. start/end row does not match.",
               Logger.ERROR);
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

  public void addCell(HTMLFCell cell)
  {
    // Continuation clones also pass through here, so a bordered cell spanning from above marks
    // this row as bordered.
    if (cell.hasBorder())
      mHasBorder = true;
    
    mCells.addElement(cell);
    mNextPos += cell.getColSpan();
  }

  public Vector getCells()
  {
    return mCells;
  }

  public boolean hasBorder()
  {
    return mHasBorder;
  }

  public int getNextPos()
  {
    return mNextPos;
  }

  
  // Can get a cell which has rowSpan
  public HTMLFCell getCellByPosition(int position)
  {
    // Walks the cells adding up column spans. With spans 2 and 1, positions 0–1 give the first
    // cell, position 2 the second, and 3 or more give null.
    int i, cellPos = 0;
    int colSpan;
    HTMLFCell cell;
    
    for (i = 0; i < mCells.size(); i++)
    {
      cell = (HTMLFCell)mCells.elementAt(i);

      colSpan = cell.getColSpan();

      if (position >= cellPos && position < cellPos + colSpan)
      {
        return cell;
      }
      
      cellPos += colSpan;
    }

    return null;
  }

  private void renderBlankCell(HTMLFCell cell)
  {
  }

  private void insertRowSpanCells()
  {
    // The first row of a table has no previous row, so nothing is carried down.
    if (mPrevRow == null) {
      return;
    }
    
    HTMLFCell nextCell;
    
    for (int i = mNextPos; i < mPrevRow.getNextPos(); i++)
    {
      // Looks up the previous row at the current mNextPos, which addCell moves forward on each
      // pass. Copying stops at the first position where the previous row has no cell or no
      // remaining span.
      nextCell = mPrevRow.getCellByPosition(mNextPos);

      if (nextCell == null || nextCell.getRowSpan() <= 1)
      {
        break;
      }
      // Make a clone
      HTMLFCell newCell = (HTMLFCell)nextCell.clone();
      // For example, a cell with row span 3 becomes a continuation with span 2 here, and one more
      // row down it becomes a continuation with span 1, which stops the chain.
      newCell.setRowSpan(nextCell.getRowSpan()-1);// one less span
      newCell.setRowSpanStatus(HTMLFCell.RS_CONT);
      addCell(newCell);
      renderBlankCell(newCell);
    }
  }

  /********************
   * All row Elements needs to know current tableAttribute.
   * So these method may be more convenient.
   ********************/
  public TableAttribute getTableAttribute()
  {
    return mTable.getTableAttribute();
  }

  public String addRowHeaerId()
  {
    // The id comes from the table renderer and is kept so that later data cells in this row list
    // it in their headers.
    String id = mStack.getTableRender().getUniqueID();
    mRowHeaderIds.addElement(id);

    return id;
  }

  public Vector getRowHeaderIds()
  {
    return mRowHeaderIds;
  }

  private void addIds(StringBuffer headers, Vector ids)
  {
    for (int i = 0; i < ids.size(); i++)
    {
      headers.append(new StringBuffer(" ").append(ids.elementAt(i)).toString());
    }
  }
}
