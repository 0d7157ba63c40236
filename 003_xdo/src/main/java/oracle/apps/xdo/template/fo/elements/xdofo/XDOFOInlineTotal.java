/*
 * Supplies a DeferredInlineTotal as the area object for an inline total, with the rest of the
 * layout inherited from FOInline.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.xdofo.DeferredInlineTotal;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.FOInline;

public class XDOFOInlineTotal extends FOInline
{
  public static final String  RCS_ID =
    "$Header: XDOFOInlineTotal.java 115.1 2006/08/19 05:16:45 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

/**
 * deferred version of xdofo:inline-total
 */
  public XDOFOInlineTotal()
  {
    super();
  }

  /**
   * On the first layout pass no current area is stored in mResumeInfo, so a new
   * DeferredInlineTotal is built from this element's properties. On a resumed pass the earlier
   * area is reused after removeUnnecessaryChild prunes it. Both paths register the area with
   * setCurArea before returning it.
   */
  public AreaObject createAreaObject(AreaTree mATree,
                                     AreaInfo pParentInfo, FOProperties pProperties)
  {
    AreaObject lInfo = mResumeInfo.getCurrentArea();

    // first rendering start
    if (lInfo == null)
    {
      // create area object which will be linked to
      // parent and children stuff
      lInfo = new DeferredInlineTotal(mATree, pParentInfo, mProperties);
    }
    else
    {
      // resume rendering start
      lInfo.removeUnnecessaryChild();
    }
    setCurArea(lInfo);
    return lInfo;
  }

}
