/*
 * Creates the file-delivery pair. Each createRequest call returns a new FileDeliveryRequest, and
 * each createRequestHandler call returns a new FileDeliveryRequestHandler, so no request or
 * handler state passes through the factory; getFactory returns this same instance.
 */
package oracle.apps.xdo.delivery.file;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestFactory;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Factory class for creating FileDeliveryRequest and handlers.
 *
 **/

public class FileDeliveryRequestFactory implements DeliveryRequestFactory {
  
  public final static String RCS_ID = "$Header: FileDeliveryRequestFactory.java 115.6 2005/05/14 01:17:46 jsmith noship $";
  /**
   * Evaluated when the class initializes, this passes the header string and package name to
   * VersionInfo.recordClassVersion; the boolean only holds that call's result.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");
  
  
  /**
   * Creates FileDeliveryRequest.
   *
   **/
  public DeliveryRequest createRequest() {
    return new FileDeliveryRequest();
  }
  
  /**
   * Creates FileDeliveryRequestHandler.
   **/
  public DeliveryRequestHandler createRequestHandler() {
    return new FileDeliveryRequestHandler();
  }
  
  /**
   * Gets factory class.
   * 
   **/
  public DeliveryRequestFactory getFactory() {
    return this;
  }
  
}
