/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OATLEntityImpl: an entity of a translation (_TL) table.
 */
package oracle.apps.fnd.framework.server;

public class OATLEntityImpl extends OAEntityImpl
{
}
