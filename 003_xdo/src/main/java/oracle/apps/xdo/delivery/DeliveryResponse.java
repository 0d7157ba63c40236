package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Class which represents an response from the server.
 *
 *
 */
public interface DeliveryResponse
{
  /**
   * The header string is recorded with VersionInfo when the interface's fields are initialized.
   */
  public static final String RCS_ID =
    "$Header: DeliveryResponse.java 115.3 2005/05/14 01:12:48 dev2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Get status code.
   * @return status code
   */
  public int getStatus();

  /**
   * Get status message
   * @return status message
   */
  public String getStatusMessage();

  /**
   * Get the response body
   * @return byte array that represents the body
   */
  public byte[] getBody();
}
