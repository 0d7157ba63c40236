/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.webui.OAControllerImpl: the base of a region's controller.
 */
package oracle.apps.fnd.framework.webui;

import oracle.apps.fnd.framework.webui.beans.OAHTMLWebBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OASpacerBean;
import oracle.apps.fnd.framework.webui.beans.nav.OALinkBean;
import oracle.cabo.ui.beans.BaseWebBean;

public class OAControllerImpl
{
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
  }

  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
  }

  public OAWebBean createWebBean(OAPageContext pageContext, String style)
  {
    return createWebBean(pageContext, style, null, null);
  }

  /** A new bean of the style (LINK_BEAN, SPACER, HTML_WEB) with the ID. */
  public OAWebBean createWebBean(OAPageContext pageContext, String style, String dataType, String id)
  {
    BaseWebBean bean;
    if ("LINK_BEAN".equals(style))
      bean = new OALinkBean();
    else if ("SPACER".equals(style))
      bean = new OASpacerBean();
    else if ("HTML_WEB".equals(style))
      bean = new OAHTMLWebBean();
    else
      throw new IllegalArgumentException("No web bean style " + style);
    bean.setID(id);
    return (OAWebBean)bean;
  }
}
