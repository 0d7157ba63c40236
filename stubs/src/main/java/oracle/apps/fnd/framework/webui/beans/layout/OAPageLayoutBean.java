/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean: the top of a page.
 */
package oracle.apps.fnd.framework.webui.beans.layout;

public class OAPageLayoutBean extends oracle.cabo.ui.beans.layout.PageLayoutBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
  /** The breadcrumbs of the page. */
  public oracle.cabo.ui.beans.BaseWebBean getLocation()
  {
    return (oracle.cabo.ui.beans.BaseWebBean)getAttributeValue("location");
  }
}
