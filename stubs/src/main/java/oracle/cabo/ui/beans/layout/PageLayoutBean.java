/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.beans.layout.PageLayoutBean: the top
 * of a page, with its title and return link.
 */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.nav.LinkBean;

public class PageLayoutBean extends BaseWebBean
{
  public String getTitle()
  {
    return (String)getAttributeValue("title");
  }

  public void setTitle(String title)
  {
    setAttributeValue("title", title);
  }

  public void setReturnNavigation(LinkBean link)
  {
    setAttributeValue("returnNavigation", link);
  }
}
