/*
 * Stand-in for the host suite's web-framework interface oracle.apps.fnd.framework.OAViewObject.
 */
package oracle.apps.fnd.framework;

import oracle.jbo.ViewObject;

public interface OAViewObject extends ViewObject
{
}
