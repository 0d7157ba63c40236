/*
 * Checked exception that LPDClient.submit raises internally for an unreadable file or a nonzero
 * ack byte; submit catches it and returns a failed LPDResponse.
 */
package oracle.apps.xdo.delivery.lpd;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown when an LPD request cannot be completed.
 */
public class LPDException extends java.lang.Exception {
    
    public static final String RCS_ID = "$Header: LPDException.java 115.0 2006/03/17 18:05:44 xdodev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.lpd");

    public LPDException() 
    {
    }

    public LPDException(String message) {
        super(message);
    }
}
