package oracle.apps.xdo.template.fo.area;

import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.Align;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.table.FOTableCell;
import oracle.apps.xdo.template.fo.elements.table.TableColumnInfoServer;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * Instance of this class represents the "table-row" element.
 */
public class TableRow extends BlockArea
{
  public static final String RCS_ID = "$Header: TableRow.java 115.20 2006/10/29 18:24:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  TableColumnInfoServer mColumnInfoServer; 

  /**
   * Constructor
   * @param tree pointer to the AreaTree object
   * @param areaInfo given area information
   * @param propHolder instance of FOProperty
   */
  public TableRow(AreaTree tree, 
                  AreaInfo areaInfo,
                  FOProperties propHolder)
  {
    mPredefinedHeight = areaInfo.mPredefinedHeight;
    mPredefinedWidth = areaInfo.mPredefinedWidth;
    
    // Set ID
    setId(tree.mIdMgr, propHolder.getProperty(AttrKey.FO_ID), tree.getCurPageNumber(), tree.mFormat);

    // set available area information
    mAvailableInfo = new AreaInfo();

    // Set background information
    mBg = Background.getBackground(tree, propHolder);

    // set text-align
    mTextAlign = new Align(propHolder.getProperty(AttrKey.FO_TEXT_ALIGN, "start"));

    // set display align
    // display-align isn't inherited. so nothing to be set at this moment.

    // Direction
    mDir = tree.mDirPool.getDirection(propHolder.getProperty(AttrKey.FO_WRITING_MODE));
    mEdge = tree.mEdgePool.getEdge(mDir);

    // create BorderBox
    mBorder = BorderContainer.getBorderContainer(propHolder, mEdge, tree.mColorPool);
    mPadding = null;
    mMargin = null;
    mCombinedRect = new CombinedRectangle(areaInfo.mRectangle, 
                                          mPadding, 
                                          mBorder, 
                                          mMargin, 
                                          mReferenceOrientation);

    String nTemp = propHolder.getProperty(AttrKey.FO_HEIGHT);
    if (nTemp != null)
    {
      //this height should not be disposed
      mPredefinedHeight = Convert.convertLength(nTemp);
      mCombinedRect.getContentHeight();
    }
    setColumnServer((TableColumnInfoServer)propHolder.get(AttrKey.FO_TABLE_COLUMN));
    
    // set keep_with_next
    setKeepWithNext(propHolder);
  }

  /**
   * Sets TableColumnServer that the row belongs to.
   * 
   * @param columnServer the TableColumnServer that the row belongs to.
   */
  private void setColumnServer(TableColumnInfoServer columnServer)
  {
    mColumnInfoServer = columnServer;
  }

  /**
   * Gets the available AreaInfo object for the given table cell.
   * 
   * @param cell the table cell
   * @return the available AreaInfo object for the cell
   * @see oracle.apps.xdo.template.fo.area.AreaInfo
   */
  public AreaInfo getAvailableAreaInfo(FOTableCell cell)
  {
    int width, height;
    int xTemp = 0, yTemp = 0;
    int stackDir = cell.getStackDir();
    width = mCombinedRect.getContentWidth();
    height = mCombinedRect.getContentHeight();
    byte blockDir = mDir.getBlockDir();
    // Stack direction 1 measures along the row's block direction; any other value uses its inline
    // direction.
    if (stackDir == Direction.BLOCKDIR)
    {
      blockDir = mDir.getBlockDir();
    }
    else
    {
      blockDir = mDir.getInlineDir();
    }
    AreaRectangle rectTemp;
    AreaObject objChild;

    int ii;
    int sizeChildren = mChildren.size();
    for (ii = 0; ii < sizeChildren; ++ii)
    {
      objChild = (AreaObject) mChildren.elementAt(ii);
      rectTemp = objChild.mCombinedRect.getAreaRect();

      // With direction code 3 the children stack along y, so the next cell starts below the lowest
      // child bottom; otherwise it starts right of the farthest child's right edge.
      if (blockDir == Direction.TB)
      {
        if (yTemp < rectTemp.y + rectTemp.height)
          yTemp = rectTemp.y + rectTemp.height;
      }
      else
      {
        if (xTemp < rectTemp.x + rectTemp.width)
          xTemp = rectTemp.x + rectTemp.width;
      }
    }

    width = width - xTemp;
    height = height - yTemp;
    AreaRectangle cellRectangle = mColumnInfoServer.getCellRectangle(cell);
    // A non-negative column-server width replaces the remaining width, and only a positive cell x
    // is added to the offset.
    if (cellRectangle.width >= 0)
      width = cellRectangle.width;
    if (cellRectangle.x > 0) xTemp += cellRectangle.x;
    
    mAvailableInfo.setInfo(xTemp, yTemp, width, height, mDir);
    mAvailableInfo.setPredefinedInfo(mPredefinedWidth, mPredefinedHeight);
    mAvailableInfo.setIndent(mStartIndent, mEndIndent);
    return mAvailableInfo;
  }

  /**
   * Updates the size of the row and its cells, including cells spanned
   * from previous rows.
   * 
   * @param startDir start direction (Inline Direction of the Table).
   */
  public void updateRectangle(byte startDir)
  {
    int ii;
    int width = 0, height = 0, maxHeight = 0;
    TableCell cell;
    byte blockDir;

    mColumnInfoServer.registerSpannedCell(mChildren, mCombinedRect
        .getAreaRect());

    int sizeChildren = mChildren.size();

    for (ii = 0; ii < sizeChildren; ++ii)
    {
      cell = (TableCell) mChildren.elementAt(ii);
      // 두번째 조건문은 Rowspan이 1보다 큰 셀은 높이로 고려하지 않을 때를 대비
      if (cell.mRowsSpanned <= 1)
      {
        if (maxHeight < cell.mCombinedRect.getAreaHeight())
          maxHeight = cell.mCombinedRect.getAreaHeight();
      }
    }

    TableCell[] spannedCell = mColumnInfoServer.getSpannedCells();
    AreaRectangle[] spannedCellRect = mColumnInfoServer.getSpannedCellStart();
    // A cell spanned from an earlier row only needs the part of its height below this row's top.
    // For example, if it starts at y 0 with height 5000 and this row is at y 3000, this row must
    // be at least 2000 high.
    for (ii = 0; ii < spannedCell.length; ii++)
    {
      if (spannedCell[ii] == null) continue;
      AreaRectangle preCellRect = spannedCellRect[ii];

      //setting Height of Row
      if (maxHeight < spannedCell[ii].mCombinedRect.getAreaHeight()
          - (mCombinedRect.getAreaY() - preCellRect.y))
        maxHeight = spannedCell[ii].mCombinedRect.getAreaHeight()
            - (mCombinedRect.getAreaY() - preCellRect.y);
    }

    // This runs only after maxHeight includes the spanned cells, so every single-row cell is
    // stretched to the same final row height.
    for (ii = 0; ii < sizeChildren; ++ii)
    {
      cell = (TableCell) mChildren.elementAt(ii);
      if (cell.mRowsSpanned <= 1)
        cell.mCombinedRect.setAreaHeight(maxHeight);
    }

    for (ii = 0; ii < spannedCell.length; ii++)
    {
      cell = spannedCell[ii];
      if (cell == null) continue;
      AreaRectangle preCellRect = spannedCellRect[ii];
      // This keeps the spanned cell's bottom on this row's bottom. With maxHeight 1500 and the
      // cell starting 3000 above the row, its area height becomes 4500.
      cell.mCombinedRect.setAreaHeight(maxHeight
          + (mCombinedRect.getAreaY() - preCellRect.y));
      if (cell.getFOTableCell() != null)
      {
        // The cell is laid out again to its stretched content height. Its FO cell is then cleared,
        // so a later pass over the same spanned cell skips this block.
        cell.mPredefinedHeight = cell.mCombinedRect.getContentHeight();
        cell.getFOTableCell().cellDoLayout(cell);
        if(cell.getFOTableCell().getSpannedRowRepeat()) 
          cell.getFOTableCell().superUnsetRenderStatus();
        else
          cell.getFOTableCell().setRenderingStatus(FOObject.RDR_NOTFINISHED);
        cell.setFOTableCell(null);
      }
    }

    height = maxHeight;

    if (startDir == Direction.BLOCKDIR)
    {
      blockDir = mDir.getBlockDir();
    }
    else
    {
      blockDir = mDir.getInlineDir();
    }

    sizeChildren = mChildren.size();
    for (ii = 0; ii < sizeChildren; ++ii)
    {
      cell = (TableCell) mChildren.elementAt(ii);
      // With direction code 3, cell heights add up and the widest single-row cell sets the width.
      // Otherwise widths add and the tallest single-row cell sets the height.
      if (blockDir == Direction.TB)
      {
        height += cell.mCombinedRect.getAreaHeight();
        if ((width < cell.mCombinedRect.getAreaWidth())
            && (cell.mRowsSpanned <= 1))
          width = cell.mCombinedRect.getAreaWidth();
      }
      else
      {
        width += cell.mCombinedRect.getAreaWidth();
        if ((height < cell.mCombinedRect.getAreaHeight())
            && (cell.mRowsSpanned <= 1))
          height = cell.mCombinedRect.getAreaHeight();
      }
    }
    // Generate table row with the size set in the fo
    // Still row with spanned cell will be dynamic, but others can be set
    // with the value
    if(height < mPredefinedHeight)
      height = mPredefinedHeight;
    
    if (blockDir == Direction.TB)
    {
      mCombinedRect.setContentHeight(height);
      mCombinedRect.setContentWidth(width);
    }
    else
    {
      mCombinedRect.setContentHeight(height);
      mCombinedRect.setContentWidth(width);
    }
  }

  /**
   * Re-format to fit into smaller rectangle. The width is smaller than originally given.
   */
  public void reFormat(int left, int right, int colLimit)
  {
    int x = 0;
    int limit;
    int widthSum = 0, widthSum2 = 0, oldXOffset = 0;
    TableCell objTemp = null;
    Enumeration elements = mChildren.elements();
    Vector vNewChildren = new Vector();
    int ii;

    // After the decrement, the columns from left up to but not including right form the range
    // being removed.
    right--;

    limit = colLimit;
    // A negative colLimit means all columns of the table.
    if(limit < 0)
      limit = mColumnInfoServer.getColumnCount();

    // widthSum holds the kept width: the columns before left plus those from the end of the range
    // to limit. With columns 100 wide, left 1, right 3 and limit 5, widthSum is 300 and widthSum2,
    // the removed width, is 200.
    for (ii = 0; ii < left; ii++)
    {
      widthSum += getColumnWidth(ii);
    }
    int origXOffset = widthSum;

    for (ii = Math.max(left, right); ii < limit; ii++)
    {
      widthSum = widthSum + getColumnWidth(ii);
    }
    int width = widthSum;

    for (ii = left; ii < right; ii++)
    {
      widthSum2 = widthSum2 + getColumnWidth(ii);
    }

    // x is the column index of the current cell and oldXOffset is its start position. Cells are
    // assumed to come in left-to-right order.
    while (elements.hasMoreElements())
    {
      objTemp = (TableCell) elements.nextElement();
      if (oldXOffset != objTemp.mCombinedRect.getAreaX())
      {
        // Advance to the cell's column; skipped kept columns reduce the remaining width.
        while (oldXOffset < objTemp.mCombinedRect.getAreaX())
        {
          int colWidth = getColumnWidth(x);
          oldXOffset += colWidth;
          if ((x < left) || ((right <= x) && (x < limit)))
            width -= colWidth;
          x++;
        }
      }

      if (x < left)
      { // cells left to the range.
        // A cell left of the range that spans into it is clipped to the kept width.
        if ((objTemp.mColumnsSpanned > 1)
            && (x + objTemp.mColumnsSpanned > left))
        { // cells that overlaps to the range.
          objTemp.mClipRect = new AreaRectangle(objTemp.mCombinedRect
              .getAreaX(), objTemp.mCombinedRect.getAreaY(), widthSum,
              objTemp.mCombinedRect.getAreaHeight());
        }
        vNewChildren.addElement(objTemp);
        width -= objTemp.mCombinedRect.getAreaWidth();
      }
      else if (x < right)
      { //cells in range(skip or add)
        // Cells inside the range are dropped unless they span past its right end. Those are kept,
        // shifted left by the removed width and clipped.
        if ((objTemp.mColumnsSpanned > 1)
            && (x + objTemp.mColumnsSpanned > right))
        { // cells overlap to right limit (add)
          objTemp.mClipRect = new AreaRectangle(widthSum - width, 0,
              width, objTemp.mCombinedRect.getAreaHeight());
          objTemp.mCombinedRect.moveLocation(-1 * widthSum2, 0);
          width -= objTemp.mCombinedRect.getAreaX()
              + objTemp.mCombinedRect.getAreaWidth() - origXOffset;
          vNewChildren.addElement(objTemp);
        }
      }
      else if ((right <= x) && (x < limit))
      { // cells in right side of the range
        if ((objTemp.mColumnsSpanned > 1)
            && (x + objTemp.mColumnsSpanned > limit))
        { // cells overlap to limit (ADDED)
          objTemp.mClipRect = new AreaRectangle(
              objTemp.mCombinedRect.getAreaX() - widthSum2,
              objTemp.mCombinedRect.getAreaY(), width, objTemp.mCombinedRect
                  .getAreaHeight());
          objTemp.mCombinedRect.setAreaWidth(width);
        }
        // Cells right of the range move left by the removed width to close the gap.
        objTemp.mCombinedRect.moveLocation(-1 * widthSum2, 0);
        vNewChildren.addElement(objTemp);
        width -= objTemp.mCombinedRect.getAreaWidth();
      }

      for (ii = 0; ii < objTemp.mColumnsSpanned; ii++)
      {
        int colWidth = getColumnWidth(x);
        oldXOffset += colWidth;
        ++x;
      }
      // Cells past the column limit are not copied, so they are dropped from the row.
      if (x > limit)
        break;
    }
    mChildren = vNewChildren;
    // the row (its background) is as wide as the columns it keeps
    mCombinedRect.setContentWidth(widthSum);
  }

  /**
   * Returns column length of a certain column specified by index.
   */
  public int getColumnWidth(int index)
  {
    return mColumnInfoServer.getColumnLen(index);
  }

  /**
   * Generates Flow information.
   */
  public void doFlowOutput(FlowLayoutGenerator fg)
  {
    // Bit 1 means the row start is still pending. Subtracting 1 clears exactly that bit, because
    // the test above has just shown that it is set.
    if ((1 & mOutputStatus) == 1)
    {
      mOutputStatus--;
      fg.startTableRow(mCombinedRect.getContentHeight() / 1000.0f);
    }

    int ii;
    int sizeChildren = mChildren.size();
    for (ii = 0; ii < sizeChildren; ++ii)
    {
      ((AreaObject) mChildren.elementAt(ii)).doFlowOutput(fg);
    }
    // The row is ended only when bit 4 is set and bit 2 is clear. All flags are then reset, so the
    // end is written once.
    if (((2 & mOutputStatus) != 2)
        && ((4 & mOutputStatus) == 4))
    {
      mOutputStatus = 0;
      fg.endTableRow();
    }
  }

  /* (non-Javadoc)
   * @see oracle.apps.xdo.template.fo.area.AreaObject#calcBorderSize(byte)
   */
  protected int calcBorderSize(byte cond)
  {
    int result = 0;
    int ii;
    int curSize;
    // A null child list is treated as empty, giving 0.
    int sizeChildren = mChildren == null ? 0 : mChildren.size();

    for(ii = 0; ii < sizeChildren; ++ii)
      if(((AreaObject)mChildren.elementAt(ii)).getClass() == TableCell.class)
      {
        TableCell tc = (TableCell)mChildren.elementAt(ii);
        if(tc.mBorder != null)
        {
          
          // cond 1 selects the top border and 3 the bottom; any other value contributes 0. The
          // result is the thickest such border among the cells.
          if (cond == 1)
          {
            curSize = tc.mBorder.getTopBorderWidth();
          }
          else if (cond == 3)
          {
            curSize = tc.mBorder.getBottomBorderWidth();
          }
          else
            curSize = 0;
          
          if(curSize > result)
            result = curSize;
        }
      }
    return result;
  }

}
