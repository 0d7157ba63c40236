/*
 * Builds the body region of a page and gives it a single MainReferenceArea child, which answers
 * the next-area and next-column requests. At construction it rejects a negative content size, then
 * reads the region name, column count and column gap. Output draws the body's own background and
 * border, then asks each span under the main reference to draw itself.
 * deleteNonHorizontalBreakArea prunes the child tree down to branches that contain a
 * HorizontalBreakTableArea. doVariableHeight moves the top or bottom margin when the before or
 * after region's real height differs from its declared extent, then rebuilds the rectangles.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.xdofo.HorizontalBreakTableArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * Body Region Area Object
 */

public class BodyRegionArea extends RegionArea
{

  public static final String RCS_ID = "$Header: BodyRegionArea.java 115.16 2006/08/19 03:06:22 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");

  /** main reference area count */
  public byte mColumnCount;
  /** column gap */
  public int mColumnGap;
  /** main reference area */
  public MainReferenceArea mMainReference;

  /** contructor
   */
  public BodyRegionArea(AreaTree Tree, AreaInfo info, FOProperties fo)
  {
    super(Tree, info, fo);

    // A negative content width or height means margins, padding and border use more room than the
    // area has, so construction stops with NoAvailableAreaException carrying both sizes.
    if ((mCombinedRect.getContentWidth() < 0) ||
        (mCombinedRect.getContentHeight() < 0))
    {
      throw new NoAvailableAreaException("width = "
                                         + mCombinedRect.getContentWidth()
                                         + " height = " + mCombinedRect.getContentHeight());
    }

    mBorderCollapse =
      TableCell.getBorderCollapseProperty(fo, 1);

    mName = fo.getProperty(AttrKey.FO_REGION_NAME, "xsl-region-body");
    // Column count defaults to "1" and is narrowed to a byte; column gap defaults to 12pt.
    mColumnCount = (byte)Convert.convertInt(fo.getProperty(AttrKey.FO_COLUMN_COUNT, "1"));
    mColumnGap = Convert.convertLength(fo.getProperty(AttrKey.FO_COLUMN_GAP, "12.0pt"));

    // The main reference is built from this region's rectangle, direction, edge, column count and
    // gap, and is registered as a child through the tree's id manager.
    mMainReference =
      new MainReferenceArea(mCombinedRect, mDir, mEdge, mColumnCount, mColumnGap);
    addChild(Tree.mIdMgr, mMainReference);}

    /**
     * returns true if has 'xsl-region-body' name
     */
    public boolean areYou(String name)
    {
      // Matches the region's own name or the default body name, both case-insensitively, so a
      // renamed body still answers to "xsl-region-body".
      if (name.equalsIgnoreCase(mName))
        return true;
      else if (name.equalsIgnoreCase("xsl-region-body"))
        return true;
      else return false;
    }

    /**
     * main reference 의 범위를 결정한다.
     * @return null if no area possible
     */
    public AreaObject getNextArea(boolean force)
    {
      return
        mMainReference.getNextArea(force);
    }

    /**
     * 출력한다.
     * @param gen
     */
    public void doOutput(Generator gen)
    {
      int size = mMainReference.mChildren.size();

      // Background and border are drawn before the spans so that the content paints over them;
      // every child of the main reference is cast to SpanReferenceArea.
      outBackground(gen);
      BorderArea.outBorder(gen, mCombinedRect.getContentRect(), mPadding,
                           mBorder, mBorderCollapse);

      for (int i = 0; i < size; i++)
      {
        ((SpanReferenceArea)mMainReference.mChildren.elementAt(i)).
          doOutput(gen);
      }
    }


    /**
     * flow 출력한다.
     * @param gen
     */
    public void doFlowOutput(FlowLayoutGenerator gen)
    {
      int size = mMainReference.mChildren.size();

      outFlowBackground(gen);
      outFlowBorder(gen);

      for (int i = 0; i < size; i++)
      {
        ((SpanReferenceArea)mMainReference.mChildren.elementAt(i)).
          doFlowOutput(gen);
      }
    }

  /** main reference 의 다음 column 이 있는지 확인한다 */
  public boolean hasMoreColumn()
  {
    return mMainReference.hasMoreColumn();
  }

  /** main reference 의 다음 column 을 받는다 */
  public AreaObject getNextColumn(boolean forceMode)
  {
    return mMainReference.getNextColumn(forceMode);
  }


    /**
     * page-break-before/after="always" element 이외에 것은 다 지운다.
     */
    public void deleteNonHorizontalBreakArea()
    {
      int size = mChildren.size();
      for (int i = 0; i < size; i++)
      {
        AreaObject child = (AreaObject)mChildren.elementAt(i);
        if (!hasHorizontalPageBreak(child))
        {
          // Stepping i and size back keeps the loop on the element that slid into the removed
          // slot.
          mChildren.removeElementAt(i);
          i--;
          size--;
        }
      }
    }

    /**
     * 지울 것 까지 결정하여 지운다.
     * page-break-before/after="always" element 이외에 것은 다 지운다.
     */
    private boolean hasHorizontalPageBreak(AreaObject area)
    {
      boolean has = false;
      // A horizontal-break table keeps its whole subtree without descending into it; any other
      // area is kept only if some descendant is such a table, and an area with a null child list
      // counts as not kept.
      if (area instanceof HorizontalBreakTableArea)
      {
        has = true; // 우선 TABLE 만 처리한다.
      }
      else
      {
        if (area.mChildren == null)
          return false;

        int size = area.mChildren.size();

        for (int i = 0; i < size; i++)
        {
          boolean ret =
            hasHorizontalPageBreak((AreaObject)area.mChildren.elementAt(i));

          if (ret)
            has = true;
          else
          {
            // Pruning happens during the check itself, so children of a kept area are removed too.
            area.mChildren.removeElementAt(i);
            i--;
            size--;
          }
        }
      }

      return has;
    }

  /**
   * variable height 를 계산하기 위하여 body 의 변경된
   * height 를 adjust 한다.
   */
  public void doVariableHeight(BeforeRegionArea before,
                               AfterRegionArea after,
                               StartRegionArea start,
                               EndRegionArea end)
  {
    if (before != null)
      doVariableHeight(mEdge.mEdgeBeforeIdx, before);
    if (after != null)
      doVariableHeight(mEdge.mEdgeAfterIdx, after);
  }
  private void doVariableHeight(byte edge, RegionArea ref)
  {
    // save region area used location
    AreaRectangle src = ref.mCombinedRect.getAreaRect();
    int val = 0;
    // Only edge values 1 (before) and 3 (after) change a margin. For example, with a top margin of
    // 100, a declared extent of 50 and a real height of 30, val is 50 and the new top margin is
    // 80, which gives the body 20 more units.
    switch (edge)
    {
      case 1: // before edge
        val = mMargin.mMarginTop;
        // When the region kept its declared extent, nothing changed, so the method returns before
        // the rebuild.
        if (ref.mExtentVal == src.height) // variable
          return;
        val -= ref.mExtentVal;
        mMargin.mMarginTop = src.height + val;
        break;
      case 3: // after edge
        val = mMargin.mMarginBottom;
        if (ref.mExtentVal == src.height) // variable
          return;
        val -= ref.mExtentVal;
        mMargin.mMarginBottom = src.height + val;
        break;
    }

    // refresh region area
    mCombinedRect = new CombinedRectangle(mCombinedRect.getAreaRect(),
                                          mPadding, mBorder,
                                          mMargin,
                                          mReferenceOrientation);
    // The rectangles are rebuilt with the new margins so that the content box and the main
    // reference both follow the moved edge.
    mMainReference.mCombinedRect = new CombinedRectangle(mCombinedRect);
  }

}
