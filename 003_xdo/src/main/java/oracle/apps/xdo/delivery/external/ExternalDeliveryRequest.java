/*
 * Declares the property rules for an external-command delivery request: EXTERNAL_DELIVERY_COMMAND
 * is the single mandatory property, and no optional properties are declared.
 */
package oracle.apps.xdo.delivery.external;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/***************************************************************************
 *
 * Represents a delivery request for external delivery.
 * 
 ***************************************************************************/

public class ExternalDeliveryRequest extends AbstractDeliveryRequest implements ExternalDeliveryPropertyDefinitions {
    public final static String RCS_ID =
        "$Header: ExternalDeliveryRequest.java 115.0 2006/03/17 18:04:29 asmith noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.external");

    private final static String[] MANDATORY_PROPS = { EXTERNAL_DELIVERY_COMMAND };

    public String[] getMandatoryProperties() {
        return ExternalDeliveryRequest.MANDATORY_PROPS;
    }

    public String[] getOptionalProperties() {
        // Returns null rather than an empty array when there are no optional properties.
        return null;
    }
}
