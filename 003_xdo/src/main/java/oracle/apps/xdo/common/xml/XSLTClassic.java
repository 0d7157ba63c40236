/*
 * Runs an XSLT transformation with the Oracle XML parser. Each public transform overload parses
 * the XML into mXmlParser's DOM and builds the stylesheet against a base URL made from ".". It
 * then calls the private transform, which sets stylesheet parameters, publishes context objects to
 * ContextCache under a key taken from the document, runs the processor and cleans up. A processor
 * must be supplied first, through setXSLProcessor or the one-argument constructor. setConfig,
 * called before a transform, turns "xslt."-prefixed keys into parameters and sets whitespace
 * handling; when scalable mode is requested and the parser supports it, it also attaches a
 * file-backed page manager found by reflection. endTransform runs after every transform, whether
 * it succeeds or fails, so configuration-derived state lasts for one transform.
 */
package oracle.apps.xdo.common.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.fo.util.Uri;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParser;
import oracle.xml.parser.v2.XSLException;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

public class XSLTClassic implements XDOXSLT
{
    public static final String RCS_ID = "$Header: XSLTClassic.java 115.15 2006/11/30 00:25:53 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");
    XSLProcessor  mXSLProcessor;
    XSLStylesheet mXSLStylesheet;
    DOMParser     mXmlParser;
    OutputStream  mOutput;
    /**
     * Stylesheet parameters taken from "xslt."-prefixed config keys with the prefix stripped;
     * endTransform empties and replaces it after each transform.
     */
    Properties    mProp;
    /**
     * Copy of the whole configuration, published to ContextCache while the stylesheet runs.
     */
    Properties    mConfigProp;
    /**
     * FilePageManager instance created by reflection in scalable mode; null otherwise and after
     * every transform.
     */
    Object        mPageManager;
    /**
     * Returned to callers by getContextHash and published to ContextCache under the document key
     * while the stylesheet runs.
     */
    Hashtable     mContextHash=new Hashtable(20); 
    private File  mTmpFile;

    
    public XSLTClassic()
    {
        mProp = new Properties();
        mXmlParser = new DOMParser();
        // Whitespace is preserved by default until setConfig changes it through
        // "xml-preserve-whitespace".
        mXmlParser.setPreserveWhitespace(true);
        Logger.log(this,
                   XMLParser.getReleaseVersion(),
                   Logger.STATEMENT);
        
    }

    public XSLTClassic(Object aProc)
    {
        this();
        setXSLProcessor(aProc);
    }

    public Hashtable getContextHash()
    {
        return mContextHash; 
    }
    public String getReleaseVersion()
    {
        return XMLParser.getReleaseVersion();
    }

    public void setConfig(Properties aProp)
    {
        // A null configuration leaves the current settings untouched.
        if (aProp == null)
            return; 
        mConfigProp = XSLTWrapper.copyProperties(aProp);
        Enumeration keys = aProp.keys();
        String key;
        while (keys.hasMoreElements())
        {
            key = (String)keys.nextElement();
            // For example key "xslt.lang" with value "'en'" becomes parameter "lang" = "'en'",
            // applied to the stylesheet at the next transform.
            if (key.startsWith("xslt."))
                mProp.put(key.substring("xslt.".length()),
                          aProp.getProperty(key));

            if (key.equals("xml-preserve-whitespace") )
            {
                // Any value other than "true" in any case, such as "yes", turns whitespace
                // preservation off.
                if (aProp.getProperty(key).equalsIgnoreCase("true"))
                    mXmlParser.setPreserveWhitespace(true);
                else 
                    mXmlParser.setPreserveWhitespace(false);
            }
        }

        // Scalable feature
        if (!hasScalableSupport(aProp)) 
        {
            Logger.log(this,
                       "Scalable Feature Disabled",
                       Logger.STATEMENT);
            return;
        }


        // Scalable mode also needs "system-temp-dir"; without it no page manager is created and
        // nothing is logged.
        String tmpDir;
        if ((tmpDir = aProp.getProperty("system-temp-dir")) != null)
        {
            File tmpFile = null;
            try
            {
                // The temporary file backs the page manager; if it cannot be created the method
                // returns with scalable mode off.
                tmpFile = TmpFile.createTmpFile("cxml", ".dat", tmpDir);
            }
            catch (IOException e)
            {
                Logger.log(this,
                           e,
                           Logger.EXCEPTION);
                Logger.log(this,
                           "Scalable Feature Disabled",
                           Logger.STATEMENT);
                return;
            }

            try
            {
                // The attribute names and the FilePageManager class are reached by reflection, so
                // this class compiles and loads without them; PARTIAL_DOM is set before the page
                // manager is attached.
                invokeSetAttribute(mXmlParser, 
                                   getStaticField("oracle.xml.parser.v2.DOMParser",
                                                  "PARTIAL_DOM"),
                                   Boolean.TRUE);
                mPageManager = createFilePageManager(tmpFile);
                invokeSetAttribute(mXmlParser, 
                                   getStaticField("oracle.xml.parser.v2.DOMParser",
                                                  "PAGE_MANAGER"),
                                   mPageManager);
            }
            catch (Exception e)
            {
                // A reflection failure here is only logged, leaving the parser with whatever
                // attributes were already set.
                Logger.log(this, e, Logger.EXCEPTION);
            }
            
            // The file is recorded even when attaching the page manager failed, so endTransform
            // still deletes it.
            mTmpFile=tmpFile;
            Logger.log("XSLT temporary file (" + mTmpFile.getAbsolutePath() + ") is set.", Logger.STATEMENT);
        }

    }

    /**
     * Sets the XSL processor
     */
    public void setXSLProcessor(Object aProc)
    {
        // An object that is not an XSLProcessor makes the cast throw ClassCastException.
        mXSLProcessor = (XSLProcessor)aProc;
    }

    public void transform(InputStream aXML, InputStream aXSL, 
                          OutputStream aOut)
        throws Exception 
    {

        // The URL built from "." is the base for both the parser and the stylesheet.
        URL url = Uri.createURL(".");

        mXmlParser.setBaseURL(url);
        try
        {
            // The XML is parsed before the stylesheet is built; the private transform reads the
            // document back from mXmlParser.
            mXmlParser.parse(aXML);
            mXSLStylesheet = new XSLStylesheet(aXSL, url);
        }
        catch (Exception e)
        {
            // what transform() releases when it ends is released on a parse failure too
            endTransform();
            throw e;
        }
        mOutput = aOut;
        transform();
    }

    public void transform(Reader aXML, Reader aXSL, OutputStream aOut)
        throws Exception
    {

        URL url = Uri.createURL(".");

        mXmlParser.setBaseURL(url);
        try
        {
            mXmlParser.parse(aXML);
            mXSLStylesheet = new XSLStylesheet(aXSL, url);
        }
        catch (Exception e)
        {
            endTransform();
            throw e;
        }
        mOutput = aOut;
        transform();
    }

    public void transform(InputStream aXML, Reader aXSL, OutputStream aOut)
        throws Exception
    {
        URL url = Uri.createURL(".");

        mXmlParser.setBaseURL(url);
        try
        {
            mXmlParser.parse(aXML);
            mXSLStylesheet = new XSLStylesheet(aXSL, url);
        }
        catch (Exception e)
        {
            endTransform();
            throw e;
        }
        mOutput = aOut;
        transform();
    }

    public void transform(Reader aXML, InputStream aXSL, OutputStream aOut)
        throws Exception
    {
        URL url = Uri.createURL(".");

        mXmlParser.setBaseURL(url);
        try
        {
            mXmlParser.parse(aXML);
            mXSLStylesheet = new XSLStylesheet(aXSL, url);
        }
        catch (Exception e)
        {
            endTransform();
            throw e;
        }
        mOutput = aOut;
        transform();
    }

    
    public void setErrorStream(OutputStream aOut)
        throws Exception
    {
        // The processor must be set first, otherwise this throws a NullPointerException.
        mXSLProcessor.setErrorStream(aOut);
        mXmlParser.setErrorStream(aOut);
    }

    private void deleteTmpFile() 
    {
        // The page manager is closed before its file is deleted; close errors are ignored so
        // deletion is still attempted.
        if (mPageManager != null)
        {
            try
            {
                invokeFileManagerClose(mPageManager);
            }
            catch (Exception e)
            { }
        }
        if (mTmpFile != null)
        {
            if (!mTmpFile.delete())
                Logger.log("Failed to delete temporary file " +
                           mTmpFile.getAbsolutePath(),
                           Logger.ERROR);
            // Clearing the field makes a second call leave the file alone.
            mTmpFile = null;
        }
    }

    /**
     * Steps run in order: stylesheet parameters, the context parameter, page manager on the
     * processor, cache entries, processing, then cleanup in finally.
     */
    private void transform()
        throws XSLException, IOException
    {
        XMLDocument doc = mXmlParser.getDocument();
        // set all xslt parameters on the stylesheet
        Enumeration keys = mProp.keys();
        String key;
        while (keys.hasMoreElements())
        {
            key = (String)keys.nextElement();
            String strKey = mProp.getProperty(key);
            mXSLStylesheet.setParam(key, strKey);
        }

        // the document key under which the context is cached below
        mXSLStylesheet.setParam("_XDOCTX", "'" + String.valueOf(doc) + "'");        

        if (  mPageManager != null )
        {
            try
            {
                // The processor gets the same partial-DOM settings as the parser, using the page
                // manager from setConfig; failures are logged and processing continues without
                // them.
                invokeSetAttribute(mXSLProcessor, 
                                   getStaticField("oracle.xml.parser.v2.DOMParser",
                                                  "PARTIAL_DOM"),
                                   Boolean.TRUE );
                invokeSetAttribute(mXSLProcessor, 
                                   getStaticField("oracle.xml.parser.v2.DOMParser",
                                                  "PAGE_MANAGER"),
                                   mPageManager );

            }
            catch (Exception e)
            {
                Logger.log(this, e, Logger.EXCEPTION);
            }
        }
        
        try
        {
            // Slot 10001 holds mContextHash and slot 10002 the configuration copy, both keyed by
            // the document's String.valueOf; they must be in place before processXSL runs.
            ContextCache.addContext(String.valueOf(doc), 
                                    10001,
                                    mContextHash);
            ContextCache.addContext(String.valueOf(doc), 
                                    10002,
                                    mConfigProp);
            
            mXSLProcessor.processXSL(mXSLStylesheet, mXmlParser.getDocument(), mOutput);
        }
        catch (XSLException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw e; 
        }
        finally
        {
            // Runs whether processing succeeds or throws, so the cache entries and the temporary
            // file do not outlive this call.
            ContextCache.removeContext(doc, 
                                       10001);     
            ContextCache.removeContext(doc, 
                                       10002);     

            endTransform();
        }
    }

    private void endTransform()
    {
        deleteTmpFile();
        // The reset drops the parsed document. mPageManager is nulled so a later transform does
        // not attach a closed page manager. mProp is emptied, so parameters from setConfig apply
        // to one transform only.
        mXmlParser.reset();
        mProp.clear();
        mPageManager = null; 
        mProp=new Properties();
    }

    /**
     * Builds FilePageManager(String, String) with the temporary file's absolute path and the mode
     * "new".
     */
    private Object createFilePageManager(File aTmpFile) 
        throws ClassNotFoundException, 
               InstantiationException,
               NoSuchMethodException,
               IllegalAccessException,
               InvocationTargetException
    {
        Class    filePageManagerClass = 
            Class.forName("oracle.xml.parser.v2.FilePageManager");
        // The String class is looked up once and cached in the static stringClass.
        Class[]  types = 
            new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String" )),
                          stringClass != null ? stringClass : (stringClass = classForName("java.lang.String" ))};
        Constructor c = filePageManagerClass.getConstructor(types);
        Object[] args = new Object[] { aTmpFile.getAbsolutePath(), "new" };
        return c.newInstance(args);
    }

    private void invokeFileManagerClose(Object aObj)
        throws NoSuchMethodException,
               InvocationTargetException,
               IllegalAccessException
    {
        Class[] types =  new Class[] { };
        // Calls the page manager's public no-argument close method.
        Method  m = aObj.getClass().getMethod("close", types);
        m.invoke(aObj);
    }

    private Object invokeSetAttribute(Object aObj, String aKey, Object aValue)
        throws NoSuchMethodException,
               InvocationTargetException,
               IllegalAccessException
    {
        Class[] types =  new Class[] 
            { 
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String" )),
                objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object" ))
            };

        // Looks up a public setAttribute(String, Object) on the runtime class; the key comes from
        // getStaticField.
        Method  m = aObj.getClass().getMethod("setAttribute", types);
        return m.invoke(aObj, aKey, aValue);
    }


    private boolean hasScalableSupport(Properties aProp)
    {
        // Scalable mode is off unless "xslt-scalable" is set to something other than "false" in
        // any case, so "true" and "yes" both enable it.
        if (aProp == null || aProp.getProperty("xslt-scalable","false").equalsIgnoreCase("false"))
            return false;

        try 
        {
            // It is also off when DOMParser lacks either public field, and any reflection error
            // counts as no support.
            Class   cls = Class.forName("oracle.xml.parser.v2.DOMParser");
            cls.getField("PARTIAL_DOM");
            cls.getField("PAGE_MANAGER");
            
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private String getStaticField(String aPackage, String aField)
    {
        try 
        {
            Class   cls = Class.forName(aPackage);
            Field   fld = cls.getField(aField);
            // Reads a public static String constant; any failure falls through to an empty string.
            return (String)fld.get(cls);
        }
        catch (Exception e)
        { }

        return "";
    }

    /**
     * Lazily filled caches of the String and Object classes used in reflective signatures.
     */
    static Class stringClass;
    static Class objectClass;

    /** 
     * Loads a class, turning a missing class into a NoClassDefFoundError
     */
    static Class classForName(String string)
    {
        try 
        {
            // A missing class becomes an Error, so callers need not declare
            // ClassNotFoundException.
            return Class.forName(string);
        }
        catch (ClassNotFoundException exn) 
        {
            throw new NoClassDefFoundError(exn.getMessage());
        }
    }
}
