package oracle.apps.xdo.delivery.file;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Defines property names for file delivery medium.
 *
 **/

public interface FilePropertyDefinitions {
   public final static String RCS_ID = "$Header: FilePropertyDefinitions.java 115.4 2005/05/14 01:18:03 jsmith noship $";

   /**
    * Interface fields are initialized only when a non-constant field is used; reading
    * FILE_DESTINATION, a compile-time constant, does not run this call.
    */
   public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");
  
  /**
   * Property name for destination file name.
   * File name to be sent.
   **/
  public final static String FILE_DESTINATION = "file_destination:String";
  
}
