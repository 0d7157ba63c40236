/*
 * Adds nothing to OAViewObjectImpl except an empty constructor and a class-version record, so all
 * view object behaviour is inherited.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesVOImpl.java 115.26 2005/04/04 17:28:43 builder noship $";
  /**
   * Filled at class load by passing RCS_ID and this package name to recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");



  /**
   * Creates a TemplateFilesVOImpl object
   */
  public TemplateFilesVOImpl()
  {
  }
}
