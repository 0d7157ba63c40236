/*
 * Creates the SMTP request and handler pair for the delivery framework. Each create call builds a
 * new object, so requests and handlers are not shared between callers, and getFactory returns this
 * same instance.
 */
package oracle.apps.xdo.delivery.smtp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

public class SMTPDeliveryRequestFactory implements DeliveryRequestFactory {
  public static final String RCS_ID = 
    "$Header: SMTPDeliveryRequestFactory.java 115.6 2005/05/14 01:14:40 asmith noship $";
                                                  
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.smtp");
  public DeliveryRequestFactory getFactory() {
    return this;
  }

  public DeliveryRequest createRequest() { 
    return new SMTPDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler() {
    return new SMTPDeliveryRequestHandler();
  }
}
