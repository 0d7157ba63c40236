/*
 * Command-line tool that reads dash-prefixed name/value switches, opens an Oracle thin JDBC
 * connection, and uploads an XML configuration file into the XDO configuration tables at site,
 * data-source or template level. The constructor runs parseParameters and then init, which opens
 * the log, validates the switches, connects and resolves the level and owner. process then runs
 * processUpload, which maps each property element through a name table read from the database, and
 * turns each fonts element into font mapping sets and mappings, uploading TrueType files as LOBs.
 * These steps share mProps, mConn, mContext and mLog, and all database writes are committed once
 * at the end. Any exception during init or process is printed to the log, resources are closed and
 * the JVM exits with status 1.
 */
package oracle.apps.xdo.oa.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilterInputStream;
import java.io.IOException;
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
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.jdbc.OracleDriver;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances are single-use: the constructor does all setup and may end the JVM itself, so a
 * constructed object always has an open connection and a resolved level.
 */
public class ConfigLoader 
{

    // ========================================================================
    //                        STARTUP PARAMETERS
    // ========================================================================
    // DB_USERNAME
    // DB_PASSWORD
    // JDBC_CONNECTION
    // LEVEL
    // APPS_SHORT_NAME
    // TEMPLATE_CODE
    // DATA_SOURCE_CODE
    // FILE_NAME
    // LOG_FILE
    // DEBUG
    // OWNER (ORACLE by default)
    // FONT_MAPPING_CODE (required when font mappings being uploaded)
    
    public static final String RCS_ID="$Header: ConfigLoader.java 115.7 2006/04/05 16:52:48 devuser noship $"; 
    /**
     * Evaluated when the class loads, so the header string is passed to
     * VersionInfo.recordClassVersion before any loader runs.
     */
    public static final boolean RCS_ID_RECORDED =         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

    /**
     * Switches that must be present for UPLOAD; validateProperties checks them in this order and
     * reports only the first one missing.
     */
    private static final String[] mRequiredParamsUpload = 
    { 
        "DB_USERNAME", 
        "DB_PASSWORD", 
        "JDBC_CONNECTION", 
        "LEVEL", 
        "FILE_NAME" 
    };
    
    /**
     * Appended to every validation error and printed by main when no arguments are given.
     */
    private static final String mUsage = 
        "java oracle.apps.xdo.oa.util.ConfigLoader UPLOAD "  +
        "-DB_USERNAME db_username " +
        "-DB_PASSWORD db_password " +
        "-JDBC_CONNECTION jdbc_con_string " +
        "-LEVEL <SITE/TEMPLATE/DATA_SOURCE> " +
        "(-APPS_SHORT_NAME application_short_name) " +
        "(-TEMPLATE_CODE template_code) " +
        "(-DATA_SOURCE_CODE data_source_code) " +
        "(-FONT_MAPPING_CODE font_mapping) " +
        "-FILE_NAME file_name" ;

        
    /**
     * Child tag of a fonts element that produces PDF form mappings, stored in the "_PDF" mapping
     * set.
     */
    private static final String PDFFORM_FONT_TAG = "font-substitute";
    /**
     * Child tag of a fonts element that produces FO to PDF mappings, stored in the "_FO" mapping
     * set.
     */
    private static final String FOPDF_FONT_TAG = "font";

    /**
     * Built over mConn in initAppsContext; carries USER_ID and LOGIN_ID set by resolveProperties
     * into every helper call.
     */
    private AppsContext mContext;
    private Connection mConn;
    /**
     * All switches from the command line, keyed by name without the leading dash; OWNER is added
     * with a default if absent.
     */
    private Properties mProps;
    /**
     * Shared by log and debug, which both require it to be non-null; close nulls it.
     */
    private PrintWriter mLog;

    /**
     * Set only by initLog from the DEBUG switch; controls whether debug messages are written.
     */
    private boolean DEBUG = false;
    
    // configuration levels
    private String mLevel;
    /**
     * Filled only for DATA_SOURCE and TEMPLATE levels; stays null at SITE level and is passed as
     * null to the helpers.
     */
    private String mAppsShortName;
    private String mTemplateCode;
    private String mDataSourceCode;
    private String mFileName;
    
    
    /**
     * Expects a non-empty argument array, since parseParameters reads args[0]; main guarantees
     * this.
     */
    public ConfigLoader(String[] args) 
    {
        parseParameters(args);
        init();        
    }
    
    /**
     * The order matters: the log must exist before anything can be reported, switches are checked
     * before connecting, and resolveProperties needs the connection to look up the owner id.
     */
    private void init()
    {
        try
        {
            initLog();
            validateProperties();
            initAppsContext();
            resolveProperties();
        }
        catch (Exception e)
        {
            // The inner try keeps a failure while writing the stack trace from skipping the
            // cleanup and exit in finally.
            try
            {
                if (mLog != null)
                {
                    e.printStackTrace(mLog);
                    mLog.flush();
                    mLog.close();
                }
            }
            catch (Exception ex)
            {
                // nothing to do
            }
            finally
            {
                close();
                System.exit(1);
            }
        }
    }
    
    /**
     * Each resource is closed in its own try so a null or already-closed connection does not stop
     * the log from being flushed; after the finally nulls both fields, a second call does nothing
     * useful but also throws nothing.
     */
    public void close()
    {
        try
        {
            mConn.close();
        }
        catch (Exception e)
        {
            // no big deal
        }
        
        try 
        {
            mLog.flush();
            mLog.close();
        }
        catch (Exception e)
        {
            // no big deal either
        }
        finally // just in case...
        {
            mConn = null;
            mLog = null;
        }
        
    }
    
    /**
     * Registers the Oracle driver, then builds a thin URL from JDBC_CONNECTION, so that switch
     * must hold only the part after "@", for example "host:1521:SID".
     */
    private void initAppsContext() throws SQLException 
    {
        debug("Entering initAppsContext()...");

        debug("Registering Oracle JDBC driver...");
        DriverManager.registerDriver(new OracleDriver());

        debug("Creating Oracle JDBC connection...");
        mConn = 
            DriverManager.getConnection("jdbc:oracle:thin:@" + 
                                        mProps.getProperty("JDBC_CONNECTION"), 
                                        mProps.getProperty("DB_USERNAME"), 
                                        mProps.getProperty("DB_PASSWORD"));

        // The helpers receive this context rather than the raw connection, and resolveProperties
        // stores its environment values here.
        mContext = new AppsContext(mConn);

        debug("Exiting initAppsContext()...");
        
    }

    /**
     * Converts arguments into mProps: a bare UPLOAD or DOWNLOAD first argument becomes a key
     * mapped to itself, and each "-NAME value" pair becomes NAME=value. For example "UPLOAD -LEVEL
     * site -FILE_NAME cfg.xml" gives UPLOAD=UPLOAD, LEVEL=site, FILE_NAME=cfg.xml.
     */
    private void parseParameters(String[] args) 
    {

        int i;

        mProps = new Properties();
        // Determine if UPLOAD or DOWNLOAD from first parameter
        if (args[0].equals("UPLOAD") || args[0].equals("DOWNLOAD")) 
        {
            mProps.put(args[0], args[0]);
        }

        for (i = 0; i < args.length; i++) 
        {
            // Skips non-switch words, and a switch in last position with no value after it is
            // dropped.
            if (!args[i].startsWith("-") || i + 1 >= args.length)
            {
                continue;
            }
            
            // The ++i consumes the value so the next iteration starts at the following switch; a
            // repeated switch keeps its last value.
            mProps.put(args[i].substring(1), args[++i]);
            
        }

    }

    /**
     * Chooses the log destination in priority order: the LOG_FILE switch, then the LOG_FILE system
     * property, then the stream from CoreHelper.getO(), falling back to xdotmpl.log in the working
     * directory if that writer cannot be built.
     */
    private void initLog() throws IOException 
    {
        
        // If DEBUG = true
        if (mProps.getProperty("DEBUG") != null &&
            mProps.getProperty("DEBUG").equalsIgnoreCase("true"))
        {
            DEBUG = true;
        }
        
        if (mProps.getProperty("LOG_FILE") != null) 
        {
            // Autoflush is on, so each println reaches the file even if the JVM later exits
            // through System.exit.
            mLog = new PrintWriter(new FileWriter(mProps.getProperty("LOG_FILE")), 
                                   true);
        } 
        else if (System.getProperty("LOG_FILE") != null) 
        {
            mLog = new PrintWriter(new FileWriter(System.getProperty("LOG_FILE")), 
                                   true);
        } 
        else 
        {
            try 
            {        
                mLog = new PrintWriter(new OutputStreamWriter(CoreHelper.getO()), true);
            } 
            catch (Exception e)
            {
                mLog = new PrintWriter(new FileWriter("xdotmpl.log"), true);
            }
        }

        log("ConfigLoader started: " + new java.util.Date().toString() + "\n\n");
        
    }

    /*
     * Validate that all the required properties are present
     */
    private void validateProperties() throws XDOException 
    {

        Enumeration propNames;
        String propName;
        String[] requiredParams;
        int i;

        debug("Entering validateProperties()...");           
        
        log("Parameters passed to ConfigLoader...");
        
        // Empty only when no switch pairs were parsed and the first argument was neither UPLOAD
        // nor DOWNLOAD.
        if (mProps.size() == 0) 
        {
            throw new XDOException("Insufficient parameters \n" + mUsage);
        }

        // Display the parameters, keeping the database password out of the log
        propName = null;
        // Hashtable key order is unspecified, so the logged parameter order may differ from the
        // command line.
        propNames = mProps.keys();
        while (propNames.hasMoreElements()) 
        {
            propName = (String)propNames.nextElement();
            String propValue = "DB_PASSWORD".equals(propName) ? "********" : mProps.getProperty(propName);
            log("[" + propName + "] [" + propValue + "]");
        }

        log(" ");

        if (mProps.getProperty("UPLOAD") == null && 
            mProps.getProperty("DOWNLOAD") == null) 
        {
            throw new XDOException("Specify UPLOAD or DOWNLOAD. \n" + mUsage);
        }

        requiredParams = null;
        
        if (mProps.getProperty("UPLOAD") != null) 
        {
            requiredParams = mRequiredParamsUpload;
        } 
        else
        {
            // DOWNLOAD passes the earlier check but is rejected here, so UPLOAD is the only mode
            // that reaches processUpload.
            throw new XDOException("DOWNLOAD is not supported. \n" + mUsage);
        }
        
        for (i = 0; i < requiredParams.length; i++) 
        {
            
            if (mProps.getProperty(requiredParams[i]) == null) 
            { 
                throw new XDOException(requiredParams[i] + " was not passed as a parameter. \n" + mUsage);                
            }
            
        }
        
        debug("Exiting validateProperties()...");    
        
    }

    /**
     * Checks the level-specific switches and sets the owner in the context. Because LEVEL is
     * upper-cased, "site" and "Site" are accepted; APPS_SHORT_NAME is upper-cased too, while
     * DATA_SOURCE_CODE and TEMPLATE_CODE are used exactly as given.
     */
    private void resolveProperties() throws SQLException, XDOException 
    {

        int owner;
        
        debug("Entering resolveProperties()...");
        
        // LEVEL is guaranteed present here because validateProperties required it.
        mLevel = ((String)mProps.get("LEVEL")).toUpperCase();
        if ("DATA_SOURCE".equals(mLevel) || "TEMPLATE".equals(mLevel))
        {
            mAppsShortName = (String)mProps.get("APPS_SHORT_NAME");
            if (mAppsShortName == null)
            {
                throw new XDOException("APPS_SHORT_NAME parameter is required when LEVEL is either DATA_SOURCE or TEMPLATE");
            }
            mAppsShortName = mAppsShortName.toUpperCase();
            
            if ("DATA_SOURCE".equals(mLevel))
            {
                mDataSourceCode = (String)mProps.get("DATA_SOURCE_CODE");
                if (mDataSourceCode == null)
                {
                    throw new XDOException("DATA_SOURCE_CODE parameter is required when LEVEL is DATA_SOURCE");
                }
            }
            else
            {
                // TEMPLATE level
                mTemplateCode = (String)mProps.get("TEMPLATE_CODE");
                if (mTemplateCode == null)
                {
                    throw new XDOException("TEMPLATE_CODE parameter is required when LEVEL is TEMPLATE");
                }
            }
        }
        else if ("SITE".equals(mLevel))
        {
            // nothing to do for site level
        }
        else
        {
            throw new XDOException("Invalid LEVEL parameter value, should be one of the following: SITE, DATA_SOURCE, TEMPLATE");
        }
        
        debug("Getting the filename...");
        mFileName = (String)mProps.get("FILE_NAME");
        
        if (mProps.getProperty("OWNER") == null) 
        {
            mProps.put("OWNER", "ORACLE");
        }
        
        // The owner name, "ORACLE" by default, is looked up through the connection and its numeric
        // id becomes USER_ID in the context environment, with LOGIN_ID fixed to "0"; the helper
        // calls later in processUpload run with these values.
        owner = OAHelper.getOwnerId(mConn, mProps.getProperty("OWNER"));
        
        ((Context)mContext).getEnvStore().setEnv("USER_ID", String.valueOf(owner));
        ((Context)mContext).getEnvStore().setEnv("LOGIN_ID", "0");
        
        if (DEBUG) mLog.println("Exiting resolveProperties()...");        
        
    }

    /**
     * Only the UPLOAD path does work; on success it logs completion, and on failure it closes
     * everything and exits with status 1, so main's close and exit(0) are reached only after
     * success.
     */
    public void process() 
    {

        debug("Entering process()..."); 
        
        try 
        {
            if (mProps.getProperty("UPLOAD") != null) 
            {
                processUpload();
            }
        } 
        catch (Exception e) 
        {
            try
            {
                if (mLog != null)
                {
                    e.printStackTrace(mLog);
                    mLog.flush();
                    mLog.close();
                }
            }
            catch (Exception ex)
            {
                // nothing to do
            }
            finally
            {
                close();
                System.exit(1);
            }            
        }
        
        debug("Exiting process()...");    
        
        log("\n\nConfigLoader done successfully: " + new java.util.Date().toString());
        
    }


    /**
     * Parses FILE_NAME as XML, writes every recognised property element at the chosen level, then
     * builds font mappings from every fonts element. The single commit at the end means nothing is
     * committed if any step throws, and the input stream is closed in the outer finally either
     * way.
     */
    private void processUpload() throws XDOException, FileNotFoundException, SQLException, IOException 
    {
        
        FilterInputStream fileStream = null;
        DOMParser parser;
        XMLDocument doc;
        String configNameRef;
        String propName;
        String propValue;
        NodeList nl;
        int i;
        int configLevel;
        Hashtable propertyTable;
        Node propertyNodeValue;
        int j, k;
        String fontSrc;
        String fopdfFontMappingCode = null;
        String formFontMappingCode = null;
        String fopdfFontFamily = "";
        Vector styles = new Vector();
        Vector weights = new Vector();
        StringTokenizer st;
        String language;
        String territory;
        String solTtcNo = null;
        String fontMappingName = ""; 
        String fontType = "";
        String fontName = "";
        Node fontNameNode;
        XMLElement fontNameElement;
        NodeList fontNameNodeList;
        XMLElement fontFileElement;
        String fontFile;
        int found;
        FilterInputStream fs;
        int n;
        Vector isoLanguages;
        int l;
        String isoLanguageTerritory;
        int p;
        NodeList fontFiles;
        XMLElement fontFileNode;        
        
        debug("Entering processUpload()...");
        
        log("Start uploading...");

        debug("Opening the target file...");
        
        try
        {
            fileStream = new BufferedInputStream(new FileInputStream(mFileName));
            parser = new DOMParser();
            
            try
            {
                parser.parse(fileStream);
            }
            catch(Exception e)
            {
                // The parser error is printed to standard error, not the log, and only a generic
                // XDOException reaches the log.
                e.printStackTrace();
                throw new XDOException("Exception occurred while parsing configuration file");
            }
            
            doc = parser.getDocument();
            nl = doc.getElementsByTagName("property");
            
            // Numeric level codes passed to ConfigHelper and used for the font mapping settings:
            // TEMPLATE is 50, DATA_SOURCE 30, anything else (only SITE can reach here) 10.
            if ("TEMPLATE".equals(mLevel))
            {
                configLevel = 50;
            }
            else if ("DATA_SOURCE".equals(mLevel))
            {
                configLevel = 30;
            }
            else
            {
                // site level
                configLevel = 10;		
            }			

            debug("configLevel = " + configLevel);
            
            if (nl.getLength() > 0) 
            {
                // Read once, and only when the file has property elements, so no query runs for a
                // fonts-only file.
                propertyTable = getPropertyTable();

                for (i = 0; i < nl.getLength(); i++) 
                {
                    propertyNodeValue = nl.item(i);
                    
                    // The name attribute is the file-side property name; the table maps it to the
                    // property code that the helpers store.
                    configNameRef = ((XMLElement)propertyNodeValue).getAttribute("name");
                    propName = (String)propertyTable.get(configNameRef);
                    // Each property element must have a child node, whose value becomes the stored
                    // value.
                    propValue = propertyNodeValue.getFirstChild().getNodeValue();
                    
                    log("Uploading configuration property " + propName);
                    
                    // Names not found in the table give a null code and are skipped, although the
                    // log line above still prints "Uploading configuration property null".
                    if (propName != null) 
                    {
                        // The two PDF password properties go through setLevelEncValue; every other
                        // property goes through setLevelValue with the same arguments.
                        if (propName.equals("PDF_OPEN_PASSWORD") || 
                            propName.equals("PDF_PERMISSIONS_PASSWORD")) 
                        {
                            ConfigHelper.setLevelEncValue(mContext, configLevel, 
                                                          mAppsShortName, 
                                                          mDataSourceCode, 
                                                          mTemplateCode, propName, 
                                                          propValue);
                        } 
                        else 
                        {
                            ConfigHelper.setLevelValue(mContext, configLevel, 
                                                       mAppsShortName, 
                                                       mDataSourceCode, 
                                                       mTemplateCode, propName, 
                                                       propValue);
                        }
                    }
                }
                
            }
            
            fontFiles = doc.getElementsByTagName("fonts");
            
            if (fontFiles.getLength() > 0) 
            { 

                // Both set codes start null so each mapping set is created at most once per run,
                // on the first element of its kind.
                fopdfFontMappingCode = null;
                formFontMappingCode = null;
                
                // load fonts
                fontMappingName = (String)mProps.get("FONT_MAPPING_CODE");
                
                if (fontMappingName == null) 
                {
                    // Checked only when the file actually contains fonts elements, which is why
                    // FONT_MAPPING_CODE is not in the required list.
                    throw new XDOException("FONT_MAPPING_CODE parameter is required if configuration file contains font mappings");
                }              
                
                for (j = 0; j < fontFiles.getLength(); j++) 
                {

                    // Each fonts element carries its own locales attribute, which applies to all
                    // font and font-substitute children inside it.
                    fontFileElement = (XMLElement)fontFiles.item(j);
                    
                    // parse locales
                    st = new StringTokenizer(fontFileElement.getAttribute("locales"));
                    
                    isoLanguages = new Vector();
                    
                    while (st.hasMoreTokens()) 
                    {
                        isoLanguages.addElement(st.nextToken());
                    }
                    
                    // A missing or blank locales attribute yields one pseudo-locale "00", which
                    // the loop below maps to language and territory "00" without any database
                    // check.
                    if (isoLanguages.size() == 0) 
                    {
                        isoLanguages.addElement("00");
                    }
                    
                    nl = fontFileElement.getChildNodes();
                    
                    for (k = 0; k < nl.getLength(); k++) 
                    {
                        
                        propertyNodeValue = nl.item(k);
                        
                        // Skips text and comment nodes between elements.
                        if (propertyNodeValue instanceof XMLElement) 
                        {
                            fontFileNode = (XMLElement)propertyNodeValue;
                        } 
                        else 
                        {
                            continue;
                        }
                        
                        String tagName = fontFileNode.getTagName();
                        
                        if ((PDFFORM_FONT_TAG.equals(tagName)) || (FOPDF_FONT_TAG.equals(tagName))) 
                        { 

                            // styles and weights are reused across elements, so they are cleared
                            // here to keep one element's values from leaking into the next.
                            styles.clear();
                            weights.clear();
                            
                            // font
                            if (FOPDF_FONT_TAG.equals(tagName)) 
                            {
                                fopdfFontFamily = fontFileNode.getAttribute("family");
                                // A style of "*" expands to normal and italic, and a weight of "*"
                                // to normal and bold; other values are lower-cased and used alone.
                                if (fontFileNode.getAttribute("style").equals("*")) 
                                {
                                    styles.addElement("normal");
                                    styles.addElement("italic");
                                } 
                                else 
                                {
                                    styles.addElement(fontFileNode.getAttribute("style").toLowerCase());
                                }

                                if (fontFileNode.getAttribute("weight").equals("*")) 
                                {
                                    weights.addElement("normal");
                                    weights.addElement("bold");
                                } 
                                else 
                                {
                                    weights.addElement(fontFileNode.getAttribute("weight").toLowerCase());
                                }

                            } 
                            else 
                            {
                                // font-substitute
                                fopdfFontFamily = fontFileNode.getAttribute("name");
                                // Substitutes take their family from the name attribute and get
                                // exactly one normal/normal mapping per locale.
                                styles.addElement("normal");
                                weights.addElement("normal");
                            }

                            // mapping code
                            if (FOPDF_FONT_TAG.equals(tagName)) 
                            {
                                
                                // First font element: creates set FONT_MAPPING_CODE + "_FO" with
                                // type "F" and stores it as FO_PDF_FONT_MAPPING at the current
                                // level; for example MYFONTS gives MYFONTS_FO.
                                if (fopdfFontMappingCode == null) 
                                {
                                    fopdfFontMappingCode = fontMappingName + "_FO";
                                    
                                    // create FO set and assign it to the specified level    
                                    log("Creating FO to PDF font mapping set " + fopdfFontMappingCode);    
                                    FontHelper.createFontMappingSet(mContext, 
                                                                    fopdfFontMappingCode, 
                                                                    fopdfFontMappingCode, 
                                                                    "F");
                                    ConfigHelper.setLevelValue(mContext, configLevel, 
                                                               mAppsShortName, 
                                                               mDataSourceCode, 
                                                               mTemplateCode, 
                                                               "FO_PDF_FONT_MAPPING", 
                                                               fopdfFontMappingCode);
                                }                              
                                
                            } 
                            else 
                            {
                                // First font-substitute element: creates set FONT_MAPPING_CODE +
                                // "_PDF" with type "P" and stores it as PDF_FORM_FONT_MAPPING at
                                // the current level.
                                if (formFontMappingCode == null) 
                                {
                                    formFontMappingCode = fontMappingName + "_PDF";
                                    
                                    // create P set and assign it to the specified level
                                    log("Creating PDF form font mapping set " + formFontMappingCode);                
                                    FontHelper.createFontMappingSet(mContext, 
                                                                    formFontMappingCode, 
                                                                    formFontMappingCode, 
                                                                    "P");
                                    ConfigHelper.setLevelValue(mContext, configLevel, 
                                                               mAppsShortName, 
                                                               mDataSourceCode, 
                                                               mTemplateCode, 
                                                               "PDF_FORM_FONT_MAPPING", 
                                                               formFontMappingCode);
                                }
                                
                            }

                            // find truetype node or get type1 attributes
                            fontNameNodeList = fontFileNode.getChildrenByTagName("truetype");
                            
                            // Only the first truetype child is used; without one, the element must
                            // have a type1 child instead.
                            if (fontNameNodeList.getLength() > 0) 
                            {
                                // true type font, the font file is uploaded as a LOB
                                fontNameElement = (XMLElement)fontNameNodeList.item(0);
                                fontType = "truetype";
                                fontSrc = fontNameElement.getAttribute("path");
                                // A missing ttcno attribute yields an empty string, turned into
                                // null so the mapping stores no collection index.
                                solTtcNo = fontNameElement.getAttribute("ttcno");
                                
                                if ("".equals(solTtcNo)) 
                                {
                                    solTtcNo = null;
                                }
                                
                                // Strips the directory using the platform separator; for example
                                // "/fonts/myfont.ttf" on Unix gives "myfont.ttf".
                                if (fontSrc.lastIndexOf(System.getProperty("file.separator")) != -1) 
                                {
                                    fontFile = 
                                        fontSrc.substring(fontSrc.lastIndexOf(System.getProperty("file.separator")) + 
                                                          1);
                                } 
                                else 
                                {
                                    fontFile = fontSrc;
                                }
                                
                                // Builds the LOB name as mapping code plus file name, for example
                                // "MYFONTS_myfont.ttf".
                                fontName = fontMappingName + "_" + fontFile;
                                
                                // check file name length
                                if (fontName.length() > 80) 
                                {    
                                    // Keeps the last 80 characters, so a 95-character name loses
                                    // its first 15 and the file name at the end survives.
                                    fontName = fontName.substring(fontName.length() - 80);
                                }                                

                                fs = null;
                                
                                try 
                                {
                                    // The file path from the XML is opened on the machine running
                                    // this tool, and its bytes are passed to createLob under the
                                    // name built above.
                                    fs = new BufferedInputStream(new FileInputStream(fontSrc));    
                                    LobHelper.createLob(mContext, "TRUETYPE_FONT", 
                                                        "00", fontName, "00", 
                                                        "00", fontFile, 
                                                        "TTF", 
                                                        "E", 
                                                        "application/x-font-ttf", 
                                                        "ConfigLoader 5.6.3", 
                                                        "", fs);
                                    log("Uploaded font file " + fontFile);
                                } 
                                finally 
                                {
                                    if (fs != null) 
                                    {    
                                        try 
                                        {
                                            fs.close();
                                        } 
                                        catch (Exception ex) 
                                        {
                                            // whatever
                                        }
                                    }                                    
                                }
                                
                            } 
                            else 
                            {
                                // type1 font
                                fontNameNode = fontFileNode.getChildrenByTagName("type1").item(0);
                                // A type1 font is not uploaded; its name attribute is stored
                                // directly as the font name.
                                fontName = ((XMLElement)fontNameNode).getAttribute("name");
                                solTtcNo = null;
                                fontType = "type1";
                            }
                            
                            for (l = 0; l < isoLanguages.size(); l++) 
                            {
                                
                                isoLanguageTerritory = (String)isoLanguages.elementAt(l);
                                
                                // parse language and territory
                                if ("00".equals(isoLanguageTerritory)) 
                                {
                                    language = "00";
                                    territory = "00";
                                } 
                                else 
                                {
                                    
                                    // Splits "ja-JP" into language "ja" and territory "JP"; a
                                    // token without a dash, such as "fr", gets territory "00".
                                    found = isoLanguageTerritory.indexOf("-");
                                    
                                    if (found > 0) 
                                    {    
                                        language = isoLanguageTerritory.substring(0, 
                                                                                  found).toLowerCase();    
                                        territory = isoLanguageTerritory.substring(found + 
                                                                                   1).toUpperCase();
                                    } 
                                    else 
                                    {
                                        language = isoLanguageTerritory.toLowerCase();
                                        territory = "00";
                                    }
                                    
                                    // The language is checked through the connection, and the
                                    // territory only when one was given, so "fr" needs only a
                                    // valid language.
                                    if (!OAHelper.validateISOLanguage(mConn, 
                                                                      language)) 
                                    {    
                                        throw new XDOException("No such ISO language found.");
                                    }
                                    
                                    if (!territory.equals("00") && 
                                        !OAHelper.validateISOTerritory(mConn, 
                                                                       territory)) 
                                    {    
                                        throw new XDOException("No such ISO territory found.");
                                    }
                                    
                                }
                            
                                // Creates one mapping per style and weight pair for this locale;
                                // with style and weight both "*" and two locales that is 2 x 2 x 2
                                // = 8 calls.
                                for (n = 0; n < styles.size(); n++) 
                                {
                                    for (p = 0; p < weights.size(); p++) 
                                    {
                                        // create mappings
                                        FontHelper.createFontMapping(mContext, 
                                                                     ("font".equals(tagName)) ? 
                                                                     fopdfFontMappingCode : 
                                                                     formFontMappingCode, 
                                                                     fopdfFontFamily, 
                                                                     (String)styles.elementAt(n), 
                                                                     (String)weights.elementAt(p), 
                                                                     language, 
                                                                     territory, 
                                                                     fontType, 
                                                                     fontName, 
                                                                     solTtcNo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Commits through the shared connection, covering the property values, mapping sets,
            // LOBs and mappings written through mContext.
            mConn.commit();
        } 
        finally 
        {
            if (fileStream != null) 
            {
                try 
                {
                    fileStream.close();
                } 
                catch (Exception ex) 
                {
                    // whatever
                }
            }
        }    
        
    }
    
    /**
     * Loads every xdo_cfg_name to property_code pair into a map; if two rows share a name, the
     * later row read wins.
     */
    private Hashtable getPropertyTable() throws SQLException 
    {

        Hashtable table = new Hashtable();
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try 
        {
            // Fill hash with standard config properties
            pstmt = 
                    mConn.prepareStatement("select xdo_cfg_name, property_code from xdo_config_properties_b");
            rs = pstmt.executeQuery();
            while (rs.next()) 
            {
                table.put(rs.getString(1), rs.getString(2));
            }
        } 
        finally 
        {
            // The result set and statement are closed separately in finally so a failure closing
            // one does not skip the other, and close errors are ignored.
            if (rs != null) 
            {
                try 
                {
                    rs.close();
                } 
                catch (Exception e) 
                { /* whatever */
                }
            }
            if (pstmt != null) 
            {
                try 
                {
                    pstmt.close();
                } 
                catch (Exception e) 
                { /* whatever */
                }
            }
        }

        return table;
    }

    /**
     * Sets log writer
     * @param pw re-directed log writer 
     */
    public void setLog(PrintWriter pw) 
    {
        mLog = pw;
    }

    
    /**
     * Always writes, regardless of DEBUG.
     */
    private void log(String msg) 
    {
        mLog.println(msg);
    }

    private void debug(String msg) 
    {
        if (DEBUG) mLog.println(msg);
    }

    /**
     * With no arguments it only prints the usage and returns without calling System.exit;
     * otherwise a successful run ends with exit code 0, and any failure exits with 1 inside the
     * constructor or process.
     */
    public static void main(String[] args) 
    {
        ConfigLoader loader;
        
        if (args.length == 0) 
        {
            PrintWriter logWriter;
            logWriter = new PrintWriter(new OutputStreamWriter(CoreHelper.getO()),true);
            logWriter.println("ConfigLoader usage: \n" + mUsage);
            return;
        }
        
        loader = new ConfigLoader(args);
        loader.process();
        loader.close();
        System.exit(0);
    }
    
}
