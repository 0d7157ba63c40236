/*
 * Describes an FTP delivery by the property names it must or may carry. Host, remote directory,
 * remote file name, user name and password are required, while port and binary-mode flag are
 * optional. Each name carries a type suffix after the colon, in the same form as FILE_DESTINATION.
 */
package oracle.apps.xdo.delivery.ftp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * Request object for FTP delivery.
 *
 **/

public class FTPDeliveryRequest 
  extends AbstractDeliveryRequest
  implements FTPPropertyDefinitions {
  
  public final static String RCS_ID = "$Header: FTPDeliveryRequest.java 115.6 2005/05/14 01:17:15 jsmith noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");
  
  /**
   * Mandatory property list.
   * 
   **/
  private final  static String[] MANDATORY_PROPS =
    {
      "HOST:String",
      "FTP_REMOTE_DIRECTORY:String",
      "FTP_REMOTE_FILENAME:String",
      "USERNAME:String",
      "PASSWORD:String"
    };
  
  /**
   * Optional property list
   * 
   **/
  private final  static String[] OPTIONAL_PROPS =
    {
      "PORT:Integer",
      "FTP_BINARY_MODE:String"
    };
  
  
  /**
   * Gets mandatory property list.
   * 
   **/  
  public String[] getMandatoryProperties() {
    // Returns the shared static array itself, so a caller that edits it changes the list for every
    // FTP request.
    return MANDATORY_PROPS;
  }
  
  /**
   * Gets optional property list.
   * 
   **/  
  public String[] getOptionalProperties() {
    return OPTIONAL_PROPS;
  }
  
}
