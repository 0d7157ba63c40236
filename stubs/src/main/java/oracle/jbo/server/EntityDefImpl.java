/*
 * Stand-in for the host suite's business-components class oracle.jbo.server.EntityDefImpl: the
 * definition of an entity, found by its full name.
 */
package oracle.jbo.server;

import java.util.HashMap;

import oracle.apps.fnd.framework.server.OAEntityDefImpl;

public class EntityDefImpl
{
  private static final HashMap sDefs = new HashMap();

  public static synchronized EntityDefImpl findDefObject(String name)
  {
    EntityDefImpl def = (EntityDefImpl)sDefs.get(name);
    if (def == null)
    {
      def = new OAEntityDefImpl();
      sDefs.put(name, def);
    }
    return def;
  }
}
