package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/*

  This view object shows all NLS languages list of values.

*/

public class LanguagesVOImpl extends OAViewObjectImpl {

  public static final String RCS_ID="$Header: LanguagesVOImpl.java 115.24 2005/04/04 17:20:50 user1 noship $";
  /**
   * This is evaluated once at class load, registering RCS_ID under this package through
   * VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED =
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**This is the default constructor (do not remove)
   */
  public LanguagesVOImpl() {
  }

}
