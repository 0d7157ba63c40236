/*
 * Stand-in for the host suite's business-components class oracle.jbo.server.ViewLinkImpl: a
 * master-detail link between two view objects, declared in an application module's definition.
 */
package oracle.jbo.server;

public class ViewLinkImpl
{
}
