/*
 * Registers a named attribute set in the area tree when an attribute-set element is initialised
 * directly under fo:root. Its child attribute elements read mName and the shared tree to fill the
 * set.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FORoot;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/**
 * represents &lt;xdofo:attribute-set&gt; element
 */
public class XDOFOAttributeSet extends FOObject
{
  public static final String  RCS_ID = "$Header: XDOFOAttributeSet.java 115.7 2005/05/14 00:37:35 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  String                  mName;


  public void init(FOObject pParent, SimpleProperties pProperties)
  {
    if(!(pParent instanceof FORoot))
      throw(new IllegalParameterException("xdofo:attribute-set element must be under fo:root element."));
    FORoot lNode = (FORoot) pParent;
    mATree = lNode.mATree;

    // store 'name' attribute
    mName = pProperties.getProperty(AttrKey.FO_NAME);
    // The set is created under its name before anything is stored into it.
    mATree.createAttributeSet(mName);

    // store 'xdofo:use-attribute-sets' attribute
    String lUses = pProperties.getProperty(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS);
    mATree.putAttribute(mName, AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS, lUses);

    setParent(pParent);
    mCanHaveText = false;
  }
}
