package oracle.apps.xdo.delivery.lpd;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * A simple container of LPR printing infromation. Populate this request object and then
 * send it to the LPDClient's submit. 
 */
public class LPDRequest implements LPDConstants 
{
    public static final String RCS_ID = "$Header: LPDRequest.java 115.0 2006/03/17 18:06:03 xdodev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.lpd");

    private int mCommand;
    private String mPrinterHost;
    /**
     * 515 is the standard LPD port. Both factory methods overwrite it with their argument.
     */
    private int mPrinterPort = 515;
    private String mPrinterName;
    /**
     * Off by default; while off, submit omits the 'L' banner line even when a banner user name is
     * set.
     */
    private boolean mPrintBanner = false;

    private String mClassForBanner;
    private String mSourceHost;
    private String mJobNameForBanner;
    private String mUserName;
    private String mUserNameForEmail;
    private String mUserNameForBanner;

    private String mFileName;
    /**
     * Defaults to 0, which submit treats like PostScript and sends as 'o'.
     */
    private int mFileType;
    /**
     * Kept within 0-999 by setJobNumber; submit pads it to three digits for the cfA/dfA names.
     */
    private int mJobNumber;

    public LPDRequest() 
    {
    }

    /**
     * Create a simple print request object. This is just a shortcut to set the most important fields that are used for
     * printing.
     * @param printerName The printer name on the remote server.
     * @param printerHost The host name of the remote server. 
     * @param printerPort The port number for the remote server, usually 515. 
     * @param userName The user name performing the printing.
     * @param sourceHost Client name
     * @param jobNumber Job Number
     * @param fileName The file name to print. 
     * @param fileType The type of the file can be either postscript, formatted or raster.
     */
    
    public static LPDRequest createPrintRequest(String printerName, 
                                        String printerHost, 
                                        int printerPort, 
                                        String userName, 
                                        String sourceHost, 
                                        int jobNumber,
                                        String fileName, 
                                        int fileType)
    {
        // Fills everything submit needs for a print job. The banner user name is set but is sent
        // only after setUseBanner(true).
        LPDRequest pReq = new LPDRequest();
        pReq.setPrinterName(printerName);
        pReq.setPrinterHost(printerHost);
        pReq.setPrinterPort(printerPort);
        pReq.setCommand(LPDConstants.COMMAND_RECEIVE_A_PRINTER_JOB);

        pReq.setUserName(userName);
        pReq.setUserNameForBanner(userName);
        pReq.setSourceHost(sourceHost);
        pReq.setJobNumber(jobNumber);

        pReq.setFileName(fileName);
        pReq.setFileType(fileType);
        // The banner job name is the unpadded number, so job 7 gives "7", not the "007" used in
        // file names.
        pReq.setJobNameForBanner(String.valueOf(jobNumber));
        
        return pReq;
    }

    /**
     * Create a simple logpr status request object. This is just a shortcut to set the most important fields that are used for
     * getting the status from the remote server.
     * @param printerName The printer name on the remote server.
     * @param printerHost The host name of the remote server. 
     * @param printerPort The port number for the remote server, usually 515. 
     * @param userName The user name performing the printing.
     * @param jobNumber Job Number
     */
    public static LPDRequest createGetStatusRequest(String printerName, 
                                    String printerHost, 
                                    int printerPort, 
                                    String userName, 
                                    int jobNumber)
    {
        // Needs only printer, host, port and job number; submit sends the queue name and job
        // number, and no user name.
        LPDRequest pReq = new LPDRequest();
        pReq.setPrinterName(printerName);
        pReq.setPrinterHost(printerHost);
        pReq.setPrinterPort(printerPort);
        pReq.setCommand(LPDConstants.COMMAND_SEND_QUEUE_STATE_SHORT);

        pReq.setUserName(userName);
        // setJobNumber throws LPDRuntimeException outside 0-999, so both factory methods can throw
        // for a bad job number.
        pReq.setJobNumber(jobNumber);
        
        return pReq;
    }

    public String getClassForBanner() {
        return mClassForBanner;
    }

    public void setClassForBanner(String classForBanner) {
        mClassForBanner = classForBanner;
    }

    /**
     * One of the valid commands that are defined in LPDConstants. 
     */
    public int getCommand() {
        return mCommand;
    }

    public void setCommand(int command) {
        mCommand = command;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public int getFileType() {
        return mFileType;
    }

    public void setFileType(int fileType) {
        mFileType = fileType;
    }

    public String getSourceHost() {
        return mSourceHost;
    }

    public void setSourceHost(String sourceHost) {
        mSourceHost = sourceHost;
    }

    public String getJobNameForBanner() {
        return mJobNameForBanner;
    }

    public void setJobNameForBanner(String string) {
        mJobNameForBanner = string;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserNameForBanner() {
        return mUserNameForBanner;
    }

    public void setUserNameForBanner(String banner) {
        mUserNameForBanner = banner;
    }

    public String getUserNameForEmail() {
        return mUserNameForEmail;
    }

    public void setUserNameForEmail(String email) {
        mUserNameForEmail = email;
    }

    /**
     * The Job number is used only internally in the remote printers for bookkeeping. The range is form 0-999
     */
    public int getJobNumber() {
        return mJobNumber;
    }

    public void setJobNumber(int jobNumber) 
    {
        // Three digits is the width of the job number in LPD control and data file names; for
        // example, 5 is sent as "005".
        if(jobNumber < 0 || jobNumber > 999) throw new LPDRuntimeException("Job number should be 0-999 : " + jobNumber);
        mJobNumber = jobNumber;
    }

    public String getPrinterName() {
        return mPrinterName;
    }

    public void setPrinterName(String printerName) {
        mPrinterName = printerName;
    }

    public String getPrinterHost() {
        return mPrinterHost;
    }

    public void setPrinterHost(String printerHost) {
        mPrinterHost = printerHost;
    }

    public int getPrinterPort() {
        return mPrinterPort;
    }

    public void setPrinterPort(int printerPort) {
        // Not range-checked; a bad port surfaces only when submit opens the socket.
        mPrinterPort = printerPort;
    }

    /**
     * This is a non-standard feature of the LPR client. If this is set to false then the banner user name is not sent.
     * By default this is set to false. 
     */
    public boolean useBanner() {
        return mPrintBanner;
    }

    public void setUseBanner(boolean b) {
        mPrintBanner = b;
    }
}
