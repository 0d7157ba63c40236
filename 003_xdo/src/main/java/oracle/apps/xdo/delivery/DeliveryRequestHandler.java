package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The interface which provides methods for submitting delivery requests
 * and retrieving their status.
 *
 *
 */
public interface DeliveryRequestHandler extends DeliveryPropertyDefinitions
{
  /**
   * DeliveryManager asks the factory for a new handler for each request. Extending
   * DeliveryPropertyDefinitions makes the property keys usable unqualified.
   */
  public static final String RCS_ID =
    "$Header: DeliveryRequestHandler.java 115.7 2005/08/25 21:12:14 dev3 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Submits the specified request.
   * @param pRequest the request to be submitted
   * @throws DeliveryException Delivery failed
   */
  public void submitRequest(DeliveryRequest pRequest) throws DeliveryException;

  /**
   * Updates the status of a request.
   * @param pRequest the request to be updated
   * @throws DeliveryException Delivery failed
   */
  public void updateRequestStatus(DeliveryRequest pRequest) throws DeliveryException;
}
