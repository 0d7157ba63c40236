/*
 * Records one named attribute into the attribute set of its enclosing attribute-set element,
 * storing the value in the area tree it shares with that parent.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/**
 * represents &lt;xdofo:attribute&gt; element
 */
public class XDOFOAttribute extends FOObject
{
  public static final String  RCS_ID = "$Header: XDOFOAttribute.java 115.7 2005/05/14 00:37:31 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  String        mSetName;
  String        mAttrName;


  /**
   * Does not call super.init. The tree and set name come from the parent, which must be an
   * XDOFOAttributeSet, or an IllegalParameterException is thrown.
   */
  public void init(FOObject pParent, SimpleProperties pProperties)
  {
    if(! (pParent instanceof XDOFOAttributeSet))
      throw(new IllegalParameterException("xdofo:attribute element must be under xdofo:attribute-set element."));

    XDOFOAttributeSet lNode = (XDOFOAttributeSet) pParent;
    mATree = lNode.mATree;
    mSetName = lNode.mName;
    mAttrName = pProperties.getProperty(AttrKey.FO_NAME);

    setParent(pParent);
  }

  /**
   * Needs init first for mATree and mSetName. The value is trimmed, so "  bold " is stored as
   * "bold".
   */
  public void setAttribute(String pVal)
  {
    mATree.putAttribute(mSetName, AttrKey.getAttrKey(mAttrName), pVal.trim());
  }
}
