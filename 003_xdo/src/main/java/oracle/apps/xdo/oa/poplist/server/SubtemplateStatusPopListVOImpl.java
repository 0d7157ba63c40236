/*
 * Subclass of OAViewObjectImpl with no behavior of its own beyond a no-argument constructor; class
 * initialization passes its header string to VersionInfo.recordClassVersion for this package.
 */
package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class SubtemplateStatusPopListVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID=
    "$Header: SubtemplateStatusPopListVOImpl.java 115.10 2005/04/04 17:22:14 cwren noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");


  /**This is the default constructor
   */
  public SubtemplateStatusPopListVOImpl()
  {
  }



}
