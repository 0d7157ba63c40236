/*
 * Subclass of OAViewObjectImpl with no behavior of its own beyond a no-argument constructor; class
 * initialization passes its header string to VersionInfo.recordClassVersion for this package.
 */
package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class DataDefinitionsPopListVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID=
    "$Header: DataDefinitionsPopListVOImpl.java 115.24 2005/04/04 17:21:45 cwren noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");


  /**This is the default constructor
   */
  public DataDefinitionsPopListVOImpl()
  {
  }



}
