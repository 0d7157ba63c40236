/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OAEntityImpl: an entity row of the suite's tables with the
 * standard who columns. The suite fills those when it posts a row; the stand-in posts none.
 */
package oracle.apps.fnd.framework.server;

import oracle.jbo.server.EntityImpl;

public class OAEntityImpl extends EntityImpl
{
  /** The suite joins entities to their transaction when it makes them; the stand-in makes none. */
  public OADBTransaction getOADBTransaction()
  {
    return null;
  }

  protected void createRowWho()
  {
  }

  protected void updateRowWho()
  {
  }
}
