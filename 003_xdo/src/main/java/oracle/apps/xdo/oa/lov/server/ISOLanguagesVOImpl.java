/*
 * A view object that adds nothing to OAViewObjectImpl except a default constructor and recording
 * its header string.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class ISOLanguagesVOImpl extends OAViewObjectImpl
{

  public static final String RCS_ID="$Header: ISOLanguagesVOImpl.java 115.20 2005/04/04 17:20:32 user1 noship $";
  /**
   * Evaluated once, when the class is initialized, passing the header string and package name to
   * VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

    /**This is the default constructor (do not remove)
     */
    public ISOLanguagesVOImpl() {
    }

}
