/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.html.HTMLWebBean: a raw HTML element
 * with its HTML attributes.
 */
package oracle.cabo.ui.html;

import oracle.cabo.ui.beans.BaseWebBean;

public class HTMLWebBean extends BaseWebBean
{
  public void setHTMLAttributeValue(String name, String value)
  {
    setAttributeValue(name, value);
  }
}
