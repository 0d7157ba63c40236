/*
 * Creates WebDAV delivery objects. Each createRequest call returns a new WebDAVDeliveryRequest
 * with its default properties, and each createRequestHandler call returns a new
 * WebDAVDeliveryRequestHandler. getFactory returns this same instance, so no request or handler is
 * shared between deliveries.
 */
package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

public class WebDAVDeliveryRequestFactory implements DeliveryRequestFactory
{
  public static final String RCS_ID = "$Header: WebDAVDeliveryRequestFactory.java 115.6 2005/05/14 01:14:05 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  public WebDAVDeliveryRequestFactory()
  {
  }

  public DeliveryRequest createRequest()
  {
    return new WebDAVDeliveryRequest();
  }

  public DeliveryRequestHandler createRequestHandler()
  {
    return new WebDAVDeliveryRequestHandler();
  }

  public DeliveryRequestFactory getFactory()
  {
    return this;
  }

}
