/*
 * Loads translated XLIFF files into XDO template tables, or writes translatable templates' XLIFFs
 * out to files, with an optional XML summary. Each constructor fills mProps, either from "-NAME
 * value" command-line pairs or from a Properties object. init then opens the log, validates the
 * properties, obtains a connection and AppsContext, and resolves derived values. process picks
 * upload or download from which mode key is present. Upload parses the file, checks its locale
 * against the template's base locale, stores the translation units and then creates the translated
 * template records. close releases the connection and log, and must be the last call.
 */
package oracle.apps.xdo.oa.util;

import java.util.Vector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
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
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.apps.xdo.oa.schema.server.TransUnitHelper;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;
import oracle.jdbc.OracleDriver;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 ** Command line program to upload and download
 ** XLIFFs
 **/
public class XLIFFLoader
{
  public static final String RCS_ID="$Header: XLIFFLoader.java 115.16 2006/08/19 01:41:49 devuser noship $";
  /**
   * Evaluated once when the class loads; the flag holds whatever VersionInfo.recordClassVersion
   * returns.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  // params
  private static final String DB_USERNAME = "DB_USERNAME";
  /**
   * The only key that validateProperties masks when echoing parameters to the log.
   */
  private static final String DB_PASSWORD = "DB_PASSWORD";
  private static final String APPS_SHORT_NAME = "APPS_SHORT_NAME";
  private static final String FILE_NAME = "FILE_NAME";
  private static final String JDBC_CONNECTION = "JDBC_CONNECTION";
  private static final String FILES_DIR = "FILES_DIR";
  private static final String LOG_FILE = "LOG_FILE";
  private static final String UPLOAD = "UPLOAD";
  private static final String DOWNLOAD = "DOWNLOAD";
  private static final String DS_CODE = "DS_CODE";
  private static final String TEMPLATE_CODE = "TEMPLATE_CODE";
  private static final String CUSTOM_MODE = "CUSTOM_MODE";
  private static final String OWNER = "OWNER";
  private static final String SUMMARY_FILE = "SUMMARY_FILE";

  // mandatory parameters if upload
  private static final String[] mRequiredParamsUpload =
  {APPS_SHORT_NAME, FILE_NAME};

  // mandatory parameters if conn not passed
  private static final String[] mRequiredJDBC =
  {DB_USERNAME, DB_PASSWORD, JDBC_CONNECTION};

  /**
   * Appended to every error that validateProperties throws, and printed by main when there are no
   * arguments.
   */
  private static final String mUsage =
  "java oracle.apps.xdo.oa.util.XLIFFLoader UPLOAD -DB_USERNAME db_username " +
  "-DB_PASSWORD db_password -JDBC_CONNECTION jdbc_con_string " +
  "-APPS_SHORT_NAME application_short_name -TEMPLATE_CODE template_code -FILE_NAME file_name";

  // resolved parameters
  private AppsContext mContext;
  /**
   * Either passed to a constructor or opened in initAppsContext; close releases it in both cases.
   */
  private Connection mConn;
  private Properties mProps;
  private PrintWriter mLog;
  private String mAppsShortName;
  private String mFileName;
  /**
   * Set only when FILE_NAME contains the platform file separator, and used only in a log line.
   */
  private String mBaseName;
  /**
   * Taken from TEMPLATE_CODE or, failing that, from the XLIFF header by getTemplateCode.
   */
  private String mTemplateCode;
  /**
   * Used only for download; with no FILES_DIR it is null, and new File(null, name) resolves the
   * name against the working directory.
   */
  private String mFilesDir;

  // other
  private boolean DEBUG = false;

  // constants
  private static final int READ_BUFFER_SIZE = 8192;

  /**
   ** Construct with command line args
   */
  public XLIFFLoader(String[] args)
                     throws IOException,
                            XDOException,
                            SQLException
  {
    // parseParameters must run before init, because initLog reads DEBUG and LOG_FILE from mProps.
    this.parseParameters(args);
    this.init();
  }

  /**
   ** Construct with command line args and connection
   */
  public XLIFFLoader(String[] args,
                     Connection conn)
                     throws IOException,
                            XDOException,
                            SQLException
  {
    this.parseParameters(args);
    // The connection is stored before init, so validateProperties skips the JDBC parameter check
    // and initAppsContext reuses this connection.
    this.mConn = conn;
    this.init();
  }

  /**
   ** Construct with properties
   */
  public XLIFFLoader(Properties props)
                     throws IOException,
                            XDOException,
                            SQLException
  {
    // No mode argument is parsed here, so the Properties must already hold UPLOAD or DOWNLOAD as a
    // key; the object itself is kept, so resolveProperties writes CUSTOM_MODE and OWNER back into
    // the caller's instance.
    this.mProps = props;
    this.init();
  }

  /**
   ** Construct with properties and connection
   */
  public XLIFFLoader(Properties props,
                     Connection conn)
                     throws IOException,
                            XDOException,
                            SQLException
  {
    this.mProps = props;
    this.mConn = conn;
    this.init();
  }

  /**
   ** Override properties with the passed property object
   ** @param props Properties
   */
  public void setProperties(Properties props)
    throws XDOException,
           SQLException
  {
    // A null argument skips merging, but validation and resolution still run again.
    if (props != null)
    {
      Enumeration propNames = props.propertyNames();
      while (propNames.hasMoreElements())
      {
        String propName = (String)propNames.nextElement();
        // An incoming value replaces an existing value with the same key; keys absent from props
        // keep their earlier values.
        mProps.put(propName, props.getProperty(propName));
      }
    }

    // Only validation and resolution are repeated; the connection and apps context created by init
    // are kept.
    validateProperties();
    resolveProperties();
  }

  /**
   * The order matters: the log must exist before validateProperties writes to it, and the
   * connection and context must exist before resolveProperties stores the owner id in the context.
   */
  private void init()
    throws IOException,
           XDOException,
           SQLException
  {
    initLog();

    try
    {
      validateProperties();
      initAppsContext();
      resolveProperties();
    }
    catch (XDOException e)
    {
      // The stack trace is written and the log and connection are closed before the exception
      // reaches the constructor's caller.
      handleException(e);
      throw e;
    }
    catch (SQLException e)
    {
      handleException(e);
      throw e;
    }
  }

  /**
   ** Handle exception by dumping on log and close resources
   */
  private void handleException(Exception e)
  {
    // Failures while printing are ignored, and close still runs in finally, where it flushes and
    // closes the log again and ignores any error.
    try
    {
      if(mLog != null)
      {
        e.printStackTrace(mLog);
        mLog.flush();
        mLog.close();
      }
    }
    catch (Exception e1)
    {
      // nothing you can do
    }
    finally
    {
      this.close();
    }
  }

  /**
   ** Close resources
   */
  public void close()
  {
    // Each resource has its own try, so a failure closing the connection still lets the log be
    // flushed and closed.
    try
    {
      mConn.close();
    }
    catch (Exception e)
    {
      // ignore
    }

    try
    {
      mLog.flush();
      mLog.close();
    }
    catch (Exception e)
    {
      // ignore
    }
    finally
    {
      // Both fields are nulled, so log and debug fail if they are called after close.
      this.mConn = null;
      this.mLog = null;
    }

  } // end close

  /**
   ** Create apps context from connection
   */
  private void initAppsContext() throws SQLException
  {
    debug("Entering initAppsContext()...");

    // A connection is opened only when none was supplied; validateProperties has then already
    // required the three JDBC properties.
    if (mConn == null)
    {
      debug("Registering Oracle JDBC driver...");
      DriverManager.registerDriver(new OracleDriver());
      debug("Creating Oracle JDBC connection...");
      // JDBC_CONNECTION is appended to the thin-driver URL prefix, so it must carry only the host
      // and service part.
      mConn = DriverManager.getConnection("jdbc:oracle:thin:@" +
                                          mProps.getProperty(JDBC_CONNECTION),
                                          mProps.getProperty(DB_USERNAME),
                                          mProps.getProperty(DB_PASSWORD));
    }

    this.mContext = new AppsContext(mConn);

    debug("Exiting initAppsContext()...");
  } // end initAppsContext

  /**
   ** Parse command line parameters
   */
  private void parseParameters(String[] parametersin)
  {
    // The properties are built fresh, so any earlier values are discarded.
    mProps = new Properties();

    // mode given as first argument
    if (parametersin[0].equals(UPLOAD) ||
        parametersin[0].equals(DOWNLOAD))
    {
      // The mode is stored with itself as value, because later code only tests whether UPLOAD or
      // DOWNLOAD is non-null; parametersin must have at least one element, which main ensures.
      mProps.put(parametersin[0], parametersin[0]);
    }

    for (int i = 0; i < parametersin.length; i++)
    {
      // check if next element is a parameter to this one
      if (parametersin[i].startsWith("-") && i + 1 < parametersin.length)
      {
        // The value is consumed by ++i, so ["UPLOAD","-FILE_NAME","a.xlf"] yields {UPLOAD=UPLOAD,
        // FILE_NAME=a.xlf}; a trailing "-X" with no value after it is ignored.
        mProps.put(parametersin[i].substring(1), parametersin[++i]);
      }
    }
  } // end parseParameters

  /**
   ** Intiailize the log PrintWriter
   */
  private void initLog() throws IOException
  {
    // debug first if not already set
    if (mProps.getProperty("DEBUG") != null &&
        mProps.getProperty("DEBUG").equalsIgnoreCase("true"))
    {
      // Debug output is enabled only by a DEBUG property equal to true, in any case; it also
      // raises the shared Logger level to STATEMENT.
      DEBUG = true;
      Logger.setLevel(Logger.STATEMENT);
    }

    // The log destination is chosen in order: the LOG_FILE parameter, then the LOG_FILE system
    // property, then the stream from CoreHelper.getO(). Each writer auto-flushes on println.
    if (mProps.getProperty(LOG_FILE) != null)  // log file passed in params
    {
      mLog = new PrintWriter(new FileWriter(mProps.getProperty(LOG_FILE)), true);
    }
    else if (System.getProperty(LOG_FILE) != null) // log file passed in sys prop
    {
      mLog = new PrintWriter(new FileWriter(System.getProperty(LOG_FILE)), true);
    }
    else
    {
      try
      {
        mLog = new PrintWriter(new OutputStreamWriter(CoreHelper.getO()), true);
      }
      catch (Exception e)
      {
        // If that stream cannot be wrapped, the log falls back to xdotmpl.log in the working
        // directory.
        mLog = new PrintWriter(new FileWriter("xdotmpl.log"), true);
      }
    }

    log("XLIFFLoader started: " + (new Date()).toString() + "\n\n");

  } // end initLog

  /**
   ** Validates properties. Any missing mandatory properties
   ** will throw an XDOException
   */
  private void validateProperties() throws XDOException
  {
    debug("Entering valudateProperties()...");

    String prop;

    log("Parameters passed to XLIFFLoader...");

    // no parameters passed
    if (mProps.size() == 0)
    {
      // An empty Properties fails at once, before any parameter is echoed.
      throw new XDOException("Insufficient parameters \n" + mUsage);
    }

    // iterate through all the props and mask the password
    prop = null;
    // Every parameter is echoed to the log so a run can be traced, except the password, whose
    // value is replaced by asterisks.
    Enumeration propsen = this.mProps.keys();
    while (propsen.hasMoreElements())
    {
      prop = (String)propsen.nextElement();
      if (DB_PASSWORD.equals(prop))
      {
        log("[" + DB_PASSWORD + "] [******]");
      }
      else
      {
        log("[" + prop + "] [" + mProps.getProperty(prop) + "]");
      }
    }
    log(" ");

    // mode
    if (mProps.getProperty(UPLOAD) == null &&
        mProps.getProperty(DOWNLOAD) == null)
    {
      // Exactly which mode runs is decided later by process; here it is enough that one of the two
      // keys is present.
      throw new XDOException("Specify " + UPLOAD + " or " + DOWNLOAD + ". \n" +
                             mUsage);
    }

    // set specific params
    int x;
    String[] reqParams = null;

    // Only upload has required parameters; download accepts any combination of its optional
    // filters.
    if (mProps.getProperty(UPLOAD) != null)
    {
      reqParams = this.mRequiredParamsUpload;
    }


    // check if required parameter are passed
    if (reqParams != null)
    {
      for (x = 0; x < reqParams.length; x++)
      {
        if (mProps.getProperty(reqParams[x]) == null)
        {
          throw new XDOException(reqParams[x] + " was not passed as a parameter. \n" + mUsage);
        }
      }
    }

    // check for JDBC parameters
    if (mConn == null)
    {
      // The JDBC triple is checked only when no connection exists yet. With a caller's connection,
      // or on a later setProperties call after init has connected, the check is skipped.
      for (int y = 0; y < mRequiredJDBC.length; y++)
      {
        if (mProps.getProperty(mRequiredJDBC[y]) == null)
        {
          throw new XDOException(mRequiredJDBC[y] + " was not passed as a parameter. \n" + mUsage);
        }
      }
    }

    debug("Exiting validateProperties()...");
  } // end validateProperties

  /**
   ** Resolve any additional params
   */
  private void resolveProperties() throws SQLException,
                                          XDOException
  {
    // Upload needs the file name, the template code, the custom mode and the owner resolved;
    // download only needs the target directory.
    debug("Entering resolveProperties()...");

    // app short name
    this.mAppsShortName = mProps.get(APPS_SHORT_NAME) == null ? null : ((String)mProps.get(APPS_SHORT_NAME)).toUpperCase();

    // Upload is checked first, so it wins if both mode keys are set.
    if (mProps.getProperty(UPLOAD) != null)
    {
      debug("Getting the filename...");

      // file name
      this.mFileName = (String)mProps.get(FILE_NAME);
      // For example, "/tmp/XDO_INV_fr_CA.xlf" with separator "/" gives the base name
      // "XDO_INV_fr_CA.xlf"; a bare file name leaves mBaseName null.
      if (this.mFileName.lastIndexOf(System.getProperty("file.separator")) != -1)
      {
        this.mBaseName = this.mFileName.substring(this.mFileName.lastIndexOf(System.getProperty("file.separator")) + 1);
        log("Target file: " + this.mBaseName);
      }

      // template code
      mTemplateCode = mProps.getProperty(TEMPLATE_CODE);
      // try to get template code from xliff file
      if (mTemplateCode == null)
      {
        // This parses the XLIFF just to read its header; processUpload parses it again.
        getTemplateCode();
      }

      // custom mode
      if (mProps.getProperty(CUSTOM_MODE) == null || !mProps.getProperty(CUSTOM_MODE).equals("FORCE"))
      {
        // Any value other than exactly FORCE, including lowercase force, becomes NOFORCE; the
        // result is passed to TransUnitHelper.translateUnits.
        mProps.put(CUSTOM_MODE, "NOFORCE");
      }

      // owner
      if (mProps.getProperty(OWNER) == null)
      {
        // After this default, the id from OAHelper.getOwnerId is stored as USER_ID, and LOGIN_ID
        // is set to 0, in the apps context that the upload helpers receive.
        mProps.put(OWNER, "ORACLE");
      }

      // get the user id of the owner
      int userId = OAHelper.getOwnerId(this.mConn,
                                       mProps.getProperty(OWNER));
      // set owner in env
      ((Context)this.mContext).getEnvStore().setEnv("USER_ID", String.valueOf(userId));
      ((Context)this.mContext).getEnvStore().setEnv("LOGIN_ID", "0");
    }
    // Enter Download Processing
    else if(mProps.getProperty(DOWNLOAD) != null)
    {
      // Files directory for download
      this.mFilesDir = mProps.getProperty(FILES_DIR);
    }

    // Prints directly rather than through debug, with the same effect.
    if (DEBUG)
    {
      mLog.println("Exiting resolveProperties()...");
    }
  } // end resolveProperties

  /**
   ** Override properties and Process upload/download
   ** @param props Properties
   */
  public void process(Properties props)
    throws XDOException, SQLException, IOException
  {
    // The merged properties are validated before anything is processed, so a missing upload
    // parameter stops the run before any file is read.
    this.setProperties(props);
    this.process();
  }

  /**
   ** Process upload or download
   */
  public void process() throws XDOException, IOException, SQLException
  {
    debug("Entering process()...");

    // The upload branch is tried first, matching resolveProperties; with neither key present
    // nothing runs, but validation already rejects that case.
    if (mProps.getProperty(UPLOAD) != null)
    {
      processUpload();
    }
    else if (mProps.getProperty(DOWNLOAD) != null)
    {
      processDownload();
    }

    debug("Exiting process()...");
    log("\n\nXLIFFLoader done successfully: " + new Date().toString());
  }

  /**
   ** Process an upload
   */
  private void processUpload() throws XDOException,
                                      FileNotFoundException,
                                      SQLException,
                                      IOException
  {
    debug("Entering processUpload()...");

    log("Start uploading...");

    debug("Opening the target file...");

    FilterInputStream fis = null;

    try
    {
      // FILE_NAME is opened again here, even when getTemplateCode has already parsed it.
      fis = new BufferedInputStream(new FileInputStream(mFileName));
      DOMParser parser = new DOMParser();
      try
      {
        // Any parse failure is printed to standard error and replaced by an XDOException carrying
        // a fixed message.
        parser.parse(fis);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new XDOException("Exception occurred while parsing XLIFF file");
      }
      XMLDocument xlfDoc = parser.getDocument();

      // get the template language and territory
      Node xNode = xlfDoc.getElementsByTagName("file").item(0);
      // Only the first file element's target-language is read.
      String language = ((XMLElement)xNode).getAttribute("target-language");
      String territory = null;
      int index = -1;
      // The code is split on the first hyphen, so "fr-ca" gives language "fr" and territory "CA",
      // while "de" gives "de" and territory "00". A code beginning with a hyphen is not split.
      if ((index = language.indexOf("-")) > 0)
      {
        territory = language.substring(index + 1).toUpperCase();
        language = language.substring(0, index).toLowerCase();
      }
      else
      {
        language = language.toLowerCase();
        // The "00" marker makes the territory check below skip the database lookup.
        territory = "00";
      }

      // check that language and territory codes are valid
      if (!OAHelper.validateISOLanguage(mConn, language))
      {
        throw new XDOException("No such ISO language found.");
      }
      // The language is always checked against the database; the territory is checked only when
      // one was given.
      if (!territory.equals("00") && !OAHelper.validateISOTerritory(mConn, territory))
      {
        throw new XDOException("No such ISO territory found.");
      }

      // check xdo tables for a translatable template with the given
      // template code that has language different from target language
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      // The template row is looked up by the upper-cased application short name and the template
      // code.
      try
      {
        StringBuffer sql = new StringBuffer();
        sql.append("select mls_language, ");
        sql.append("       mls_territory ");
        sql.append("  from xdo_templates_b ");
        sql.append(" where application_short_name = :1 ");
        sql.append("   and template_code = :2 ");

        pstmt = mConn.prepareStatement(sql.toString());
        pstmt.setString(1, mAppsShortName);
        pstmt.setString(2, mTemplateCode);
        rs = pstmt.executeQuery();

        // check that template exists
        if (rs.next())
        {
          // Only the first matching row is examined.
          String mlsLanguage = rs.getString(1);
          String mlsTerritory = rs.getString(2);
          // Null MLS columns mean the template has no translatable base locale, so it cannot
          // receive a translation.
          if (mlsLanguage == null || mlsTerritory == null)
          {
            throw new XDOException("No translatable template defined for this template code.");
          }
          // The empty branch accepts any locale that differs in language or territory: with base
          // en/US, en-GB is accepted, and en-US is rejected.
          if (!(language.equals(mlsLanguage) &&
                territory.equals(mlsTerritory)))
          {
            ;
          }
          else
          {
            throw new XDOException("XLIFF target locale must be different from base translatable template locale");
          }
        }
        else
        {
          throw new XDOException("No template found with application short name " +
                                 mAppsShortName + " and template code " +
                                 mTemplateCode);
        }
      }
      finally
      {
        // The result set is closed before its statement, on success or on any exception thrown
        // above.
        if (rs != null)
        {
          rs.close();
        }
        if (pstmt != null)
        {
          pstmt.close();
        }
      }

      // parse out the xliff trans units
      Hashtable transUnitHash = XLIFFUtil.XLIFF2TransUnits(xlfDoc);

      // load xliff translation into db
      TransUnitHelper.translateUnits(mContext, mAppsShortName, mTemplateCode,
                                     language, territory,
                                     mProps.getProperty(CUSTOM_MODE),
                                     transUnitHash);

      // create translated template records
      TemplateTranslator.createMLSTemplates(mContext, mAppsShortName,
                                            mTemplateCode, language,
                                            territory);
    }
    finally
    {
      // The input stream is closed whether the upload succeeded or failed; close errors are
      // ignored so they cannot hide the earlier exception.
      if (fis != null)
      {
        try
        { fis.close(); }
        catch (Exception e)
        {
          // ignore
        }
      }
    }
  } // end processUpload

  /**
   ** Process a download
   */
  private void processDownload()
                           throws IOException,
                                  XDOException,
                                  SQLException
  {
    debug("Entering processDownload()...");
    // Each filter is optional; a value containing % is matched with LIKE, otherwise with equality.
    String appsShortName = mProps.getProperty(APPS_SHORT_NAME);
    String tmplCode = mProps.getProperty(TEMPLATE_CODE);
    String dsCode = mProps.getProperty(DS_CODE);

    // get queries
    StringBuffer sql = new StringBuffer();
    // The inner query selects translatable templates (MLS_LANGUAGE not null) matching the filters;
    // the outer query joins them to their MLS_TEMPLATE lob rows, which supply each locale.
    sql.append("SELECT L.APPLICATION_SHORT_NAME,");
    sql.append(" LOB_CODE, LANGUAGE, TERRITORY");
    sql.append(" FROM XDO_LOBS L, ");
    sql.append(" (SELECT APPLICATION_SHORT_NAME, TEMPLATE_CODE ");
    sql.append(" FROM XDO_TEMPLATES_B WHERE ");
    sql.append(" MLS_LANGUAGE IS NOT NULL ");

    Vector params = new Vector();

    if (appsShortName != null)
    {
      if (appsShortName.indexOf("%")>= 0)
        sql.append(" AND APPLICATION_SHORT_NAME like :APPS_SHORT_NAME ");
      else
        sql.append(" AND APPLICATION_SHORT_NAME = :APPS_SHORT_NAME ");

      // Parameters are bound by position, not by placeholder name, so each addElement must follow
      // its SQL fragment in the same order.
      params.addElement(appsShortName);
    }

    if (dsCode != null)
    {
      if (dsCode.indexOf("%")>= 0)
        sql.append(" AND DATA_SOURCE_CODE like :DS_CODE ");
      else
        sql.append(" AND DATA_SOURCE_CODE = :DS_CODE ");

      params.addElement(dsCode);
    }


    // For example, APPS_SHORT_NAME=XDO and TEMPLATE_CODE=INV% produce "= :APPS_SHORT_NAME" and
    // "like :TEMPLATE_CODE", bound as 1=XDO and 2=INV%.
    if (tmplCode != null)
    {
      if (tmplCode.indexOf("%")>= 0)
        sql.append(" AND TEMPLATE_CODE like :TEMPLATE_CODE ");
      else
        sql.append(" AND TEMPLATE_CODE = :TEMPLATE_CODE ");

      params.addElement(tmplCode);
    }

    // The ORDER BY on application and code keeps a template's locales adjacent, which
    // generateSummary relies on for grouping.
    sql.append(" ) B WHERE LOB_TYPE = 'MLS_TEMPLATE'");
    sql.append(" AND L.APPLICATION_SHORT_NAME = B.APPLICATION_SHORT_NAME");
    sql.append(" AND L.LOB_CODE = B.TEMPLATE_CODE");
    sql.append(" ORDER BY L.APPLICATION_SHORT_NAME, L.LOB_CODE");

    // The SQL is logged unconditionally; the bind values appear only in debug output.
    log(sql.toString());

    // call to load xliff's
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    OutputStream os = null;
    Vector summaryEntries = new Vector();
    try
    {
      pstmt = this.mConn.prepareStatement(sql.toString());

      for (int i=0; i < params.size(); i++)
      {
        String pv = (String)params.elementAt(i);
        pstmt.setString(i+1, pv);
        debug("[" + pv + "]");
      }

      rs = pstmt.executeQuery();

      while (rs.next())
      {
        String appName = rs.getString("APPLICATION_SHORT_NAME");
        String tcode = rs.getString("LOB_CODE");
        String lang = rs.getString("LANGUAGE");
        String terr = rs.getString("TERRITORY");

        // get the xliff
        log("Downloading xliff for app=" + appName +
            ", code=" + tcode + ", locale=" +
            lang + "_" + terr);

        // Each row's XLIFF is fetched as a stream and copied to its own file.
        InputStream xlfFile = TemplateHelper.getXLIFF(this.mContext,
                                                      appName, tcode,
                                                      lang, terr);
        // write the file
        String fileName = appName + "_" + tcode +
                          "_" + lang + "_" +
                          terr + ".xlf";

        os = new BufferedOutputStream(new FileOutputStream(new File(this.mFilesDir, fileName)));

        // The stream is copied in 8192-byte chunks until read returns -1.
        byte[] buf = new byte[this.READ_BUFFER_SIZE];
        int r = -1;
        while ((r = xlfFile.read(buf)) != -1)
        {
          os.write(buf, 0, r);
        }
        xlfFile.close();

        os.flush();
        os.close();
        // os is nulled after a normal close, so the finally block closes only a stream left open
        // by an exception.
        os = null;

        // add to the summary entries
        summaryEntries.addElement(new String[] {appName, tcode, lang, terr, fileName});
      }
    }
    finally
    {
      // On an exception, files already written stay on disk, and the summary is not generated.
      if (os != null)
      {
        try
        { os.close(); }
        catch (Exception e) { }
      }

      // If prepareStatement or executeQuery failed, rs or pstmt is null; the resulting exception
      // is swallowed like any other close error.
      try
      { rs.close(); }
      catch (Exception e) { }

      try
      { pstmt.close(); }
      catch (Exception e) { }

      finally
      {
        pstmt = null;
        rs = null;
      }
    }

    // generate summary file
    if (mProps.getProperty("SUMMARY_FILE") != null)
    {
      // A summary is written only when SUMMARY_FILE is set; with no matching rows it has just an
      // empty root element.
      this.generateSummary(summaryEntries);
    }

    debug("Exiting processDownload()...");
  } // end processDownload

  /**
   ** Create summary file. Downloaded all xliffs
   */
  private void generateSummary(Vector entries) throws IOException
  {
    debug("Entering generateSummary()...");

    PrintWriter summaryWriter = null;
    String summaryFileName = mProps.getProperty("SUMMARY_FILE");

    log("Generating summary file: " + summaryFileName);

    try
    {
      // create empty xml doc
      XMLDocument doc = new XMLDocument();
      // The summary has one root element holding a template element per application and code, each
      // with one xliff child per downloaded file.
      XMLElement root = (XMLElement)doc.createElement("xdoxliffs");
      doc.appendChild(root);

      // Grouping compares each entry only with the one before it, so it depends on the ORDER BY in
      // processDownload.
      String prevAppShortName = null;
      String prevCode = null;
      XMLElement prevTemplateNode = null;

      // iterate through vector
      for (int i = 0; i < entries.size(); i++)
      {
        String[] entry = (String[])entries.elementAt(i);
        String appShortName = entry[0];
        String code = entry[1];

        // if duplicates, then just append xliff to prev template node
        if (!appShortName.equals(prevAppShortName) ||
            !code.equals(prevCode))
        {
          // A new template element starts whenever the pair changes; entries (XDO,INV,fr),
          // (XDO,INV,de) and (XDO,PO,fr) give two templates, the first holding two xliff children.
          prevTemplateNode = (XMLElement)doc.createElement("template");
          root.appendChild(prevTemplateNode);
          prevTemplateNode.setAttribute("app_short_name", appShortName);
          prevTemplateNode.setAttribute("code", code);
        }

        // create inner xliff element
        XMLElement xlf = (XMLElement)doc.createElement("xliff");
        // The text of each xliff element is the bare file name, not a path including FILES_DIR.
        xlf.appendChild(doc.createTextNode(entry[4]));

        prevTemplateNode.appendChild(xlf);

        prevAppShortName = appShortName;
        prevCode = code;
      }

      // print to writer
      summaryWriter = new PrintWriter(new BufferedWriter(new FileWriter(summaryFileName)));
      // The whole document is built in memory first, so the summary file is created only after
      // every entry is processed.
      doc.print(summaryWriter);
    }
    finally
    {
      // If the writer was never created, the close failure is ignored, and the exception from the
      // try block, if any, still propagates.
      try
      { summaryWriter.close(); }
      catch (Exception e) { }

      finally
      {
        summaryWriter = null;
      }
    }

    debug("Exiting generateSummary()...");
  }

  /**
   ** @param log PrintWriter for log of upload
   */
  public void setLog(PrintWriter log)
  {
    // Replaces the writer used by log and debug; the previous writer is not closed here.
    this.mLog = log;
  }

  /**
   ** @return PrintWriter of log file.
   */
  public PrintWriter getLog()
  {
    // main uses this to print a failure's stack trace to the log before closing.
    return this.mLog;
  }

  private void log(String s)
  {
    // Requires mLog to be set; it is null after close.
    mLog.println(s);
  }

  private void debug(String s)
  {
    // Uses the same writer as log, so debug lines are interleaved with ordinary log lines.
    if (DEBUG)
    {
      mLog.println(s);
    }
  }

  /**
   ** Get TemplateCode from template code in xliff file
   */
  private void getTemplateCode() throws XDOException
  {
    FilterInputStream fis = null;

    try
    {
      // Reads FILE_NAME, which validateProperties has already required for upload.
      fis = new BufferedInputStream(new FileInputStream(mFileName));
      DOMParser parser = new DOMParser();
      parser.parse(fis);
      XMLDocument xlfDoc = parser.getDocument();

      // get template code
      NodeList propList = ((XMLElement)xlfDoc.getElementsByTagName("header").item(0)).getElementsByTagName("prop");
      // Every prop in the first header is scanned, so if several have prop-type TemplateCode, the
      // last one with a text child wins.
      for (int x = 0; x < propList.getLength(); x++)
      {
        XMLElement prop = (XMLElement)propList.item(x);
        if (prop.getAttribute("prop-type").equals("TemplateCode"))
        {
          // found template code, get child text node value
          Node templateCodeNode = ((XMLNode)prop).getFirstChild();
          // A TemplateCode prop with no child leaves mTemplateCode unchanged.
          if (templateCodeNode != null)
          {
            mTemplateCode = templateCodeNode.getNodeValue();
          }
        }
      }
      // A missing, empty or "n/a" code is rejected, since the upload query needs a real template
      // code.
      if (mTemplateCode == null || mTemplateCode.equals("") || mTemplateCode.equals("n/a"))
      {
        throw new XDOException("Template code not given as a parameter and not in XLIFF.");
      }
    }
    catch (Exception e)
    {
      // Every failure, including the XDOException thrown just above and any parse or I/O error, is
      // wrapped in a new XDOException.
      throw new XDOException(e);
    }
    finally
    {
      if (fis != null)
      {
        try
        { fis.close(); }
        catch (Exception e) { }
      }
    }
  } // end getTemplateCode

  /**
   ** Run as command line utility
   */
  public static void main(String[] argv)
  {
    // show usage if no params
    if (argv.length == 0)
    {
      // With no arguments only the usage text is printed, and no loader or connection is created.
      PrintWriter log = new PrintWriter(new OutputStreamWriter(CoreHelper.getO()), true);
      log.println("XLIFFLoader usage: \n" + XLIFFLoader.mUsage);
      return;
    }

    XLIFFLoader loader = null;

    try
    {
      // The constructor does all validation and connecting, so errors in parameters surface here
      // before process runs.
      loader = new XLIFFLoader(argv);
      loader.process();

      loader.close();
      // Exit status 0 is reached only after process and close both return.
      System.exit(0);
    }
    catch (Exception e)  // catch all and then exit with error status
    {
      try
      {
        // The constructor may have failed before a loader existed, in which case no trace is
        // printed and only the exit status reports the error.
        if(loader != null && loader.getLog() != null) e.printStackTrace(loader.getLog());
      }
      catch (Exception e0)
      {
        // nothing is possible, so ignore
      }

      finally
      {
        if(loader != null)
        {
          loader.close();
        }

        // Runs from finally, so the exit status is 1 after any failure, even if printing the trace
        // fails.
        System.exit(1);
      }
    }

  } // end main
}
