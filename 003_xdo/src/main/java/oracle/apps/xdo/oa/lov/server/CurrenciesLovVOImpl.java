package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * CurrenciesLovVOImpl : Currency View Object.
 */
public class CurrenciesLovVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: CurrenciesLovVOImpl.java 115.0 2005/10/13 11:21:13 user2 noship $";
  /**
   * Evaluated once at class load, this registers RCS_ID for this package through
   * VersionInfo.recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");
  
  /**This is the default constructor (do not remove)
   */
  public CurrenciesLovVOImpl()
  {
  }
}
