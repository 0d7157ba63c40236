/*
 * Runs as a concurrent request that waits for another request to finish, then renders that
 * request's XML output through a stored template into this request's own output file. runProgram
 * reads the request parameters, rewrites this request's description and output file type in
 * FND_CONCURRENT_REQUESTS, and blocks in fnd_concurrent.wait_for_request. It then looks up the
 * awaited request's output node and file, and streams that file through
 * TemplateHelper.processTemplate. The helpers use the ccntxt, lfile, debug and mJConn fields, so
 * they can only run after runProgram has set them. Success is reported as completion 0 and caught
 * failures as 2, and the JDBC connection is released in the final finally block.
 */
package oracle.apps.xdo.oa.cp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.JavaConcurrentProgram;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.RemoteFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Concurrent program that waits for another request's XML output and
 * applies an XML Publisher template to it
 */
public class JCP4XMLPublisher implements JavaConcurrentProgram
{
  /** RCS id */
  static final public String RCS_ID="$Header: JCP4XMLPublisher.java 115.36 2006/08/17 03:22:03 devuser noship $";
  /**
   * Evaluated once, at class initialization, by passing RCS_ID together with the package name to
   * VersionInfo.recordClassVersion.
   */
  static final public boolean RCS_ID_RECORDED = 
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.cp");

  /**
   * Format names are compared case-insensitively, both in getOutputType and in the output file
   * type update. TYPE_TEXT is also the file type handed to RemoteFile.
   */
  static final public String TYPE_PDF = "PDF";
  static final public String TYPE_RTF = "RTF";
  static final public String TYPE_EXCEL = "EXCEL";
  static final public String TYPE_XML = "XML";
  static final public String TYPE_HTML = "HTML";
  static final public String TYPE_UIX = "UIX";
  static final public String TYPE_AWT = "AWT";
  static final public String TYPE_TEXT = "TEXT";
  static final public String TYPE_XSL_FO = "XSL-FO";
  static final public String TYPE_ETEXT = "ETEXT";

  /**
   * These are shared with the helper methods and assigned at the start of runProgram, before any
   * helper is called.
   */
  private CpContext ccntxt;
  private LogFile lfile;
  /**
   * Set from the DebugFlag parameter. When true, parameter and step details are written to the
   * log.
   */
  private boolean debug = false;
  private Connection mJConn;
  
  /**
   * Steps run strictly in order: the metadata updates are committed, then the wait, then the file
   * lookup, then rendering. Rendering needs the awaited request to be finished, because its output
   * file is read directly.
   */
  public void runProgram(CpContext cpcontext)
  {

    // Fetched before the version probe, so the version can be the first line logged.
    lfile=cpcontext.getLogFile();

    // log the XDO version
    try{
      // Reads the static VERSION field through reflection. Any failure, such as the class or field
      // being absent, is swallowed so that version logging never stops the run.
      String version = (String)Class.forName("oracle.apps.xdo.common.MetaInfo")
										        .getField("VERSION")
										        .get(null);
      lfile.writeln(version, 0); 
    }catch(Exception e)
    {
      // do nothing..
    }

    // initialize        
    ccntxt = cpcontext;
    // save the connection for later use
    mJConn = cpcontext.getJDBCConnection();
    // These defaults stay in effect when a parameter is not supplied. For example, a missing
    // ReportRequestID leaves 0, which is then used in every later query.
    int lReportRequestId = 0;
    String lReportTemplate = null;
    int lTemplateApplication = 0;
    String lTemplateCode = null;
    String lTemplateLocale = null;
    String lDebugFlag = "N"; // N is the default
    String lOutputFormat=null;
    // This is the id of the running request itself, as distinct from lReportRequestId, the request
    // being awaited.
    int lReqID = cpcontext.getReqDetails().getRequestId();

    // Get parameters
    // Name : "Value"
    ParameterList pl = cpcontext.getParameterList();
    ReqCompletion rc = cpcontext.getReqCompletion();
    
    //save all parameters
    while (pl.hasMoreElements())
      {
        // Names must match exactly and unknown names are ignored. If a name repeats, the last
        // value wins. Integer.parseInt throws NumberFormatException on a non-numeric value, and
        // this loop runs outside the try block below.
        NameValueType nvt = pl.nextParameter();
        // These should match concurrent program parameter prompts
        if( nvt.getName().equals("ReportTemplate") )
          lReportTemplate = nvt.getValue();
        else if( nvt.getName().equals("ReportRequestID") )
          lReportRequestId = Integer.parseInt(nvt.getValue());
        else if( nvt.getName().equals("TemplateApplication") )
          // here it is ID 
          lTemplateApplication = Integer.parseInt(nvt.getValue());
        else if( nvt.getName().equals("TemplateLocale") )
          lTemplateLocale = nvt.getValue();	
        else if( nvt.getName().equals("DebugFlag") )
          lDebugFlag = nvt.getValue();	
        else if( nvt.getName().equals("OutputFormat") )   
          lOutputFormat = nvt.getValue();	
      }
    
    // The application ID parameter is turned into the application short name, which is the
    // application code passed to processTemplate.
    AppsContext ac = (AppsContext) cpcontext;
    lTemplateCode = ac.getAppInfo(lTemplateApplication).getShortName();

    // Only an exact "Y" enables debugging, so "y" or "Yes" leave it off.
    debug = "Y".equals(lDebugFlag);
    if( debug )
      {
        lfile.writeln("Request ID: "+lReqID, 1);
        lfile.writeln("All Parameters: "+pl.getString(), 1);
        lfile.writeln("Report Template: "+lReportTemplate, 1);
        lfile.writeln("Report Req ID: "+lReportRequestId, 1);
        lfile.writeln("Template Application: "+lTemplateCode, 1);
        lfile.writeln("Template Locale: "+lTemplateLocale, 1);
        lfile.writeln("Debug Flag: "+lDebugFlag, 1);
        lfile.writeln("Output Format: "+lOutputFormat, 1);
      }
    
    try{
      // locale information
      String[] templ_locale =  parseLocale(lTemplateLocale);

      // Update the description of the submitted request to reflect the name of the report request being genenerated
      lfile.writeln("Updating request description", 0);

      // Copies the awaited request's program name into this request's DESCRIPTION. Bind :1 is the
      // awaited id and :2 is this request's id.
      OracleCallableStatement procstmt_upd = (OracleCallableStatement) mJConn.prepareCall(
                                                                                          "update FND_CONCURRENT_REQUESTS "+
                                                                                          "set    DESCRIPTION= "+
                                                                                          "       ( select USER_CONCURRENT_PROGRAM_NAME "+
                                                                                          "          from   FND_CONC_REQ_SUMMARY_V "+
                                                                                          "          where  request_id= :1 ) "+
                                                                                          "where  request_id = :2 ");
      procstmt_upd.setInt(1, lReportRequestId);
      procstmt_upd.setInt(2, lReqID);
      procstmt_upd.execute();
      
      procstmt_upd.close();
      // Committed at once so the new description is stored before the potentially long wait below.
      mJConn.commit();
      if( debug )
        lfile.writeln("Updated description", 0);

      // fall back to the program's default output format
      if( lOutputFormat == null || lOutputFormat.equals("") )
      {
        // A missing or empty OutputFormat is replaced by the output_file_type registered for this
        // program.
        lOutputFormat = getDefaultOutFormat();
      }

      // Unrecognised names map to the same code as PDF, but the name itself is still written to
      // the output_file_type column below.
      byte outType = getOutputType(lOutputFormat);

      // Change output format to TXT/PDF, etc programmatically
      OracleCallableStatement procstmt_upff =
        (OracleCallableStatement) mJConn.prepareCall("update fnd_concurrent_requests set output_file_type = :1 " +
                                                     "where request_id = :2 ");
      // EXCEL is stored as XLS, ETEXT as TEXT
      if( lOutputFormat.equalsIgnoreCase(TYPE_EXCEL) )
        procstmt_upff.setString(1, "XLS");
      else if( lOutputFormat.equalsIgnoreCase(TYPE_ETEXT) )
        procstmt_upff.setString(1, "TEXT");
      else
        procstmt_upff.setString(1, lOutputFormat);

      // Example: "excel" is stored as "XLS" and "etext" as "TEXT", while "pdf" is stored as given.
      procstmt_upff.setInt(2, lReqID);
      procstmt_upff.execute();
      procstmt_upff.close();
      // This commit also lands before the wait, so the output type is recorded even if a later
      // step fails.
      mJConn.commit();
      if( debug )
        lfile.writeln("Output type: "+lOutputFormat, 0);

      // Now call the FND_CONCURRENT.wait_for_request_api on the
      // submitted request. This command waits for the submitted request to complete.
      // Required parameters
      // 1. Request ID
      // 2. Interval
      // 3. Max Wait time
      // 4. phase - out parameter
      // 5. Status - out parameter
      // 6. Dev_phase - out parameter
      // 7. Dev_status - out parameter
      // 8. msg_data - out parameter
      lfile.writeln("Waiting for XML request", 0);

      
      // The PL/SQL BOOLEAN result is converted into the string 'Successful' or 'Failed' in bind
      // :10. Bind :9 receives fnd_message.get only when the wait returns false.
      OracleCallableStatement procstmt_rfr = 
        (OracleCallableStatement)mJConn.prepareCall(
            "declare b boolean; retval varchar2(20);" +
            "begin b := fnd_concurrent.wait_for_request(:1,:2,:3,:4,:5,:6,:7,:8);"+
            "if (b) then retval := 'Successful'; else retval := 'Failed'; :9 := fnd_message.get; end if; :10 := retval; end;"
                                                       );

      //Execute the statement
      procstmt_rfr.setInt(1, lReportRequestId);
      // The values 30 and 60*60*24 = 86400 are passed as the interval and the maximum wait, binds
      // :2 and :3.
      procstmt_rfr.setInt(2, 30);
      procstmt_rfr.setInt(3, 60*60*24);
      // Out binds 4 to 7 are sized 80, the message 2000, the error text 1000 and the return value
      // 20.
      procstmt_rfr.registerOutParameter(4, Types.VARCHAR, 0, 80);
      procstmt_rfr.registerOutParameter(5, Types.VARCHAR, 0, 80);
      procstmt_rfr.registerOutParameter(6, Types.VARCHAR, 0, 80);
      procstmt_rfr.registerOutParameter(7, Types.VARCHAR, 0, 80);
      procstmt_rfr.registerOutParameter(8, Types.VARCHAR, 0, 2000);
      procstmt_rfr.registerOutParameter(9, Types.VARCHAR, 0, 1000);
      procstmt_rfr.registerOutParameter(10, Types.VARCHAR, 0, 20);

      procstmt_rfr.execute();

      // Positions 4 to 10 correspond to phase, status, dev phase, dev status, message, error and
      // return value, in that order.
      String lPhase = procstmt_rfr.getString(4);
      String lStatus = procstmt_rfr.getString(5);
      String lDevPhase = procstmt_rfr.getString(6);
      String lDevStatus = procstmt_rfr.getString(7);
      String lMessage = procstmt_rfr.getString(8);
      String lError = procstmt_rfr.getString(9);
      String lRetVal = procstmt_rfr.getString(10);
		 
      procstmt_rfr.close();

      if( debug )
      {
        lfile.writeln("lPhase: "+lPhase, 0);
        lfile.writeln("lStatus: "+lStatus, 0);
        lfile.writeln("lDevPhase: "+lDevPhase, 0);
        lfile.writeln("lDevStatus: "+lDevStatus, 0);
        lfile.writeln("lMessage: "+lMessage, 0);
        lfile.writeln("lError: "+lError, 0);
        lfile.writeln("lRetVal: "+lRetVal, 0);
      }
      // There are two failure paths: the wait call itself returned false, or the request ended
      // with dev status DELETED, ERROR or TERMINATED in any case. A null dev status skips the
      // second check. Both paths set completion 2 and return early, and the outer finally still
      // releases the connection.
      if( lRetVal.equals("Failed") )
      {
        lfile.writeln("Sub request failed.", 0);
        rc.setCompletion(2, "Sub request failed.");
        return;
      }
      else if( lDevStatus != null && (lDevStatus.equalsIgnoreCase("DELETED") ||
                                      lDevStatus.equalsIgnoreCase("ERROR") ||
                                      lDevStatus.equalsIgnoreCase("TERMINATED"))
               )
      {
        lfile.writeln("Sub request failed.", 0);
        lfile.writeln(lMessage, 0);
        rc.setCompletion(2, "Sub request failed.");
        return;
      }

      // Retrieve the second submitted request's XML file name. 
      // Retrive Node Name and output XML file name
      lfile.writeln("Retrieving XML request information", 0);

      String lOutNodeName = null;
      String lOutFileName = null;
      // Reads the node and file name of the awaited request's output from the first row for its
      // request_id.
      OraclePreparedStatement procstmt_xmlname =
        (OraclePreparedStatement)mJConn.prepareStatement(
            "select OUTFILE_NODE_NAME, OUTFILE_NAME "  +
            "from FND_CONCURRENT_REQUESTS where request_id= :1");
				
      procstmt_xmlname.setInt(1, lReportRequestId);
      OracleResultSet rslt_xmlname = (OracleResultSet)procstmt_xmlname.executeQuery();
      rslt_xmlname.next();
	    
      lOutNodeName = rslt_xmlname.getString(1);
      lOutFileName = rslt_xmlname.getString(2);
      rslt_xmlname.close();
      procstmt_xmlname.close();
      if( debug )
        {
          lfile.writeln("Node Name:"+lOutNodeName, 1);
        }
      // Finally Publish the XML file using the XDO libraries
      // Get the template from db and publish the document.

      lfile.writeln("Preparing parameters", 0);

      // This is the running request's own output file. FileOutputStream creates it or truncates
      // existing content.
      String lOutput = ccntxt.getOutFile().getFileName();
      if( debug )
        lfile.writeln(lOutputFormat + " output =" + lOutput, 1);
    
      OutputStream os = new FileOutputStream(lOutput);
      // The nested try/finally blocks close the input and then the output, even when processing
      // throws, before any exception reaches the catches below.
      try {
    
      // Built from the awaited request's node and file name with TYPE_TEXT. Its getFile supplies
      // the local path that is read below.
      RemoteFile rfile = new RemoteFile(cpcontext, lOutNodeName, 
					lOutFileName, TYPE_TEXT);

      String lInputFile = rfile.getFile().getAbsolutePath();
      if( debug )
        lfile.writeln("inputfilename =" + lInputFile, 1);
      if( lInputFile == null || lInputFile.equals("") )
        rc.setCompletion(2, "Error has occured. Please check the log file");
					
      InputStream in = new FileInputStream(lInputFile);
      try {
      if( debug )
        {
          lfile.writeln("Apps Short: " + lTemplateCode, 1);
          lfile.writeln("Templ Code: " + lReportTemplate, 1);
          // Index 0 holds the language and index 1 the territory, as produced by parseLocale.
          lfile.writeln("Templ Lang: " + templ_locale[0], 1);
          lfile.writeln("Templ Terr: " + templ_locale[1], 1);
        }

      // process the template - offline
      lfile.writeln("Process template", 0);

      // Arguments, in order: application short name, template code, language, territory, XML
      // input, the byte code from getOutputType, null, and the output stream.
      TemplateHelper.processTemplate(cpcontext
                                       ,lTemplateCode
                                       ,lReportTemplate
                                       ,templ_locale[0]
                                       ,templ_locale[1]
                                       ,in
                                       ,outType
                                       ,null
                                       , os);
					
      } finally {
        in.close();
      }
      } finally {
        os.close();
      }

      lfile.writeln("-------------------------------------------------------------------------------------", 1);
      lfile.writeln("Generated " + lOutputFormat + " Successfully.",0);
      lfile.writeln("-------------------------------------------------------------------------------------", 1);

      // Reached only after processing has finished and both streams have closed without an
      // exception.
      rc.setCompletion(0, "Request Completed Normal");
			
    } catch (java.sql.SQLException e)
      {
        // Each catch logs the stack trace through getErrorStack and sets completion 2 with the
        // exception message.
        lfile.writeln("--SQLException", 1);
        lfile.writeln(getErrorStack(e), 1);
        rc.setCompletion(2, e.getMessage());
      } catch (XDOException e)
      {
        lfile.writeln("--XDOException", 1);
        lfile.writeln(getErrorStack(e), 1);
        rc.setCompletion(2, e.getMessage());
      } catch (Exception e)
      {
        lfile.writeln("--Exception", 1);
        // The general catch also logs the message on its own line before the stack trace.
        lfile.writeln(e.getMessage(), 1);
        lfile.writeln(getErrorStack(e), 1);
        rc.setCompletion(2, e.getMessage());
      }finally
      {
        ((Context) cpcontext).releaseJDBCConnection();
      }
  }

  
  /**
   * parse locale information into string array with size 2
   * [0] is language and [1] is territory
   * use getDefaultLocale if t_lc is null or empty
   */
  private String[] parseLocale(String t_lc) throws Exception
  {
    // Example: "en-US" gives {"en","US"}, "fr" gives {"fr","00"}, and null or "" defer to
    // getDefaultLocale.
    if( debug )
      lfile.writeln("parseLocale", 0);

    String lang = null;
    String terr = null;
    
    // This array is discarded when getDefaultLocale supplies its own.
    String[] ret = new String[] {lang, terr};

    if( t_lc == null || "".equals(t_lc) )
    {
      ret = getDefaultLocale();
    }
    else
    {
      // The string is split at the first dash, so "zh-Hant-TW" gives "zh" and "Hant-TW". The test
      // is > 0 rather than >= 0, so a leading dash such as "-US" takes the language-only branch.
      if( t_lc.indexOf("-")>0 )
      {
        // language and territory
        lang = t_lc.substring(0, t_lc.indexOf("-"));
        terr = t_lc.substring(t_lc.indexOf("-")+1);
      }
      else
      {
        // only language part is submitted
        lang = t_lc;
        // The fixed "00" is the same territory value getDefaultLocale assigns before its query.
        terr = "00";
      }
      ret[0] = lang;
      ret[1] = terr;
    }

    return ret;

  }
    
  /**
   * Maps the session's NLS language to an application language code, then reads the ISO language
   * and territory for that code from fnd_languages. The first row returned overrides the initial
   * code and "00".
   */
  private String[] getDefaultLocale()  throws Exception
  {
    if( debug )
      lfile.writeln("getDefaultLocale", 0);

    String def_lang = null;
    String def_terr = null;
    
    String[] ret = new String[] {def_lang, def_terr};

    // get default locale from the session language

    String lNLS_Language =
      ((AppsContext)ccntxt).getLangCode(ccntxt
                                          .getReqDetails()
                                          .getSessInfo()
                                          .getNlsLanguage());

    def_lang =lNLS_Language;
    def_terr = "00";

    OraclePreparedStatement procstmt_def_locale =
      (OraclePreparedStatement)mJConn.prepareStatement(
                                                         "select iso_language, iso_territory from fnd_languages "+
                                                         "where language_code = :1 ");
		
    procstmt_def_locale.setString(1, lNLS_Language);

    OracleResultSet rslt_def_locale =
      (OracleResultSet)procstmt_def_locale.executeQuery();
    rslt_def_locale.next();

    // Lower-casing with Locale.US keeps the result independent of the JVM's default locale, so for
    // example "EN" becomes "en" even under a Turkish default. The territory is kept as stored.
    def_lang = rslt_def_locale.getString(1).toLowerCase(Locale.US);
    def_terr = rslt_def_locale.getString(2);
		
    ret[0] = def_lang;
    ret[1] = def_terr;

    if( debug )
      lfile.writeln("Default Lang: "+def_lang, 0);
    if( debug )
      lfile.writeln("Default Terr: "+def_terr, 0);

    rslt_def_locale.close();
    procstmt_def_locale.close();

    return ret;
  }


  /**
   * Returns the output_file_type registered for the concurrent program running this request, keyed
   * by that program's application id and program id from the request details. The value of the
   * first row is returned, which may be null if the column is null.
   */
  private String getDefaultOutFormat() throws SQLException
  {
    String defout = null;

    OraclePreparedStatement procstmt_defout =
      (OraclePreparedStatement)mJConn.prepareStatement(
                                                         "select output_file_type from fnd_concurrent_programs "+
                                                         "where application_id=:1 and "+
                                                         "  concurrent_program_id=:2");
                                            
    procstmt_defout.setInt(1
                           , ccntxt.getReqDetails().getGeneralInfo().getProgAppId());
    procstmt_defout.setInt(2
                           , ccntxt.getReqDetails().getGeneralInfo().getProgId());
                                        
    OracleResultSet rslt_defout =
      (OracleResultSet)procstmt_defout.executeQuery();
    rslt_defout.next();
                                        
    defout = rslt_defout.getString(1);
                                        
    rslt_defout.close();
    procstmt_defout.close();
    return defout;
  }


  /**
   * Renders the exception's stack trace into a string, returning null if any step throws. Closing
   * the StringWriter does not clear it, so toString still returns the trace.
   */
  private String getErrorStack(Exception e)
  {
    // collect the stack trace as a string
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    try{
      e.printStackTrace(pw);
      pw.flush();
      pw.close();
      sw.close();
      return sw.toString();
    }catch(Exception ee)
    {
      return null;
    }
  }

    
  /**
   * Matches the name case-insensitively, so "html" gives 3 and "Excel" gives 4. Any unmatched
   * name, including null and the UIX, AWT and XSL-FO constants, falls through to 1, the same code
   * as PDF.
   */
  private byte getOutputType(String t_outtype)
  {
    if( TYPE_PDF.equalsIgnoreCase(t_outtype) )
      return 1;
    else if( TYPE_RTF.equalsIgnoreCase(t_outtype))
      return 2;
    else if( TYPE_HTML.equalsIgnoreCase(t_outtype))
      return 3;
    else if( TYPE_TEXT.equalsIgnoreCase(t_outtype))
      return 17;
    else if( TYPE_XML.equalsIgnoreCase(t_outtype))
      return 16;
    else if( TYPE_EXCEL.equalsIgnoreCase(t_outtype))
      return 4;
    else if( TYPE_ETEXT.equalsIgnoreCase(t_outtype))
      return 20;

    else
      // if not sure, then PDF
      return 1;
  }

}
