/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.table.OAHGridBean: a table of a tree of view object rows.
 */
package oracle.apps.fnd.framework.webui.beans.table;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.cabo.ui.data.DictionaryData;

public class OAHGridBean extends OATableBean
{
  public void setRootNodeText(String text)
  {
    setAttributeValue("rootNodeText", text);
  }

  public DictionaryData getTableFormat()
  {
    return (DictionaryData)getAttributeValue("tableFormat");
  }

  public void setTableFormat(DictionaryData format)
  {
    setAttributeValue("tableFormat", format);
  }

  /** Drops the rows the grid has queried; the stand-in grid queries none. */
  public void clearCache(OAPageContext pageContext)
  {
  }
}
