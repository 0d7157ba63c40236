package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Delivery status code definitions.
 *
 *
 *<PRE>
 * STATUS_NOT_DELIVERED                     -1
 * STATUS_SUCCESSFUL                         0
 * STATUS_SUCCESSFUL_WITH_WARNINGS           1
 * STATUS_FAILED_INVALID_RECIPIENT          10
 * STATUS_FAILED_IO_ERROR                   11
 * STATUS_FAILED_SERVER_ERROR               12
 * STATUS_FAILED_BUSY                       13
 * STATUS_SERVER_IN_PROCESS                 14
 * STATUS_CLIENT_IN_PROCESS                 15
 * STATUS_FAILED_INVALID_REQUEST            16
 * STATUS_FAILED_INVALID_USER               17
 * STATUS_FAILED_TIMEOUT                    18
 * STATUS_FAILED_CLIENT_ERROR               19
 *</PRE>
 *
 *
 */
public interface DeliveryStatusDefinitions
{
  /**
   * Ranges: -1 is not delivered, 0 and 1 are success, and 10 to 19 are failures, except 14 and 15,
   * which mean still in process. Code 16 means a retry will not help. These are compile-time
   * constants inlined into callers, so changing a value requires recompiling every user.
   */
  public static final String RCS_ID =
    "$Header: DeliveryStatusDefinitions.java 115.6 2005/08/25 21:12:19 dev3 noship $";
  /**
   * The header string is recorded with VersionInfo when the interface's fields are initialized.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /** The status received by client, which means the request is not delivered */
  public final static int STATUS_NOT_DELIVERED = -1;

  /** The status received by client, which means delivery was successful */
  public final static int STATUS_SUCCESSFUL = 0;

  /** The status received by client, which means delivery was successful with warnings */
  public final static int STATUS_SUCCESSFUL_WITH_WARNINGS = 1;

  /** The status received by client, which means delivery failed because an invalid request recipient */
  public final static int STATUS_FAILED_INVALID_RECIPIENT = 10;

  /** The status received by client, which means delivery failed because of an IO error */
  public final static int STATUS_FAILED_IO_ERROR = 11;

  /** The status received by client, which means delivery failed because of a server error */
  public final static int STATUS_FAILED_SERVER_ERROR = 12;

  /** The status received by client, which means delivery failed because of a server busy*/
  public final static int STATUS_FAILED_BUSY = 13;

  /** The status received by client, which means the request is in process on server side(ASYNC) */
  public final static int STATUS_SERVER_IN_PROCESS = 14;

  /** The status received by client, which means request is in process on client side(Async) */
  public final static int STATUS_CLIENT_IN_PROCESS = 15;

  /** The status received by client, which means there is no need of retry, this request is wrong */
  public final static int STATUS_FAILED_INVALID_REQUEST = 16;

  /** The status received by client, which means the request is declined because of invalid user */
  public final static int STATUS_FAILED_INVALID_USER = 17;

  /** Timeout occurred on caller side */
  public final static int STATUS_FAILED_TIMEOUT = 18;

  /** A catch-all error on client side. */
  public final static int STATUS_FAILED_CLIENT_ERROR = 19;
}
