package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Interface providing constants for representing request types.
 *
 *
 */
public interface DeliveryTypeDefinitions
{
  /**
   * These strings are the keys of DeliveryManager's factory registry and match exactly, case
   * included. TYPE_LPD has no built-in factory, so createRequest("lpd") throws
   * UndefinedRequestTypeException unless the config registers one.
   */
  public final static String RCS_ID =
    "$Header: DeliveryTypeDefinitions.java 115.8 2006/08/17 02:11:45 dev1 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Delivery type constant for delivery to an IPP based printer.
   */
  public static final String TYPE_IPP_PRINTER = "ipp_printer";

  /**
   * Delivery type constant for delivery to an IPP based fax.
   */
  public static final String TYPE_IPP_FAX     = "ipp_fax";

  /**
   * Delivery type constant for delivery to an SMTP based email.
   */
  public static final String TYPE_SMTP_EMAIL = "smtp_email";

  /**
   * Delivery type constant for delivery to a WEBDAV server.
   */
  public static final String TYPE_WEBDAV     = "webdav";

  /**
   * Delivery type constant for delivery to an FTP server.
   */
  public static final String TYPE_FTP        = "ftp";

  /**
   * Delivery type constant for delivery to an HTTP server.
   */
  public static final String TYPE_HTTP       = "http";

  /**
   * Delivery type constant for delivery to an AS2 server.
   */
  public static final String TYPE_AS2        = "as2";

  /**
   * Delivery type constant for delivery to an SFTP server.
   */
  public static final String TYPE_SFTP       = "sftp";

  /**
   * Delivery type constant for delivery to an LPD server.
   */
  public static final String TYPE_LPD        = "lpd";

    /**
   * Delivery type constant for external delivery.
   */
    public static final String TYPE_EXTERNAL = "external";

  /**
   * Delivery type constant for local delivery.
   */
  public static final String TYPE_LOCAL    = "local";

}
