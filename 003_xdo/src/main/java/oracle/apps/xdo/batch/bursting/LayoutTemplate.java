/*
 * A plain record of a template's name, type and location. All three are public fields with no
 * behaviour, and each starts as null.
 */
package oracle.apps.xdo.batch.bursting;

import oracle.apps.fnd.common.VersionInfo;

public class LayoutTemplate
    {
      /** RCS version ID */
      public final static String RCS_ID = "$Header: LayoutTemplate.java 115.0 2006/07/20 21:38:50 author2 noship $";

      /** RCS revision */
      public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.bursting");

        public String name;
        public String type;
        public String location;
    }
