package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>InvalidFactoryException is an exception class for
 *    DeliveryProcessor not being found.</p>
**/
public class InvalidFactoryException extends DeliveryException {
  // RCS ID
  public static final String RCS_ID = "$Header: InvalidFactoryException.java 115.6 2005/05/14 01:13:12 alee noship $";

  // RCS REGISTRATION
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  public InvalidFactoryException() { super(); }
  public InvalidFactoryException(String message) { super(message); }
  public InvalidFactoryException(Throwable cause) { super(cause); }
}
