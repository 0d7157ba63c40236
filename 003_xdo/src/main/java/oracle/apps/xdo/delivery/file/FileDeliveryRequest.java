package oracle.apps.xdo.delivery.file;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * Request object for file I/O delivery.
 *
 **/

public class FileDeliveryRequest 
  extends     AbstractDeliveryRequest
  implements  FilePropertyDefinitions {
  
  public final static String RCS_ID = "$Header: FileDeliveryRequest.java 115.6 2005/05/14 01:17:41 jsmith noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");

  /**
   * Mandatory property list.
   * 
   **/
  private final  static String[] MANDATORY_PROPS =
  { FILE_DESTINATION };


  /**
   * Gets mandatory property list.
   * 
   **/  
  public String[] getMandatoryProperties() {
    // Only the destination file name is required; the handler reads the content stream under its
    // own key, which is not in this list.
    return MANDATORY_PROPS;
  }
  
  /**
   * Gets optional property list.
   * 
   **/    
  public String[] getOptionalProperties() {
    // Returns null rather than an empty array, so callers must handle null when there are no
    // optional properties.
    return null;
  }
  
}
