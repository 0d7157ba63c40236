/*
 * Stand-in for the host suite's web-framework interface oracle.apps.fnd.framework.OAApplicationModule:
 * an application module whose methods pages call by name.
 */
package oracle.apps.fnd.framework;

import java.io.Serializable;

import oracle.jbo.ApplicationModule;

public interface OAApplicationModule extends ApplicationModule
{
  oracle.apps.fnd.framework.server.OADBTransaction getOADBTransaction();

  String getDbc();

  Serializable invokeMethod(String methodName);

  Serializable invokeMethod(String methodName, Serializable[] params);

  Serializable invokeMethod(String methodName, Serializable[] params, Class[] paramTypes);
}
