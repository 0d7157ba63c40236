/*
 * Exception subclass of DeliveryException, among those PropertyHandler.validateProperties
 * declares; its constructors pass a message or cause straight to the superclass.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

public class InvalidPropertyValueException extends DeliveryException {
  // RCS ID
  public static final String RCS_ID = "$Header: InvalidPropertyValueException.java 115.6 2005/05/14 01:13:17 alee noship $";

  // RCS REGISTRATION
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  public InvalidPropertyValueException(String message) { super(message); }
  public InvalidPropertyValueException(Throwable cause) { super(cause); }
  /**
   * Relies on the implicit no-argument super() call, so no message or cause is passed on.
   */
  public InvalidPropertyValueException() {}
}
