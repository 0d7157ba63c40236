package oracle.apps.xdo.template.fo.elements.table;

import java.io.Serializable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.TableCell;
import oracle.apps.xdo.template.fo.area.TableRow;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.ColumnInfo;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * Column and row-span bookkeeping of one table, shared by the table, its bodies and their rows.
 * <ul>
 * <li>Columns come from fo:table-column (column-width as a length, a percentage of the table width
 * or proportional-column-width(n), number-columns-repeated, background-color). A table without
 * columns gets equal columns from its first row. Widths are resolved against the row width.</li>
 * <li>Rows are counted from allInit (a new body area). rowInit gives each cell of a row its first
 * column, skipping columns that cells from rows above still span.</li>
 * <li>A cell spanning rows is registered when its row is sized; the row on which the span ends
 * (or the last row placed, after forceOutput) gets it through getSpannedCells to stretch it.</li>
 * <li>When a body breaks, the spans that go on are handed back with the rows they still need, so
 * the cells can be moved into the row that starts the next area.</li>
 * </ul>
 * Lengths are in millipoints. The areas hold the server, so it is copied with them when a page is
 * split across pages horizontally; the formatting objects it refers to during layout are not.
 */
public class TableColumnInfoServer implements Serializable
{
  public static final String RCS_ID = "$Header: TableColumnInfoServer.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");

  private static final byte FIXED = 0, PERCENT = 1, PROPORTIONAL = 2;

  // declared columns
  private Vector mTypes = new Vector();    // Byte
  private Vector mValues = new Vector();   // Float: millipoints, percent or proportion
  private Vector mBgColors = new Vector(); // Color or null

  // resolved widths
  private int[] mWidths = new int[0];
  private int mResolvedFor = -1;

  // rows of the current body area
  private int mRow = -1;
  private TableRow mRowArea;
  private transient Vector mRowCells;
  private transient FOTableCell[] mRowCellAt = new FOTableCell[0];  // first column -> cell of the current row
  private int[] mCellCol = new int[0];                     // index in mRowCells -> first column
  private boolean mOverflow;
  private boolean mForced;

  // spans, kept at their first column
  private TableCell[] mSpanArea = new TableCell[0];
  private transient FOTableCell[] mSpanFO = new FOTableCell[0];
  private AreaRectangle[] mSpanStart = new AreaRectangle[0];
  private int[] mSpanFirst = new int[0];
  private int[] mSpanLast = new int[0];
  private int[] mSpanCols = new int[0];

  // handed to the body at a break
  private transient FOTableCell[] mMoveCells;
  private int[] mMoveCounts;

  public TableColumnInfoServer()
  {
  }

  /**
   * Adds the column(s) of one fo:table-column.
   */
  public void setColumnInfo(FOProperties props)
  {
    String width = props.getProperty(AttrKey.FO_COLUMN_WIDTH);
    byte type = PROPORTIONAL;
    float value = 1f;
    if (width != null)
    {
      width = width.trim();
      if (width.startsWith("proportional-column-width"))
      {
        int open = width.indexOf('(');
        int close = width.indexOf(')');
        try
        {
          value = Float.parseFloat(width.substring(open + 1, close).trim());
        }
        catch (RuntimeException e)
        {
          value = 1f;
        }
      }
      else if (width.endsWith("%"))
      {
        type = PERCENT;
        value = Float.parseFloat(width.substring(0, width.length() - 1).trim());
      }
      else if (!width.equals("auto") && width.length() > 0)
      {
        type = FIXED;
        value = Convert.convertLength(width);
      }
    }
    String bg = props.getProperty(AttrKey.FO_BACKGROUND_COLOR);
    Color color = (bg == null || bg.equals("transparent")) ? null : new Color(bg);

    int repeat = 1;
    String rep = props.getProperty(AttrKey.FO_NUMBER_COLUMNS_REPEATED);
    if (rep != null)
      repeat = Math.max(1, Convert.convertInt(rep.trim()));

    for (int i = 0; i < repeat; i++)
      addColumn(type, value, color);
  }

  private void addColumn(byte type, float value, Color color)
  {
    mTypes.addElement(Byte.valueOf(type));
    mValues.addElement(Float.valueOf(value));
    mBgColors.addElement(color);
    mResolvedFor = -1;
  }

  /**
   * Starts a new body area: no row counted, no span open.
   */
  public void allInit()
  {
    mRow = -1;
    mRowArea = null;
    mRowCells = null;
    mOverflow = false;
    mForced = false;
    int n = getColumnCount();
    mSpanArea = new TableCell[n];
    mSpanFO = new FOTableCell[n];
    mSpanStart = new AreaRectangle[n];
    mSpanFirst = new int[n];
    mSpanLast = new int[n];
    mSpanCols = new int[n];
    mMoveCells = null;
    mMoveCounts = null;
  }

  /**
   * Prepares the layout of a row: resolves the widths to the row width and places its cells in
   * columns. A row laid out again in the same area (a resumed chunk) is not counted twice.
   * @return false when a cell spanning rows overflowed its area before, so this row must not be
   *         finished in the current area
   */
  public boolean rowInit(TableRow rowArea, Vector cells)
  {
    if (rowArea != mRowArea)
    {
      mRowArea = rowArea;
      mRow++;
      mForced = false;
      for (int c = 0; c < mSpanArea.length; c++)
      {
        if (mSpanArea[c] != null && mSpanLast[c] < mRow)
          clearSpan(c);
      }
    }

    if (getColumnCount() == 0)
    {
      // no fo:table-column: one equal column per column the first row uses
      int n = 0;
      for (int i = 0; i < cells.size(); i++)
        n += getColumnsSpanned((FOTableCell) cells.elementAt(i));
      for (int i = 0; i < n; i++)
        addColumn(PROPORTIONAL, 1f, null);
    }
    resolveWidths(rowArea.mCombinedRect.getContentWidth());

    mRowCells = cells;
    mCellCol = mapColumns(cells, mRow);
    mRowCellAt = new FOTableCell[getColumnCount()];
    for (int i = 0; i < mCellCol.length; i++)
    {
      ensureSpanArrays(mCellCol[i] + 1);
      if (mCellCol[i] < mRowCellAt.length)
        mRowCellAt[mCellCol[i]] = (FOTableCell) cells.elementAt(i);
    }
    return !mOverflow;
  }

  /**
   * Position and width of a cell of the current row. x is the gap from the end of the previous
   * cell (columns spanned from above); a negative width means the rest of the row.
   */
  public AreaRectangle getCellRectangle(FOTableCell cell)
  {
    int idx = (mRowCells == null) ? -1 : mRowCells.indexOf(cell);
    if (idx < 0 || idx >= mCellCol.length)
      return new AreaRectangle(0, 0, -1, 0);

    int col = mCellCol[idx];
    int prevEnd = (idx == 0) ? 0
      : columnX(mCellCol[idx - 1] + getColumnsSpanned((FOTableCell) mRowCells.elementAt(idx - 1)));
    int x = columnX(col) - prevEnd;
    int span = getColumnsSpanned(cell);
    int width;
    if (col + span > getColumnCount())
      width = -1;
    else
      width = columnX(col + span) - columnX(col);
    return new AreaRectangle(x, 0, width, 0);
  }

  public int getColumnCount()
  {
    return mTypes.size();
  }

  /** Width of a column, 0 for a column the table does not have. */
  public int getColumnLen(int index)
  {
    if (index < 0 || index >= mWidths.length)
      return 0;
    return mWidths[index];
  }

  /** ColumnInfo (width, background) of every column. */
  public Vector getTableColumnInfo()
  {
    int n = getColumnCount();
    Vector v = new Vector(n);
    for (int i = 0; i < n; i++)
      v.addElement(new ColumnInfo(getColumnLen(i), (Color) mBgColors.elementAt(i)));
    return v;
  }

  /**
   * Registers the cells of the current row that span rows (called each time the row is sized).
   */
  public void registerSpannedCell(Vector rowCells, AreaRectangle rowRect)
  {
    if (mRowArea == null || rowCells != mRowArea.mChildren)
      return;
    for (int i = 0; i < rowCells.size(); i++)
    {
      Object o = rowCells.elementAt(i);
      if (!(o instanceof TableCell))
        continue;
      TableCell cell = (TableCell) o;
      if (cell.mRowsSpanned <= 1 || isRegistered(cell))
        continue;
      int col = columnAt(cell.mCombinedRect.getAreaX());
      ensureSpanArrays(col + 1);
      mSpanArea[col] = cell;
      mSpanFO[col] = (col < mRowCellAt.length) ? mRowCellAt[col] : null;
      mSpanStart[col] = new AreaRectangle(rowRect);
      mSpanFirst[col] = mRow;
      mSpanLast[col] = mRow + cell.mRowsSpanned - 1;
      mSpanCols[col] = Math.max(1, cell.mColumnsSpanned);
    }
  }

  /**
   * Cells spanned from rows above whose span ends on the current row; after forceOutput every
   * open span. Indexed by first column.
   */
  public TableCell[] getSpannedCells()
  {
    TableCell[] cells = new TableCell[mSpanArea.length];
    for (int c = 0; c < cells.length; c++)
    {
      if (mSpanArea[c] == null)
        continue;
      if (mForced || (mSpanFirst[c] < mRow && mSpanLast[c] == mRow))
        cells[c] = mSpanArea[c];
    }
    return cells;
  }

  /** Area rectangle of the row each span started on, indexed like getSpannedCells. */
  public AreaRectangle[] getSpannedCellStart()
  {
    AreaRectangle[] rects = new AreaRectangle[mSpanStart.length];
    System.arraycopy(mSpanStart, 0, rects, 0, rects.length);
    return rects;
  }

  public boolean hasSpannedColumn()
  {
    for (int c = 0; c < mSpanArea.length; c++)
      if (mSpanArea[c] != null)
        return true;
    return false;
  }

  /**
   * At a break: the cells of spans that go on into the next area (they started above the current
   * row and reach it), indexed by first column.
   */
  public FOTableCell[] getSpannedFOTableCells()
  {
    collectMoves();
    return mMoveCells;
  }

  /** Rows each cell of getSpannedFOTableCells still spans, counting the current row. */
  public int[] getSpannedCounts()
  {
    if (mMoveCounts == null)
      collectMoves();
    return mMoveCounts;
  }

  private void collectMoves()
  {
    int n = mSpanArea.length;
    mMoveCells = new FOTableCell[n];
    mMoveCounts = new int[n];
    for (int c = 0; c < n; c++)
    {
      if (mSpanArea[c] != null && mSpanFirst[c] < mRow && mSpanLast[c] >= mRow && mSpanFO[c] != null)
      {
        mMoveCells[c] = mSpanFO[c];
        mMoveCounts[c] = mSpanLast[c] - mRow + 1;
      }
    }
  }

  /**
   * Where each cell of getSpannedFOTableCells goes in the row that broke, when they are inserted
   * one after the other in column order. If the row was never started (it broke before its
   * layout), it follows the current row and the spans need one row less; the arrays handed out
   * are corrected in place.
   */
  public int[] getCell2ElementIndex(FOTableRow row)
  {
    if (mMoveCells == null)
      collectMoves();
    Vector cells = row.getChildren();
    if (cells != mRowCells)
    {
      for (int c = 0; c < mMoveCells.length; c++)
      {
        if (mSpanArea[c] != null && mSpanFirst[c] == mRow && mSpanLast[c] > mRow && mSpanFO[c] != null)
        {
          // started on the current row, which was finished
          mMoveCells[c] = mSpanFO[c];
          mMoveCounts[c] = mSpanLast[c] - mRow;
        }
        else if (mMoveCells[c] != null && --mMoveCounts[c] <= 0)
        {
          mMoveCells[c] = null;
          mMoveCounts[c] = 0;
        }
      }
    }

    // columns the moved cells occupy
    boolean[] taken = new boolean[Math.max(getColumnCount(), mMoveCells.length)];
    for (int c = 0; c < mMoveCells.length; c++)
    {
      if (mMoveCells[c] == null)
        continue;
      for (int k = c; k < c + mSpanCols[c] && k < taken.length; k++)
        taken[k] = true;
    }
    int[] own = placeCells(cells, taken);

    int[] index = new int[mMoveCells.length];
    int moved = 0;
    for (int c = 0; c < index.length; c++)
    {
      if (mMoveCells[c] == null)
        continue;
      int before = 0;
      for (int i = 0; i < own.length; i++)
        if (own[i] < c)
          before++;
      index[c] = before + moved;
      moved++;
    }
    return index;
  }

  /**
   * Closes every open span on the last row placed.
   */
  public void forceOutput()
  {
    mForced = true;
  }

  /**
   * A cell spanning rows did not fit in its area.
   */
  public void setAreaOverflowFlag()
  {
    mOverflow = true;
  }

  // ---------------------------------------------------------------------------------------------

  private static int getColumnsSpanned(FOTableCell cell)
  {
    String s = cell.mProperties.getProperty(AttrKey.FO_NUMBER_COLUMNS_SPANNED);
    return (s == null) ? 1 : Math.max(1, Convert.convertInt(s.trim()));
  }

  /** First column of each cell of a row, skipping columns spanned from rows above. */
  private int[] mapColumns(Vector cells, int row)
  {
    boolean[] taken = new boolean[mSpanArea.length];
    for (int c = 0; c < mSpanArea.length; c++)
    {
      if (mSpanArea[c] != null && mSpanFirst[c] < row && mSpanLast[c] >= row)
        for (int k = c; k < c + mSpanCols[c] && k < taken.length; k++)
          taken[k] = true;
    }
    return placeCells(cells, taken);
  }

  private static int[] placeCells(Vector cells, boolean[] taken)
  {
    int[] cols = new int[cells.size()];
    int col = 0;
    for (int i = 0; i < cols.length; i++)
    {
      while (col < taken.length && taken[col])
        col++;
      cols[i] = col;
      col += getColumnsSpanned((FOTableCell) cells.elementAt(i));
    }
    return cols;
  }

  private void resolveWidths(int tableWidth)
  {
    int n = getColumnCount();
    if (tableWidth == mResolvedFor && mWidths.length == n)
      return;
    mResolvedFor = tableWidth;
    mWidths = new int[n];
    int used = 0;
    float proportions = 0f;
    for (int i = 0; i < n; i++)
    {
      byte type = ((Byte) mTypes.elementAt(i)).byteValue();
      float value = ((Float) mValues.elementAt(i)).floatValue();
      if (type == FIXED)
        mWidths[i] = (int) value;
      else if (type == PERCENT)
        mWidths[i] = (int) (tableWidth * value / 100f);
      else
        proportions += value;
      if (type != PROPORTIONAL)
        used += mWidths[i];
    }
    int rest = Math.max(0, tableWidth - used);
    if (proportions > 0f)
    {
      for (int i = 0; i < n; i++)
      {
        if (((Byte) mTypes.elementAt(i)).byteValue() == PROPORTIONAL)
          mWidths[i] = (int) (rest * ((Float) mValues.elementAt(i)).floatValue() / proportions);
      }
    }
  }

  private int columnX(int col)
  {
    int x = 0;
    for (int i = 0; i < col && i < mWidths.length; i++)
      x += mWidths[i];
    return x;
  }

  /** Column that starts nearest to x. */
  private int columnAt(int x)
  {
    int best = 0;
    int bestDist = Integer.MAX_VALUE;
    for (int c = 0; c <= mWidths.length; c++)
    {
      int d = Math.abs(columnX(c) - x);
      if (d < bestDist)
      {
        bestDist = d;
        best = c;
      }
    }
    return best;
  }

  private boolean isRegistered(TableCell cell)
  {
    for (int c = 0; c < mSpanArea.length; c++)
      if (mSpanArea[c] == cell)
        return true;
    return false;
  }

  private void clearSpan(int c)
  {
    mSpanArea[c] = null;
    mSpanFO[c] = null;
    mSpanStart[c] = null;
  }

  private void ensureSpanArrays(int n)
  {
    if (mSpanArea.length >= n)
      return;
    TableCell[] a = new TableCell[n];
    FOTableCell[] f = new FOTableCell[n];
    AreaRectangle[] s = new AreaRectangle[n];
    int[] first = new int[n], last = new int[n], cols = new int[n];
    int old = mSpanArea.length;
    System.arraycopy(mSpanArea, 0, a, 0, old);
    System.arraycopy(mSpanFO, 0, f, 0, old);
    System.arraycopy(mSpanStart, 0, s, 0, old);
    System.arraycopy(mSpanFirst, 0, first, 0, old);
    System.arraycopy(mSpanLast, 0, last, 0, old);
    System.arraycopy(mSpanCols, 0, cols, 0, old);
    mSpanArea = a;
    mSpanFO = f;
    mSpanStart = s;
    mSpanFirst = first;
    mSpanLast = last;
    mSpanCols = cols;
  }
}
