/*
 * Extends OAViewObjectImpl with an empty constructor, so every query and row behaviour comes from
 * the superclass; only a version record is added.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesForViewVOImpl extends OAViewObjectImpl 
{

  public static final String RCS_ID="$Header: TemplateFilesForViewVOImpl.java 115.19 2005/04/04 17:28:30 builder noship $";
  /**
   * The static initializer runs recordClassVersion once, when the class loads.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * Creates a TemplateFilesForViewVOImpl object
   */
  public TemplateFilesForViewVOImpl()
  {
  }
}
