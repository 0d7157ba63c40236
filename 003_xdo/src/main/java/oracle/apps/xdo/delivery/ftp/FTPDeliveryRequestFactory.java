/*
 * Builds the FTP delivery pair. createRequest gives a new FTPDeliveryRequest and
 * createRequestHandler a new FTPDeliveryRequestHandler on every call, while getFactory returns
 * this instance, so the factory itself holds no state.
 */
package oracle.apps.xdo.delivery.ftp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory for creating FTPDeliveryRequest and FTPDeliveryRequestHandler instances.
 *
 **/

public class FTPDeliveryRequestFactory implements DeliveryRequestFactory {
  
  public final static String RCS_ID = "$Header: FTPDeliveryRequestFactory.java 115.6 2005/05/14 01:17:20 jsmith noship $";
  /**
   * Evaluated at class initialization, this passes the header string and package name to
   * VersionInfo.recordClassVersion.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");
  
  
  /**
   * Creates FTPDeliveryRequest.
   *
   **/
  public DeliveryRequest createRequest() {
    return new FTPDeliveryRequest();
  }
  
  /**
   * Creates FTPDeliveryRequestHandler.
   **/
  public DeliveryRequestHandler createRequestHandler() {
    return new FTPDeliveryRequestHandler();
  }
  
  /**
   * Gets factory class.
   * 
   **/
  public DeliveryRequestFactory getFactory() {
    return this;
  }
  
}
