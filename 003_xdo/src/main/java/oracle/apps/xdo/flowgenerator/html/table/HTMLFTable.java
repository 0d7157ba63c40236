/*
 * Represents one table from startTable to endTable. The constructor marks the current position in
 * the temporary writer, rows and cells then write after that mark, and endTable inserts the table
 * start back at the mark. This lets the table-start markup reflect whether any finished row had a
 * border. The table also hands each new row the row that ended before it for row-span handling,
 * and supplies column widths by position. It also collects column header ids per column for the
 * headers values of data cells.
 */
package oracle.apps.xdo.flowgenerator.html.table;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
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

public class HTMLFTable implements FlowGenerator
{
  public final static String RCS_ID =
    "$Header: HTMLFTable.java 115.8 2006/09/29 18:35:00 dev1 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html.table");

  private TableAttribute  mTableAtt;

  private TmpWriter       mTmpOut;
  private HTMLObjectStack mStack;
  private HTMLFRow        mPreviousRow;

  // Has table has a border? Table generator needs to know.
  private boolean         mHasBorder = false;

  /**
   * Writer position taken at construction, before any row output; endTable inserts the table start
   * there.
   */
  private int             mMark;

  /**
   * Column header ids
   * mColumnHeaderIds is a Hashtable
   * key is colum position, values is Vector of IDs.
   */
  private Hashtable       mColumnHeaderIds = new Hashtable();

  public HTMLFTable(TableAttribute att, TmpWriter tmpOut, HTMLObjectStack stack)
  {
    mTableAtt   = att;
    mTmpOut     = tmpOut;
    mStack      = stack;
    // The mark is taken before the table is pushed, so every row and cell written afterwards lands
    // after it.
    mMark   = mTmpOut.mark();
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
    Logger.log("Table structure is not correct. Cannot add a paragraph to a table.",
               Logger.ERROR);
  }

  public void addList (List l)
  {
    Logger.log("Table structure is not correct. Cannot add a list to a table.",
               Logger.ERROR);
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
    Logger.log("Table structure is not correct. Cannot start a table in a table.",
               Logger.ERROR);
  }

  public void endTable ()
  {
    // The table start is inserted back at the marked position,
    // once the border information of all rows is known.
    TableRender tableRender = mStack.getTableRender();

    // The insert must be opened and closed around the table start alone; the table end is written
    // after endInsert, so it follows all row output.
    mTmpOut.startInsert(mMark);
    tableRender.renderTableStart(mTableAtt, mHasBorder); 
    mTmpOut.endInsert();
    tableRender.renderTableEnd();
      
    // Pops the table so the enclosing generator, such as a cell holding a nested table, receives
    // calls again.
    mStack.pop();
  }

  public void startRow()
  {
    // A row started without attributes passes null to the row renderer.
    startRow(null);
  }

  public void startRow (RowAttribute att)
  {   
    // The row constructor reads getPreviousRow, so the row finished last is in place before this
    // call.
    HTMLFRow row = new HTMLFRow(att, this, mTmpOut, mStack);
    mStack.push(row);
  }

  public void endRow ()
  {
    Logger.log("Table structure is not correct. start/end table does not match.",
               Logger.ERROR);
  }
  
  public void startCell(CellAttribute att)
  {
    Logger.log("Table structure is not correct. Cannot start a cell in a table.",
               Logger.ERROR);
  }

  public void endCell()
  {
    Logger.log("Table structure is not correct. start/end table does not match.",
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

  public TableAttribute getTableAttribute()
  {
    return mTableAtt;
  }

  public void preservePreviousRow(HTMLFRow row)
  {
    // Only finished rows are passed here, and the flag stays true once any of them had a border.
    if (row.hasBorder())
      mHasBorder = true;

    mPreviousRow = row;
  }

  public HTMLFRow getPreviousRow()
  {
    return mPreviousRow;
  }

  public float getColumnWidth(int position)
  {
    Vector columnWidths = mTableAtt.getColumnWidths();

    // A position past the end of the width list gives 0. For example, with 3 widths, position 3
    // returns 0.
    if (columnWidths.size() <= position)
      return 0;
    
    return ((Float)columnWidths.elementAt(position)).floatValue();
  }

  public String addColumnHeaerId(int colNum)
  { 
    // Ids pile up per column across all rows, so a column with header cells in two rows yields
    // both ids for data cells below.
    String id = mStack.getTableRender().getUniqueID();
    Vector ids = (Vector)mColumnHeaderIds.get(new Integer(colNum));

    if (ids == null)
    {
      ids = new Vector();
      ids.addElement(id);
      mColumnHeaderIds.put(new Integer(colNum), ids);
    }
    else
      ids.addElement(id);

    return id;
  }

  public Vector getColumnHeaderIds(int colNum)
  {
    // Returns null for a column with no header cells; HeaderIds.add ignores null.
    return (Vector)mColumnHeaderIds.get(new Integer(colNum));
  }
}
