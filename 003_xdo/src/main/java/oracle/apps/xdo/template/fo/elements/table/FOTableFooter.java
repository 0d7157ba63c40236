/*
 * A table footer that reuses FOTableBody's row layout and spanned-row handling but produces
 * TableFooter areas. FOTable flags these areas to be omitted at a break when omit-footer-at-break
 * is on.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableFooter;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class FOTableFooter extends FOTableBody
{
  public static final String RCS_ID = "$Header: FOTableFooter.java 115.11 2006/08/19 05:08:56 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");

  /**
   * As in FOTableBody, continuation is set first and cleared only for a new area, so column state
   * is reinitialised only for a fresh footer.
   */
  public AreaObject createAreaObject(AreaTree at, AreaInfo allocatedSize, FOProperties foProperties)
  {
    mIsContinued = true;
    AreaObject curArea = mResumeInfo.getCurrentArea();
    if (curArea == null)
    {
      curArea = new TableFooter(at, allocatedSize, mProperties);
      mIsContinued = false;
    }
    else
    {
      curArea.removeUnnecessaryChild();
    }

    setCurArea(curArea);
    return curArea;
  }
}
