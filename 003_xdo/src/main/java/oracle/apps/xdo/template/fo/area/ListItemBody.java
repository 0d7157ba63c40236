/*
 * Builds the body part of a list item. It sets the body's rectangle from its start indent and,
 * when one is given, its end indent. It then wraps the rectangle in a CombinedRectangle. It
 * changes the caller's areaInfo rectangle in place, so the caller sees the adjusted x and width.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * InlineArea for <list-item-body>.
 */
public class ListItemBody extends InlineArea
{
    public static final String RCS_ID =
      "$Header: ListItemBody.java 115.11 2006/08/19 03:32:22 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.fo.area");

    /**
     * Constructor.
     */
    public ListItemBody(AreaTree tree, AreaInfo areaInfo, FOProperties props)
    {
      super(tree, areaInfo, props);

      // If body-start() is omitted, then it is assumed.
      if (props.getProperty(AttrKey.FO_START_INDENT, "body-start()")
        .equals("body-start()"))
        mStartIndent = areaInfo.mRectangle.x;

      if (mStartIndent > 0)
      {
        // Moving x to the start indent shrinks the width by the same amount, so the right edge
        // stays put. For example, x 0 and width 400000 with a start indent of 24000 give x 24000
        // and width 376000.
        areaInfo.mRectangle.width -= (mStartIndent - areaInfo.mRectangle.x);
        areaInfo.mRectangle.x = mStartIndent;
      }

      if (mEndIndent >= 0)
      {
        // The width is measured from x to the reference area's content width minus the end indent.
        int refWidth = tree.getLastReferenceArea().getContentWidth();

        int adjustedWidth = refWidth - mEndIndent;

        areaInfo.mRectangle.width = adjustedWidth - areaInfo.mRectangle.x;
      }

      mCombinedRect= new CombinedRectangle(areaInfo.mRectangle, mPadding,
                                           mBorder, mMargin, 
                                           mReferenceOrientation);
    }
}
