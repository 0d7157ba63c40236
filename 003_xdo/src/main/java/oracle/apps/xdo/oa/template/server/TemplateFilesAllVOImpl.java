/*
 * View object that declares no query logic; it relies on OAViewObjectImpl for fetching and row
 * handling.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesAllVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesAllVOImpl.java 115.18 2005/04/04 17:27:34 devuser noship $";
  /**
   * Filled at class load by passing RCS_ID to VersionInfo.recordClassVersion along with the
   * package name.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesAllVOImpl()
  {
  }
}
