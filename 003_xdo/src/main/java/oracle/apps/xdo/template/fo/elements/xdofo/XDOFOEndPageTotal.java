/*
 * Closes a named page total in the area tree whenever the element is laid out, and produces no
 * area.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOInline;

public class XDOFOEndPageTotal extends FOInline
{
  public static final String  RCS_ID = "$Header: XDOFOEndPageTotal.java 115.0 2005/05/14 00:37:41 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  /**
   * Uses an empty name when the name attribute is absent. This method does not mark rendering
   * finished, so each layout call repeats the endPageTotal call.
   */
  public Status doLayout(AreaTree mATree, AreaInfo pAreaInfo)
  {
    mATree.endPageTotal(mProperties.getProperty(AttrKey.FO_NAME, ""));
    return createResultStatus(Status.ST_OK, null);
  }
}
