/*
 * Subclass of HTTPClient that adds only version registration, so it behaves exactly as HTTPClient;
 * the WebDAV handler constructs HTTPClient directly.
 */
package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.http.HTTPClient;

public class WebDAVClient extends HTTPClient
{
  public static final String RCS_ID = "$Header: WebDAVClient.java 115.6 2005/05/14 01:13:50 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  public WebDAVClient()
  {
  }
}
