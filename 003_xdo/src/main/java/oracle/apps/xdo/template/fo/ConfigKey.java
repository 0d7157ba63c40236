/*
 * Holds configuration key names as string constants; the one here names the FO paper size override
 * setting.
 */
package oracle.apps.xdo.template.fo;

import oracle.apps.fnd.common.VersionInfo;

public class ConfigKey
{
  public static final String  RCS_ID = "$Header: ConfigKey.java 115.7 2005/05/14 00:32:30 asmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo") ;

  public static final String KEY_PAPERSIZE_OVERRIDE ="fo-papersize-override";
  
}
