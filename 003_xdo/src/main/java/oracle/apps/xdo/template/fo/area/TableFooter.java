/*
 * Table footer area that adds only an omit flag to TableBody and a clone copying sizes and
 * geometry.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class TableFooter extends TableBody
{
  public static final String RCS_ID =
    "$Header: TableFooter.java 115.12 2006/08/19 04:01:06 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");

  public boolean mOmitFooter;

  public TableFooter()
  {}

  public TableFooter(AreaTree atree, AreaInfo avail, FOProperties fop)
  {
    super(atree, avail, fop);
    mOmitFooter = false;

  }

  /**
   * The clone gets a fresh AreaInfo and its own copy of the combined rectangle, but shares mDir,
   * mEdge and mBorder with the original; children are not copied.
   */
  public Object clone()
  {
    TableFooter retval = new TableFooter();
    retval.mPredefinedWidth = mPredefinedWidth;
    retval.mPredefinedHeight = mPredefinedHeight;
    retval.mAvailableInfo = new AreaInfo();

    retval.mCombinedRect = new CombinedRectangle(mCombinedRect);

    retval.mDir = mDir;
    retval.mEdge = mEdge;
    retval.mBorder = mBorder;
    retval.mOmitFooter = mOmitFooter;
    return retval;

  }

}
