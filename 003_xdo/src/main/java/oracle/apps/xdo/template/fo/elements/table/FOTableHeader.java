/*
 * A table header that reuses FOTableBody's row layout and produces TableHeader areas. FOTable
 * resets it for relayout on each area only while omit-header-at-break is off.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableHeader;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class FOTableHeader extends FOTableBody
{
  public static final String RCS_ID = "$Header: FOTableHeader.java 115.11 2006/08/19 05:09:30 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");

  /**
   * Continuation is set first and cleared only when a new TableHeader is built, so a resumed
   * header keeps its column state.
   */
  public AreaObject createAreaObject(AreaTree at, AreaInfo allocatedSize, FOProperties foProperties)
  {
    mIsContinued = true;
    AreaObject curArea = mResumeInfo.getCurrentArea();
    if (curArea == null)
    {
      curArea = new TableHeader(at, allocatedSize, mProperties);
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
