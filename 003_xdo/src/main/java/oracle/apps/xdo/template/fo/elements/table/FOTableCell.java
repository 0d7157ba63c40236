/*
 * Lays out one table cell in the inline direction. init records the cell's original row span and
 * its repeat-on-next-page flag. doLayout takes one of two paths. A multi-row cell whose only child
 * is a rotated block container gets an area sized to its predefined height, with the cell stored
 * on that area for a later cellDoLayout. Every other cell is laid out at once through
 * cellDoLayout. mAreaTree links the two paths: doLayout sets it, and a completed cellDoLayout
 * clears it.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableCell;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOBlockContainer;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class FOTableCell extends FOBlock
{
  public static final String RCS_ID = "$Header: FOTableCell.java 115.13 2006/10/29 18:25:56 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");

  /**
   * Null when the row-span property is absent; in that case unsetRenderStatus restores nothing.
   */
  private String mOriginalRowSpan;
  /**
   * Boolean.valueOf gives true only for "true" in any case; null or any other text gives false.
   */
  private boolean mSpannedRowRepeat;
  /**
   * When cellDoLayout finds this null, as on a second call after completion, it returns null.
   */
  private AreaTree mAreaTree;

  public FOTableCell()
  {
  }

  public void init(FOObject parentObj, SimpleProperties attrs)
  {
    super.init(parentObj, attrs);

    mStackDir = INLINEDIR;
    mCanHaveText = false;
    mOriginalRowSpan = mProperties.getProperty(AttrKey.FO_NUMBER_ROWS_SPANNED);
    mSpannedRowRepeat = Boolean.valueOf(mProperties.getProperty(AttrKey.FO_XDOFO_ROWSPANCELL_REPEAT_NEXTPAGE)).booleanValue();
  }

  /**
   * table cell layout is different from other blocks.
   * This method is just overriding superclass.
   * mix of different stackdir cannot be allowed because when multi-span cell
   * occurs, all areas must have same height.
   */
  public Status doLayout(AreaTree at, AreaInfo allocatedSize)
  {
    /* Decline if it has already fully rendered. */
    if (isFinishedRendering())
    {
      return createResultStatus(Status.ST_OK, null);
    }

    TableCell curArea = (TableCell) createAreaObject(at, allocatedSize, mProperties);
    updatePredefinedLength(curArea, allocatedSize);

    Status status;
    mAreaTree = at;

    // incomplete cell does nothing but return assigned area.
    if (curArea.mPredefinedHeight > 0 && curArea.mRowsSpanned > 1 && hasVerticalChild() == true)
    {
      // Taken only when the predefined height is positive, the cell spans more than one row, and
      // its single child is rotated; no content is laid out here.
      curArea.setFOTableCell(this); // set later
      curArea.mCombinedRect.setAreaHeight(curArea.mPredefinedHeight);

      status = createResultStatus(Status.ST_OK, curArea);
    }
    else
    {
      // mAreaTree was just set, so cellDoLayout does not return null here.
      status = cellDoLayout(curArea);
      /* deferred layout case */
      if (status.mStatus == Status.ST_CHUNK_END)
      {
        // On chunk end the status is returned as is, and mAreaTree stays set.
        return status;
      }

      // not deferred, but no children
      if (status.mAreaList.isEmpty())
      {
        // A cell with no child areas still yields its own empty area.
        status.setArea(curArea);
      }
    }
    return status;
  }

  /**
   * Whether the only child is a block container rotated by 90 or 270 degrees.
   */
  protected boolean hasVerticalChild()
  {
    boolean bHasVertical = false;

    // Exactly one child is required; a rotated container among other children gives false.
    if (mChildren.size() == 1)
    {
      FOObject o = (FOObject)mChildren.elementAt(0);
      if (o instanceof FOBlockContainer)
      {
        int orientation = AreaObject.convertOrientation(o.mProperties.getProperty(AttrKey.FO_REFERENCE_ORIENTATION));
        if (orientation == 90 || orientation == 270)
        {
          bHasVertical = true;
        }
      }
    }
    return bHasVertical;
  }

  public Status cellDoLayout(AreaObject curArea)
  {
    if (mAreaTree == null)
    {
      return null;
    }

    // simple doLayout
    CombinedRectangle combinedRectFake = new CombinedRectangle(curArea.mCombinedRect);
    // restore content to total
    combinedRectFake.setContentX(curArea.mMargin.mMarginLeft);
    // The copy, with its content x moved back to the left margin, is the reference area only for
    // this call and is popped right after, keeping the tree's reference stack balanced.
    mAreaTree.pushReferenceArea(combinedRectFake);

    Status status = doLayout(mAreaTree, curArea);

    mAreaTree.popReferenceArea();

    /* deferred layout case */
    if (status.mStatus == Status.ST_CHUNK_END)
    {
      return status;
    }

    // Cleared only after a completed layout.
    mAreaTree = null;

    return status;
  }

  /**
   * Resumes the stored area after a break, otherwise builds a new TableCell area.
   */
  public AreaObject createAreaObject(AreaTree at, AreaInfo allocatedSize, FOProperties foProperties)
  {
    AreaObject curArea = mResumeInfo.getCurrentArea();
    if (curArea == null)
    {
      curArea = new TableCell(at, allocatedSize, mProperties);
    }
    else
    {
      curArea.removeUnnecessaryChild();
    }

    setCurArea(curArea);
    return curArea;
  }

  /**
   * Puts back the parsed row span that FOTableBody may have overwritten at a break, then resets as
   * the superclass does.
   */
  public void unsetRenderStatus()
  {
    if (mOriginalRowSpan != null)
    {
      mProperties.put(AttrKey.FO_NUMBER_ROWS_SPANNED, mOriginalRowSpan);
    }
    super.unsetRenderStatus();
  }

  /**
   * Resets without restoring the span; FOTableBody uses this to keep the span it just set.
   */
  public void superUnsetRenderStatus()
  {
    super.unsetRenderStatus();
  }

  public boolean getSpannedRowRepeat()
  {
    return mSpannedRowRepeat;
  }
}
