/*
 * Holds a page's main reference area as a sequence of SpanReferenceArea children, each created for
 * either a spanning or a non-spanning flow. getNextArea and getNextColumn work only with the last
 * span. They either keep using it or start a new one below it when the requested span type
 * changes. hasMoreColumn and a null return tell the caller that the area has no more room.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;

/**
 * MainReferenceArea holds only spanReferenceArea.
 */
public class MainReferenceArea extends AreaObject
{
  public static final String RCS_ID =
    "$Header: MainReferenceArea.java 115.13 2006/08/19 03:39:24 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");

  public byte mColumnCount;
  public int mColumnGap;

  /**
   * Constructor.
   */
  public MainReferenceArea(CombinedRectangle rect, Direction dir, Edge edge,
                           byte columnCount, int columnGap)
  {
    mDir = dir;
    mEdge = edge;
    mColumnCount = columnCount;
    mColumnGap = columnGap;
    mBorder = null;
    mPadding = null;
    mCombinedRect = new CombinedRectangle(rect);
  }

  // If the last element of mChildren has the same span type (unbalanced),
  // return its next area; otherwise finish it and start a new span area.
  
  public BlockArea getNextArea(boolean unbalanced)
  {
    SpanReferenceArea refArea = null;

    if (!mChildren.isEmpty())
    {
      refArea = (SpanReferenceArea)mChildren.lastElement();
      // The same span type continues in the last span: its next area comes first, then a new
      // column if one remains. Otherwise null reports that this main area is full.
      if (refArea.mIsSpan == unbalanced)
      {
        BlockArea area = refArea.getNextArea(unbalanced);

        if (area != null)
          return area;
        else
          if (refArea.hasMoreColumn())
            return refArea.createNormalFlowRefArea(unbalanced);
          else
            return null;
      }
      else
      {
        // finalizer
        refArea.updateRectangle(Direction.BLOCKDIR);
      }
    }

    // creates new span-refarea of opposite type of lastColumn
    refArea = createSpanRefArea(unbalanced);

    return refArea.getNextArea(unbalanced);
  }

  public AreaObject getNextColumn(boolean unbalanced)
  {
    SpanReferenceArea refArea = null;

    if (!mChildren.isEmpty())
    {
      // Once a span exists, a new column is never opened for an unbalanced request, and null is
      // returned.
      if (unbalanced)
        return null;

      refArea = (SpanReferenceArea)mChildren.lastElement();
      if (refArea.hasMoreColumn())
        return refArea.createNormalFlowRefArea(unbalanced);
      else
        return null;
    }

    refArea = createSpanRefArea(unbalanced);

    return refArea.getNextArea(unbalanced);
  }

  private SpanReferenceArea createSpanRefArea(boolean unbalanced)
  {
    SpanReferenceArea refArea = null;

    // Each new span takes the space still available in the block direction, and it inherits this
    // area's column count and gap.
    AreaInfo areaInfo = getAvailableAreaInfo(Direction.BLOCKDIR);
    refArea = new SpanReferenceArea(areaInfo, mDir, mEdge,
      mColumnCount, mColumnGap);
    refArea.setSpanInfo(unbalanced);
    refArea.mParent = this;
    mChildren.addElement(refArea);

    return refArea;
  }

  public boolean hasMoreColumn()
  {
    // A main area with no spans yet still has room, so it reports true.
    if (mChildren.isEmpty())
      return true;

    // Checks the last span area.
    return ((SpanReferenceArea)mChildren.lastElement()).hasMoreColumn();
  }
}
