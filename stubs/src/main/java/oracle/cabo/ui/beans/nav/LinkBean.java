/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.beans.nav.LinkBean: a link.
 */
package oracle.cabo.ui.beans.nav;

import oracle.cabo.ui.beans.BaseWebBean;

public class LinkBean extends BaseWebBean
{
  public void setDestination(String url)
  {
    setAttributeValue("destination", url);
  }

  public void setText(String text)
  {
    setAttributeValue("text", text);
  }

  public void setDisabled(boolean disabled)
  {
    setAttributeValue("disabled", Boolean.valueOf(disabled));
  }
}
