package oracle.apps.xdo.template;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.XDOIOException;
import oracle.apps.xdo.common.log.LogOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.EFTGenerator;
import oracle.apps.xdo.template.eft.RTF2EFTParser;
import oracle.apps.xdo.template.rtf.StubFormatException;

/**
* This class performs mail merge to generate EFT output (Text file) from RTF template and XML input.
* This runs as command-line intefarce and programmable interface.
* <br>Command line
* <br>java oracle.apps.xdo.template.EFTProcessor -xml input.xml -xsl intermediate.xsl -rtf template.rtf -txt output.txt
*
*/

public final class EFTProcessor {
    /**
     * Registers this class's version string when the class is loaded; the boolean itself is not
     * read in this file.
     */
    public static final String RCS_ID = "$Header: EFTProcessor.java 115.13 2006/09/29 21:58:31 rcsuser noship $";
    public static final boolean RCS_ID_RECORDED=VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template");

    private Object mXmlInput;
    private Object mXslInput;
    private Object mTemplate; //RTF input
    private String mXSLFile;
    private String mSeqName;
    private int mSeqValue;
    private OutputStream mOutStream;
    private boolean mDebugMode = false;
    private String mSessionTimestamp;
    private XDOException mPreviousException;
    private Vector mPeriodicSequenceNames; // hold the data retreived via RTF2EFTParser
    private RTF2EFTParser _parser;
    private EFTGenerator _generator;
    private PropertyManager _propertyManager;

    private Properties mRuntimeProperties;

    private final static String XDO_PREFIX = "xdo_";
    private final static String DATA_POSTFIX = "_eft_data";
    private final static String TEMPLATE_POSTFIX = "_eft_data";
    private final static String TEMPLATE_EXT = ".xsl";

    /**
     * Default constructor. It is necessary to input the template.
     * @see #setTemplate
     */
    public EFTProcessor() {
        // No template here; one must be supplied through setTemplate before process can generate
        // the XSL.
        this((InputStream)null);
    }

    /**
     * Constructor with RTF input. An EFTProcessor instance is created
     * with it.
     * @see #setTemplate
     */
    public EFTProcessor(final String templateName) throws IOException {
        // The file is opened at once, so a missing file throws IOException from the constructor. A
        // null name falls through to the no-template path.
        this(templateName != null ? new FileInputStream(templateName) : null);
    }

    /**
     * Constructor with RTF input. An EFTProcessor instance is created
     * with it.
     * @see #setTemplate
     */
    public EFTProcessor(final InputStream rtfInput) {
        // initParams resets every stream field, so it must run before the template is assigned
        // below.
        initParams();
        _propertyManager = new PropertyManager();
        if (rtfInput != null) {
            // A 4096-byte buffer is placed over the caller's stream. process closes it, and that
            // closes the caller's stream too.
            mTemplate = new BufferedInputStream(rtfInput, 4096);
        } else {
            // A null stream leaves mTemplate null; the property manager is already created, so
            // setConfig still works.
            Logger.log(this, "FOProcessor has been initialized without default config.", Logger.STATEMENT);
            return;
        }
    }

    private void initParams() {
        Logger.init();
        Logger.log(this, "EFTProcessor constructor is called.", Logger.STATEMENT);

        mRuntimeProperties = null;
        mSessionTimestamp = null;
        mXmlInput = null;
        mXslInput = null;
        mTemplate = null;
        mOutStream = null;
        mPreviousException = null;
        mDebugMode = false;
    }

    /**
     * Sets RTF template.
     * @param templateName Template document name
     */
    public void setTemplate(final String templateName) {
        // Failures are never thrown. They are stored in mPreviousException and logged, and the
        // previous template stays in place.
        if (templateName != null) {
            Logger.log(this,
               "EFTProcessor.setTemplate(String) is called with '" +
               templateName + "'.", Logger.STATEMENT);
            try {
                // Opens the file with a 1 MB buffer (1024 * 1024 = 1048576 bytes).
                InputStream in = getInputStream(templateName);
                if (in != null) {
                    InputStream templateInput = in;
                    setTemplate(templateInput);
                }
            } catch (IOException ie) {
                mPreviousException = new XDOIOException(ie);
                Logger.log(this,
                   "IOException is occurred in EFTProcessor.setTemplate(String)" +
                       " with '" + templateName + "'.", Logger.EXCEPTION);
            } catch (Exception e) {
                mPreviousException = new XDOException(e);
                Logger.log(this,
                   "Exception is occurred in EFTProcessor.setTemplate(String)" +
                       " with '" + templateName + "'.", Logger.EXCEPTION);
            }
        } else {
            // A null name clears the current template.
            setTemplate((InputStream)null);
        }
    }

    /**
     * Sets RTF input stream.
     * @param stream RTF InputStream
     */
    public void setTemplate(InputStream stream) {
        Logger.log(this, "EFTProcessor.setTemplate(InputStream)is called.", Logger.STATEMENT);
        this.mTemplate = stream;
    }

    /**
     * Sets RTF template reader.
     * @param reader RTF Reader
     */
    public void setTemplate(Reader reader) {
        Logger.log(this, "EFTProcessor.setTemplate(Reader)is called.", Logger.STATEMENT);
        // A Reader is stored as is. process reads it through toStream.
        this.mTemplate = reader;
    }

    /**
     * Changes XML file.
     * @param xmlFileName document name
     */
    public void setData(String xmlFileName) {
        Logger.log(this,
                   "EFTProcessor.setData(String) is called with '" + xmlFileName +
                   "'.", Logger.STATEMENT);
        try {
            // On failure the assignment is skipped, so mXmlInput keeps its earlier value and the
            // error goes to mPreviousException.
            mXmlInput = (InputStream)getXMLInput(xmlFileName);
        } catch (IOException ie) {
            mPreviousException = new XDOIOException(ie);
            Logger.log(this,
                       "IOException is occurred in EFTProcessor.setData(String) " +
                       "with '" + xmlFileName + "'.", Logger.EXCEPTION);
        } catch (Exception e) {
            mPreviousException = new XDOException(e);
            Logger.log(this,
                       "Exception is occurred in EFTProcessor.setData(String) " +
                       "with '" + xmlFileName + "'.", Logger.EXCEPTION);
        }

    }

    /**
     * Sets XML input stream.
     * @param stream XML InputStream
     */
    public void setData(InputStream stream) {
        Logger.log(this, "EFTProcessor.setData(InputStream) is called.", Logger.STATEMENT);
        try {
            mXmlInput = getXMLInput(stream);
        } catch (IOException e) {
            mPreviousException = new XDOIOException(e);
            Logger.log(this, "IOException is occurred in EFTProcessor.setData(InputStream)", Logger.EXCEPTION);
        }
    }

    /**
     * Sets XML reader.
     * @param r XML Reader
     */
    public void setData(Reader r) {
        try {
            // process hands a Reader to EFTGenerator.loadXML(Reader).
            mXmlInput = getXMLInput(r);
        } catch (IOException e) {
            mPreviousException = new XDOIOException(e);
            Logger.log(this, "IOException is occurred in EFTProcessor.setData(Reader)", Logger.EXCEPTION);
        }
        Logger.log(this, "EFTProcessor.setData(Reader) is called.", Logger.STATEMENT);
    }

    /**
     * Sets output XSL Intermediate file.
     * @param xsl XSL Intermediate output file name
     */
    public void setXSL(String xsl) {
        Logger.log(this,
                   "EFTProcessor.setData(String) is called with '" + xsl + "'.",
                   Logger.STATEMENT);
        // The name is kept because process reads this same file back after writing it. The file is
        // opened for writing, and so truncated, right away.
        mXSLFile = xsl;
        try {
            mXslInput = getOutputStream(xsl);
        } catch (IOException ie) {
            mPreviousException = new XDOIOException(ie);
            Logger.log(this,
                       "IOException is occurred in EFTProcessor.setData(String) " +
                       "with '" + xsl + "'.", Logger.EXCEPTION);
        } catch (Exception e) {
            mPreviousException = new XDOException(e);
            Logger.log(this,
                       "Exception is occurred in EFTProcessor.setData(String) " +
                       "with '" + xsl + "'.", Logger.EXCEPTION);
        }

    }

    /**
     * Changes sequence name and value to EFT cirtrol file.
     * @param seqName Sequence name filed in EFT(UC) control file
     * @param seqValue Sequence value filed in EFT(UC) control file
     */
    private void setSequence(String seqName, String seqValue)
        throws NumberFormatException {
        try {
            // The name is assigned before parsing. A non-numeric value throws
            // NumberFormatException and leaves the name set with the old mSeqValue.
            mSeqName = seqName;
            mSeqValue = Integer.parseInt(seqValue);
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * A String is opened as a file, and InputStream or Reader input passes through. Anything else,
     * including null, gives null. The log name is "xdo_" + timestamp + "_eft_data.xsl".
     */
    private Object getXMLInput(Object input) throws IOException {
        Object xmlInput = input;
        if (xmlInput instanceof String) {
            xmlInput = getInputStream((String)input);
        }
        if (xmlInput instanceof InputStream) {
            return this.logFile((InputStream)xmlInput, DATA_POSTFIX, ".xsl");
        }

        if (xmlInput instanceof Reader) {
            return this.logFile((Reader)xmlInput, DATA_POSTFIX, ".xsl");
        }

        return null;
    }

    /**
     * A Reader is read whole and handed on as ISO-8859-1 bytes, as the RTF and text parsers read
     * one byte for each character; an InputStream is handed on as it is.
     */
    static InputStream toStream(Object in) throws IOException {
        if (!(in instanceof Reader))
            return (InputStream)in;
        StringWriter text = new StringWriter();
        ((Reader)in).transferTo(text);
        return new ByteArrayInputStream(text.toString().getBytes("ISO-8859-1"));
    }

    /**
     * get InputStream from a file
     * @param name file name
     * @return InputStream pointing out to the specified file
     */
    private final static InputStream getInputStream(final String name) throws IOException{
        return new BufferedInputStream(new FileInputStream(name), 1024 * 1024);
    }

    /**
     * get OutputStream of the specified file
     * @param name file name
     * @return OutputStream pointing out to the specified file
     */
    private final static OutputStream getOutputStream(final String name) throws IOException{
        return new BufferedOutputStream(new FileOutputStream(name), 1024 * 1024);
    }

    /**
     * Sets the output file name of the generated file.
     * @param filename output file name
     */
    public void setOutput(String filename) throws IOException {
        // Unbuffered. The file is created or truncated immediately, even if process is never
        // called.
        this.mOutStream = new FileOutputStream(filename);
    }

    /**
     * Sets the output stream of the generated file.
     * @param out output stream
     */
    public void setOutput(final OutputStream out) {
        // Closing this wrapper in process also closes the caller's stream.
        mOutStream = new BufferedOutputStream(out, 4096);
    }

    /**
     *  performs mail merge and generates EFT output stream.
     */
    public void process() throws XDOException {
        InputStream xslIntermediate = null;
        try {
            Logger.init();

            Logger.getTimeStampStr();

            if (mPreviousException != null) {
                XDOException pe = mPreviousException;
                mPreviousException = null;
                throw pe;
            }

            // create parser for XSL Intermediate file creation.
            if (mDebugMode)
                _parser = new RTF2EFTParser(mDebugMode);
            else
                _parser = new RTF2EFTParser();
            // Runtime properties are rebuilt on every run. Config queued through setConfig is
            // consumed here, so it must be set again before the next process call.
            _parser.setProperties(this._propertyManager.getRuntimeProperties());
            if (mTemplate != null)
                _parser.generateXSL(toStream(mTemplate)); //design time
            // The full merge runs only when the XSL file, its stream and XML data are all set.
            // Otherwise only the intermediate XSL is written, to mOutStream.
            if (mXslInput != null && mXSLFile != null && mXmlInput != null) {
                // for XSL intermediate data and copy data as well
                _parser.writeFO((OutputStream)mXslInput);
                ((OutputStream)mXslInput).flush();
                ((OutputStream)mXslInput).close();
                // Nulled so the finally block does not close it a second time.
                mXslInput = null;

                _generator = new EFTGenerator();
                if (mSeqName != null)
                    _generator.setSequenceNumber(mSeqName, String.valueOf(mSeqValue));
                // The intermediate must be flushed and closed before this point, or the 1 MB write
                // buffer may still hold data that the reader would miss.
                xslIntermediate = getInputStream(mXSLFile);
                _generator.loadXSL(xslIntermediate);
                if (mXmlInput instanceof Reader)
                    _generator.loadXML((Reader)mXmlInput);
                else
                    _generator.loadXML((InputStream)mXmlInput);//input
                _generator.process(mOutStream);// output
                if (mXmlInput != null) {
                    ((Closeable)mXmlInput).close();
                    mXmlInput = null;
                }
                if (mOutStream != null) {
                    mOutStream.close();
                    mOutStream = null;
                }
            } else {
                _parser.writeFO(mOutStream);
            }
            // Filled only on a run that reaches this point. After an exception the previous list
            // remains.
            mPeriodicSequenceNames = _parser.getPeriodicSequenceNames();
        } catch (StubFormatException e) {
            throw new XDOException(e);
        } catch (XDOException e) {
            throw e;
        } catch (IOException ioe) {
            // Only the message is carried into the XDOException.
            throw new XDOException(ioe.getMessage());
        } finally {
            // Every stream is closed whatever the outcome, so data, output and XSL must be set
            // again before reusing the instance.
            try {
                if (mXslInput != null) {
                    try {((OutputStream)mXslInput).close();
                    } catch (Exception ev) {}
                }
                if (mXmlInput != null) {
                    try {((Closeable)mXmlInput).close();
                    } catch (Exception ev) {}
                }
                if (mOutStream != null) {
                    try {mOutStream.close();
                    } catch (Exception ev) {}
                }
                if (mTemplate != null) {
                    // mTemplate is closed but not nulled, so set a new template before another
                    // run.
                    try { ((Closeable)mTemplate).close();
                    } catch (Exception ev) {}
                }
                if (xslIntermediate != null) {
                    try {xslIntermediate.close();
                    } catch (Exception ev) {}
                }
                mXslInput = null;
                mXmlInput = null;
                mOutStream = null;
                xslIntermediate = null;
                _parser = null;
                _generator = null;
            } catch (Exception e) {}
        }
    }

    /**
     * Sets configuration Properties
     * @param p configuration Properties
     */
    public void setConfig(final Properties p) {
        _propertyManager.setConfig(p);
    }

    /**
     * Sets Configuration InputStream
     * @param in Configuration InputStream
     */
    public void setConfig(final InputStream in) {
        _propertyManager.setConfig(in);
    }

    /**
     * Sets Configuration file
     * @param fileName Configuration file name
     */
    public void setConfig(final String fileName) {
        _propertyManager.setConfig(fileName);
    }

    /**
     * Return of list of ID/PeriodicSequence tag attributes. These attributes are used to increment sequence number stored locally or server.
     * @return list of ID/PeriodicSequence attributes
     */
    public Vector getPeriodicSequenceNames() {
        return this.mPeriodicSequenceNames;
    }


    private InputStream logFile(InputStream in, String fileSuffix,
                                String extension) {

        // The timestamp is taken once per instance, so every log file of one session shares the
        // same prefix.
        if (mSessionTimestamp == null) {
            Logger.init();
            mSessionTimestamp = Logger.getTimeStampStr();
        }
        String fName = getLogFileName(mSessionTimestamp, fileSuffix, extension);
        if (Logger.isDebugMode())
            Logger.log(this,
                            "   Log file '" + fName + "' is created.",
                            Logger.STATEMENT);
        // Returns the logging wrapper from Logger.
        return Logger.logFile(in, fName);
    }

    private Reader logFile(Reader r, String fileSuffix,
                                String extension) {

        if (mSessionTimestamp == null) {
            Logger.init();
            mSessionTimestamp = Logger.getTimeStampStr();
        }
        String fName = getLogFileName(mSessionTimestamp, fileSuffix, extension);
        if (Logger.isDebugMode())
            Logger.log(this,
                            "   Log file '" + fName + "' is created.",
                            Logger.STATEMENT);
        return Logger.logFile(r, getLogFileName(mSessionTimestamp, fileSuffix, extension));
    }

    /**
     * If the logging stream cannot be created, the error is logged and the original stream is
     * returned unchanged.
     */
    private OutputStream logOutputStream(final OutputStream out,
                                         String fileSuffix, String extension) {
        OutputStream returnStream = out;
        if (mSessionTimestamp == null) {
            Logger.init();
            mSessionTimestamp = Logger.getTimeStampStr();
        }
        try {
            String fName =
                getLogFileName(mSessionTimestamp, fileSuffix, extension);
            if (Logger.isDebugMode())
                Logger.log(this,
                                "   Log file '" + fName +
                                "' is created.", Logger.STATEMENT);
            LogOutputStream lout =
                new LogOutputStream(out,
                                    getLogFileName(mSessionTimestamp, fileSuffix,
                                                   extension));
            returnStream = lout;
        } catch (IOException ie) {
            Logger.log(this, ie, Logger.EXCEPTION);
        }
        return returnStream;
    }

    /**
     * Example: timestamp "T", suffix "_eft_data", extension ".xsl" gives "xdo_T_eft_data.xsl".
     */
    private String getLogFileName(String sessionTimestamp, String fileSuffix,
                                  String extension) {
        StringBuffer fileName = new StringBuffer(XDO_PREFIX);
        fileName.append(sessionTimestamp).append(fileSuffix).append(extension);
        return fileName.toString();
    }

    /**
     * Sets Debug mode.
     */
    private void setDebugMode(boolean debug) {
        this.mDebugMode = debug;
    }

    /**
    * Execute from the command line
    * @param args command line parameter.
    */
    public static void main(String[] args) {
        Hashtable properties = new Properties();
        String rtfTemplate = null;
        String xmlInput = null;
        String xslInput = null;
        String textOutput = null;
        boolean debug = false;
        long startTime = 0;
        String seqName = null;
        String seqValue = null;

        String parameter;
        for (int i = 0;i < args.length;i++) {
            if ( // sequence name and value
                    args[i].equals("-seq")) {
                // Each option takes the next argument. An option given last with no value throws
                // ArrayIndexOutOfBoundsException.
                parameter = args[++i];
                // Splits at the first '=': "BATCH=12" gives name "BATCH" and value "12", and
                // "a=b=c" gives "a" and "b=c". With no '=', substring(0, -1) throws
                // StringIndexOutOfBoundsException.
                seqName = parameter.substring(0, parameter.indexOf("="));
                seqValue =
                        parameter.substring(parameter.indexOf("=") + 1, parameter.length());
            } else if ( // input xml file name
                    args[i].equals("-xml")) {
                parameter = args[++i];
                xmlInput = parameter;
            } else if ( // input RTF template file name
                    args[i].equals("-rtf")) {
                parameter = args[++i];
                rtfTemplate = parameter;
            } else if ( // output intermediate file
                    args[i].equals("-xsl")) {
                parameter = args[++i];
                xslInput = parameter;
            } else if ( // output text file
                    args[i].equals("-txt")) {
                parameter = args[++i];
                textOutput = parameter;
            } else if ( // debug flag
                    args[i].equals("-d")) {
                debug = true;
            } else if ( // help
                    args[i].equals("-h")) {
                usage();
                System.exit(0);
            } else if (args[i].equals("-property")) {
                // Takes two following arguments, name then value, and skips past both.
                parameter = args[i + 1];
                properties.put(parameter, args[i + 2]);
                i += 2;
            } else if (args[i].equals("-version")) {
                                String vHeader="Oracle XML Publisher 5.6.3";
                                Logger.log(vHeader, Logger.ERROR);
                                System.exit(0);
                        } else if (args[i].equals("-shortversion")) {
                                Logger.log("5.6.3",Logger.ERROR);
                                System.exit(0);

            }
        }
        final EFTProcessor processor = new EFTProcessor();
        if (!properties.isEmpty())
            processor.setConfig((Properties)properties);
        if (debug) {
            startTime = System.currentTimeMillis();
            Logger.setLevel(Logger.STATEMENT);
            String vHeader="Oracle XML Publisher 5.6.3";
            Logger.log(vHeader, Logger.PROCEDURE);
            processor.setDebugMode(debug);
        }
        // Template and XSL are set only together with -xml. Without -xml, process only writes the
        // intermediate to the output.
        if (xmlInput != null) {
            processor.setData(xmlInput);
            processor.setTemplate(rtfTemplate);
            processor.setXSL(xslInput);
        }
        // A non-numeric sequence value throws here, outside any try, and ends the program.
        if (seqName != null)
            processor.setSequence(seqName, seqValue);
        // An IOException from setOutput is logged, and the program exits with a non-zero status.
        try {
            // Without -txt, nothing is processed.
            if (textOutput == null)
                return;
            processor.setOutput(textOutput);
            if (debug) // set debug level again before processing
                Logger.setLevel(Logger.STATEMENT);
            try {
            processor.process();
            } catch (Throwable t) {
                Logger.log(t);
                System.exit(1);
            }
            if (debug) {
                long endTime = System.currentTimeMillis();
                Logger.log(endTime - startTime + " msec", Logger.STATEMENT);
            }
            System.exit(0);
        } catch (IOException ie) {
            Logger.log(ie);
            System.exit(1);
        }
    }

    protected final static void usage() {
        Logger.log("Usage: java oracle.apps.xdo.template.EFTProcessor"+
                               " [-d] "+
                               " [[-seq <<seqname>=<seqvalue>>] ...]"+
                               " -xml XMLInput"+
                               " -xsl XSLIntermediate"+
                               " -txt TextOutput"+
                               " -rtf templateFile"
                               ,Logger.ERROR);
                               Logger.log("       -version show XDO version string",Logger.ERROR);
                               Logger.log("       -shortversion show XDO short version string",Logger.ERROR);
        Logger.log("       -d  Debug Output",Logger.ERROR);
    }

}
