package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Extension handler interface.
 */
public interface RTFExtensionHandler
{
  public final static String RCS_ID =
   "$Header: RTFExtensionHandler.java 115.10 2005/05/14 00:20:21 jdoe noship $";
  /**
   * The interface declares only version fields. Initializing this one records RCS_ID for the
   * package.
   */
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  
}
