/*
 * Table header area whose flow output wraps its children in startTableHeader and endTableHeader
 * and then empties its child list; its clone copies sizes and geometry as TableFooter's does.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class TableHeader extends TableBody
{
  public static final String RCS_ID =
    "$Header: TableHeader.java 115.12 2006/08/19 04:04:22 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");


  public TableHeader()
  {}

  public TableHeader(AreaTree atree, AreaInfo avail, FOProperties fop)
  {
    super(atree, avail, fop);
  }

  /**
   * Same start and close flag handling as TableCell.doFlowOutput, but the children are removed at
   * the end of every call, so each call writes only children added since the previous one.
   */
  public void doFlowOutput(FlowLayoutGenerator g)
  {

    int size = mChildren.size();

    if ((mOutputStatus & STATUS_START) == STATUS_START)
    {
      mOutputStatus--;
      g.startTableHeader();
    }

    for (int index = 0; index < size; index++)
    {
      AreaObject obj = (AreaObject)mChildren.elementAt(index);
      obj.doFlowOutput(g);
    }

    if (((mOutputStatus & STATUS_RESUME) != STATUS_RESUME) &&
        ((mOutputStatus & STATUS_CLOSE) == STATUS_CLOSE))
    {
      mOutputStatus = 0;
      g.endTableHeader();
    }

    mChildren.removeAllElements();
  }

  /**
   * mDir, mEdge and mBorder are shared with the original, while the rectangle and AreaInfo are new
   * objects; children are not copied.
   */
  public Object clone()
  {
    TableHeader retval = new TableHeader();
    retval.mPredefinedWidth = mPredefinedWidth;
    retval.mPredefinedHeight = mPredefinedHeight;
    retval.mAvailableInfo = new AreaInfo();

    retval.mCombinedRect = new CombinedRectangle(mCombinedRect);

    retval.mDir = mDir;
    retval.mEdge = mEdge;
    retval.mBorder = mBorder;
    return retval;

  }

}
