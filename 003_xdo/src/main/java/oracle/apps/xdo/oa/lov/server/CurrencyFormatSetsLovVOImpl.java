package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * CurrencyFormatSetsLovVOImpl : Currency Format View Object.
 */
public class CurrencyFormatSetsLovVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: CurrencyFormatSetsLovVOImpl.java 115.0 2005/10/13 11:21:25 user2 noship $";
  /**
   * Initializing this field runs recordClassVersion a single time, at class load, with RCS_ID and
   * the package name.
   */
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**This is the default constructor (do not remove)
   */
  public CurrencyFormatSetsLovVOImpl()
  {
  }
}
