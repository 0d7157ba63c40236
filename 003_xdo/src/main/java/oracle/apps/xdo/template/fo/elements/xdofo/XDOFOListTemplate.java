/*
 * Holds the numeric id of a list template declared under xdofo:list-styles. XDOFOListStyles
 * registers this id and attaches the template's child levels to it.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/**
 * represents &lt;xdofo:list-template&gt; element
 */
public class XDOFOListTemplate extends FOObject
{
  public static final String  RCS_ID = "$Header: XDOFOListTemplate.java 115.1 2005/12/27 17:10 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  protected int mTemplateID;

  public void init(FOObject pParent, SimpleProperties pProperties)
  {
    super.init(pParent, pProperties);
    if(! (pParent instanceof XDOFOListStyles))
      throw(new IllegalParameterException("xdofo:list-template element must be under xdofo:list-styles element."));

    mCanHaveText = false;

    // The id attribute takes precedence over the template-id attribute when both are present.
    String lID = pProperties.getProperty(AttrKey.FO_ID);
    if (lID == null)
    { // fall back to the template id attribute
      lID = pProperties.getProperty(AttrKey.FO_XDOFO_TEMPLATE_ID);
    }
    // A missing or non-numeric id makes Integer.parseInt throw NumberFormatException, so init
    // fails; "2" gives template 2.
    mTemplateID = Integer.parseInt(lID);
  }

  public int getTemplateID()
  {
    return mTemplateID;
  }
}
