/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OAEntityDefImpl: an entity definition.
 */
package oracle.apps.fnd.framework.server;

import oracle.jbo.server.EntityDefImpl;

public class OAEntityDefImpl extends EntityDefImpl
{
}
