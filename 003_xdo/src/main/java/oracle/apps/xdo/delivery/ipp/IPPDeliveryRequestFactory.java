/*
 * Supplies IPP delivery objects: each createRequest call builds a new IPPDeliveryRequest, which
 * starts with default charset, language, full-URL and chunked-body properties, and each
 * createRequestHandler call builds a new IPPDeliveryRequestHandler.
 */
package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * IPPDeliveryRequestFactory class definition.
**/

public class IPPDeliveryRequestFactory implements DeliveryRequestFactory
{
    public static final String RCS_ID =
      "$Header: IPPDeliveryRequestFactory.java 115.6 2005/05/14 01:15:20 jsmith noship $";
    /**
     * Evaluated when the class is initialized, so the version is recorded under the ipp package.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");
    public IPPDeliveryRequestFactory() {}
    public DeliveryRequest createRequest() {
        return new IPPDeliveryRequest();
    }
    public DeliveryRequestHandler createRequestHandler() {
        return new IPPDeliveryRequestHandler();
    }
    /**
     * Returns this same instance rather than a new factory.
     */
    public DeliveryRequestFactory getFactory() {
        return this;
    }
}
