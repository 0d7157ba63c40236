package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * <p>TemplatesVOImpl is the view object for templates.</p>
 */
public class TemplatesVOImpl extends OAViewObjectImpl
{
  /**
   * RCS ID
   */
  public static final String RCS_ID="$Header: TemplatesVOImpl.java 115.27 2005/04/04 17:29:56 devuser2 noship $";

  /**
   * Recorded Class Version
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

}
