/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OAApplicationModuleUtil: makes a root application module on a
 * new transaction for an AppsContext.
 */
package oracle.apps.fnd.framework.server;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;

public class OAApplicationModuleUtil
{
  public static OAApplicationModule getOAApplicationModule(AppsContext context)
  {
    return (OAApplicationModule)new OADBTransactionImpl(context)
             .createApplicationModule("RootAM", "oracle.apps.fnd.framework.server.OAApplicationModule");
  }
}
