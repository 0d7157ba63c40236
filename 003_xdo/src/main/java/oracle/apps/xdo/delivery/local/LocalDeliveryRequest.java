package oracle.apps.xdo.delivery.local;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * This is a request to deliver a document locally.
 * 
 * Mandatory property :
 * LocalPropertyDefinitions.LOCAL_DESTINATION : String (should be set)
 * 
 * Optional property :
 * 
 */
public class LocalDeliveryRequest extends AbstractDeliveryRequest implements LocalPropertyDefinitions
{
  public static final String RCS_ID = "$Header: LocalDeliveryRequest.java 115.0 2006/07/20 21:44:26 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.local");
  /**
   * The only property that must be set; the handler reads it as the destination path before
   * anything is written.
   */
  private static final String[] MANDATORY_PROPS = {LOCAL_DESTINATION};

  public LocalDeliveryRequest()
  {
  }

  public String[] getMandatoryProperties()
  {
    return MANDATORY_PROPS;
  }

  public String[] getOptionalProperties()
  {
    // There are no optional properties, and callers get null rather than an empty array.
    return null;
  }
}
