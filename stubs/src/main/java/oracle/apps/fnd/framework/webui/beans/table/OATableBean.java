/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.table.OATableBean: a table of view object rows.
 */
package oracle.apps.fnd.framework.webui.beans.table;

import oracle.apps.fnd.framework.webui.OAPageContext;

public class OATableBean extends oracle.cabo.ui.beans.table.TableBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
  public void prepareForRendering(OAPageContext pageContext)
  {
    getColumnFormats();
  }

  public void setSelectionDisabledBindingAttr(String attribute)
  {
    setAttributeValue("selectionDisabledBindingAttr", attribute);
  }

  public void setTableSelectionText(String text)
  {
    setAttributeValue("tableSelectionText", text);
  }
}
