/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OAViewRowImpl.
 */
package oracle.apps.fnd.framework.server;

import oracle.jbo.server.ViewRowImpl;

public class OAViewRowImpl extends ViewRowImpl
{
}
