/*
 * Supplies the local delivery pieces: each call builds a new LocalDeliveryRequest or
 * LocalDeliveryRequestHandler, and a request is meant to be passed to a handler of the same kind.
 */
package oracle.apps.xdo.delivery.local;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

public class LocalDeliveryRequestFactory implements DeliveryRequestFactory
{
  public static final String RCS_ID = "$Header: LocalDeliveryRequestFactory.java 115.0 2006/07/20 21:43:33 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.local");

  public LocalDeliveryRequestFactory()
  {
  }

  public DeliveryRequest createRequest()
  {
    return new LocalDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new LocalDeliveryRequestHandler();
  }

  /**
   * Returns this same instance rather than a new factory, so repeated calls yield one shared
   * factory object.
   */
  public DeliveryRequestFactory getFactory()
  {
    return this;
  }
}
