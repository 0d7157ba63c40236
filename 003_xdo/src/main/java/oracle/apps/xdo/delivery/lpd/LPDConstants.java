package oracle.apps.xdo.delivery.lpd;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The interface that defines constants for LPR printing. You can send requests to the printer using one of the standard
 * commands as defined by the protocol. A list of standard constants are listed below.
 */

public interface LPDConstants 
{
    public static final String RCS_ID = "$Header: LPDConstants.java 115.0 2006/03/17 18:05:26 xdodev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.lpd");

    // commands
    public static final int COMMAND_PRINT_ANY_WAITING_JOBS = 1;
    /**
     * These are the command bytes written first on each request line. In LPDClient, 2 also serves
     * as the receive-control-file subcommand.
     */
    public static final int COMMAND_RECEIVE_A_PRINTER_JOB = 2;
    public static final int COMMAND_SEND_QUEUE_STATE_SHORT = 3;
    public static final int COMMAND_SEND_QUEUE_STATE_LONG = 4;
    public static final int COMMAND_REMOVE_JOBS = 5;
    
    // file type
    // postscript
    public static final int FILE_TYPE_POSTSCRIPT = 1;
    // formatted file
    public static final int FILE_TYPE_FORMATTED_FILE = 2;
    // raster 
    public static final int FILE_TYPE_RASTER = 3;
    
    // status
    public static final int STATUS_NOT_STARTED = 0; 
    /**
     * LPDClient.submit sets 1 while connecting and sending, 2 once the server accepted, and 4 on
     * any failure. It never sets 0 or 3.
     */
    public static final int STATUS_SENDING_REQUEST = 1;
    public static final int STATUS_REQUEST_ACCEPTED = 2;
    public static final int STATUS_REQUEST_SUCCESS = 3;
    public static final int STATUS_REQUEST_FAILED = 4;
}
