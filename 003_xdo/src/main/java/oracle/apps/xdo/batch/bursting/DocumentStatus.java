/*
 * A plain record of the result for one document: a status string with two constants for it, log
 * text, key, delivery type and DeliveryChannel. outputFile starts as an empty string, while the
 * other instance fields start as null.
 */
package oracle.apps.xdo.batch.bursting;

import oracle.apps.fnd.common.VersionInfo;

public class DocumentStatus
    {
        /** RCS version ID */
        public final static String RCS_ID = "$Header: DocumentStatus.java 115.1 2006/08/18 06:19:03 author2 noship $";

        /** RCS revision */
       public final static boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.bursting");

        public static final String STATUS_SUCCESS = "success";
        public static final String STATUS_FAIL    = "fail";

        public String status;
        public String log;
        public String key;
        public String deliveryType;
        public DeliveryChannel deliveryChannel;
        public String outputFile = "";
    }
