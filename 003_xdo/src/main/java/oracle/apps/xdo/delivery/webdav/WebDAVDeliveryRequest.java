/*
 * Holds the property map for one WebDAV delivery and reports which keys are mandatory and which
 * are optional. The constructor seeds the full-URL flag as "true" and the chunked-body flag as
 * "false", and WebDAVDeliveryRequestHandler reads both when it builds the PUT.
 */
package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

public class WebDAVDeliveryRequest extends AbstractDeliveryRequest
  implements WebDAVPropertyDefinitions
{
  public static final String RCS_ID = "$Header: WebDAVDeliveryRequest.java 115.8 2006/03/23 19:44:04 devuser1 noship $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  /**
   * Entries are the literal key strings of WebDAVPropertyDefinitions constants; both getters
   * return these same static arrays on every call.
   */
  private static final String[] MANDATORY_PROPS = { "CONTENT_TYPE:String","HOST:String","WEBDAV_REMOTE_DIRECTORY:String","WEBDAV_REMOTE_FILENAME:String" };

  private static final String[] OPTIONAL_PROPS = { "PORT:Integer","AUTHTYPE:String","USERNAME:String","PASSWORD:String","WEBDAV_USE_FULL_URL:String","WEBDAV_USE_CHUNKED_BODY:String" };

  public WebDAVDeliveryRequest()
  {
    addProperty("WEBDAV_USE_FULL_URL:String", "true");

    addProperty("WEBDAV_USE_CHUNKED_BODY:String", "false");
  }

  public String[] getMandatoryProperties()
  {
    return MANDATORY_PROPS;
  }

  public String[] getOptionalProperties()
  {
    return OPTIONAL_PROPS;
  }

  protected Object getDocument()
  {
    return super.getDocument();
  }

}
