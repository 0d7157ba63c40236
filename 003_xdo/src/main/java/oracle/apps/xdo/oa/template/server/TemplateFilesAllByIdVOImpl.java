/*
 * View object with no code of its own beyond version recording; every query and row operation is
 * inherited from OAViewObjectImpl.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesAllByIdVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesAllByIdVOImpl.java 115.19 2005/04/04 17:27:21 devuser noship $";
  /**
   * Runs at class load, recording RCS_ID with VersionInfo under this package name.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesAllByIdVOImpl()
  {
  }
}
