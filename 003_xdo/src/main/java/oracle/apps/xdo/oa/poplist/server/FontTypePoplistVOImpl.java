/*
 * Subclass of OAViewObjectImpl that adds no query or row logic, only a no-argument constructor;
 * class initialization passes its header string to VersionInfo.recordClassVersion for this
 * package.
 */
package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class FontTypePoplistVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID=
    "$Header: FontTypePoplistVOImpl.java 115.0 2005/08/30 17:22:17 bmoss noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");


  /**This is the default constructor
   */
  public FontTypePoplistVOImpl()
  {
  }



}
