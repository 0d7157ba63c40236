/*
 * Drives an XML DOM parser and an XSL processor entirely through reflection to run an XSL
 * transformation, so neither library type appears in any signature here. A caller builds the
 * object, supplies the processor through the constructor or setXSLProcessor, and may call
 * setConfig to gather stylesheet parameters, whitespace handling and the optional scalable
 * page-file mode. Each public transform overload sets one base URL, parses the XML and compiles
 * the stylesheet, then hands off to the private transform(). That method sets the parameters,
 * registers context entries in ContextCache keyed by the document, runs processXSL and always
 * finishes with endTransform. endTransform deletes the temp file, resets the parser and drops the
 * gathered parameters, so setConfig has to be called again before a later run that needs them.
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

/**
 * XDO XSLT wrapper around the reflectively loaded XML parser and XSL processor.
 */
public class XSLT10gR1 implements XDOXSLT {
    public static final String RCS_ID = "$Header: XSLT10gR1.java 115.15 2006/11/30 00:19:48 jdoe noship $";

    /**
     * Evaluated once, when the class is initialised, so the header is recorded as a side effect of
     * loading the class; nothing in this class reads the boolean.
     */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    /**
     * Must be set before any transform or setErrorStream call, because every call on it goes
     * through getClass() on this reference.
     */
    Object mXSLProcessor;
    /**
     * Replaced by each transform overload with the stylesheet compiled from its stylesheet input;
     * the private transform() sets parameters on it.
     */
    Object mXSLStylesheet;
    /**
     * Created by the constructor; stays null if the parser class cannot be loaded, because that
     * failure is only logged.
     */
    Object mXmlParser;
    OutputStream mOutput;
    /**
     * Stylesheet parameters, keyed without the "xslt." prefix; they build up across setConfig
     * calls and endTransform replaces the table after each run.
     */
    Properties mProp;
    /**
     * Holds what XSLTWrapper.copyProperties returned for the last non-null config; registered in
     * ContextCache under 10002 while processXSL runs.
     */
    Properties mConfigProp;
    /**
     * Non-null only while scalable mode is active; transform() tests it to decide whether the
     * processor also gets the partial-DOM and page-manager attributes.
     */
    Object mPageManager;

    /**
     * Registered in ContextCache under 10001 for each transform; this class never clears it.
     */
    Hashtable mContextHash = new Hashtable(20);

    /**
     * Backing file of the page manager; kept so deleteTmpFile can remove it.
     */
    private File mTmpFile;

    /**
     * Whitespace preservation is on by default; any failure here, including a missing parser
     * class, is logged and swallowed, so construction always succeeds.
     */
    public XSLT10gR1() {
        mProp = new Properties();
        try {
            Class parserClass = Class.forName("oracle.xdo.parser.v2.DOMParser");
            mXmlParser = parserClass.newInstance();
            invokeSetPreserveWhitespace(mXmlParser, Boolean.TRUE);
            Logger.log(this, invokeGetReleaseVersion(), Logger.STATEMENT);
        } catch (Exception e) {
            Logger.log(this, e, Logger.EXCEPTION);
        }
    }

    public XSLT10gR1(Object obj) {
        // Runs the no-argument constructor first, so the parser exists before the processor is
        // stored.
        this();
        setXSLProcessor(obj);
    }

    public Hashtable getContextHash() {
        return mContextHash;
    }

    public String getReleaseVersion() {
        // Returns null for any of the four reflective failures listed; any other runtime exception
        // still propagates.
        try {
            return invokeGetReleaseVersion();
        } catch (NoSuchMethodException e) {
            ;
        } catch (IllegalAccessException e) {
            ;
        } catch (ClassNotFoundException e) {
            ;
        } catch (InvocationTargetException e) {
        }
        return null;
    }

    /**
     * Sets the configuration properties. Keys starting with "xslt." are
     * passed to the stylesheet as parameters (without the prefix).
     * 
     * @param obj
     *            configuration properties
     */
    public void setConfig(Properties obj) {
        // A null config changes nothing, and the previously stored config copy stays in place.
        if (obj == null)
            return;

        mConfigProp = XSLTWrapper.copyProperties(obj);
        // Only keys stored in the table itself are enumerated, not defaults, and every key must be
        // a String or the cast fails.
        Enumeration enumer = obj.keys();
        while (enumer.hasMoreElements()) {
            String name = (String) enumer.nextElement();
            if (name.startsWith("xslt.")) {
                // For example, key "xslt.lang" with value "'en'" becomes parameter "lang" with
                // value "'en'".
                mProp.put(name.substring("xslt.".length()),
                        obj.getProperty(name));
            }
            if (name.equals("xml-preserve-whitespace")) {
                String ret = obj.getProperty(name);
                try {
                    // Only "true", in any case, keeps whitespace; any other value, such as "yes",
                    // turns preservation off.
                    if (ret.equalsIgnoreCase("true")) {
                        invokeSetPreserveWhitespace(mXmlParser,
                                Boolean.TRUE);
                    } else {
                        invokeSetPreserveWhitespace(mXmlParser,
                                Boolean.FALSE);
                    }
                } catch (Exception e) {
                    Logger.log(this, e, Logger.EXCEPTION);
                }
            }
        }

        // Scalable mode needs `xslt-scalable` set and parser support for
        // partial DOM with a page manager.
        if (!hasScalableSupport(obj)) {
            // Returning here leaves any page manager and temp file from an earlier setConfig in
            // place.
            Logger.log(this, "Scalable Feature Disabled", Logger.STATEMENT);
            return;
        }

        // Scalable mode needs this directory as well; without it the mode stays off and nothing is
        // logged.
        String syspath = obj.getProperty("system-temp-dir");
        if (syspath != null) {
            // Releases the previous run's page manager and file first, so repeated setConfig calls
            // do not leave old files behind.
            deleteTmpFile();
            mPageManager = null;
            File tmpfile = null;
            try {
                // If the file cannot be created, the mode stays off: mPageManager was already set
                // to null above.
                tmpfile = TmpFile.createTmpFile("cxml", ".dat", syspath);
            } catch (IOException e) {
                Logger.log(this, e, Logger.EXCEPTION);
                Logger.log(this, "Scalable Feature Disabled", Logger.STATEMENT);
                return;
            }

            try {
                // The attribute keys come from public static String fields of the parser class;
                // getStaticField returns "" when a field cannot be read.
                String pmPath =
                        getStaticField("oracle.xdo.parser.v2.DOMParser",
                                "PAGE_MANAGER");
                String partialDomPath =
                        getStaticField("oracle.xdo.parser.v2.DOMParser",
                                "PARTIAL_DOM");

                // If createFilePageManager then fails, partial DOM is already switched on but
                // mPageManager stays null, so transform() does not configure the processor.
                invokeSetAttribute(mXmlParser, partialDomPath, Boolean.TRUE);
                mPageManager = createFilePageManager(tmpfile);
                invokeSetAttribute(mXmlParser, pmPath, mPageManager);
            } catch (Exception e) {
                Logger.log(this, e, Logger.EXCEPTION);
            }

            // Recorded even when page-manager setup failed, so the file is still removed by the
            // next endTransform.
            mTmpFile = tmpfile;
            Logger
                    .log("XSLT temporary file ("
                            + mTmpFile.getAbsolutePath() + ") is set.",
                            1);
        }
    }

    /**
     * sets the xsl processor object
     * 
     * @param obj
     *            the XSL processor
     */
    public void setXSLProcessor(Object obj) {
        mXSLProcessor = obj;
    }

    /**
     * Apply xsl transformation and write the result to the output stream.
     * 
     * @param xmlStream
     *            xml
     * @param xslStream
     *            xsl
     * @param outstream
     *            output of the transformation
     * @throws Exception
     *             if parsing or transformation fails
     */
    public void transform(InputStream xmlStream, InputStream xslStream,
            OutputStream outstream) throws Exception {
        // One base URL is given to both parser and processor, so relative references in the XML
        // and in the stylesheet resolve against the same location.
        URL url = Uri.createURL(".");

        // This call sits outside the try, so a failure here propagates without endTransform and
        // the gathered parameters and temp file survive.
        invokeSetBaseURL(mXmlParser, url);
        try {
            invokeParse(mXmlParser, xmlStream);
            invokeSetBaseURL(mXSLProcessor, url);
            mXSLStylesheet = invokeNewXSLStylesheet(mXSLProcessor, xslStream);
        } catch (Exception e) {
            // what transform() releases when it ends is released on a parse failure too
            endTransform();
            throw e;
        }

        // Stored only after both parse steps succeed, since transform() writes to whatever mOutput
        // holds.
        mOutput = outstream;
        transform();
    }

    /**
     * Same steps as the stream overload; only the parse and newXSLStylesheet signatures chosen by
     * reflection differ.
     */
    public void transform(Reader xmlReader, Reader xslReader,
            OutputStream outstream) throws Exception {
        URL url = Uri.createURL(".");

        invokeSetBaseURL(mXmlParser, url);
        try {
            invokeParse(mXmlParser, xmlReader);
            invokeSetBaseURL(mXSLProcessor, url);
            mXSLStylesheet = invokeNewXSLStylesheet(mXSLProcessor, xslReader);
        } catch (Exception e) {
            endTransform();
            throw e;
        }

        mOutput = outstream;
        transform();
    }

    /**
     * XML from a stream, stylesheet from a reader; otherwise identical to the other overloads.
     */
    public void transform(InputStream xmlStream, Reader xslReader,
            OutputStream outstream) throws Exception {
        URL url = Uri.createURL(".");

        invokeSetBaseURL(mXmlParser, url);
        try {
            invokeParse(mXmlParser, xmlStream);
            invokeSetBaseURL(mXSLProcessor, url);
            mXSLStylesheet = invokeNewXSLStylesheet(mXSLProcessor, xslReader);
        } catch (Exception e) {
            endTransform();
            throw e;
        }

        mOutput = outstream;
        transform();
    }

    /**
     * XML from a reader, stylesheet from a stream; otherwise identical to the other overloads.
     */
    public void transform(Reader xmlReader, InputStream xslStream,
            OutputStream outstream) throws Exception {
        URL url = Uri.createURL(".");

        invokeSetBaseURL(mXmlParser, url);
        try {
            invokeParse(mXmlParser, xmlReader);
            invokeSetBaseURL(mXSLProcessor, url);
            mXSLStylesheet = invokeNewXSLStylesheet(mXSLProcessor, xslStream);
        } catch (Exception e) {
            endTransform();
            throw e;
        }

        mOutput = outstream;
        transform();
    }

    public void setErrorStream(OutputStream stream) throws Exception {
        // The processor is configured first, so with no processor set the call fails before the
        // parser gets the stream.
        invokeSetErrorStream(mXSLProcessor, stream);
        invokeSetErrorStream(mXmlParser, stream);
    }

    private boolean hasScalableSupport(Properties props) {
        if (props == null)
            return false;

        // A missing property defaults to "false"; any other value, such as "yes", asks for the
        // mode, which is granted only if the parser class exposes both public fields.
        String enable = props.getProperty("xslt-scalable", "false");
        if (!enable.equalsIgnoreCase("false")) {
            try {
                Class parserClass =
                        Class.forName("oracle.xdo.parser.v2.DOMParser");
                parserClass.getField("PARTIAL_DOM");
                parserClass.getField("PAGE_MANAGER");
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void deleteTmpFile() {
        // A failing close is ignored so the file deletion below is still attempted; clearing
        // mPageManager is left to the callers.
        if (mPageManager != null) {
            try {
                invokeFileManagerClose(mPageManager);
            } catch (Exception e) {
            }
        }

        if (mTmpFile != null) {
            // A failed delete is only logged, and mTmpFile is cleared either way, so the file is
            // not retried.
            if (!mTmpFile.delete()) {
                Logger
                        .log(
                                "Failed to delete temporary file "
                                        + mTmpFile.getAbsolutePath(),
                                5);
            }
            mTmpFile = null;
        }
    }

    private String getStaticField(String clsName, String fieldName) {
        try {
            Class parserClass = Class.forName(clsName);
            Field field = parserClass.getField(fieldName);
            // The receiver argument is ignored for a static field; a missing class or field, or a
            // non-String value, all end in the "" fallback below.
            return (String) field.get(parserClass);
        } catch (Exception e) {
            return "";
        }
    }

    private Object invokeSetAttribute(Object obj, String key, Object value)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        // The Class caches fill on first use without locking; a race only repeats the lookup and
        // stores the same Class object.
        Class[] declArgs =
                { (stringClass != null) ? stringClass
                        : (stringClass = classForName("java.lang.String")),
                        (objectClass != null) ? objectClass
                                : (objectClass = classForName("java.lang.Object")) };
        // getMethod finds only public methods, inherited ones included, and needs the declared
        // types to be exactly String and Object.
        Method method = obj.getClass().getMethod("setAttribute", declArgs);
        Object[] args = { key, value };

        return method.invoke(obj, args);
    }

    private void transform() throws Exception {
        // The document's string form serves as its key: it becomes the _XDOCTX value and the
        // ContextCache key below.
        Object doc = invokeGetDocument(mXmlParser);

        Enumeration enumer = mProp.keys();
        while (enumer.hasMoreElements()) {
            String name = (String) enumer.nextElement();
            String value = mProp.getProperty(name);
            // Values are passed unchanged, unlike _XDOCTX below.
            invokeSetParam(mXSLStylesheet, name, value);
        }
        // Single quotes wrap the key, so a document whose string form is "D@1a2b" gives the value
        // "'D@1a2b'". Because it is set last, it comes after any mProp parameter of the same name.
        invokeSetParam(mXSLStylesheet, "_XDOCTX", "'" + String.valueOf(doc)
                + "'");

        // Scalable mode also needs the processor configured; if that fails it is logged and the
        // transform goes ahead without it.
        if (mPageManager != null) {
            try {
                String pmPath =
                        getStaticField("oracle.xdo.parser.v2.DOMParser",
                                "PAGE_MANAGER");
                String partialDomPath =
                        getStaticField("oracle.xdo.parser.v2.DOMParser",
                                "PARTIAL_DOM");

                invokeSetAttribute(mXSLProcessor, partialDomPath, Boolean.TRUE);
                invokeSetAttribute(mXSLProcessor, pmPath, mPageManager);
            } catch (Exception e) {
                Logger.log(this, e, Logger.EXCEPTION);
            }
        }

        try {
            // Both entries exist only while processXSL runs; the finally block removes them and
            // calls endTransform whether processing succeeded or threw.
            ContextCache.addContext(String.valueOf(doc),
                    10001, mContextHash);
            ContextCache.addContext(String.valueOf(doc),
                    10002, mConfigProp);

            invokeProcessXSL(mXSLProcessor, mXSLStylesheet,
                    invokeGetDocument(mXmlParser), mOutput);
        } catch (Exception ex) {
            throw ex;
        } finally {
            ContextCache.removeContext(doc, 10001);
            ContextCache.removeContext(doc, 10002);
            endTransform();
        }

        return;
    }

    private void endTransform() throws Exception {
        // The temp file is deleted first; if the parser reset then throws, mProp and mPageManager
        // keep their old values.
        deleteTmpFile();
        invokeReset(mXmlParser);
        mProp.clear();
        mPageManager = null;
        // Scalable mode lasts a single run, since mPageManager is dropped here, so setConfig must
        // be called again to turn it back on.
        mProp = new Properties();
    }

    private Object createFilePageManager(File tmpFile)
            throws ClassNotFoundException, InstantiationException,
            NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        Class pmClass = Class.forName("oracle.xdo.parser.v2.FilePageManager");
        // Needs a public constructor taking two Strings: the absolute temp path and the mode
        // string below, passed as they stand.
        Constructor pmConst =
                pmClass.getConstructor(new Class[] {
                        (stringClass != null) ? stringClass
                                : (stringClass = classForName("java.lang.String")),
                        (stringClass != null) ? stringClass
                                : (stringClass = classForName("java.lang.String")) });
        Object[] args = { tmpFile.getAbsolutePath(), "new" };

        return pmConst.newInstance(args);
    }

    private void invokeFileManagerClose(Object fileManager)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        // Looks up a public no-argument close method on the runtime class of the page manager.
        Method method = fileManager.getClass().getMethod("close", new Class[0]);

        method.invoke(fileManager, new Object[0]);
    }

    /**
     * Set document base url (in case if it uses relative path)
     *
     * @param xslControl
     *            parser or processor to configure
     * @param obj
     *            URL to be set
     */
    private void invokeSetBaseURL(Object xslControl, URL obj)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {

        // The parser and the processor are both reached through this helper, so each needs a
        // public setBaseURL(URL).
        Class[] declArgs =
                { (urlClass != null) ? urlClass
                        : (urlClass = classForName("java.net.URL")) };
        Method method = xslControl.getClass().getMethod("setBaseURL", declArgs);
        Object[] args = { obj };

        method.invoke(xslControl, args);
    }

    /**
     * Sets preserve whitespace
     *
     * @param xslControl
     *            parser to configure
     * @param obj
     *            in Boolean
     */
    private void invokeSetPreserveWhitespace(Object xslControl, Boolean obj)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        // Boolean.TYPE selects a setPreserveWhitespace(boolean) signature; Method.invoke unboxes
        // the Boolean argument.
        Class[] declArgs = { Boolean.TYPE };
        Method method =
                xslControl.getClass().getMethod("setPreserveWhitespace",
                        declArgs);
        Object[] args = { obj };

        method.invoke(xslControl, args);
    }

    private void invokeParse(Object xmlParser, InputStream in)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        // The caller's static type picks this overload or the Reader one, and that in turn picks
        // the parse signature looked up.
        Class[] declArgs =
                { (inputStreamClass != null) ? inputStreamClass
                        : (inputStreamClass =
                                classForName("java.io.InputStream")) };
        Method method = xmlParser.getClass().getMethod("parse", declArgs);
        Object[] args = { in };

        method.invoke(xmlParser, args);
    }

    private void invokeReset(Object xmlParser) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {
        // Clears the parser between runs; called only from endTransform.
        Method method = xmlParser.getClass().getMethod("reset", new Class[0]);

        method.invoke(xmlParser, new Object[0]);
    }

    private void invokeParse(Object xmlParser, Reader reader)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        Class[] declArgs =
                { (readerClass != null) ? readerClass
                        : (readerClass = classForName("java.io.Reader")) };
        Method method = xmlParser.getClass().getMethod("parse", declArgs);
        Object[] args = { reader };

        method.invoke(xmlParser, args);
    }

    /**
     * The processor must expose newXSLStylesheet(InputStream); its result is stored as the
     * stylesheet handle.
     */
    private Object invokeNewXSLStylesheet(Object xslControl, InputStream in)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        Class[] declArgs =
                { (inputStreamClass != null) ? inputStreamClass
                        : (inputStreamClass =
                                classForName("java.io.InputStream")) };
        Method method =
                xslControl.getClass().getMethod("newXSLStylesheet", declArgs);
        Object[] args = { in };

        return method.invoke(xslControl, args);
    }

    /**
     * Reader counterpart of the stream lookup above.
     */
    private Object invokeNewXSLStylesheet(Object xslControl, Reader reader)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        Class[] declArgs =
                { (readerClass != null) ? readerClass
                        : (readerClass = classForName("java.io.Reader")) };
        Method method =
                xslControl.getClass().getMethod("newXSLStylesheet", declArgs);
        Object[] args = { reader };

        return method.invoke(xslControl, args);
    }

    private Object invokeGetDocument(Object xmlParser)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        // Called twice per run: once for the key string and once for the document handed to
        // processXSL.
        Method method = xmlParser.getClass().getMethod("getDocument", new Class[0]);

        return method.invoke(xmlParser, new Object[0]);
    }

    private String invokeGetReleaseVersion() throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException,
            ClassNotFoundException {
        // A static method read from the XMLParser class rather than from the DOMParser instance,
        // so the invoke receiver is ignored.
        Class parserClass = Class.forName("oracle.xdo.parser.v2.XMLParser");
        Method method = parserClass.getMethod("getReleaseVersion");

        return (String) method.invoke(parserClass);
    }

    private void invokeProcessXSL(Object xslControl, Object xslStylesheet,
            Object doc, OutputStream out) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException,
            ClassNotFoundException {
        // The signature binds to the concrete stylesheet and document classes, so lookup throws
        // ClassNotFoundException if they are absent and NoSuchMethodException if the processor
        // declares other types.
        Class[] declArgs =
                {
                        Class.forName("oracle.xdo.parser.v2.XSLStylesheet"),
                        Class.forName("oracle.xdo.parser.v2.XMLDocument"),
                        (outputStreamClass != null) ? outputStreamClass
                                : (outputStreamClass =
                                        classForName("java.io.OutputStream")) };
        Method method = xslControl.getClass().getMethod("processXSL", declArgs);
        Object[] args = { xslStylesheet, doc, out };

        method.invoke(xslControl, args);
    }

    private void invokeSetParam(Object xslControl, String name, String value)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ClassNotFoundException {
        // Both parameters resolve to String, so setParam must take exactly two Strings.
        Class[] declArgs =
                { Class.forName("java.lang.String"),
                        Class.forName("java.lang.String") };
        Method method = xslControl.getClass().getMethod("setParam", declArgs);
        Object[] args = { name, value };

        method.invoke(xslControl, args);
    }

    private void invokeSetErrorStream(Object xslControl, OutputStream out)
            throws Exception {
        // Shared by the processor and the parser, so each needs a public
        // setErrorStream(OutputStream).
        Method method =
                xslControl.getClass().getMethod("setErrorStream",
                        new Class[] { (outputStreamClass != null) ? outputStreamClass
                                : (outputStreamClass =
                                        classForName("java.io.OutputStream")) });
        Object[] args = { out };

        method.invoke(xslControl, args);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the cache
     * fills can sit inside expressions; that Error passes through the catch (Exception) blocks in
     * this class.
     */
    static Class classForName(String clazz) {
        try {
            return Class.forName(clazz);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cached Class objects for the reflective lookups, filled lazily by classForName.
     */
    static Class stringClass;

    static Class objectClass;

    static Class urlClass;

    static Class inputStreamClass;

    static Class readerClass;

    static Class outputStreamClass;
}
