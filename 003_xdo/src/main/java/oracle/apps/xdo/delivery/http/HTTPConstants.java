/*
 * Shared constants implemented by HTTPClient: HTTP method names compared against a request's
 * method, integer codes for authentication type, and header names used when building requests and
 * reading responses.
 */
package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;

public interface HTTPConstants
{
  public static final String RCS_ID = "$Header: HTTPConstants.java 115.7 2005/09/13 00:24:35 devtwo noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  public static final String HTTP_REQUEST_OPTIONS = "OPTIONS";
  public static final String HTTP_REQUEST_GET = "GET";
  public static final String HTTP_REQUEST_HEAD = "HEAD";
  public static final String HTTP_REQUEST_POST = "POST";
  public static final String HTTP_REQUEST_PUT = "PUT";
  public static final String HTTP_REQUEST_DELETE = "DELETE";
  public static final String HTTP_REQUEST_TRACE = "TRACE";
  public static final String HTTP_REQUEST_CONNECT = "CONNECT";

  /**
   * HTTPClient adds a Basic header for 1 and runs the challenge handshake for 2.
   */
  public static final int HTTP_AUTH_NONE = 0;
  public static final int HTTP_AUTH_BASIC = 1;
  public static final int HTTP_AUTH_DIGEST = 2;

  public static final String HTTP_HEADER_CONTENT_LENGTH = "Content-Length";
  public static final String HTTP_HEADER_CONNECTION = "Connection";
  public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";

  /**
   * Lowercase, as it is the key HTTPClient passes to getHeaderProperty when reading a response's
   * authentication challenge.
   */
  public static final String HTTP_HEADER_AUTHENTICATE = "www-authenticate";
  public static final String HTTP_HEADER_AUTHORIZATION = "Authorization";
}
