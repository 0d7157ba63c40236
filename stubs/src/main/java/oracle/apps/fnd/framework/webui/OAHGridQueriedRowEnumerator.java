/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.webui.OAHGridQueriedRowEnumerator: the view object rows an HGrid has
 * queried. An HGrid queries through the view usage of the suite's page definition; the stand-in
 * grid has queried none.
 */
package oracle.apps.fnd.framework.webui;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import oracle.apps.fnd.framework.webui.beans.table.OAHGridBean;

public class OAHGridQueriedRowEnumerator implements Enumeration
{
  public OAHGridQueriedRowEnumerator(OAPageContext pageContext, OAHGridBean hgrid)
  {
  }

  public boolean hasMoreElements()
  {
    return false;
  }

  public Object nextElement()
  {
    throw new NoSuchElementException();
  }
}
