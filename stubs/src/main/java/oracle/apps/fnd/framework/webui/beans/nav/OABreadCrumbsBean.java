/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.nav.OABreadCrumbsBean: the trail of pages visited, one
 * link each.
 */
package oracle.apps.fnd.framework.webui.beans.nav;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.cabo.ui.beans.nav.LinkBean;

public class OABreadCrumbsBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
  public int getLinkCount()
  {
    return getIndexedChildCount();
  }

  public void removeLink(OAPageContext pageContext, int index)
  {
    removeIndexedChild(index);
  }

  public void replaceLink(OAPageContext pageContext, int index, String text, String url)
  {
    LinkBean link = new LinkBean();
    link.setText(text);
    link.setDestination(url);
    replaceIndexedChild(index, link);
  }
}
