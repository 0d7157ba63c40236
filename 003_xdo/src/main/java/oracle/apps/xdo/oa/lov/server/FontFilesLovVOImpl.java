package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * FontFilesLovVOImpl : font files list of values
 */
public class FontFilesLovVOImpl extends OAViewObjectImpl
{
  /**This is the default constructor (do not remove)
   */
  public FontFilesLovVOImpl()
  {
  }

  public static final String RCS_ID="$Header: FontFilesLovVOImpl.java 115.0 2005/08/30 17:21:28 user3 noship $";
  /**
   * This runs once at class load, recording RCS_ID under the package string given as the second
   * argument.
   */
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID
  , "oracle.apps.xdo.oa.admin.server");
}
