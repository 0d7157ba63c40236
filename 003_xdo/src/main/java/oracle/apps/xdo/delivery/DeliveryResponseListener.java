package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Delivery response listener. Application implements this interface and wait
 * for the response.
 *
 *
 */
public interface DeliveryResponseListener
{
    /**
     * Implementations are passed to DeliveryRequest.submit(listener) and called back with the
     * response.
     */
    public final static String RCS_ID =
    "$Header: DeliveryResponseListener.java 115.3 2005/05/14 01:12:53 dev2 noship $";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

    /**
     * This method is called when the response was received from the server.
     * @param pResponse response
     */
  public void responseReceived(DeliveryResponse pResponse);
}
