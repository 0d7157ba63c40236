package oracle.apps.xdo.delivery.ftp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

/**
 *
 * This class defines the ftp handler constants.
 *
 */

public interface FTPPropertyDefinitions extends CommonPropertyDefinitions
{
  /**
   * Each key is the property name, a colon and its expected Java type. The handler applies
   * defaults only for PORT (21) and binary mode (true). Host, username, password, directory and
   * file name have no default.
   */
  public static final String RCS_ID =
  "$Header: FTPPropertyDefinitions.java 115.7 2006/03/23 19:36:10 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  /**
   * HOST of the target server (String, Required)
   */
  public static final String FTP_HOST                 = "HOST:String";
  
  /**
   * PORT number of the target host (Integer, optional. default = 21)
   */
  public static final String FTP_PORT                 = "PORT:Integer";
  
  /**
   * USERNAME to access the target server (String, Required)
   */
  public static final String FTP_USERNAME             = "USERNAME:String";
  
  /**
   * PASSWORD to access the target server (String, Required)
   */
  public static final String FTP_PASSWORD             = "PASSWORD:String";
  
  /**
   * DIRECTORY you want to store the file (String, Required)
   */
  public static final String FTP_REMOTE_DIRECTORY     = "FTP_REMOTE_DIRECTORY:String";
  
  /**
   * FILENAME you want the file have on the remote host (String, Required)
   */
  public static final String FTP_REMOTE_FILENAME      = "FTP_REMOTE_FILENAME:String";
  
  /**
   * Whether to transfer in binary mode (optional, default = binary).
   *   Otherwise ASCII mode is used for this transfer.
   */
  public static final String FTP_BINARY_MODE          = "FTP_BINARY_MODE:String";  
 
}
