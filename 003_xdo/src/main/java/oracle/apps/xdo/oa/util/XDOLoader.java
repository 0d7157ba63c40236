/*
 * Copies XML Publisher files between local disk and the XDO_LOBS table over JDBC, driven entirely
 * by one Properties map. That map is built either from "-NAME value" command-line pairs or from a
 * caller's Properties. Every constructor runs init, which opens the log, validates the parameters,
 * opens the connection and optional AppsContext, and fills in defaults and OWNER_ID; process must
 * only be called afterwards. process runs an upload or a download depending on whether the UPLOAD
 * or DOWNLOAD key is present. Upload asks fnd_load_util.UPLOAD_TEST whether to create, update or
 * skip the row, and for RTF-based types stores a generated XSL before the source. Download writes
 * each matching BLOB to FILES_DIR and records it in mFiles, which the DRVX and summary writers
 * read afterwards.
 */
package oracle.apps.xdo.oa.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.EFTHelper;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.apps.xdo.oa.schema.server.TransUnitHelper;
import oracle.apps.xdo.template.EFTProcessor;
import oracle.jdbc.OracleDriver;
import oracle.jdbc.OracleResultSet;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 <B>Name:</B>
 XDOLoader - Upload and Download XML Publisher Templates and Data

 <B>Description: </B>
 XDOLoader will:

 a. Upload a template, template source or data definition file to XDO_LOBS.

 b. Download files from XDO_LOBS. When downloading by data source, a drvx file is created,
 along with an ldt file if LCT_FILE was provided.

 c. Create a summary file listing the downloaded files.

 <B>Usage:</B>
 $ java oracle.apps.xdo.oa.util.XDOLoader UPLOAD [Parameters]
 $ java oracle.apps.xdo.oa.util.XDOLoader DOWNLOAD [Parameters]
 */

public class XDOLoader {
    /**
     * Source-control header string; it is only used as the version recorded by RCS_ID_RECORDED
     * below.
     */
    public static final String RCS_ID =
        "$Header: XDOLoader.java 115.45 2006/08/19 01:39:17 jdoe noship $";
    /**
     * Initialising this constant calls VersionInfo.recordClassVersion once, when the class loads,
     * registering RCS_ID under the package name; the boolean result itself is not read anywhere
     * here.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

    /**
     * Orders the String[] download records held in mFiles, where index 0 is the lob type, 1 the
     * application short name and 2 the code. Data definitions sort before templates, then records
     * sort by short name and then by code. Records equal on all three compare as 0, and since
     * Arrays.sort on objects is stable they keep their download order. Example:
     * {"XML_SCHEMA","AR","X"} against {"TEMPLATE","AR","X"} gives t1 false and t2 true, so -1.
     * generateSummary depends on this ordering so that each group forms one contiguous run.
     */
    private class FileComparator implements Comparator {

        public int compare(Object obj1, Object obj2) {
            int compared = 0;
            String[] file1 = (String[])obj1;
            String[] file2 = (String[])obj2;
            // Templates and template sources share one side of this split, so a TEMPLATE and a
            // TEMPLATE_SOURCE with the same code end up adjacent.
            boolean t1 = isTemplate(file1[0]);
            boolean t2 = isTemplate(file2[0]);
            // When exactly one side is a template, that side sorts later: it returns 1 when only
            // the first record is a template.
            if (t1 != t2)
                compared = t1 ? 1 : -1;
            else {
                // compareTo is lexicographic and case-sensitive, so "ar" sorts after "AR".
                // resolveProperties upper-cases the short name it receives, but values read back
                // from the database are compared as stored.
                if (!file1[1].equals(file2[1]))
                    compared = file1[1].compareTo(file2[1]);
                else {
                    if (!file1[2].equals(file2[2]))
                        compared = file1[2].compareTo(file2[2]);
                }
            }
            return compared;
        }
    }

    //############################################################################
    //# CONSTANTS
    //############################################################################
    //read buffer size
    private static final int READ_BUFFER_SIZE = 8*1024;

    //parameter names used in most processing
    private static final String DB_USERNAME = "DB_USERNAME";
    /**
     * Key for the database password. validateProperties masks its value in the log, and
     * generateLDT masks it in the logged FNDLOAD command.
     */
    private static final String DB_PASSWORD = "DB_PASSWORD";
    private static final String LOB_TYPE = "LOB_TYPE";
    private static final String APPS_SHORT_NAME = "APPS_SHORT_NAME";
    private static final String LOB_CODE = "LOB_CODE";
    private static final String XDO_FILE_TYPE = "XDO_FILE_TYPE";
    private static final String FILE_NAME = "FILE_NAME";
    /**
     * Value appended after "jdbc:oracle:thin:@" to form the thin-driver URL. The same value
     * follows the "@" in the FNDLOAD connect string.
     */
    private static final String JDBC_CONNECTION = "JDBC_CONNECTION";
    /**
     * Selects a download by data source (its definition plus its templates). validateProperties
     * rejects it when LOB_CODE is also given.
     */
    private static final String DS_CODE = "DS_CODE";
    /**
     * Target directory for downloaded files. When it is absent, new File(null, name) resolves
     * names against the working directory.
     */
    private static final String FILES_DIR = "FILES_DIR";
    /**
     * Only the value "true", in any case, turns on AppsContext creation; any other value or no
     * value leaves it off.
     */
    private static final String USE_APPS_CONTEXT = "USE_APPS_CONTEXT";

    /**
     * Checked first among the caller's parameters and then among JVM system properties; see
     * initLog for the order.
     */
    private static final String LOG_FILE = "LOG_FILE";
    /**
     * The presence of this key, with any value, selects upload mode. parseParameters stores a
     * leading UPLOAD or DOWNLOAD word under its own name.
     */
    private static final String UPLOAD = "UPLOAD";
    private static final String DOWNLOAD = "DOWNLOAD";
    /**
     * When set, a download by data source also runs FNDLOAD to produce LDT_FILE, and the
     * mRequiredLCT parameters become mandatory.
     */
    private static final String LCT_FILE = "LCT_FILE";
    /**
     * Defaults to NOFORCE. It is passed to UPLOAD_TEST and to TransUnitHelper.createTransUnits.
     */
    private static final String CUSTOM_MODE = "CUSTOM_MODE";
    /**
     * Owner name, defaulting to ORACLE. resolveProperties turns it into the numeric OWNER_ID that
     * every create call uses.
     */
    private static final String OWNER = "OWNER";

    /**
     * Output path of the drvx script written by generateDRVX; defaults to xdotmpl.drvx in the
     * working directory.
     */
    private static final String DRVX_FILE = "DRVX_FILE";
    /**
     * Output path passed to FNDLOAD; defaults to xdotmpl.ldt.
     */
    private static final String LDT_FILE = "LDT_FILE";
    /**
     * MIME type stored with an uploaded file. When absent it is looked up from XDO_FILE_TYPE
     * through OAHelper.getContentType.
     */
    private static final String FILE_CONTENT_TYPE = "FILE_CONTENT_TYPE";
    /**
     * The code treats "00" as the no-language placeholder. It is neither validated nor added to
     * downloaded file names.
     */
    private static final String LANGUAGE = "LANGUAGE";
    private static final String TERRITORY = "TERRITORY";
    /**
     * Only the exact value "Y" enables creation of translation units for RTF uploads.
     */
    private static final String TRANSLATE = "TRANSLATE";

    /**
     * When set, a download writes an XML listing of the saved files to this path.
     */
    private static final String SUMMARY_FILE = "SUMMARY_FILE";

    //arrays of required parameters for validation purposes
    private static final String[] mRequiredParamsUpload = {LOB_TYPE, APPS_SHORT_NAME, LOB_CODE, XDO_FILE_TYPE, FILE_NAME};
    /**
     * Required only for a download by LOB_CODE; a download by DS_CODE, or with neither code, has
     * no fixed set of required keys.
     */
    private static final String[] mRequiredParamsDownloadSingle = {APPS_SHORT_NAME, LOB_CODE, LOB_TYPE};
    /**
     * Checked only when no Connection was handed to a constructor, since these values are needed
     * to open one.
     */
    private static final String[] mRequiredJDBC = {DB_USERNAME, DB_PASSWORD, JDBC_CONNECTION};
    /**
     * Checked only when LCT_FILE is present, because generateLDT builds the FNDLOAD command line
     * from these values.
     */
    private static final String[] mRequiredLCT = {DB_USERNAME, DB_PASSWORD, APPS_SHORT_NAME};

    private static final String mUsage = "";

    //############################################################################
    //# INSTANCE VARIABLES
    //############################################################################
    private AppsContext mContext;
    /**
     * Set from USE_APPS_CONTEXT in initAppsContext. It gates creation of mContext, the
     * USER_ID/LOGIN_ID environment settings and the login id used in processEFTTemplate.
     */
    private boolean mUseAppsContext = false;
    /**
     * Either supplied by a constructor or opened in initAppsContext. close() closes it in both
     * cases.
     */
    private Connection mConn;

    /**
     * Shared parameter store for the whole run. resolveProperties adds defaults and OWNER_ID to
     * it, and processUpload overwrites LOB_TYPE with TEMPLATE_SOURCE for RTF-based types. These
     * writes persist into later process calls and, for the Properties constructors, into the
     * caller's object.
     */
    private Properties mProps;
    /**
     * Destination of log() and debug(). close() and handleException set it to null.
     */
    private PrintWriter mLog;

    /**
     * Copied from FILES_DIR at the end of resolveProperties; it is the parent directory for every
     * file saved by saveDownloadFiles.
     */
    private String mFilesDir;
    /**
     * Stays null until the first row is downloaded. Each element is a String[7] of {lob type,
     * short name, code, language, territory, xdo file type, saved file name}.
     */
    private Vector mFiles;

    /**
     * Set only by initLog when the DEBUG parameter equals "true" in any case; it controls whether
     * debug() writes anything.
     */
    private boolean DEBUG = false;

    //############################################################################
    //# CONSTRUCT
    //############################################################################
    public XDOLoader(String[] params) throws IOException, XDOException, SQLException {
        // parseParameters has to come first because init reads mProps from its first step.
        parseParameters(params);
        init();
    }

    /**
     * Keeps a reference to the caller's object rather than copying it, so the defaults and
     * OWNER_ID added during init are visible to the caller.
     */
    public XDOLoader(Properties props) throws IOException, XDOException, SQLException {
        mProps = props;
        init();
    }

    /**
     * The connection is stored before init, so validateProperties skips the JDBC parameter check
     * and initAppsContext does not open a second connection.
     */
    public XDOLoader(String[] params, Connection conn) throws IOException, XDOException, SQLException {
        parseParameters(params);
        mConn = conn;
        init();
    }

    public XDOLoader(Properties props, Connection conn) throws IOException, XDOException, SQLException {
        // Same ordering reason as the previous constructor: mConn must be set before init runs.
        mProps = props;
        mConn = conn;
        init();
    }

    //############################################################################
    //# INITIALIZATION
    //############################################################################
    private void init() throws IOException, XDOException, SQLException {
        // The log is opened before validation because validateProperties and everything after it
        // write through log() and debug(). An IOException here leaves nothing to close.
        initLog();
        // Validation has to finish before the connection is opened, and resolution needs the
        // connection for owner, content-type and ISO lookups. On XDOException or SQLException the
        // trace is logged, the log and connection are closed, and the exception is rethrown
        // unchanged.
        try {
            validateProperties();
            initAppsContext();
            resolveProperties();
        } catch (XDOException e) {
            handleException(e);
            throw e;
        } catch (SQLException e) {
            handleException(e);
            throw e;
        }
    }

    /**
     * Writes the stack trace to the log if one is open, then closes the log. In all cases it ends
     * with close(), which also releases the connection; afterwards the loader can no longer log or
     * query.
     */
    private void handleException(Exception e) {
        try {
            if (mLog != null) {
                e.printStackTrace(mLog);
                mLog.flush();
                mLog.close();
            }
        } catch (Exception ex) {

        } finally {
            close();
        }
    }

    /**
     * Each resource is closed in its own guard, so a failure closing the connection does not stop
     * the log from being flushed and closed. Both fields are then set to null.
     */
    public void close() {
        try {
            mConn.close();
        } catch (Exception ex) {

        }
        try {
            mLog.flush();
            mLog.close();
        } catch (Exception ex) {

        } finally {
            mConn = null;
            mLog = null;
        }
    }

    /**
     * Merges the given keys into mProps, overriding any keys they share. Every other key stays,
     * including the mode key and values derived by an earlier resolve, such as FILE_CONTENT_TYPE.
     * That value is recomputed only when it is absent. Validation and resolution then run again
     * over the merged set.
     */
    public void setProperties(Properties props) throws XDOException, SQLException {
        if (props != null) {
            Enumeration names = props.propertyNames();
            while (names.hasMoreElements()) {
                String key = (String)names.nextElement();
                mProps.put(key, props.getProperty(key));
            }
        }
        validateProperties();
        resolveProperties();
    }

    private void initAppsContext() throws SQLException {
        debug("Entering initAppsContext()...");
        // Opens a thin-driver connection from the parameters only when no connection was supplied.
        // validateProperties has already ensured that the three JDBC parameters exist in that
        // case.
        if (mConn == null) {
            debug("Registering Oracle JDBC driver...");
            DriverManager.registerDriver(new OracleDriver());
            debug("Creating Oracle JDBC connection...");
            mConn = DriverManager.getConnection("jdbc:oracle:thin:@" + mProps.getProperty(JDBC_CONNECTION),
                                                mProps.getProperty(DB_USERNAME),
                                                mProps.getProperty(DB_PASSWORD));
        }
        // The null check comes first so that equalsIgnoreCase is never called on a missing value.
        if (mProps.getProperty(USE_APPS_CONTEXT) != null) {
            if (mProps.getProperty(USE_APPS_CONTEXT).equalsIgnoreCase("true")) {
                mUseAppsContext = true;
            }
        }
        if (mUseAppsContext) {
            debug(USE_APPS_CONTEXT + " is set to true. Creating AppsContext...");
            mUseAppsContext = true;
            // The AppsContext is built on the same connection, so AppsContext work and the
            // loader's own statements share one session.
            mContext = new AppsContext(mConn);
            mContext.getJDBCConnection();
        } else {
            debug(USE_APPS_CONTEXT + " is set to false. AppsContext won't be initialized...");
        }
        debug("Exiting initAppsContext()...");
    }

    /**
     * Builds mProps from the arguments. A leading UPLOAD or DOWNLOAD word is stored under its own
     * name. After that, each "-KEY" token followed by another token becomes KEY=that token.
     * Example: {"UPLOAD","-LOB_CODE","X","-DEBUG","true"} gives UPLOAD=UPLOAD, LOB_CODE=X,
     * DEBUG=true. Tokens that do not start with "-" are ignored, and the array needs at least one
     * element because params[0] is read unconditionally.
     */
    private void parseParameters(String[] params) {

        mProps = new Properties();
        if (params[0].equals(UPLOAD) || params[0].equals(DOWNLOAD))
            mProps.put(params[0], params[0]);

        for (int i = 0; i < params.length; i++) {
            // The value index is consumed by the ++i, so a value is never examined as a key. A
            // final "-KEY" with no following token is dropped, and a value that itself starts with
            // "-" is still taken as the value.
            if (params[i].startsWith("-") && (i+1) < params.length)
                mProps.put(params[i].substring(1), params[++i]);
        }
    }

    private void initLog() throws IOException {
        // DEBUG is read before the writer is chosen, so later debug() calls already honour it.
        if (mProps.getProperty("DEBUG") != null) {
            if (mProps.getProperty("DEBUG").equalsIgnoreCase("true")) {
                DEBUG = true; // turn on debug
            }
        }
        // Chooses the log target in this order: the LOG_FILE parameter (appended to), the LOG_FILE
        // system property (truncated), standard output, and finally xdotmpl.log in the working
        // directory if standard output cannot be obtained.
        String logFile = mProps.getProperty(LOG_FILE);
        if (logFile != null) {
            // This writer appends and has no autoflush, so its output appears only on flush or
            // close. close() and handleException both flush.
            mLog = new PrintWriter(new FileWriter(logFile, true));
        } else if (System.getProperty(LOG_FILE) != null) {
            // Unlike the parameter case, FileWriter here overwrites the file. The PrintWriter
            // autoflushes on println.
            mLog = new PrintWriter(new FileWriter(System.getProperty(LOG_FILE)), true);
        } else {
            Object out;
            try {
                // look up System.out reflectively
                char[] systemCh = {'j','a','v','a','.','l','a','n','g','.','S','y','s','t','e','m'};
                Class systemCls = Class.forName(new String(systemCh));
                out = systemCls.getField("out").get(null);
                // Wrapping standard output in an autoflushing PrintWriter lets log() write
                // straight to the console.
                mLog = new PrintWriter(new OutputStreamWriter((PrintStream)out), true);
            } catch (Exception e) {
                // Fallback target used only when the reflective lookup of standard output throws.
                mLog = new PrintWriter(new FileWriter("xdotmpl.log"), true);
            }
        }
        log("XDOLoader started: " + (new Date()).toString() + "\n\n");
    }

    private void validateProperties() throws XDOException {

        debug("Entering validateProperties()...");
        // Every parameter is logged before any check, so a failed validation still leaves the
        // inputs in the log. Only DB_PASSWORD has its value replaced with asterisks.
        log("Parameters passed to XDOLoader...");

        String[] reqParams = null;

        for (Enumeration e = mProps.keys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            if (DB_PASSWORD.equals(key))
                log("[" + DB_PASSWORD + "] [******]");
            else
                log("[" + key + "] [" + mProps.getProperty(key) + "]");
        }
        log(" ");

        // An empty parameter set fails with a one-line description of the tool rather than with a
        // missing-parameter message.
        if (mProps.size() == 0)
           throw new XDOException("XDOLoader - Upload/download XML Publisher data. \n");

        if (mProps.getProperty(UPLOAD) == null &&
            mProps.getProperty(DOWNLOAD) == null)
           throw new XDOException("Specify UPLOAD or DOWNLOAD. \n");

        // Upload requires the whole upload set. A download with LOB_CODE requires the
        // single-download set, and a download by DS_CODE or with no code skips this check.
        if (mProps.getProperty(UPLOAD) != null)
           reqParams = mRequiredParamsUpload;
        else if (mProps.getProperty(LOB_CODE) != null)
           reqParams = mRequiredParamsDownloadSingle;

        if (reqParams != null) {
           for (int i = 0; i < reqParams.length; i++) {
               if (mProps.getProperty(reqParams[i]) == null)
                  throw new XDOException(reqParams[i] + " was not passed as a parameter. \n");
           }
        }

        //if jdbc connection is not passed it is required
        if (mConn == null) {
            for (int i = 0; i < mRequiredJDBC.length; i++) {
                if (mProps.getProperty(mRequiredJDBC[i]) == null)
                    throw new XDOException(mRequiredJDBC[i] + " was not passed as a parameter. \n");
            }
        }

        //LCT parameters are required if used
        if (mProps.getProperty(LCT_FILE) != null) {
            // FNDLOAD needs the username, password and short name. The message names LCT_FILE so
            // that the failure points to the parameter that made them required.
            for (int i = 0; i < mRequiredLCT.length; i++) {
                if (mProps.getProperty(mRequiredLCT[i]) == null)
                    throw new XDOException(mRequiredLCT[i] + " was not passed as a parameter.\n" +
                          "This is a required parameter if " + LCT_FILE + " parameter is also provided.\n");
            }
        }

        // The two codes select different query shapes in processDownload, so the code refuses to
        // combine them.
        if (mProps.getProperty(LOB_CODE) != null && mProps.getProperty(DS_CODE) != null) {
            throw new XDOException(LOB_CODE + " and " + DS_CODE + " cannot be used in the same operation.");
        }

        debug("Exiting validateProperties()...");
    }

    /**
     * Normalises mProps after validation. It upper-cases the short name, fills defaults, resolves
     * OWNER_ID and the content type, forces or defaults LANGUAGE/TERRITORY, and checks
     * non-placeholder language and territory codes against the database. Everything here that
     * queries goes through mConn, so initAppsContext must have run.
     */
    private void resolveProperties() throws SQLException, XDOException {
        debug("Entering resolveProperties()...");

        //upper-case APPS_SHORT_NAME
        String val = mProps.getProperty(APPS_SHORT_NAME);
        // The short name is bound into equality and LIKE comparisons, so it is upper-cased once
        // here rather than at every use.
        if (val != null) {
            mProps.put(APPS_SHORT_NAME, val.toUpperCase());
        }
        //give a default value to OWNER
        if (mProps.getProperty(OWNER) == null)
            mProps.put(OWNER, "ORACLE");

        //give a default value to CUSTOM_MODE
        if (mProps.getProperty(CUSTOM_MODE) == null)
            mProps.put(CUSTOM_MODE, "NOFORCE");

        //give a default value to DRVX_FILE
        if (mProps.getProperty(DRVX_FILE) == null)
            mProps.put(DRVX_FILE, "xdotmpl.drvx");

        //give a default value to LDT_FILE
        if (mProps.getProperty(LDT_FILE) == null)
            mProps.put(LDT_FILE, "xdotmpl.ldt");

        debug("Resolving OWNER_ID. Calling OAHelper.getOwnerId()...");
        // This lookup and the ISO checks below are why resolution runs after the connection
        // exists.
        int owner_id = OAHelper.getOwnerId(mConn, mProps.getProperty(OWNER));
        // With an AppsContext, its USER_ID and LOGIN_ID environment entries are both set to the
        // owner id.
        if (mUseAppsContext) {
            mContext.getEnvStore().setEnv("USER_ID", String.valueOf(owner_id));
            mContext.getEnvStore().setEnv("LOGIN_ID", String.valueOf(owner_id));
        }
        // Stored as a String, so every later use goes through Integer.parseInt.
        mProps.put("OWNER_ID", String.valueOf(owner_id));

        // The content type is derived only when the caller gave none and XDO_FILE_TYPE exists. A
        // download without a file type leaves it unset.
        if (mProps.getProperty(FILE_CONTENT_TYPE) == null) {
            val = mProps.getProperty(XDO_FILE_TYPE);
            if (val != null) {
                debug("Resolving ContentType...");
                val = OAHelper.getContentType(mConn, val);
                mProps.put(FILE_CONTENT_TYPE, val);
            }
        }

        // lang and terr keep the caller's values from before any defaulting; the ISO checks below
        // use them.
        String lob_type = mProps.getProperty(LOB_TYPE);
        String lang = mProps.getProperty(LANGUAGE);
        String terr = mProps.getProperty(TERRITORY);
        // default LANGUAGE and TERRITORY to 00
        if (lob_type != null) {
            // XML_SCHEMA, XML_SAMPLE and DATA_TEMPLATE rows are always keyed by "00"/"00", even if
            // a language was passed.
            if ("XML_SCHEMA".equals(lob_type) ||
                "XML_SAMPLE".equals(lob_type) ||
                "DATA_TEMPLATE".equals(lob_type)) {
                mProps.put(LANGUAGE, "00");
                mProps.put(TERRITORY, "00");
            } else {
                // For other lob types, only an upload fills in missing values with "00". A
                // download leaves them null, so processDownload adds no language or territory
                // filter.
                if (mProps.getProperty(UPLOAD) != null) {
                    if (lang == null)
                        mProps.put(LANGUAGE, "00");
                    if (terr == null)
                        mProps.put(TERRITORY, "00");
                }
            }
        }

        // The check uses the original value, so an XML_SCHEMA upload given LANGUAGE=fr stores "00"
        // but still fails if "fr" is unknown.
        if (lang != null && !"00".equals(lang)) {
            debug("Running LANGUAGE value validation: " + lang);
            if (!OAHelper.validateISOLanguage(mConn, lang))
                throw new XDOException("No such ISO language found.");
        }
        if (terr != null && !"00".equals(terr)) {
            debug("Running TERRITORY value validation: " + terr);
            if (!OAHelper.validateISOTerritory(mConn, terr))
                throw new XDOException("No such ISO territory found.");
        }

        //complete setting up directory info
        mFilesDir = mProps.getProperty(FILES_DIR);

        debug("Exiting resolveProperties()...");
    }

    /**
     * Returns true when the existing XDO_LOBS row may be replaced. An anonymous PL/SQL block calls
     * fnd_load_util.UPLOAD_TEST with the owner id as the file's updater, sysdate as the file's
     * date, and the row's LAST_UPDATED_BY, LAST_UPDATE_DATE and the custom mode. The boolean
     * result comes back through the INTEGER bind :5, with 0 meaning true and 1 meaning false.
     */
    private boolean isUpdateTarget(int owner,
                                   java.sql.Date uploadDate,
                                   int dbId,
                                   String mode) throws SQLException {

        debug("Entering isUpdateTarget()...");
        CallableStatement stmt = null;
        try {
            debug("Creating CallableStatement to call UPLOAD_TEST PLSQL...");
            // The variables b and n exist only inside the block, and converting b to n is what
            // lets the result be read with getInt.
            StringBuffer sbuf = new StringBuffer("declare b boolean ;n number ; ");
            sbuf.append("begin  b := fnd_load_util.UPLOAD_TEST(");
            sbuf.append("p_file_id => :1,");
            sbuf.append("p_file_lud => sysdate,");
            sbuf.append("p_db_id => :2,");
            sbuf.append("p_db_lud => :3,");
            sbuf.append("p_custom_mode => :4);");
            sbuf.append("if (b) then n := 0;");
            sbuf.append("else n := 1;");
            sbuf.append("end if;");
            sbuf.append(":5 := n;");
            sbuf.append("end;");

            debug("PLSQL query: " + sbuf.toString());

            stmt = mConn.prepareCall(sbuf.toString());
            // The out parameter has to be registered before execution so that its value can be
            // read afterwards.
            stmt.registerOutParameter(5, java.sql.Types.INTEGER);

            // Binds 1 to 4 match p_file_id, p_db_id, p_db_lud and p_custom_mode. p_file_lud is
            // fixed to sysdate in the text itself.
            stmt.setInt(1, owner);
            stmt.setInt(2, dbId);
            stmt.setDate(3, uploadDate);
            stmt.setString(4, mode);

            debug("[OWNER_ID] [" + owner + "]");
            debug("[LAST_UPDATED_BY] [" + dbId + "]");
            debug("[LAST_UPDATE_DATE] [" + uploadDate + "]");
            debug("[CUSTOM_MODE] [" + mode + "]");

            debug("Calling executeUpdate()...");
            // executeUpdate runs the block. Its count result is ignored, because the answer is
            // read from parameter 5.
            stmt.executeUpdate();
            int update = stmt.getInt(5);

            debug("Exiting isUpdateTarget()...");
            return update == 0;

        } finally {
            debug("Closing CallableStatement...");
            // The close is guarded so that an error from it cannot replace the exception or result
            // of the try block.
            try { stmt.close(); } catch (Exception e2) {}
            stmt = null;
        }
    }

    //############################################################################
    //# PROCESSING
    //############################################################################
    public void process(Properties props) throws XDOException, SQLException, IOException, InterruptedException {
        // Merges new parameters, revalidates and re-resolves before running, so a single loader
        // can run several operations on one connection.
        setProperties(props);
        process();
    }

    public void process() throws XDOException, IOException, SQLException, InterruptedException {
        debug("Entering process()...");
        // When both mode keys are present, upload wins. When neither is present, nothing runs, but
        // the completion line is still logged.
        if (mProps.getProperty(UPLOAD) != null) {
            processUpload();
        } else if (mProps.getProperty(DOWNLOAD) != null) {
            processDownload();
        }
        debug("Exiting process()...");
        log("\n\nXDOLoader done successfully: " + (new Date()).toString());
    }


    /**
     * Uploads FILE_NAME into the XDO_LOBS row keyed by lob type, short name, code, language and
     * territory. With no existing row it creates one with status "E". With an existing row it
     * updates only when UPLOAD_TEST allows it, reusing the row's status, program and program tag.
     * For RTF, RTF-ETEXT and RTF-EFTIN it first stores a generated TEMPLATE and then stores the
     * original as TEMPLATE_SOURCE.
     */
    private void processUpload() throws XDOException, FileNotFoundException {

        debug("Entering processUpload()...");

        log("Start uploading...");

        debug("Getting the filename...");
        // Only the part after the last platform separator is stored, so "/tmp/in/Inv.rtf" becomes
        // "Inv.rtf". The file is still read from the full path.
        String filename = "";
        filename = mProps.getProperty(FILE_NAME);
        if (filename.lastIndexOf(System.getProperty("file.separator")) != -1) {
            filename = filename.substring(filename.lastIndexOf(System.getProperty("file.separator"))+1);
        }

        log("Target file: " + filename);

        //open the files to pass to uploading functions
        InputStream source = null;

        debug("Opening the target file...");
        // Opened before the lookup, so a missing file throws FileNotFoundException before any
        // query runs.
        source = new BufferedInputStream(new FileInputStream(mProps.getProperty(FILE_NAME)));

        //start upload
        CallableStatement stmt = null;
        ResultSet rs = null;
        try {

            //first query for existing record in target database
            StringBuffer sbuf = new StringBuffer();
            // The five WHERE columns identify one row. The selected status, program and program
            // tag are carried into an update, and the updater and date feed UPLOAD_TEST.
            sbuf.append("SELECT FILE_STATUS, PROGRAM, PROGRAM_TAG, ");
            sbuf.append("LAST_UPDATED_BY, LAST_UPDATE_DATE ");
            sbuf.append("FROM XDO_LOBS ");
            sbuf.append("WHERE LOB_TYPE = :1 AND ");
            sbuf.append("APPLICATION_SHORT_NAME = :2 AND ");
            sbuf.append("LOB_CODE = :3 AND ");
            sbuf.append("LANGUAGE = :4  AND ");
            sbuf.append("TERRITORY = :5 ");

            String program = null;
            String programTag = null;

            debug("Running SQL to check the target file in the XDO_LOBS: " + sbuf.toString());
            debug("Calling prepareCall()...");
            stmt = mConn.prepareCall(sbuf.toString());
            stmt.setString(1, mProps.getProperty(LOB_TYPE));
            stmt.setString(2, mProps.getProperty(APPS_SHORT_NAME));
            stmt.setString(3, mProps.getProperty(LOB_CODE));
            stmt.setString(4, mProps.getProperty(LANGUAGE));
            stmt.setString(5, mProps.getProperty(TERRITORY));
            debug("[LOB_TYPE] [" + mProps.getProperty(LOB_TYPE) +"]");
            debug("[APPS_SHORT_NAME] [" + mProps.getProperty(APPS_SHORT_NAME) +"]");
            debug("[LOB_CODE] [" + mProps.getProperty(LOB_CODE) +"]");
            debug("[LANGUAGE] [" + mProps.getProperty(LANGUAGE) +"]");
            debug("[TERRITORY] [" + mProps.getProperty(TERRITORY) +"]");

            debug("Calling executeQuery()...");
            rs = stmt.executeQuery();

            String status = null;
            int dbId = 0;
            java.sql.Date dbDate = null;

            // Only the first matching row is read. No row leaves status null, which selects the
            // create path.
            if (rs.next()) {
                debug("Target file found in XDO_LOBS.");
                status = rs.getString(1);
                program = rs.getString(2);
                programTag = rs.getString(3);
                dbId = rs.getInt(4);
                dbDate = rs.getDate(5);
            } else {
                debug("Target file not found in XDO_LOBS.");
            }

            debug("Closing ResultSet...");
            // The query resources are released and set to null before any writes. The catch
            // block's guarded closes then do nothing for them.
            rs.close();
            debug("Closing Statement...");
            stmt.close();
            rs = null;
            stmt = null;

            String terr = mProps.getProperty(TERRITORY);
            String lang = mProps.getProperty(LANGUAGE);
            String app_shortname = mProps.getProperty(APPS_SHORT_NAME);
            String lob_code = mProps.getProperty(LOB_CODE);
            int owner = Integer.parseInt(mProps.getProperty("OWNER_ID"));

            // A null status means no existing row, so a new record is created with status "E".
            if (status == null) {

                log("Creating a new record in XDO_LOBS: " + filename);

                // For RTF, the parser output is stored as a TEMPLATE named from the text before
                // the first dot plus ".xsl"; "Inv.v2.rtf" becomes "Inv.xsl". The RTF itself is
                // then uploaded by the generic createLob below.
                if (mProps.getProperty(XDO_FILE_TYPE).equals("RTF")) {

                    debug("Uploading XSL-FO template converted from RTF template to XDO_LOBS: " + filename.substring(0, filename.indexOf(".")) + ".xsl");

                    InputStream stream = null;
                    // The MLS lookup runs only when translation is requested, because its result
                    // only matters in that case.
                    boolean translate = "Y".equals(mProps.getProperty(TRANSLATE));
                    boolean MLSTemplateExists = false;
                    if (translate) {
                        MLSTemplateExists = TemplateHelper.MLSTemplateExists(mConn, app_shortname, lob_code);
                    }
                    String dependencyFlag = TemplateHelper.getDependencyFlag(mConn, app_shortname, lob_code);
                    // A dependency flag of "C" marks the template as custom, and the negation of
                    // that flag is passed to runRtfParser.
                    boolean isCustomTemplate = "C".equals(dependencyFlag);

                    // create translation units only if no MLS template exists yet
                    if (translate && !MLSTemplateExists) {
                        // With its last argument true, runRtfParser returns a Vector whose element
                        // 0 is the XSL stream and whose element 1 is the Hashtable given to
                        // createTransUnits. updateMLSLocale then records this language and
                        // territory on the template row.
                        java.util.Vector tmplVector = CoreHelper.runRtfParser(source, app_shortname, lob_code, null, null, (!isCustomTemplate), true);
                        stream = (InputStream)tmplVector.elementAt(0);
                        TransUnitHelper.createTransUnits(mConn, Integer.parseInt(mProps.getProperty("OWNER_ID")), 0, app_shortname, lob_code, lang, terr, mProps.getProperty("CUSTOM_MODE"), (Hashtable)tmplVector.elementAt(1));
                        updateMLSLocale(mConn, app_shortname, lob_code, lang, terr);
                    } else {
                        stream = (InputStream)CoreHelper.runRtfParser(source, app_shortname, lob_code, null, null, (!isCustomTemplate), false).elementAt(0);
                    }

                    // The generated XSL is stored under a fixed type, XSL-FO, and the content type
                    // text/xml, whatever FILE_CONTENT_TYPE says.
                    LobHelper.createLob(mConn, Integer.parseInt(mProps.getProperty("OWNER_ID")), "TEMPLATE", app_shortname, lob_code,
                                        lang, terr, filename.substring(0, filename.indexOf(".")) + ".xsl", "XSL-FO", "E", "text/xml",
                                        "RTF2XSLParser 5.6.3", "", stream);
                    // The parser has consumed the stream, so it is closed and FILE_NAME is
                    // reopened for the second upload. LOB_TYPE is switched to TEMPLATE_SOURCE in
                    // mProps, and that change persists after this call.
                    source.close();
                    debug("Done uploading XSL-FO template converted from RTF template to XDO_LOBS: " + filename.substring(0, filename.indexOf(".")) + ".xsl");

                    source = new BufferedInputStream(new FileInputStream(mProps.getProperty(FILE_NAME)));
                    mProps.put(LOB_TYPE, "TEMPLATE_SOURCE");

                } else if (mProps.getProperty(XDO_FILE_TYPE).equals("RTF-ETEXT")) {

                    debug("Uploading eText template file to XDO_LOBS: " + filename.substring(0, filename.indexOf(".")) + ".xsl");

                    // processEFTTemplate stores the generated XSL-ETEXT template and the
                    // processor's sequence names before the source file is stored.
                    processEFTTemplate(app_shortname, lob_code, lang, terr, filename, "E", source);
                    source.close();

                    debug("Done uploading eText template file to XDO_LOBS...");

                    source = new BufferedInputStream(new FileInputStream(mProps.getProperty(FILE_NAME)));
                    mProps.put(LOB_TYPE, "TEMPLATE_SOURCE");

                } else if (mProps.getProperty(XDO_FILE_TYPE).equals("RTF-EFTIN")) {

                    debug("Uploading eText Inbound template file to XDO_LOBS: " + filename.substring(0, filename.indexOf(".")) + ".xsl");

                    // TemplateHelper.createEFTINLobs consumes the stream, so it is reopened
                    // afterwards, just as in the other RTF-based branches.
                    TemplateHelper.createEFTINLobs(mConn, owner, app_shortname, lob_code, lang, terr, filename, "E", source);
                    source.close();

                    debug("Done uploading eText template file to XDO_LOBS...");

                    source = new BufferedInputStream(new FileInputStream(mProps.getProperty(FILE_NAME)));
                    mProps.put(LOB_TYPE, "TEMPLATE_SOURCE");

                }

                debug("Uploading file to XDO_LOBS...");
                // The generic upload. For plain types it is the only write; for the RTF-based
                // types it stores the original file as TEMPLATE_SOURCE. Program and program tag
                // are empty for a new row.
                LobHelper.createLob(mConn, owner,
                              mProps.getProperty(LOB_TYPE),
                              app_shortname,
                              lob_code,
                              lang,
                              terr,
                              filename,
                              mProps.getProperty(XDO_FILE_TYPE),
                              "E",
                              mProps.getProperty(FILE_CONTENT_TYPE),
                              "",
                              "",
                              source);
                debug("Done uploading file to XDO_LOBS...");
                log("Done creating a new record in XDO_LOBS: " + filename);

            } else if (isUpdateTarget(Integer.parseInt(mProps.getProperty("OWNER_ID")),
                                      dbDate,
                                      dbId,
                                      mProps.getProperty(CUSTOM_MODE))) {
                //perform standard upload processing

                log("Updating the record in XDO_LOBS: " + filename);

                // The update path mirrors the create path, with two differences. Every write
                // passes the existing row's status instead of "E". With TRANSLATE=Y, translation
                // units are rebuilt without the MLS-exists check that the create path makes.
                if (mProps.getProperty(XDO_FILE_TYPE).equals("RTF")) {

                    debug("Updating XSL-FO template converted from RTF template to XDO_LOBS: " + filename.substring(0, filename.indexOf(".")) + ".xsl");

                    InputStream stream = null;
                    boolean translate = "Y".equals(mProps.getProperty(TRANSLATE));
                    String dependencyFlag = TemplateHelper.getDependencyFlag(mConn, app_shortname, lob_code);
                    boolean isCustomTemplate = "C".equals(dependencyFlag);

                    if (translate) {
                        java.util.Vector tmplVector = CoreHelper.runRtfParser(source, app_shortname, lob_code, null, null, (!isCustomTemplate), true);
                        stream = (InputStream)tmplVector.elementAt(0);
                        TransUnitHelper.createTransUnits(mConn, Integer.parseInt(mProps.getProperty("OWNER_ID")), 0, app_shortname, lob_code, lang, terr, mProps.getProperty("CUSTOM_MODE"), (Hashtable)tmplVector.elementAt(1));
                        updateMLSLocale(mConn, app_shortname, lob_code, lang, terr);
                    } else {
                        stream = (InputStream)CoreHelper.runRtfParser(source, app_shortname, lob_code, null, null, (!isCustomTemplate), false).elementAt(0);
                    }

                    // Even on update, the generated XSL goes through LobHelper.createLob, here
                    // with the existing status.
                    LobHelper.createLob(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")), "TEMPLATE",
                                       app_shortname, lob_code, lang, terr,
                                       filename.substring(0, filename.indexOf(".")) + ".xsl", "XSL-FO", status, "text/xml",
                                       "RTF2XSLParser 5.6.3", "", stream);

                    debug("Done updating XSL-FO template converted from RTF template to XDO_LOBS: " + filename.substring(0, filename.indexOf(".")) + ".xsl");

                    source.close();

                    source = new BufferedInputStream(new FileInputStream((String)mProps.get(FILE_NAME)));
                    mProps.put(LOB_TYPE, "TEMPLATE_SOURCE");

                } else if (((String)mProps.get(XDO_FILE_TYPE)).equals("RTF-ETEXT")) {

                    debug("Updating eText template in XDO_LOBS...");

                    // The existing status is passed through, so the regenerated eText template
                    // keeps the stored status.
                    processEFTTemplate(app_shortname, lob_code, lang, terr, filename, status, source);

                    debug("Done updating eText template in XDO_LOBS...");

                    source.close();

                    source = new BufferedInputStream(new FileInputStream((String)mProps.get(FILE_NAME)));
                    mProps.put(LOB_TYPE, "TEMPLATE_SOURCE");

                } else if (((String)mProps.get(XDO_FILE_TYPE)).equals("RTF-EFTIN")) {

                    debug("Updating eText template in XDO_LOBS...");

                    TemplateHelper.createEFTINLobs(mConn, owner, app_shortname, lob_code, lang, terr, filename, status, source);
                    debug("Done updating eText template in XDO_LOBS...");

                    source.close();

                    source = new BufferedInputStream(new FileInputStream((String)mProps.get(FILE_NAME)));
                    mProps.put(LOB_TYPE, "TEMPLATE_SOURCE");

                }

                debug("Updating the file in XDO_LOBS...");

                // Unlike the create path, this call keeps the existing row's program and program
                // tag instead of passing empty strings.
                LobHelper.createLob(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")),
                              (String)mProps.get(LOB_TYPE),
                              (String)mProps.get(APPS_SHORT_NAME),
                              (String)mProps.get(LOB_CODE),
                              (String)mProps.get(LANGUAGE),
                              (String)mProps.get(TERRITORY),
                              filename,
                              (String)mProps.get(XDO_FILE_TYPE),
                              status,
                              (String)mProps.get(FILE_CONTENT_TYPE),
                              program,
                              programTag,
                              source);
                log("Done updating the file in XDO_LOBS: " + filename);
            } else {
                // UPLOAD_TEST declined the update, for example because the owner or mode does not
                // permit overwriting. The file is only logged.
                log("Existing record found in XDO_LOBS, do nothing.: " + filename);
            }

            debug("Exiting processUpload()...");

        } catch (Exception e) {
            // Any failure, checked or runtime, is wrapped in an XDOException after each resource
            // is closed in its own guard. The guards absorb null references and earlier closes.
            try {
                rs.close();
            } catch (Exception ex1) {
            } finally {
                rs = null;
            }
            try {
                stmt.close();
            } catch (Exception ex2) {
            } finally {
                stmt = null;
            }
            try {
                source.close();
            } catch (Exception ex3) {
            } finally {
                source = null;
            }
            throw new XDOException(e);
        }

    } //end processUpload

    /**
     * Builds a query whose inner part, aliased TERMS, selects the key columns of matching XDO_LOBS
     * rows. An outer join back to XDO_LOBS then fetches each row's FILE_DATA. filterColumns
     * collects the bind values in the exact order their placeholders appear in the text, because
     * saveDownloadFiles binds them by position. A placeholder name that appears twice, such as
     * :APPS_SHORT_NAME, therefore gets its value added twice.
     */
    private void processDownload() throws SQLException, XDOException, IOException, InterruptedException {
        debug("Entering processDownload()...");
        log("Start downloading...");

        Vector filterColumns = new Vector();

        //build the query
        StringBuffer sbuf = new StringBuffer();
        String lobcode = mProps.getProperty(LOB_CODE);
        String app_shortname = mProps.getProperty(APPS_SHORT_NAME);
        if (lobcode != null) {
            sbuf.append("SELECT LOB_CODE, LOB_TYPE, APPLICATION_SHORT_NAME, ");
            sbuf.append("FILE_NAME, LANGUAGE, TERRITORY, XDO_FILE_TYPE ");
            sbuf.append("FROM XDO_LOBS WHERE ");

            filterColumns.addElement(lobcode);

            // A "%" anywhere in a code or short name switches that filter from equality to LIKE,
            // so "XX%" matches every code starting with XX.
            if (lobcode.indexOf("%") >= 0) {
                sbuf.append("LOB_CODE like :LOB_CODE");
            } else {
                sbuf.append("LOB_CODE = :LOB_CODE ");
            }

            if (app_shortname != null) {
                if (app_shortname.indexOf("%") >= 0) {
                    sbuf.append(" AND APPLICATION_SHORT_NAME like :APPS_SHORT_NAME ");
                } else {
                    sbuf.append(" AND APPLICATION_SHORT_NAME = :APPS_SHORT_NAME ");
                }
                filterColumns.addElement(app_shortname);
            }
            String lob_type = mProps.getProperty(LOB_TYPE);
            if (lob_type != null) {
                // Asking for TEMPLATE also returns TEMPLATE_SOURCE rows, so an RTF source is
                // downloaded together with its generated XSL.
                if (lob_type.equals("TEMPLATE")) {
                    sbuf.append(" AND LOB_TYPE in (:TEMPLATE, :TEMPLATE_SOURCE) ");
                    filterColumns.addElement("TEMPLATE");
                    filterColumns.addElement("TEMPLATE_SOURCE");
                } else {
                    sbuf.append(" AND LOB_TYPE = :LOB_TYPE ");
                    filterColumns.addElement(lob_type);
                }
            }
            String lang = mProps.getProperty(LANGUAGE);
            String terr = mProps.getProperty(TERRITORY);
            // These filters apply only when values exist. For XML_SCHEMA, XML_SAMPLE and
            // DATA_TEMPLATE, resolveProperties has already forced them to "00".
            if (lang != null) {
                sbuf.append(" AND LANGUAGE = :LANGUAGE ");
                filterColumns.addElement(lang);
            }
            if (terr != null) {
                sbuf.append(" AND TERRITORY = :TERRITORY ");
                filterColumns.addElement(terr);
            }
        } else {
            // Download by data source. The first branch returns XDO_LOBS rows whose code is a data
            // source code in XDO_DS_DEFINITIONS_B. The UNION adds the files of every template in
            // XDO_TEMPLATES_B whose DATA_SOURCE_CODE and DS_APP_SHORT_NAME match. With no DS_CODE
            // and no short name, both branches cover every data source and template.
            sbuf.append("SELECT LOB_CODE, LOB_TYPE, L.APPLICATION_SHORT_NAME, ");
            sbuf.append("FILE_NAME, LANGUAGE, TERRITORY, XDO_FILE_TYPE ");
            sbuf.append("FROM XDO_LOBS L, XDO_DS_DEFINITIONS_B D WHERE ");
            sbuf.append("D.DATA_SOURCE_CODE = L.LOB_CODE ");
            sbuf.append("AND D.APPLICATION_SHORT_NAME = L.APPLICATION_SHORT_NAME ");

            String ds_code = mProps.getProperty(DS_CODE);
            if (ds_code != null) {
                filterColumns.addElement(ds_code);
                if (ds_code.indexOf("%") >= 0) {
                    sbuf.append(" AND D.DATA_SOURCE_CODE like :DS_CODE");
                } else {
                    sbuf.append(" AND D.DATA_SOURCE_CODE = :DS_CODE ");
                }
            }
            if (app_shortname != null) {
                if (app_shortname.indexOf("%") >= 0) {
                    sbuf.append(" AND D.APPLICATION_SHORT_NAME like :APPS_SHORT_NAME ");
                } else {
                    sbuf.append(" AND D.APPLICATION_SHORT_NAME = :APPS_SHORT_NAME ");
                }
                filterColumns.addElement(app_shortname);
            }
            //union with the templates of the data sources
            sbuf.append(" UNION ");
            sbuf.append("SELECT B.TEMPLATE_CODE LOB_CODE, ");
            sbuf.append("L.LOB_TYPE LOB_TYPE, L.APPLICATION_SHORT_NAME, L.FILE_NAME FILE_NAME, ");
            sbuf.append("L.LANGUAGE LANGUAGE, L.TERRITORY TERRITORY, ");
            sbuf.append("L.XDO_FILE_TYPE XDO_FILE_TYPE ");
            sbuf.append("FROM XDO_TEMPLATES_B B, XDO_LOBS L ");

            sbuf.append("WHERE ");

            sbuf.append("B.TEMPLATE_CODE = L.LOB_CODE ");
            sbuf.append(" AND B.APPLICATION_SHORT_NAME = L.APPLICATION_SHORT_NAME");
            if (ds_code != null) {
                if (ds_code.indexOf("%") >= 0) {
                    sbuf.append(" AND B.DATA_SOURCE_CODE like :DS_CODE");
                } else {
                    sbuf.append(" AND B.DATA_SOURCE_CODE = :DS_CODE");
                }
                filterColumns.addElement(ds_code);
            }
            if (app_shortname != null) {
                if (app_shortname.indexOf("%") >= 0) {
                    sbuf.append(" AND B.DS_APP_SHORT_NAME like :APPS_SHORT_NAME ");
                } else {
                    sbuf.append(" AND B.DS_APP_SHORT_NAME = :APPS_SHORT_NAME ");
                }
                // The short name is bound a second time because the template branch repeats the
                // placeholder.
                filterColumns.addElement(mProps.getProperty(APPS_SHORT_NAME));
            }
        }
        //insert the join
        sbuf.insert(0, "SELECT DATA.FILE_DATA, DATA.LOB_CODE, DATA.LOB_TYPE, " +
                       "DATA.APPLICATION_SHORT_NAME, DATA.FILE_NAME, DATA.LANGUAGE, " +
                       "DATA.TERRITORY, DATA.XDO_FILE_TYPE " +
                       "FROM XDO_LOBS DATA,  (");
        // TERMS is joined back to XDO_LOBS on all five key columns, so each selected key yields
        // exactly the row that carries its BLOB.
        sbuf.append(") TERMS\n");
        sbuf.append("where DATA.LOB_CODE = TERMS.LOB_CODE\n");
        sbuf.append("  and DATA.LOB_TYPE = TERMS.LOB_TYPE\n");
        sbuf.append("  and DATA.APPLICATION_SHORT_NAME = TERMS.APPLICATION_SHORT_NAME\n");
        sbuf.append("  and DATA.LANGUAGE = TERMS.LANGUAGE\n");
        sbuf.append("  and DATA.TERRITORY = TERMS.TERRITORY");

        // The Vector is copied into an array because saveDownloadFiles takes the bind values as
        // Object[].
        Object[] valArray = new Object[filterColumns.size()];
        filterColumns.copyInto(valArray);

        //download the files
        saveDownloadFiles(sbuf.toString(), valArray);

        // DRVX and LDT files are produced only for a download by data source, that is, when
        // LOB_CODE is absent. They depend on mFiles having been filled by saveDownloadFiles above.
        if (lobcode == null) {
            //create LDT only if there is an lct passed
            if (mProps.getProperty(LCT_FILE) != null) {
                generateLDT();
            }
            //generate DRVX
            generateDRVX();
        }
        //generate summary file
        if (mProps.getProperty(SUMMARY_FILE) != null) {
            // The summary is independent of the download mode and also runs when nothing was
            // found.
            generateSummary();
        }

        debug("Exiting processDownload()...");

    }

    /**
     * Runs the query with positional binds, then for each row reads the whole BLOB into memory. It
     * passes the bytes through ARCSHelper.updateHeader with the file type and saved name, and
     * writes the result under mFilesDir. Each saved file is appended to mFiles for the later
     * writers.
     */
    private void saveDownloadFiles(String sql, Object[] filters)
                                                    throws SQLException, IOException, FileNotFoundException {

        debug("Entering saveDownloadFiles()...");
        CallableStatement stmt = null;
        ResultSet rs = null;
        FilterInputStream bis = null;
        BufferedOutputStream bos = null;
        try {

            log("Downloading files from XDO_LOBS: " + sql);

            stmt = mConn.prepareCall(sql);
            for (int i = 0; i < filters.length; i++) {
                // Only String and Integer values are bound. processDownload supplies Strings only.
                if (filters[i] instanceof String) {
                    stmt.setString(i+1, (String)filters[i]);
                    debug("[" + (String)filters[i] + "]");
                } else if (filters[i] instanceof Integer) {
                    stmt.setInt(i+1, ((Integer)filters[i]).intValue());
                    debug("[" + (((Integer)filters[i]).intValue()) + "]");
                }

            }

            rs = stmt.executeQuery();

            while (rs.next()) {
                // The cast to OracleResultSet is needed to read FILE_DATA as an Oracle BLOB
                // stream.
                bis = new BufferedInputStream(((OracleResultSet)rs).getBLOB("FILE_DATA").getBinaryStream());

                // here assume the original extension is same as file_name
                String fnameTmp = rs.getString("FILE_NAME");

                // The extension includes its dot and is taken from the stored FILE_NAME, so
                // "Inv.rtf" contributes ".rtf".
                String ext = fnameTmp.substring(fnameTmp.lastIndexOf("."));

                String lob_type = rs.getString("LOB_TYPE");
                String app_shortname = rs.getString("APPLICATION_SHORT_NAME");
                String lob_code = rs.getString("LOB_CODE");
                String lang = rs.getString("LANGUAGE");
                String terr = rs.getString("TERRITORY");

                // The name is lob type, short name and code joined by underscores, with the
                // language and then the territory appended unless they are "00". Example:
                // TEMPLATE, AR, INV, en, US and Inv.rtf give TEMPLATE_AR_INV_en_US.rtf. A language
                // of "00" gives TEMPLATE_AR_INV.rtf, and the territory is never added without a
                // language.
                String filename = lob_type + "_" + app_shortname + "_" + lob_code;

                if (!"00".equals(lang)) {
                    filename += ("_" + lang);
                    if (!"00".equals(terr)) {
                        filename += ("_" + terr);
                    }
                }

                filename += ext;
                debug("Downloading a file from repository: " + filename);
                // Opened before reading, and FileOutputStream replaces any existing file with the
                // same name.
                bos = new BufferedOutputStream(new FileOutputStream(new File(mFilesDir, filename)));

                // The BLOB is collected completely because updateHeader works on the whole byte
                // array rather than on a stream.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] temp = new byte[READ_BUFFER_SIZE];
                int size = -1;
                while ((size = bis.read(temp)) != -1) {
                    baos.write(temp, 0, size);
                }
                baos.flush();
                baos.close();

                debug("Done downloading a file: " + filename);

                byte[] fInfoBytes = baos.toByteArray();
                debug("Adding OA Headers to the downloaded file: " + filename);

                // The same file type feeds the header update and the recorded entry that
                // generateDRVX and generateSummary read.
                String filetype = rs.getString("XDO_FILE_TYPE");

                //update header and write
                bos.write(ARCSHelper.updateHeader(fInfoBytes, filetype, filename, null, null));

                // Both streams are closed and set to null per row, so the finally block only acts
                // on streams left open by an exception partway through a row.
                bis.close();
                bis = null;

                bos.flush();
                bos.close();
                bos = null;

                debug("Done saving the downloaded file: " + filename);

                //we add record that are downloaded
                if (mFiles == null) {
                    mFiles = new Vector();
                }
                // The order of the array elements is the index layout used by FileComparator,
                // generateDRVX and generateSummary.
                mFiles.addElement(new String[]{lob_type, app_shortname, lob_code,
                                               lang, terr, filetype, filename});
            }
        debug("Exiting saveDownloadFiles()...");

        } finally {
            // Each close is guarded separately, so a null or already-closed resource does not stop
            // the others from being released.
            try {
                bis.close();
            } catch (Exception ex) {
            } finally {
                bis = null;
            }
            try {
                bos.close();
            } catch (Exception ex) {
            } finally {
                bos = null;
            }
            try {
                rs.close();
            } catch (Exception ex) {
            } finally {
                rs = null;
            }
            try {
                stmt.close();
            } catch (Exception ex) {
            } finally {
                stmt = null;
            }
        }
    }

    /**
     * Runs FNDLOAD as a separate process to download XDO_DS_DEFINITIONS into LDT_FILE using
     * LCT_FILE. The command has the form "FNDLOAD user/password@connect 0 Y DOWNLOAD lct ldt
     * XDO_DS_DEFINITIONS APPLICATION_SHORT_NAME=...", with an optional DATA_SOURCE_CODE. It waits
     * for the process to exit, then copies its output and error text into the log.
     */
    private void generateLDT() throws IOException, InterruptedException {

        //initialize pointers that need to be closed
        Process p = null;
        InputStream stdOutStream = null, stdErrStream = null;

        String ldtFile = mProps.getProperty(LDT_FILE);

        try {
            debug("Entering generateLDT()...");

            log("Generating LDT file: " + mProps.getProperty(LDT_FILE));

            StringBuffer buf = new StringBuffer();
            buf.append("FNDLOAD ");
            buf.append(mProps.getProperty(DB_USERNAME));
            int passwordStart = buf.length() + 1;
            buf.append("/" + mProps.getProperty(DB_PASSWORD));
            int passwordEnd = buf.length();
            buf.append("@" + mProps.getProperty(JDBC_CONNECTION));
            buf.append(" 0 Y DOWNLOAD ");
            buf.append(mProps.getProperty(LCT_FILE));
            buf.append(" " + ldtFile);
            buf.append(" XDO_DS_DEFINITIONS ");
            buf.append("APPLICATION_SHORT_NAME=" + mProps.getProperty(APPS_SHORT_NAME));
            if (mProps.getProperty(DS_CODE) != null) {
                buf.append(" DATA_SOURCE_CODE=" + mProps.getProperty(DS_CODE));
            }

            // mask the password in the logged command
            StringBuffer logBuf = new StringBuffer(buf.toString());
            logBuf.replace(passwordStart, passwordEnd, "******");
            log("Calling FNDLOAD: " +  logBuf.toString());

            // Runtime.exec(String) splits the command on whitespace, so a value containing spaces
            // becomes several arguments.
            p = Runtime.getRuntime().exec(buf.toString());
            // Blocks until FNDLOAD exits, so the streams below are read only after the process has
            // finished.
            p.waitFor();

            stdOutStream = p.getInputStream();
            stdErrStream = p.getErrorStream();

            // Reads the number of bytes that available() reports at that moment, into an array of
            // exactly that size.
            byte[] temp = new byte[stdOutStream.available()];
            stdOutStream.read(temp);
            log(new String(temp));

            temp = new byte[stdErrStream.available()];
            stdErrStream.read(temp);
            log(new String(temp));

            stdOutStream.close();
            stdErrStream.close();
            p.destroy();
            stdOutStream = null;
            stdErrStream = null;
            p = null;

            debug("Exiting generateLDT()...");

        } finally {
            // Cleanup guards absorb the null references left by the normal path and by any earlier
            // failure.
            try {
                stdOutStream.close();
            } catch (Exception ex) {
            } finally {
                stdOutStream = null;
            }
            try {
                stdErrStream.close();
            } catch (Exception ex) {
            } finally {
                stdErrStream = null;
            }
            try {
                p.destroy();
            } catch (Exception ex) {
            } finally {
                p = null;
            }
        }
    }

    /**
     * Writes LDT-free upload instructions: a header line, then for each mFiles entry a "# dbdrv:"
     * block describing an XDOLoader UPLOAD call. Tokens such as &un_apps, &pw_apps, &jdbc_db_addr
     * and ~PROD are written literally for whatever reads the file to substitute. With mFiles null,
     * only the header is written.
     */
    private void generateDRVX() throws IOException {
        debug("Entering generateDRVX()...");

        log("Generating DRVX file: " + mProps.getProperty(DRVX_FILE));

        BufferedWriter bufWriter = null;
        try {
            bufWriter = new BufferedWriter(new FileWriter(mProps.getProperty(DRVX_FILE)));
            bufWriter.write("# $Header: ");
            bufWriter.write(mProps.getProperty(DRVX_FILE));
            bufWriter.write(" 115.0 2001/01/01 00:00:00 asmith noship $\n\n");

            String[] info = null;
            if (mFiles != null) {
                //write the upload statements in drvx file
                for (int i = 0; i < mFiles.size(); i++) {
                    info = (String[])mFiles.elementAt(i);
                    bufWriter.write("# dbdrv: exec java oracle/apps/xdo/oa/util XDOLoader.class \\\n");
                    bufWriter.write("# dbdrv: java &phase=dat \\\n");
                    bufWriter.write("# dbdrv: checkfile:~PROD:patch/115/publisher/");
                    // XML_SAMPLE and XML_SCHEMA files are checked under "defs:", and every other
                    // lob type under "templates:".
                    if (info[0].equals("XML_SAMPLE") ||
                        info[0].equals("XML_SCHEMA")) {
                        bufWriter.write("defs:");
                    } else {
                        bufWriter.write("templates:");
                    }
                    // Index 6 is the name under which saveDownloadFiles saved the file. Each dbdrv
                    // line except the FILE_NAME line ends in a backslash, continuing the command
                    // onto the next line.
                    bufWriter.write(info[6] + " \\\n");
                    bufWriter.write("# dbdrv: UPLOAD \\\n");
                    bufWriter.write("# dbdrv: -" + DB_USERNAME + "  &un_apps \\\n");
                    bufWriter.write("# dbdrv: -" + DB_PASSWORD + "  &pw_apps \\\n");
                    bufWriter.write("# dbdrv: -" + JDBC_CONNECTION + "  &jdbc_db_addr \\\n");
                    bufWriter.write("# dbdrv: -" + LOB_TYPE + " " + info[0] + " \\\n");
                    // The downloaded short name is not written; ~PROD stands in its place.
                    bufWriter.write("# dbdrv: -" + APPS_SHORT_NAME + " ~PROD \\\n");
                    // Indices 2 to 5 are the code, language, territory and xdo file type from the
                    // download record.
                    bufWriter.write("# dbdrv: -" + LOB_CODE + " " + info[2] + " \\\n");
                    bufWriter.write("# dbdrv: -" + LANGUAGE + " " + info[3] + " \\\n");
                    bufWriter.write("# dbdrv: -" + TERRITORY + " " + info[4] + " \\\n");
                    bufWriter.write("# dbdrv: -" + XDO_FILE_TYPE + " " + info[5] + " \\\n");
                    bufWriter.write("# dbdrv: -" + FILE_NAME + " &fullpath:~PROD:patch/115/publisher/templates:" + info[6] + " \n");

                    bufWriter.write("\n");
                }
            } else {
                //definition appears to be empty
                log("No lob data found - nothing will be output to drvx file.");
            }

            bufWriter.flush();
            bufWriter.close();
            bufWriter = null;

            debug("Exiting generateDRVX()...");
        } finally {
            try {
                bufWriter.close();
            } catch (Exception ex) {
            } finally {
                bufWriter = null;
            }
        }
    }

    private void generateSummary() throws IOException {

        debug("Entering generateSummary()...");
        String sFile = mProps.getProperty(SUMMARY_FILE);

        log("Generating summary file: " + sFile);

        String[][] mFilesSorted = null;
        if (mFiles == null) {
            log("No lob data found - summary file will contain no records.");
        } else {
            // toArray with a String[0][0] argument yields a String[][], which Arrays.sort reorders
            // in place.
            mFilesSorted = (String[][])mFiles.toArray(new String[0][0]);
            Arrays.sort(mFilesSorted, new FileComparator());
        }

        PrintWriter pw = null;
        try {

            XMLDocument doc = new XMLDocument();
            XMLElement ef = (XMLElement)doc.createElement("xdofiles");
            doc.appendChild(ef);

            String prevAppSn = null;
            String prevCode = null;
            boolean prevIsTemplate = false;
            XMLElement prevFinalElem = null;
            Vector prevElems = null;
            //indicator that there is template source file
            boolean tmplSrc = false;
            if (mFilesSorted != null) {
                for (int x = 0; x < mFilesSorted.length; x++) {

                    String[] info = mFilesSorted[x];
                    String appSn = info[1];
                    String code = info[2];
                    String lobType = info[0];
                    boolean isTemplate = isTemplate(lobType);
                    // A change in short name, code or template-ness starts a new group. This works
                    // only because the sort made each group contiguous.
                    if (!appSn.equals(prevAppSn) ||
                               !code.equals(prevCode) ||
                               prevIsTemplate != isTemplate) {
                        //> is a new element
                        //add files to previous element
                        if (prevFinalElem != null) {
                            // The previous group's files are attached only now, because the
                            // TEMPLATE_SOURCE flag for the whole group is known only after all its
                            // records are seen.
                            appendFiles(prevFinalElem, prevElems, tmplSrc);
                        }
                        //create a new file element
                        prevFinalElem = (XMLElement)doc.createElement(isTemplate ? "template" : "datadef");
                        ef.appendChild(prevFinalElem);
                        prevFinalElem.setAttribute("app_short_name", appSn);
                        prevFinalElem.setAttribute("code", code);
                        prevElems = new Vector();
                        tmplSrc = false;
                    }
                    // Records whether the current template group includes a source file;
                    // appendFiles uses it.
                    if (isTemplate && "TEMPLATE_SOURCE".equals(lobType))
                        tmplSrc = true;
                    //add the <file> element
                    XMLElement fe = (XMLElement)doc.createElement("file");
                    // Language and territory keep their stored values, including "00". The text
                    // content is the saved file name.
                    fe.setAttribute("lob_type", info[0]);
                    fe.setAttribute("xdo_file_type", info[5]);
                    fe.setAttribute("language", info[3]);
                    fe.setAttribute("territory", info[4]);
                    fe.appendChild(doc.createTextNode(info[6]));
                    prevElems.addElement(fe);

                    prevAppSn = appSn;
                    prevCode = code;
                    prevIsTemplate = isTemplate;
                }
                // The final group has no following boundary, so it is flushed after the loop.
                appendFiles(prevFinalElem, prevElems, tmplSrc);
            }

            // The file is written even when there were no records, so the summary always reflects
            // the latest download.
            pw = new PrintWriter(new BufferedWriter(new FileWriter(sFile)));
            doc.print(pw);

        } finally {

            try {
                pw.close();
            } catch (Exception ex) {
            } finally {
                pw = null;
            }
        }
        debug("Exiting generateSummary()...");
    }

    /**
     * Sets upload="true" or "false" on each file element and attaches it to its group element. In
     * a template group that contains a TEMPLATE_SOURCE, only the source file is marked true.
     * Example: Inv.xsl as TEMPLATE and Inv.rtf as TEMPLATE_SOURCE give false and true, matching
     * processUpload, which regenerates the XSL from the RTF. Data definition groups, and template
     * groups without a source, mark every file true.
     */
    private void appendFiles(XMLElement top, Vector elems, boolean tmpl) {
        // A null group occurs when there were no records; nothing is attached then.
        if (top == null || elems == null) return;
        for (int i = 0; i < elems.size(); i++) {
            XMLElement e1 = (XMLElement)elems.elementAt(i);
            String ulfl = "true";
            if ("template".equals(top.getNodeName())) {
                if (tmpl && !"TEMPLATE_SOURCE".equals(e1.getAttribute("lob_type")))
                    ulfl = "false";
            }
            e1.setAttribute("upload", ulfl);
            top.appendChild(e1);
        }
    }

    /**
     * Sets mls_language and mls_territory on the xdo_templates_b row for the short name and
     * template code. A null argument is bound as a typed VARCHAR null, which stores NULL.
     */
    private static void updateMLSLocale(Connection conn,
                                 String appsShortName,
                                 String templateCode,
                                 String mlsLanguage,
                                 String mlsTerritory) throws SQLException {

        PreparedStatement stmt = null;

        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("update xdo_templates_b ");
            sqlBuf.append(" set mls_language = :1, ");
            sqlBuf.append("  mls_territory = :2 ");
            sqlBuf.append(" where application_short_name = :3 ");
            sqlBuf.append("  and template_code = :4 ");

            stmt = conn.prepareStatement(sqlBuf.toString());
            if (mlsLanguage != null) {
                stmt.setString(1, mlsLanguage);
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
            }
            if (mlsTerritory != null) {
                stmt.setString(2, mlsTerritory);
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
            }
            stmt.setString(3, appsShortName);
            stmt.setString(4, templateCode);
            stmt.executeUpdate();
            // The commit covers everything pending on this connection, not just this update.
            conn.commit();
        } finally {

            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        }
    }

    /**
     * Parses the eText RTF with EFTProcessor and stores the resulting XSL-ETEXT as a TEMPLATE
     * named from the text before the first dot plus ".xsl". It then saves the processor's periodic
     * sequence names through EFTHelper. The same processor object supplies both outputs, so it
     * must be built from the stream before either write.
     */
    private void processEFTTemplate(String app_shortname,
                           String lob_code,
                           String lang,
                           String terr,
                           String filename,
                           String status,
                           InputStream is)
        throws XDOException, SQLException, IOException {

        EFTProcessor processor = new EFTProcessor(is);

        // Save the XSL-ETEXT template in the TEMPLATE LOB Type
        int userId = Integer.parseInt((String)mProps.get("OWNER_ID"));
        // The login id stays 1 unless an AppsContext exists, in which case the context's login id
        // is used.
        int loginId = 1;
        if (mUseAppsContext && mContext != null) {
            loginId = mContext.getLoginId();
        }

        // The status passed in is "E" for a new record or the existing row's status on update.
        LobHelper.createLob(mConn, userId, "TEMPLATE", app_shortname, lob_code, lang, terr,
                      filename.substring(0, filename.indexOf(".")) + ".xsl", "XSL-ETEXT", status,
                      "text/xml", "EFTProcessor 5.6.3", "", CoreHelper.runEFTProcessor(processor, null));

        // Save the EFT Sequence Numbers
        EFTHelper.createEFTSequenceNames(mConn, userId, loginId, app_shortname, lob_code, lang, terr, processor.getPeriodicSequenceNames());
    }

    // Accessor methods

    public void setLog(PrintWriter log) {
        // Replaces the log writer; close() will flush and close whichever writer is set at that
        // time.
        this.mLog = log;
    }

    public PrintWriter getLog() {
        return this.mLog;
    }

    //############################################################################
    //# HELPER METHODS
    //############################################################################
    private void log(String str) {
        mLog.println(str);
    }

    /**
     * Writes only when the DEBUG parameter was "true". Otherwise it does nothing, so debug lines
     * cost only building their strings.
     */
    private void debug(String str) {
        if (DEBUG) {
            mLog.println(str);
        }
    }

    /**
     * Only these three lob types count as templates. Every other type, such as XML_SCHEMA,
     * XML_SAMPLE or DATA_TEMPLATE, is grouped as a data definition in the sort and the summary.
     */
    private boolean isTemplate(String s) {
        if ("TEMPLATE".equals(s) ||
            "TEMPLATE_SOURCE".equals(s) ||
            "MLS_TEMPLATE".equals(s))
            return true;
        return false;
    }

    //############################################################################
    //# COMMAND LINE
    //############################################################################
    public static void main(String[] args) {

        //process loader with the config file given through command line
        XDOLoader loader = null;

        try {
            // The constructor parses the arguments and runs init. If init fails, it has already
            // logged the trace and closed everything before throwing, and loader stays null.
            loader = new XDOLoader(args);

            loader.process();
            loader.close();

            // Exit status 0 is reached only after process and close both returned normally.
            System.exit(0);

        } catch (Exception e) {
            // On any failure, the trace is written to the loader's log if one is still open, the
            // loader is closed, and the finally block always ends the JVM with status 1.
            try {
                if (loader != null) {
                    PrintWriter mLog = loader.getLog();
                    if (mLog != null) {
                        e.printStackTrace(mLog);
                    }
                }
            } catch (Exception e2) {
            } finally {
                if (loader != null)
                    loader.close();
                System.exit(1);
            }
        }
    }
}
