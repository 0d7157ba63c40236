/*
 * Lays out an XSL-FO table element. init reads the omit-header-at-break and omit-footer-at-break
 * flags and creates the column server, and addChild diverts column elements into that server
 * instead of the child list. doLayout creates or resumes a TableArea, hands it the column server,
 * and lays out each remaining child in order. If a child does not fit, doLayout returns the
 * partial area so the caller can resume later through mResumeInfo. After each child that finishes,
 * header and footer render status is reset so they lay out again on the next area.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableArea;
import oracle.apps.xdo.template.fo.area.TableFooter;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class FOTable extends FOBlock
{
  public static final String RCS_ID = "$Header: FOTable.java 115.12 2006/10/05 21:48:45 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");

  /**
   * Column state shared by every body of this table: FOTableBody.init stores it in the body's
   * properties, and doLayout passes it to the TableArea.
   */
  private TableColumnInfoServer mColInfo;
  private int mPrevColId;
  /**
   * Read once in init; only the exact string "true" sets either flag, so "TRUE" or a missing
   * property leaves it false.
   */
  private boolean mOmitHeader, mOmitFooter;

  public FOTable()
  {
  }

  public void init(FOObject parentObj, SimpleProperties attrs)
  {
    super.init(parentObj, attrs);

    String sOmitHeader = attrs.getProperty(AttrKey.FO_TABLE_OMIT_HEADER_AT_BREAK, "false");
    if (sOmitHeader.equals("true") == true )
    {
        mOmitHeader = true;
    }
    else
    {
        mOmitHeader = false;
    }
    String sOmitFooter = attrs.getProperty(AttrKey.FO_TABLE_OMIT_FOOTER_AT_BREAK, "false");
    if (sOmitFooter.equals("true") == true)
    {
        mOmitFooter = true;
    }
    else
    {
        mOmitFooter = false;
    }

    mPrevColId = -1;
    // A table holds only structural children, never text of its own.
    mCanHaveText = false;

    // A new server on each init, so columns from earlier addChild calls on a previous init are not
    // kept.
    mColInfo = new TableColumnInfoServer();
  }

  /**
   * Reuses the area stored in mResumeInfo when this table is continuing after a break, dropping
   * children it no longer needs; only a first call builds a new TableArea.
   */
  public AreaObject createAreaObject(AreaTree at, AreaInfo allocatedSize, FOProperties foProperties)
  {
    AreaObject curArea = mResumeInfo.getCurrentArea();
    if (curArea == null)
    {
      curArea = new TableArea(at, allocatedSize, mProperties);
    }
    else
    {
      curArea.removeUnnecessaryChild();
    }

    setCurArea(curArea);
    return curArea;
  }

  public TableColumnInfoServer getColInfo()
  {
    return mColInfo;
  }

  /**
   * Columns never enter mChildren, so doLayout never sees them and can cast every child to
   * FOLayoutable; only their properties survive, in the column server.
   */
  public void addChild(FOObject child)
  {
    if (child instanceof FOTableColumn)
    {
      FOTableColumn col = (FOTableColumn)child;
      mColInfo.setColumnInfo(col.mProperties);
    }
    else
    {
      mChildren.addElement(child);
    }
  }

  /**
   * Perform layout and return the result status.
   * @param at The area tree.
   * @param allocatedSize The allocated size of this object.
   * @return the result status
   */
  public Status doLayout(AreaTree at, AreaInfo allocatedSize)
  {
    int numChildren = mChildren.size();

    /* Decline if it has already fully rendered. */
    if (isFinishedRendering())
    {
      return createResultStatus(Status.ST_OK, null);
    }

    // The break-before is reported once and then reset to auto, so the call that resumes on the
    // new area does not break again.
    byte breakStatus = getBreakBeforeStatus(mBeforeBreak);
    if (breakStatus != Status.ST_OK)
    {
      mBeforeBreak = BREAK_AUTO; // reset
      return createResultStatus(breakStatus, null);
    }

    // A negative height means no space is left at all, so the table declines without creating an
    // area.
    if (allocatedSize.mRectangle.height < 0)
    {
      return createResultStatus(Status.ST_AREAEXAUSTED, null);
    }

    AreaObject curArea = createAreaObject(at, allocatedSize, mProperties);

    updatePredefinedLength(curArea, allocatedSize);

    // If the area cannot hold the table's predefined height, the table declines the whole area.
    if (curArea.mCombinedRect.getAreaHeight() < curArea.mPredefinedHeight)
    {
      return createResultStatus(Status.ST_AREAEXAUSTED, null);
    }

    /* Give the column informatino to the table. */
    ((TableArea)curArea).setColumnServer(mColInfo);

    /* Traverse the children objects. */
    for (int chIndex = 0 ; chIndex < numChildren ; chIndex++)
    {
      FOLayoutable child = (FOLayoutable)mChildren.elementAt(chIndex);

      /* Create Area Object and link to the parent area object curArea. */
      AreaInfo info = curArea.getAvailableAreaInfo(child.getStackDir());
      Status chStatus = child.doLayout(at, info);

      /* Handle the intra chunk case. */
      if (chunkEndCheck(chStatus, child, curArea))
      {
        // The combined height is saved and restored around updateRectangle so recomputing the
        // rectangle cannot change the height already reached.
        int curHeight = curArea.mCombinedRect.getAreaHeight();
        curArea.updateRectangle(mStackDir);
        curArea.mCombinedRect.setAreaHeight(curHeight);

        return createResultStatus(chStatus.mStatus, curArea);
      }

      // Accepted child areas are attached; otherwise the child's render state is rolled back and
      // its returned areas have their ids cleared, because they are not added to the tree.
      if (statusCheck(chStatus, child))
      {
        curArea.addChild(at.mIdMgr, chStatus.mAreaList);
      }
      else
      {
        child.unsetRenderStatus ();
        int areaNum = chStatus.mAreaList.size();
        for (int index = 0 ; index < areaNum ; ++index)
        {
          AreaObject removeArea = (AreaObject)chStatus.mAreaList.elementAt(index);
          removeArea.clearId(at);
        }
      }

      if (chStatus.mStatus != Status.ST_OK)
      {
        /* Move the keep-with-previous area. */
        processKeepWithNext(chStatus, chIndex, this, at);

        // omit the footer when omit-footer-at-break is set
        if (mOmitFooter == true)
        {
          // Each footer area already placed in this table area is flagged, so the footer is left
          // out where the table breaks.
          int num = curArea.mChildren.size();
          for(int i = 0; i < num; i++)
          {
            AreaObject ch = (AreaObject)curArea.mChildren.elementAt(i);
            if( ch instanceof TableFooter)
            {
              ((TableFooter)ch).mOmitFooter=true;
            }
          }
        }
        // Nothing was placed, so the table's own ids are cleared and no area is returned;
        // otherwise the partial area goes back and a later call resumes it.
        if (curArea.mChildren.isEmpty())
        {
          curArea.clearId(at);
          return createResultStatus(chStatus.mStatus, null);
        }
        else
        {
          curArea.updateRectangle(mStackDir);
          return createResultStatus(chStatus.mStatus, curArea);
        }
      }
      else
      {
        // let header and footer be rendered again on the next area
        resetHeaderFooterRenderStatus();
      }
    }

    setRenderingStatus(RDR_FINISHED);

    curArea.updateRectangle(mStackDir);

    transferKeepWithNextFromChildArea(this, curArea);

    // A break-after still returns the completed area, because all the table's content is in it.
    byte breakAfterStatus = getBreakAfterStatus(mAfterBreak);
    if (breakAfterStatus != Status.ST_OK)
    {
      return createResultStatus(breakAfterStatus, curArea);
    }
    else
    {
      return createResultStatus(Status.ST_OK, curArea);
    }
  }

  /**
   * Fine grained reset of the render status for header and footer.
   */
  private void resetHeaderFooterRenderStatus()
  {

    // Body children are left as they are; the footer is always reset, and the header only when
    // omit-header-at-break is off, so with that flag on the header appears only once.
    int numChildren = mChildren.size();
    /* ovveride set fragmented header/footer is not fully rendered */
    for (int chIndex = 0 ; chIndex < numChildren ; chIndex++)
    {
      FOLayoutable child = (FOLayoutable)mChildren.elementAt(chIndex);

      if (child instanceof FOTableHeader)
      {
        // an omitted header stays tagged as finished
        if (mOmitHeader != true)
          child.unsetRenderStatus();
      }
      else if (child instanceof FOTableFooter)
      {
        child.unsetRenderStatus();
      }
    }
  }
}
