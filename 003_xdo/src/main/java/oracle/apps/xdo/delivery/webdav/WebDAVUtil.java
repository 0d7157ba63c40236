/*
 * Builds WebDAV PROPFIND requests that ask for all properties. PROPFIND_ALLPROP holds a fixed XML
 * body: a UTF-8 declaration followed by a DAV: propfind with an allprop element, turned into bytes
 * with the platform default charset. createGetAllPropRequest wraps that array in a new
 * ByteArrayInputStream on each call, so every request reads the body from its start.
 */
package oracle.apps.xdo.delivery.webdav;

import java.io.ByteArrayInputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.http.HTTPRequest;

public class WebDAVUtil implements WebDAVConstants
{
  public static final String RCS_ID = "$Header: WebDAVUtil.java 115.6 2005/05/14 01:14:20 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");
  public static final byte[] PROPFIND_ALLPROP = new StringBuffer("<").append('?').append("xml version=").append('\"').append("1.0").append('\"').append(" encoding=").append('\"').append("UTF-8").append('\"').append(" ").append('?').append("><D:propfind xmlns:D=").append('\"').append("DAV:").append('\"').append("><D:allprop/></D:propfind>").toString().getBytes();

  public static HTTPRequest createGetAllPropRequest(String url)
    throws DeliveryException
  {
    HTTPRequest httpReq = null;

    ByteArrayInputStream bais = new ByteArrayInputStream(PROPFIND_ALLPROP);

    httpReq = new HTTPRequest(url, "PROPFIND");

    httpReq.addRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");

    // Depth 1 asks for the target and its immediate members, not the whole subtree.
    httpReq.addRequestProperty("Depth", "1");

    httpReq.setBody(bais);

    return httpReq;
  }
}
