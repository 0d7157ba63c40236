package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A interface which generates DeliveryRequest object.
 *
 *
 */
public interface DeliveryRequestFactory
{
  /**
   * DeliveryManager creates one instance per registered type through a no-argument constructor and
   * uses it for every request of that type.
   */
  public final static String RCS_ID =
    "$Header: DeliveryRequestFactory.java 115.6 2005/05/14 01:12:39 dev2 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Create a delivery-request instance.
   * @return delivery request instance
   */
  public DeliveryRequest createRequest();

  /**
   * Create request handler instance which submits the request
   * @return request handler instance
   */
  public DeliveryRequestHandler createRequestHandler();

  /**
   * Returns the factory of the object.
   * @return Factory that is used for creating the requests
   */
  public DeliveryRequestFactory getFactory();
}
