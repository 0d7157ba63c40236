/*
 * Holds a shared read buffer size of 8192 and registers this type's version string with
 * VersionInfo.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

public interface DeliveryConstants {

  // Will be used for SCCS versioning
  public static final String RCS_ID="$Header: DeliveryConstants.java 115.6 2005/05/14 01:12:14 mbrown noship $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.delivery" );

  public static final int READ_BUFFER_SIZE = 8192;
}
