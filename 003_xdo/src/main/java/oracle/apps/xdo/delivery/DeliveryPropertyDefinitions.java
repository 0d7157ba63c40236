/*
 * Collects the property keys of every channel-specific definitions interface into one type and
 * adds keys shared by all channels; DeliveryRequestHandler extends it, so handlers see every key
 * by its simple name. Each key here is a bare name joined to a type name by a colon, for example
 * "RETRY" + ":Integer" gives "RETRY:Integer", so the key string itself states the expected value
 * type.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.as2.AS2PropertyDefinitions;
import oracle.apps.xdo.delivery.ftp.FTPPropertyDefinitions;
import oracle.apps.xdo.delivery.http.HTTPPropertyDefinitions;
import oracle.apps.xdo.delivery.ipp.IPPPropertyDefinitions;
import oracle.apps.xdo.delivery.local.LocalPropertyDefinitions;
import oracle.apps.xdo.delivery.smtp.SMTPPropertyDefinitions;
import oracle.apps.xdo.delivery.ssh2.SFTPPropertyDefinitions;
import oracle.apps.xdo.delivery.webdav.WebDAVPropertyDefinitions;

/**
 * DeliveryRequest-level properties. This is a union of all the properties defined by
 * known channel types.
 *
 *
 */
public interface DeliveryPropertyDefinitions extends FTPPropertyDefinitions,
                                                      IPPPropertyDefinitions,
                                                      WebDAVPropertyDefinitions,
                                                                                                       SMTPPropertyDefinitions,
                                                      HTTPPropertyDefinitions,
                                                                                                       SFTPPropertyDefinitions,
                                                      AS2PropertyDefinitions,
                                                      LocalPropertyDefinitions
{
  /**
   * Declaring RCS_ID here hides any RCS_ID inherited from the extended interfaces, so a
   * simple-name reference through this interface is not ambiguous.
   */
  public static final String RCS_ID =
    "$Header: DeliveryPropertyDefinitions.java 115.9 2006/08/17 02:09:24 dev1 noship $";
  /**
   * Not a compile-time constant, so its value is the result of VersionInfo.recordClassVersion,
   * evaluated when this interface is initialized.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /** Buffering mode */
  public static final String BUFFERING_MODE = "BUFFERING_MODE" + ":Boolean";

  /** temp directory */
  public static final String TEMP_DIR = "TEMP_DIR" + ":String";

  /**
   * Follows the same name:type pattern, giving the key "CA_CERT_FILE:String", so its value is
   * expected to be a String.
   */
  public final static String CA_CERT_FILE = "CA_CERT_FILE" + ":String";

  /** Common property used to specify server name */
  public final static String SERVER_NAME = "SERVER_NAME" + ":String";

  /** ASYNC_TIMEOUT property */
  public final static String ASYNC_TIMEOUT = "ASYNC_TIMEOUT" + ":Integer";

  /** ASYNC_CHECK_INTERVAL property */
  public final static String ASYNC_CHECK_INTERVAL = "ASYNC_CHECK_INTERVAL" +
    ":Integer";

  /** Prefix of output temporary file */
  public final static String TEMP_FILE_PREFIX = "TEMP_FILE_PREFIX" + ":String";

  /** Suffix of output temporary file */
  public final static String TEMP_FILE_SUFFIX = "TEMP_FILE_SUFFIX" + ":String";

    /** Content stream of input. */
  public final static String CONTENT = "CONTENT" + ":InputStream";

  /** Content Length */
  public final static String CONTENT_LENGTH = "CONTENT_LENGTH" + ":Integer";

  /**  Retry count */
  public final static String RETRY = "RETRY" + ":Integer";

  /**  Retry interval */
  public final static String RETRY_INTERVAL = "RETRY_INTERVAL" + ":Integer";
}
