package oracle.apps.xdo.delivery.external;

import oracle.apps.fnd.common.VersionInfo;

/***************************************************************************
 *
 * Represents a set of external delivery request property definitions.
 * 
 ***************************************************************************/
public interface ExternalDeliveryPropertyDefinitions {
    /**
     * Source control version identifier of this file.
     */
    public final static String RCS_ID =
        "$Header: ExternalDeliveryPropertyDefinitions.java 115.0 2006/03/17 18:03:38 asmith noship $";
    /**
     * This boolean test records recognition of the RCS_ID
     */
    static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.external");

    /**
     * External Delivery property - EXTERNAL_DELIVERY_COMMAND <BR>
     * Full command to run with "{file}" to be replaced with the full path of the temporary file created by this delivery.
     * Example1) rm -f {file}
     * Example2) cp {file} /tmp/new_filename.csv
     */
    public final static String EXTERNAL_DELIVERY_COMMAND = "EXTERNAL_DELIVERY_COMMAND:String";
}
