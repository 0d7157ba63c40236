package oracle.apps.xdo.delivery.local;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Property keys for local delivery. The value stored under LOCAL_DESTINATION is cast to String
 * when read and names the output file.
 */
public interface LocalPropertyDefinitions
{
  public static final String RCS_ID = "$Header: LocalPropertyDefinitions.java 115.0 2006/07/20 21:44:57 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.local");

    //----------------------------------------------------------------------
    // Local specific code
    //----------------------------------------------------------------------
    // define other parameters
    /**
     * Specifies the path and file name of the local destination, used in LocalDeliveryRequesHandler.
     *
     * Mandatory
     *
     * Example value : /home/user01/test.txt
     * Data type : String
     * Type : REQUEST property
     */
    public static final String LOCAL_DESTINATION = "local_destination:String";
}
