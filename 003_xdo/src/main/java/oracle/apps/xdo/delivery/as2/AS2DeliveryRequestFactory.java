package oracle.apps.xdo.delivery.as2;

import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory of the "as2" channel; DeliveryManager registers it when the class is present.
 */
public class AS2DeliveryRequestFactory implements DeliveryRequestFactory
{
  public DeliveryRequest createRequest()
  {
    return new AS2DeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new AS2DeliveryRequestHandler();
  }

  public DeliveryRequestFactory getFactory()
  {
    return this;
  }
}
