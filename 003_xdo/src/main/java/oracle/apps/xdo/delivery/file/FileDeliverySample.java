/*
 * Runs one file delivery from start to finish: it sets the XDO_TOP system property, asks
 * DeliveryManager for a "file" request, gives the request a destination path and a source
 * document, submits it and then closes it.
 */
package oracle.apps.xdo.delivery.file;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

/**
 * Sample program for sending data to file
 *
 **/

public class FileDeliverySample {
  
  public final static String RCS_ID = "$Header: FileDeliverySample.java 115.7 2005/08/25 21:12:37 rmoore noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");

  public static void main(String[] argv) throws Exception {

    System.getProperties().put("XDO_TOP", "h:/xdo");
    
    DeliveryRequest request = new DeliveryManager().createRequest("file");
    // The destination must be set before submit, because FileDeliveryRequest lists it as its only
    // mandatory property.
    request.addProperty(FilePropertyDefinitions.FILE_DESTINATION, "d:/tmp/fileDelivery/a.xml.copied");
    request.setDocument("D:/tmp/fileDelivery/a.xml");
    
    request.submit();
    
    request.close();
  }
  
  
  
}
