package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * FOFontMappingsVOImpl : FO Font Mapping View Object.
 */
public class FOFontMappingsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: FOFontMappingsVOImpl.java 115.0 2005/08/30 17:21:18 user3 noship $";
  /**
   * Initializing this constant registers RCS_ID with VersionInfo once, when the class is first
   * loaded.
   */
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**This is the default constructor (do not remove)
   */
  public FOFontMappingsVOImpl()
  {
  }

}
