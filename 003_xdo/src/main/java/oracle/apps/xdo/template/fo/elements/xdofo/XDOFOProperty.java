/*
 * Records one named document property. init keeps the element's name attribute and the parent's
 * area tree, and setProperty later stores the supplied text under that name in the tree, so init
 * must run first.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/*
XDOFOProperty - Container of XDO property
*/

public class XDOFOProperty extends FOObject
{
  public static final String  RCS_ID =
        "$Header: XDOFOProperty.java 115.5 2005/05/14 00:38:04 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
             VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");
  AreaTree mATree;
  String      mKey;

  public void init(FOObject parent, SimpleProperties props)
  {
    if(!(parent instanceof XDOFOProperties))
    {
      throw new IllegalParameterException(
     "xdofo:property element must be under xdofo:properties element.") ;
    }
    // The name attribute becomes the property key; any parent other than xdofo:properties has
    // already been rejected above.
    mKey   = props.getProperty(AttrKey.FO_NAME);
    mATree = parent.mATree ;
    setParent(parent);
  }

  public void setProperty(String data)
  {
    // Leading and trailing whitespace is trimmed, so a value written over indented lines is stored
    // bare; data must not be null.
    mATree.setDocProperty(mKey, data.trim());
  }
}
