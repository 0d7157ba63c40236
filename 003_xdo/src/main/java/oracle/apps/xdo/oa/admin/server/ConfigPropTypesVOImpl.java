/*
 * Declares a view object class whose behavior, apart from registering its version at class load,
 * comes entirely from OAViewObjectImpl.
 */
package oracle.apps.xdo.oa.admin.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class ConfigPropTypesVOImpl extends OAViewObjectImpl {
  /*---------------------------------------------------------------------------+
  | Constants
  +----------------------------------------------------------------------------*/
  public static final String RCS_ID="$Header: ConfigPropTypesVOImpl.java 115.0 2005/08/30 00:18:24 dev1 noship $";
  /**
   * Evaluated once when the class is initialized, passing the header string and package name to
   * VersionInfo.recordClassVersion and keeping its boolean result.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");

  /**
   * This is the default constructor.
   */
  public ConfigPropTypesVOImpl() {
  }
}
