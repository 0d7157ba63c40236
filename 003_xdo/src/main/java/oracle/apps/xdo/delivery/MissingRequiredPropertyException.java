package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown when a necessary property needed in a delivery is missing.
**/
public class MissingRequiredPropertyException extends DeliveryException {
  // RCS ID
  public static final String RCS_ID = "$Header: MissingRequiredPropertyException.java 115.6 2005/05/14 01:13:22 alee noship $";

  // RCS REGISTRATION
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  public MissingRequiredPropertyException(String message) { super(message); }
  public MissingRequiredPropertyException(Throwable cause) { super(cause); }
  public MissingRequiredPropertyException() {}
}
