/*
 * Checks that an xdofo:properties element sits directly under fo:root and attaches it there. It
 * copies the root's area tree so that its xdofo:property children can reach that tree through this
 * parent.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FORoot;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/*
XDOFOProperties - Container of XDO-extended FO properties.
*/

public class XDOFOProperties extends FOObject
{
  public static final String  RCS_ID =
        "$Header: XDOFOProperties.java 115.5 2005/05/14 00:37:59 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
             VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");


  public void init(FOObject parent, SimpleProperties props)
  {
    if(!(parent instanceof FORoot))
    {
      throw new IllegalParameterException("xdofo:properties element must be under fo:root element.") ;
    }
    // Copied from the root before children are initialized, because XDOFOProperty reads mATree
    // from this parent in its own init.
    mATree = ((FORoot) parent).mATree ;
    setParent(parent);
    // No text content is accepted directly; values arrive through the xdofo:property children.
    mCanHaveText = false ;
  }
}
