/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OAEntityExpert: validation helper of an entity, made by the
 * suite from the entity's definition and joined to the entity's transaction.
 */
package oracle.apps.fnd.framework.server;

public class OAEntityExpert
{
  /** The suite joins entities to their transaction when it makes them; the stand-in makes none. */
  public OADBTransaction getOADBTransaction()
  {
    return null;
  }
}
