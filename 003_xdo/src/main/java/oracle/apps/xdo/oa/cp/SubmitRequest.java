package oracle.apps.xdo.oa.cp;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.ConcurrentRequest;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.OutFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.cp.request.RequestSubmissionException;
import oracle.apps.fnd.cp.request.SetPrintOptionsException;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFStreamDivider;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.jdbc.OracleCallableStatement;

/**
 * Splits the PDF input stream into separate documents and submits one XDOPDFPRN sub-request for
 * each, carrying the parent request's print options.
 */
public class SubmitRequest
{
    public static final String RCS_ID =
    "$Header: SubmitRequest.java 115.11 2006/08/29 23:15:16 xdodev1 noship $";
    /**
     * Evaluated when the class loads, so the header is recorded with VersionInfo once per class.
     */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.cp");
    /**
     * The log file for this request
     */
    protected LogFile log;
    /**
     * The out file for this request
     */
    protected OutFile out;
    /**
     * No. of copies for sub Requests
     */
    protected int noOfCopies;
    /**
     * Print Style for sub Requests
     */
    protected String printStyle;
    /**
     * Printer for sub Requests
     */
    protected String printer;
    /**
     * SaveOutputFlag for sub Requests.
     */
    protected String saveOutputFlag;
    /**
     * The request completion for this request.
     */
    protected ReqCompletion  rc;
    /**
     * The vector used to hold the parameters
     */
    protected Vector params;
    /**
     * Debugflag to turn on/off logging
     */
    protected boolean debug;
    /**
     * No of sub Requests submitted
     */
    protected int count;
    /**
     * The Request id of this Request
     */
    protected int requestId;
    /**
     * The Connection object.
     */
    Connection conn;
    /**
     * Concurrent Manager context object
     */
    protected CpContext ctx;
    public SubmitRequest(CpContext ctx,InputStream inputStream,Hashtable hashTable) {
        this.ctx=ctx;
        ctx.getReqDetails().getGeneralInfo().getReqData();
        this.requestId = this.ctx.getReqDetails().getRequestId();
        rc = this.ctx.getReqCompletion();
        log = this.ctx.getLogFile();
        out = this.ctx.getOutFile();
        this.params = makeParamVector(this.ctx.getParameterList());
        // Get the program parameters
        String debugFlag = getParam("DebugFlag");

        if (debugFlag.equalsIgnoreCase("Y")) {
            debug=true;
        }else {
            debug=false;
        }
       
 	String xdotopPath = ((AppsContext)this.ctx).getAppsEnvironmentStore().getEnv("XDO_TOP");     
        writeDebugLog("xdoTopPath :" + xdotopPath);
        // System.setProperty throws NullPointerException if the environment holds no XDO_TOP
        // value. Once set, the value is visible to all code in this JVM.
        System.setProperty("XDO_TOP" , xdotopPath);

        writeLog("XDO SubmitRequest process.....\n");
        out.writeln("==================Summary of Sub Requests=================");
        String tempDir=null;
        // The temp directory comes from the config file first, then from the SYSTEM_TEMP_DIR row
        // in xdo_config_values. An empty string from the config file is not null, so the database
        // is not consulted and the check below rejects it.
        Properties sysProps = getDefaultSystemConfig();
        if (sysProps !=null) {
       		tempDir = sysProps.getProperty("system-temp-dir");
        }
        if (tempDir==null){
        	tempDir = this.getDBTempDirectory();
        }
        if (tempDir==null||tempDir.length()==0){
	      		// Thrown before the JDBC check and outside the try below, so it is not caught in
	      		// this constructor.
	      		throw new NullPointerException ("Error : property system-temp-dir has not been set in XDO admin page or configuration file") ;
        }
        
        // A temp directory already in the caller's hashtable is kept. Otherwise the resolved one
        // is put into that same hashtable.
        String hasTempDirKey = (String) hashTable.get("system-temp-dir");
        if (hasTempDirKey ==null || hasTempDirKey.length() == 0){
        	writeDebugLog("Temp Directory not found in parameters, setting to valid value here.");
        	hashTable.put("system-temp-dir",tempDir);
        } else { 
        	writeDebugLog("Temp Directory passed in with properties: " + hasTempDirKey);
        }
        // Must run after the put above, or the serialised string would lack the temp directory.
        // The one string is reused for every sub-request.
        String tempProps =PDFUtil.toString(hashTable,true);
	writeDebugLog("Temp Directory :" + tempDir);
        // Get the JDBCConnection from the Concurrent Context
        conn = ctx.getJDBCConnection();
        // Leaves the request in ERROR without reading the input stream or writing the summary
        // footer.
        if (conn == null) {
            rc.setCompletion(ReqCompletion.ERROR,
                             "Unable to get JDBC connection from CPContext");
            return;
        }
        // Must run before the divider is built, because the divider and every sub-request use the
        // printer read here. A failure only sets ERROR completion, and processing continues.
        getParentPrinterInfo();

        try {
        	if (inputStream == null) {
            	rc.setCompletion(ReqCompletion.ERROR, "inputStream is null");
			    throw new NullPointerException ("inputStream is null") ;
        	}
            PDFStreamDivider divider = new PDFStreamDivider(inputStream, tempDir, printer);
            while (divider.hasMorePDFDocs()) {
                String tmpFile = divider.getNextPDFDocs();
                writeDebugLog("tempFile : " + tmpFile + " File Size : " + (tmpFile == null ? 0 : new File(tmpFile).length()) + "\n");
                // Null or empty file names are skipped and do not add to count.
                if (tmpFile != null && tmpFile.length() > 0)
                    submitSubRequest(tmpFile,tempProps);
            }
            // The parent is paused only after every document has been handed to submitSubRequest.
            // Any exception skips this and the summary lines.
            rc.setPaused("2");
            inputStream.close();
            out.writeln("Total no of Sub Requests submitted :"+ count);
            out.writeln("==============================END======================");
        } catch (Exception ex) {
            writeLog("Process Failed due to following exception");
            writeLog(ex.toString());
            rc.setCompletion(ReqCompletion.ERROR, ex.toString());
        }
        return;
    }

    /**
     * This method writes debugging information to the log file
     * @param text the text to write out to the log file
     */
    protected void writeLog(String text) {
        log.writeln(text, 0);
    }

    /**
     * This method writes debugging information to the log file
     * @param text the text to write out to the log file
     */
    protected void writeDebugLog(String text) {
        // Only Debug if the Debug flag was set to yes
        if (debug==true) {
            log.writeln(text, 0);
        }
    }
    /**
     * Reads the parent's print options through fnd_concurrent.GET_REQUEST_PRINT_OPTIONS. Bind 1 is
     * this request id; outputs 2 to 5 are copies, style, printer and save-output flag. Output 6 is
     * filled only when the call returns false, and output 7 is 'Successful' or 'Failed'.
     */
    protected void getParentPrinterInfo() {
        String apiName=null;
        apiName=
"declare b boolean; retval varchar2(20);"+
    "begin b := fnd_concurrent.GET_REQUEST_PRINT_OPTIONS(:1,:2,:3,:4,:5);"+
        "if (b) then retval := 'Successful'; else retval := 'Failed'; :6 := fnd_message.get; end if; :7 := retval; "+
        "end;";
        OracleCallableStatement callStmt = null;
        try {
            callStmt = (OracleCallableStatement) ctx.getJDBCConnection().prepareCall(apiName);
            callStmt.setInt(1,requestId);
            // Uses the four-argument Oracle form: index, type, scale 0 and maximum length. For
            // example, 2 allows a two-character copy count.
            callStmt.registerOutParameter(2, Types.INTEGER,0, 2);
            callStmt.registerOutParameter(3, Types.VARCHAR,0, 80);
            callStmt.registerOutParameter(4, Types.VARCHAR,0, 80);
            callStmt.registerOutParameter(5, Types.VARCHAR,0, 80);
            callStmt.registerOutParameter(6, Types.VARCHAR,0, 2000);
            // The length of 10 exactly fits 'Successful', which is 10 characters, the longer of
            // the two status values.
            callStmt.registerOutParameter(7, Types.VARCHAR,0, 10);

            callStmt.execute();
            noOfCopies	= callStmt.getInt(2);
            printStyle	= callStmt.getString(3);
            printer		= callStmt.getString(4);
            saveOutputFlag		= callStmt.getString(5);
            String msg	= callStmt.getString(6);
            String status = callStmt.getString(7);
            callStmt.close();
            writeLog("===============>Printer Informaion<=====================");
            writeLog("No of Copies :"+ noOfCopies);
            writeLog("Style        :"+ printStyle);
            writeLog("Printer      :"+ printer);
            writeLog("Save Output Flag:" +saveOutputFlag);
            writeLog("Fnd Messages :" + msg);
            writeLog("Status       :" + status);            
            writeLog("=======================================================\n");
            // On 'Failed' the fields keep whatever the call returned, and the constructor still
            // goes on to split and submit.
            if (status.equals("Failed")){
        		writeLog(msg);
        		rc.setCompletion(ReqCompletion.ERROR, "Failed to get Printer details from parent request");
            }
        } catch (SQLException ex) {
                writeLog("--Error: Failed to get Printer details from parent request");
	            rc.setCompletion(ReqCompletion.ERROR, ex.getMessage());
        } finally {
            if (callStmt != null) {
                try {
                    callStmt.close();
                } catch (SQLException ex) {
                }
            }
        }
    }

    /**
     * Each sub-request gets two arguments: the split file path and the serialised properties.
     * Returns the new request id, or 0 when submission throws.
     */
    private int submitSubRequest(String inFileName,String propertiesString) {
        Vector args = new Vector();
        args.add(inFileName);
        args.add(propertiesString);

        // Submit the request to the Concurrent Manager using the
        // ConcurrentRequest Java API.
        ConcurrentRequest subRequest = new ConcurrentRequest(this.conn);
        int subRequestID=0;
        setPrintOptions(subRequest);

        writeDebugLog("Submitting sub-request...");
        // Incremented before submitting, so count includes attempts that returned no id or threw.
        count++;
        try {
            subRequestID = subRequest.submitRequest("XDO",
                                                    "XDOPDFPRN",
                                                    "Sub Request:",
                                                    null,
                                                    true,
                                                    args);
            if (subRequestID > 0) {
                writeLog("Successfully submitted request id :"+ subRequestID);
                out.writeln("Request "+ subRequestID + " has been submitted successfully.\n");
            } else {
                writeLog("--Request submission failed!!");
                out.writeln("Request submission failed!!\n");
            }
        } catch (RequestSubmissionException ex) {
            writeLog("--Caught RequestSubmissionException : " + ex.getMessage());
        }

        return subRequestID;
    }

    /**
     * Copies the parent's printer, style and copy count onto the sub-request. A failure is only
     * logged, and the sub-request is still submitted.
     */
    private void setPrintOptions(ConcurrentRequest subRequest ) {
        writeDebugLog("Setting printer options...");
        try {
						subRequest.setPrintOptions(this.printer, this.printStyle,this.noOfCopies,
                                           true, "N");
        } catch (SetPrintOptionsException ex) {
            writeLog("--Caught SetPrintOptionsException : " + ex.getMessage());
        }
    }

    /**
     * Convert the supplied ParameterList to a vector of parameters.
     * @param parameters the parameters of this request
     * @return the vector with each parameter as a NameValueType in the vector
     */
    protected Vector makeParamVector(ParameterList parameters) {
        NameValueType par;

        Vector result = new Vector();

        // Work through the list of paramters
        while (parameters.hasMoreElements()) {
            // When called from the constructor, debug is still false, so these parameter lines are
            // not written.
            par = parameters.nextParameter();
            writeDebugLog("Parameter:" + par.getName() +
                                "  :" + par.getValue());
            result.addElement(par);
        }

        return result;
    }

    /**
     * Get the String value of the parameter with the specified name
     * from a vector of NameValueType instances
     *
     * @param name The name of the parameter to be retrieved
     * @returns The value of the parameter. Or an empty String if not found.
     */
    protected String getParam( String name ) {
        // The name match is exact and case-sensitive, and the first match wins. A missing name
        // gives "" rather than null.
        Enumeration e = params.elements();

        // Iterate through the contents of the vector
        while (e.hasMoreElements()) {
            NameValueType nvp;
            nvp = (NameValueType) e.nextElement();

            // If the name matches return the contents
            if (nvp.getName().equals(name)) {
                return nvp.getValue();
            }
        }

        // Parameter not present return an empty String
        return "";
    }
    /**
     * Retrieves the XDO configuration from the system configuration
     * @return XDO system configuration properties in a java.util.Properties format
     */
    private Properties getDefaultSystemConfig() {
        // Returns null when there is no config path or reading fails. The outer catch also absorbs
        // Errors, so a missing config never stops the request.
        Properties values = null;
        try {
            try {
                String location = ConfigLocation.getPath(ConfigLocation.CORE);
                if (location != null && !"".equals(location)) {
                    values = ConfigReader.read(location, ctx.getLocale().toString());
                }
            } catch (Exception ex) {
                Logger.log(ex);
            }
        } catch (Throwable t) {
            // System Configuration File is Optional. Ignore if not found.
        }
        return values;
    }
    //END getDefaultSystemConfig


    private String getDBTempDirectory() {
        // Only the first row's value is used. Returns null when there are no rows or the query
        // fails.
        String dir = null;
        String sqlStr = 
            "select value from xdo_config_values where property_code = 'SYSTEM_TEMP_DIR'";
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = 
                    (oracle.jdbc.OraclePreparedStatement)ctx.getJDBCConnection().prepareStatement(sqlStr);
            rs = ps.executeQuery();
            // The result set and statement are closed in finally, whether or not the query
            // succeeded.
            if (rs.next()) {
                dir = rs.getString(1);
            }
        } catch (SQLException se) {
        	writeLog("--Error: Exception while querying for temp directory");
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception ex1) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception ex2) {
                }
            }
        }
        return dir;
    }
}
