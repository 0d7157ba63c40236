package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

/**
 * Define the property names that can be used to process an HTTP delivery with
 * java.  Follows the formatting convention
 * of name:type...  This is followed to avoid having one type
 * of variable overwrite another type of variable with the same
 * name.
 */
public interface HTTPPropertyDefinitions extends CommonPropertyDefinitions {
  public static final String RCS_ID =
    "$Header: HTTPPropertyDefinitions.java 115.9 2006/03/23 19:37:39 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  // Properties and default value for HTTP protocol.
  public static final String HTTP_METHOD = "HTTP_METHOD:String";

  /**
   * The handler compares these case-sensitively against HTTP_METHOD.
   */
  public static final String HTTP_METHOD_POST = "POST";
  public static final String HTTP_METHOD_PUT = "PUT";
  public static final String HTTP_METHOD_GET = "GET";

  /**
   * When false, the handler needs CONTENT_LENGTH. Otherwise it switches to chunked mode.
   */
  public static final String HTTP_USE_CHUNKED_BODY =
    "HTTP_CHUNKED:Boolean";
  public static final String HTTP_VERSION = "HTTP_VERSION:String";
  public static final String HTTP_BUFFERED = "HTTP_BUFFERED:Boolean";
  public static final String HTTP_CONTENT_TYPE =
    "HTTP_CONTENT_TYPE:String";

  public static final String HTTP_USE_FULL_URL =
    "HTTP_USE_FULL_URL:Boolean";
  public static final String HTTP_HOST = "HOST:String";
  public static final String HTTP_PORT = "PORT:Integer";
  public static final String HTTP_REMOTE_DIRECTORY =
    "HTTP_REMOTE_DIRECTORY:String";
  public static final String HTTP_REMOTE_FILENAME =
    "HTTP_REMOTE_FILENAME:String";

  // Authentication Properties
  public static final String HTTP_AUTHTYPE = "AUTHTYPE:String";
  /**
   * Authentication types are compared case-insensitively and apply to both server and proxy.
   */
  public static final String HTTP_AUTHTYPE_NONE = "none";
  public static final String HTTP_AUTHTYPE_BASIC = "basic";
  public static final String HTTP_AUTHTYPE_DIGEST = "digest";
  public static final String HTTP_USERNAME = "USERNAME:String";
  public static final String HTTP_PASSWORD = "PASSWORD:String";

  // Proxy Properties
  public static final String HTTP_PROXY_HOST = "PROXY_HOST:String";
  public static final String HTTP_PROXY_PORT = "PROXY_PORT:Integer";
  public static final String HTTP_PROXY_AUTHTYPE =
    "PROXY_AUTHTYPE:String";
  public static final String HTTP_PROXY_USERNAME =
    "PROXY_USERNAME:String";
  public static final String HTTP_PROXY_PASSWORD =
    "PROXY_PASSWORD:String";

  // Encryption Properties
  public static final String HTTP_ENCTYPE = "ENCTYPE:String";
  public static final String HTTP_ENCTYPE_NONE = "none";
  /**
   * Use lowercase, because the scheme and default port are chosen by an exact match.
   */
  public static final String HTTP_ENCTYPE_SSL = "ssl";

  /**
   * Values other than these two leave the library type unset.
   */
  public static final String HTTP_SSL_LIBRARY = "SSL_LIBRARY:String";
  public static final String HTTP_SSL_LIBRARY_ORACLE = "oracle";
  public static final String HTTP_SSL_LIBRARY_JSSE = "jsse";

  // This is the final URI that will be delivered based
  // on the various properties that exist.
  public static final String HTTP_TARGET_URI = "HTTP_TARGET_URI:String";

  // Connection properties
  public static final String HTTP_TIMEOUT = "TIMEOUT:Integer";
  /**
   * When set, both the remote directory and the filename are encoded with this charset before
   * being put into the URI.
   */
  public static final String HTTP_URL_CHARACTER_ENCODING =
    "URL_CHARACTER_ENCODING:String";
}
