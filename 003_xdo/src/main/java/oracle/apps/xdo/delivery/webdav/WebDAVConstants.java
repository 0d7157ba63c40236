/*
 * Names the HTTP and WebDAV request methods and the status codes that WebDAV adds to HTTP.
 * WebDAVUtil implements this interface so it can use them unqualified. The method strings are the
 * exact tokens sent on the request line, so their case matters. The delivery handler compares
 * literal status codes rather than these constants.
 */
package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;

public abstract interface WebDAVConstants
{
  public static final String RCS_ID = "$Header: WebDAVConstants.java 115.6 2005/05/14 01:13:55 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");
  public static final String WEBDAV_REQUEST_PROPFIND = "PROPFIND";
  public static final String WEBDAV_REQUEST_PROPPATCH = "PROPPATCH";
  public static final String WEBDAV_REQUEST_MKCOL = "MKCOL";
  public static final String WEBDAV_REQUEST_GET = "GET";
  public static final String WEBDAV_REQUEST_HEAD = "HEAD";
  public static final String WEBDAV_REQUEST_POST = "POST";
  public static final String WEBDAV_REQUEST_DELETE = "DELETE";
  public static final String WEBDAV_REQUEST_PUT = "PUT";
  public static final String WEBDAV_REQUEST_COPY = "COPY";
  public static final String WEBDAV_REQUEST_MOVE = "MOVE";
  public static final String WEBDAV_REQUEST_LOCK = "LOCK";
  public static final String WEBDAV_REQUEST_UNLOCK = "UNLOCK";
  public static final int WEBDAV_RESPONSE_PROCESSING = 102;
  /**
   * 207 is the usual reply to a PROPFIND such as the one WebDAVUtil builds; its XML body carries a
   * separate status for each resource.
   */
  public static final int WEBDAV_RESPONSE_MULTI_STATUS = 207;
  public static final int WEBDAV_RESPONSE_UNPROCESSABLE_ENTITY = 422;
  public static final int WEBDAV_RESPONSE_LOCKED = 423;
  public static final int WEBDAV_RESPONSE_FAILED_DEPENDENCY = 424;
  public static final int WEBDAV_RESPONSE_INSUFFICIENT_STORAGE = 507;
}
