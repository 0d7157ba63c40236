package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * data definition List of Values
 */
public class DsDefinitionsLovVOImpl extends OAViewObjectImpl
{

  public static final String RCS_ID="$Header: DsDefinitionsLovVOImpl.java 115.18 2005/04/04 17:20:24 user1 noship $";
  /**
   * This flag is set once at class load, after RCS_ID is recorded against this package name.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**This is the default constructor (do not remove)
   */
  public DsDefinitionsLovVOImpl()
  {
  }


}
