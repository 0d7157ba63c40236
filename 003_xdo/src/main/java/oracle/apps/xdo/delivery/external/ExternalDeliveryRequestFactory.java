package oracle.apps.xdo.delivery.external;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/***************************************************************************
 *
 * Factory service interface for retrieving ExternalDeliveryRequest 
 * and ExternalDeliveryRequestHandler
 * 
 ***************************************************************************/
public class ExternalDeliveryRequestFactory implements DeliveryRequestFactory {
    public final static String RCS_ID =
        "$Header: ExternalDeliveryRequestFactory.java 115.0 2006/03/17 18:03:55 asmith noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.external");

    /**
     * Create DeliveryRequest for this factory
     * @return DeliveryRequest
     */
    public DeliveryRequest createRequest() {
        return new ExternalDeliveryRequest();
    }

    /**
     * Create DeliveryRequestHandler for this factory
     * @return DeliveryRequestHandler
     */
    public DeliveryRequestHandler createRequestHandler() {
        return new ExternalDeliveryRequestHandler();
    }

    /**
     * Get the accompanying factory instance
     * @return the accompanying factory instance
     */
    public DeliveryRequestFactory getFactory() {
        return this;
    }
}
