/*
 * Builds the label part of a list item, sizing it from its start indent, its end indent and the
 * predefined width that the parent ListItem supplies. It changes the caller's areaInfo rectangle
 * in place. updateRectangle later grows the content to fit its children, but never below the
 * predefined width and height.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * InlineArea for <list-item-label>.
 */
public class ListItemLabel extends InlineArea
{
  public static final String RCS_ID =
    "$Header: ListItemLabel.java 115.12 2006/08/19 03:38:07 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");

  /**
   * Constructor.
   */
  public ListItemLabel(AreaTree tree, AreaInfo areaInfo, FOProperties props)
  {
    super(tree, areaInfo, props);

    // If label-end() is omitted, then it is assumed.
    if (props.getProperty(AttrKey.FO_END_INDENT, "label-end()")
      .equals("label-end()"))
    {
      // When the end indent is absent or is label-end(), it is chosen so the label ends exactly at
      // start plus predefined width. For example, a reference width of 400000, a start of 0 and a
      // predefined width of 18000 give an end indent of 382000.
      mEndIndent = tree.getLastReferenceArea().getContentWidth()
                  - (mStartIndent + areaInfo.mPredefinedWidth);
    }

    // A negative predefined size means none was given, so the parent's value is used.
    if (mPredefinedHeight < 0)
      mPredefinedHeight = areaInfo.mPredefinedHeight;

    if (mPredefinedWidth < 0)
      mPredefinedWidth = areaInfo.mPredefinedWidth;

    if (mStartIndent > 0)
      areaInfo.mRectangle.x = mStartIndent;

    // The width loses both indents. If that drops it below the predefined width, the predefined
    // width wins.
    areaInfo.mRectangle.width -= (mStartIndent + mEndIndent);

    if (areaInfo.mRectangle.width < mPredefinedWidth)
    {
      areaInfo.mRectangle.width = mPredefinedWidth;
    }

    mCombinedRect = new CombinedRectangle(areaInfo.mRectangle, mPadding,
                                          mBorder, mMargin,
                                          mReferenceOrientation);
  }

  /**
   * Updates the dimention of CombinedRectangle.
   * If mPredefinedWidth/mPredefinedHeight is greater than calculated
   * dimention, it is applied as actual width/height. RTL is NOT supported.
   * @param A dimension to be updated.
   */
  public void updateRectangle(byte dimension)
  {
    // Takes the furthest right edge and the lowest bottom edge over all children, measured as area
    // x plus width and area y plus height. These become the content width and height, each raised
    // to at least the predefined size. For example, children ending at x 15000 and y 12000 with a
    // predefined width of 18000 give a width of 18000 and a height of 12000.
    int wRightestX = 0;
    int wGreatestHeight = 0;
    int wGreatestWidth = 0;
    byte iinlineDirection;

    if (dimension == Direction.BLOCKDIR)
      iinlineDirection = mDir.getBlockDir();
    else
      iinlineDirection = mDir.getInlineDir();

    int size = mChildren.size();

    for (int i = 0; i < size; i++)
    {
      AreaObject areaObject = (AreaObject) mChildren.elementAt(i);

      if (iinlineDirection == Direction.TB)
      {
        if (wRightestX<areaObject.mCombinedRect.getAreaX()
                      +areaObject.mCombinedRect.getAreaWidth() )
          wRightestX = areaObject.mCombinedRect.getAreaX()
                       +areaObject.mCombinedRect.getAreaWidth();
        if (wGreatestHeight<areaObject.mCombinedRect.getAreaY()
                            +areaObject.mCombinedRect.getAreaHeight() )
        wGreatestHeight = areaObject.mCombinedRect.getAreaY()
                          +areaObject.mCombinedRect.getAreaHeight();
        if (wGreatestWidth < areaObject.mBaselinePos)
          wGreatestWidth = areaObject.mBaselinePos;
      }
      else
      {
        if (wRightestX<areaObject.mCombinedRect.getAreaX()
                      +areaObject.mCombinedRect.getAreaWidth() )
          wRightestX = areaObject.mCombinedRect.getAreaX()
                       +areaObject.mCombinedRect.getAreaWidth();
        if (wGreatestHeight<areaObject.mCombinedRect.getAreaY()
                            +areaObject.mCombinedRect.getAreaHeight() )
        wGreatestHeight = areaObject.mCombinedRect.getAreaY()
                          +areaObject.mCombinedRect.getAreaHeight();
        if (wGreatestWidth < areaObject.mBaselinePos)
          wGreatestWidth = areaObject.mBaselinePos;
      }
    }

    if (wGreatestHeight < mPredefinedHeight)
      wGreatestHeight = mPredefinedHeight;

    if (wRightestX < mPredefinedWidth)
      wRightestX = mPredefinedWidth;

    if (iinlineDirection == Direction.TB)
    {
      mCombinedRect.setContentHeight(wGreatestHeight);
      mCombinedRect.setContentWidth(wRightestX);
    }
    else
    {
      mCombinedRect.setContentHeight(wGreatestHeight);
      mCombinedRect.setContentWidth(wRightestX);
    }
  }
}
