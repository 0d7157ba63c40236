package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Creates an HTTPDeliveryRequest and HTTPDeliveryRequestHandler object.
 *
 */
public class HTTPDeliveryRequestFactory implements DeliveryRequestFactory
  {
    public static final String RCS_ID = "$Header: HTTPDeliveryRequestFactory.java 115.6 2005/05/14 01:16:36 devthree noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");
    
    /**
     * Default constructor.
     */
    public HTTPDeliveryRequestFactory()
    {
    }
    
    /**
     * Creates a new HTTPDeliveryRequest object.
     */
    public DeliveryRequest createRequest() {
      // Each call returns a new request holding the constructor defaults.
      return new HTTPDeliveryRequest();
    }
    
    /**
     * Obtains a new HTTPDeliveryRequestHandler object.
     */
    public DeliveryRequestHandler createRequestHandler() {
      // A new handler is created on every call; none is shared.
      return new HTTPDeliveryRequestHandler();
    }
    
    /**
     * Returns itself since this is the factory object.
     */
    public DeliveryRequestFactory getFactory() {
      // The factory is itself the factory object, so no new instance is made.
      return this;
    }
}
