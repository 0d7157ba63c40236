package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Languages list used in template uploading
 */
public class LangForTempUploadVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: LangForTempUploadVOImpl.java 115.26 2006/08/17 03:24:03 user2 noship $";
  /**
   * Initializing this field records RCS_ID for this package once, at the moment the class loads.
   */
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");


  /**This is the default constructor (do not remove)
   */
  public LangForTempUploadVOImpl()
  {
  }


}
