/*
 * Declares what a page-level formatting object offers its layout driver: laying out into a
 * PageArea with a Status result, and querying, trimming and resetting its rendered content.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.Status;

public interface FOPageLevel
{
  static final String RCS_ID =
    "$Header: FOPageLevel.java 115.12 2005/05/14 00:35:16 devtwo noship $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  public Status doLayout(AreaTree pATree, PageArea pAInfo);

  public boolean hasMoreElements();

  public void removeRenderedElement();

  public void unsetRenderStatus();
}
