/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OAViewObjectImpl.
 */
package oracle.apps.fnd.framework.server;

import oracle.apps.fnd.framework.OAViewObject;
import oracle.jbo.server.ViewObjectImpl;

public class OAViewObjectImpl extends ViewObjectImpl implements OAViewObject
{
}
