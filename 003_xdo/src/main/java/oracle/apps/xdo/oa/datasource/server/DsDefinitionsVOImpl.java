/*
 * View object class for data source definitions. It adds no behavior of its own to the framework
 * base class, and the application module looks up its instances by name.
 */
package oracle.apps.xdo.oa.datasource.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class DsDefinitionsVOImpl extends OAViewObjectImpl {

  public static final String RCS_ID = "$Header: DsDefinitionsVOImpl.java 115.24 2005/04/04 17:19:24 xdodev3 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
							                                   "oracle.apps.xdo.oa.datasource.server");

  /**
   * This is the default constructor (do not remove)
   */
  public DsDefinitionsVOImpl() {
  }
}
