/*
 * Lays out the rows of a table body; FOTableHeader and FOTableFooter reuse this logic with their
 * own area types. init publishes the parent table's column server in this element's properties.
 * The public doLayout checks space and creates or resumes the area, then the protected doLayout
 * lays out each row. createAreaObject sets mIsContinued, which decides whether the column state is
 * reinitialised. When a row breaks, cells spanning past the break are moved into that row so they
 * continue on the next area. Keep properties always read as auto, and their setters do nothing.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableBody;
import oracle.apps.xdo.template.fo.area.TableRow;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class FOTableBody extends FOBlock
{
  public static final String RCS_ID = "$Header: FOTableBody.java 115.16 2006/11/20 21:22:05 rroe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");
  /**
   * True when createAreaObject resumed an existing area, false when it built a new one.
   */
  protected boolean mIsContinued; // to engage column validation.

  public FOTableBody()
  {
  }

  public void init(FOObject parentObj, SimpleProperties attrs)
  {
    super.init(parentObj, attrs);
    mIsContinued = false;
    mCanHaveText = false;

    // The parent must be an FOTable; any other parent throws ClassCastException here.
    FOTable parent = (FOTable)getParent();
    // The spanned-row handling in doLayout reads the server back from these properties.
    mProperties.put(AttrKey.FO_TABLE_COLUMN, parent.getColInfo());
  }

  /**
   * Perform layout and return the result status.
   * @param at The area tree.
   * @param allocatedSize The allocated size of this object.
   * @return the result status
   */
  public Status doLayout(AreaTree at, AreaInfo allocatedSize)
  {
    /* Decline if it has already fully rendered. */
    if (isFinishedRendering())
    {
      return createResultStatus(Status.ST_OK, null);
    }

    // Negative height means no room at all, so no area is created.
    if (allocatedSize.mRectangle.height < 0)
    {
      return createResultStatus(Status.ST_AREAEXAUSTED, null);
    }

    // create area object, find predefined length
    AreaObject curArea = createAreaObject(at, allocatedSize, mProperties);
    updatePredefinedLength(curArea, allocatedSize);
    // If the predefined height does not fit, the body declines the area.
    if (curArea.mCombinedRect.getAreaHeight() < curArea.mPredefinedHeight)
    {
      return createResultStatus(Status.ST_AREAEXAUSTED, null);
    }

    return doLayout(at, curArea);
  }

  /**
   * @param curArea a new table body area to work with
   */
  protected Status doLayout(AreaTree at, AreaObject curArea)
  {
    // The column server is reset with allInit only for a freshly created area; a resumed body
    // keeps the column state it had on the previous area.
    int numChildren = mChildren.size();

    /* Traverse the children objects. */
    if (mIsContinued == false)
    {
      ((FOTable)getParent()).getColInfo().allInit();
    }
    for (int chIndex = 0 ; chIndex < numChildren ; chIndex++)
    {
      FOLayoutable child = (FOLayoutable)mChildren.elementAt (chIndex);
      AreaInfo info = curArea.getAvailableAreaInfo(child.getStackDir());
      Status chStatus = child.doLayout(at, info);

      // Unlike FOTable, the row's areas are attached or discarded before the chunk-end check, so a
      // chunk-ending row's accepted areas are already in curArea.
      if (statusCheck(chStatus, child))
      {
        curArea.addChild(at.mIdMgr, chStatus.mAreaList);
      }
      else
      {
        /* UNSET the child renderer emu status. */
        child.unsetRenderStatus();
        int areaNum = chStatus.mAreaList.size();
        for (int index = 0 ; index < areaNum ; ++index)
        {
          AreaObject removeArea = (AreaObject)chStatus.mAreaList.elementAt(index);
          removeArea.clearId(at);
        }
      }

      /* Handle the intra chunk case. */
      if (chunkEndCheck(chStatus, child, curArea))
      {
        // Height saved before updateRectangle and restored after, so the recomputed rectangle
        // keeps the height already reached.
        int curHeight = curArea.mCombinedRect.getAreaHeight();
        curArea.updateRectangle(mStackDir);
        curArea.mCombinedRect.setAreaHeight(curHeight);

        return createResultStatus(chStatus.mStatus, curArea);
      }

      // The row did not finish on this area.
      if (chStatus.mStatus != Status.ST_OK)
      {
        /* Move the keep-with-previous area. */
        processKeepWithNext(chStatus, chIndex, this, at);

        /************************************************/
        /* Modification for spanned-row child cells */
        /************************************************/
        if (curArea.mChildren.size () > 0)
        {
          TableColumnInfoServer colInfoServer = (TableColumnInfoServer)mProperties.get(AttrKey.FO_TABLE_COLUMN);
          // Only cells that span rows need to be carried across the break.
          if (colInfoServer.hasSpannedColumn())
          {
            // The three arrays are indexed by column; a null cell means no spanning cell in that
            // column, and that column is skipped.
            FOTableCell[] remainingCells = colInfoServer.getSpannedFOTableCells ();
            int[] cell2ElementIndex = null;
            int[] rowSpans = colInfoServer.getSpannedCounts ();

            // Every child reaching this point must be an FOTableRow.
            FOTableRow parentElement = (FOTableRow)child;
            cell2ElementIndex = colInfoServer.getCell2ElementIndex((FOTableRow)child);

            for (int chCol = 0 ; chCol < remainingCells.length ; ++ chCol)
            {
              FOTableCell remainingCell = remainingCells [ chCol ];
              if (remainingCell == null)
              {
                continue;
              }

              ((FOTableRow)remainingCell.getParent ()).getChildren ().removeElement (remainingCell);

              // The span is overwritten with the count the server reports for that column; the
              // cell keeps its parsed value in mOriginalRowSpan, and FOTableCell.unsetRenderStatus
              // would put that value back.
              remainingCell.mProperties.put(AttrKey.FO_NUMBER_ROWS_SPANNED, String.valueOf (rowSpans [ chCol ]));

              // Repeating cells are reset with superUnsetRenderStatus, which skips the span
              // restore so the new span survives; other cells are only marked unfinished, without
              // the reset that unsetRenderStatus does.
              if (remainingCell.getSpannedRowRepeat())
              {
                remainingCell.superUnsetRenderStatus ();
              }
              else
              {
                remainingCell.setRenderingStatus(RDR_NOTFINISHED);
              }
              // The cell is moved into the breaking row at its column's element index, and its
              // parent is repointed so getParent matches the new owner.
              parentElement.getChildren ().insertElementAt (remainingCell, cell2ElementIndex [ chCol ]);

              remainingCell.setParent (parentElement);
            }

            colInfoServer.forceOutput ();
            TableRow lastRow = (TableRow)curArea.mChildren.lastElement ();
            // After forceOutput, the last row area's rectangle is recomputed.
            lastRow.updateRectangle ((byte) 0);
          }

          curArea.updateRectangle(mStackDir);
          // The partial body area is returned; with no rows placed, null is returned so the caller
          // gets no empty body.
          return createResultStatus(chStatus.mStatus, curArea);
        }
        else
        {
          return createResultStatus(chStatus.mStatus, null);
        }
      }
    }

    /************************************************/
    /* Modification for spanned-row child cells */
    TableColumnInfoServer colInfoServer = (TableColumnInfoServer)mProperties.get(AttrKey.FO_TABLE_COLUMN);
    // After the last row, the column server is flushed, and the last row, if there is one, is
    // re-measured in the inline direction.
    if (colInfoServer.hasSpannedColumn())
    {
      colInfoServer.forceOutput();
      if (!curArea.mChildren.isEmpty())
      {
        TableRow lastRow = (TableRow)curArea.mChildren.lastElement();
        lastRow.updateRectangle(INLINEDIR);
      }
    }

    setRenderingStatus(RDR_FINISHED);

    curArea.updateRectangle(mStackDir);

    transferKeepWithNextFromChildArea(this, curArea);

    return createResultStatus(Status.ST_OK, curArea);
  }

    /**
     * mIsContinued is set before the lookup and cleared only when a new TableBody is built.
     */
    public AreaObject createAreaObject(AreaTree at, AreaInfo allocatedSize, FOProperties foProperties)
    {
        mIsContinued = true;
        AreaObject curArea = mResumeInfo.getCurrentArea();
        if (curArea == null)
        {
            curArea = new TableBody(at, allocatedSize, mProperties);
            mIsContinued = false;
        }
        else
        {
            curArea.removeUnnecessaryChild();
        }

        setCurArea(curArea);
        return curArea;
    }

    public int getStackDir()
    {
        return mStackDir;
    }

     /**
      * Marks this element and every child, recursively, unfinished, so the whole body lays out
      * from the start; FOTable relies on this to repeat headers and footers.
      */
     public void unsetRenderStatus()
     {
         int size = mChildren.size();

         setRenderingStatus(RDR_NOTFINISHED);
         for(int index = 0; index < size; index++)
         {
             ((FOLayoutable)mChildren.elementAt(index)).unsetRenderStatus();
         }
   }

    /**
     * All three keep getters return KEEP_AUTO and the setters discard their argument, so keep
     * constraints never take effect on a body.
     */
    public byte getKeepWithLine()
    {
        return KEEP_AUTO;
    }

    public byte getKeepWithColumn()
    {
        return KEEP_AUTO;
    }

    public byte getKeepWithPage()
    {
        return KEEP_AUTO;
    }

    public void setKeepWithLine(byte ignored)
    {
        ;
    }

    public void setKeepWithColumn(byte ignored)
    {
        ;
    }

    public void setKeepWithPage(byte ignored)
    {
        ;
    }
}
