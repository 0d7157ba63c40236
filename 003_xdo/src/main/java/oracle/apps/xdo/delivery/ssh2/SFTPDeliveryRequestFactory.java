package oracle.apps.xdo.delivery.ssh2;

import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory of the "sftp" channel; DeliveryManager registers it when the class is present.
 */
public class SFTPDeliveryRequestFactory implements DeliveryRequestFactory
{
  public DeliveryRequest createRequest()
  {
    return new SFTPDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new SFTPDeliveryRequestHandler();
  }

  public DeliveryRequestFactory getFactory()
  {
    return this;
  }
}
