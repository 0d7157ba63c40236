package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * PDFFontMappingsVOImpl : PDF Font Mapping View Object.
 */
public class PDFFontMappingsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: PDFFontMappingsVOImpl.java 115.0 2005/08/30 17:21:38 user3 noship $";
  /**
   * Initializing this constant records RCS_ID under this package once, when the class is first
   * loaded.
   */
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**This is the default constructor (do not remove)
   */
  public PDFFontMappingsVOImpl()
  {
  }

}
