package oracle.apps.xdo.template;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.XDOIOException;
import oracle.apps.xdo.common.log.LogOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eftin.RTF2EFTINParser;
import oracle.apps.xdo.template.eftin.RTF2SchemaParser;
import oracle.apps.xdo.template.rtf.StubFormatException;

/**
 * XDO Template EFT Processor
 */
public final class EFTINProcessor
{
  public static final String RCS_ID =
    "$Header: EFTINProcessor.java 115.3 2006/02/22 18:09 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template");

  private String mSessionTimestamp;

  private XDOException mPreviousException;

  private Properties mRuntimeProperties;

  private PropertyManager _propertyManager;

  //inputs
  private Object          mTXTInput;
  //outputs
  /**
   * Holds the output stream of the intermediate XML file, or null; process() writes a copy of what
   * it builds in memory there.
   */
  private Object          mIntXMLOutput;

  /**
   * Holds an InputStream, a Reader or null; process() reads a Reader through EFTProcessor.toStream.
   */
  private Object          mTemplate;
  /**
   * With a template, process() writes the schema and XSL to the files named here; without one, it
   * reads them from these files.
   */
  private String          mSchemaFile;
  private String          mXSLFile;
  private String          mIntXMLFile;
  private String          mTemplateFile;
  private Object          mXMLOutput;

  private RTF2EFTINParser _parser;
  private RTF2SchemaParser _generator;

  private final static String XDO_PREFIX = "xdo_";
  private final static String DATA_POSTFIX = "_eft_data";
  private final static String TEMPLATE_POSTFIX = "_eft_data";
  private final static String TEMPLATE_EXT = ".xsl";

  /**
   * Constructs a default EFTINProcessor without a configuration.
   */
  public EFTINProcessor()
  {
    initParams();
    
    _propertyManager = new PropertyManager();
    
    Logger.log(this, "FOProcessor has been initialized without default config.",
               Logger.STATEMENT);
  }
  
  private void initParams()
  {
    Logger.init();
    Logger.log(this, "EFTProcessor constructor is called.", Logger.STATEMENT);
    
    mRuntimeProperties = null;
    mSessionTimestamp = null;


    //inputs
    mTXTInput          = null;

    mTemplate          = null;
    mIntXMLFile        = null;
    mTemplateFile        = null;
    mXMLOutput         = null;
    mPreviousException = null;
  }

  // Data Input Methods

  /**
   * Specifies a the name of a RTF template file to use.
   *
   * @param templateName Name of the RTF template
   */
  public void setTemplate(String templateName)
  {
    // A null name clears the template through the stream overload.
    if (templateName != null)
    {
      Logger.log(this,
                 "EFTProcessor.setTemplate(String) is called with '" +
                 templateName + "'.", Logger.STATEMENT);

      mTemplateFile = templateName;
      // Failures are not thrown here. They are kept in mPreviousException and logged, as in the
      // other setters.
      try
      {
        mTemplate = getTemplate(templateName);
      }
      catch (IOException ie)
      {
        mPreviousException = new XDOIOException(ie);

        Logger.log(this,
                   "IOException is occurred in EFTProcessor.setTemplate(String) with '"
                   + templateName + "'.", Logger.EXCEPTION);
      }
      catch (Exception e)
      {
        mPreviousException = new XDOException(e);

        Logger.log(this,
                   "Exception is occurred in EFTProcessor.setTemplate(String) with '"
                   + templateName + "'.", Logger.EXCEPTION);
      }
    }
    else
    {
      setTemplate((InputStream) null);
    }
  }

  /**
   * Specifies a template as an InputStream.
   *
   * @param templateStream InputStream of the template.
   */
  public void setTemplate(InputStream templateStream)
  {
    Logger.log(this, "EFTProcessor.setTemplate(InputStream)is called.",
               Logger.STATEMENT);

    mTemplate = templateStream;
  }

  /**
   * Specifies a template as a Reader.
   *
   * @param templateReader Reader of the template.
   */
  public void setTemplate(Reader templateReader)
  {
    Logger.log(this, "EFTProcessor.setTemplate(Reader)is called.",
               Logger.STATEMENT);

    mTemplate = templateReader;
  }

  /**
   * A String is opened as a file. Anything that is not an InputStream or a Reader after that
   * yields null.
   */
  private Object getTemplate(Object template) throws IOException
  {
    if (template instanceof String)
    {
      template = getInputStream((String) template);
    }

    if (template instanceof InputStream)
    {
      return (InputStream) template;
    }
    else if (template instanceof Reader)
    {
      return (Reader) template;
    }
    else
    {
      return null;
    }
  }

  //Data Input Methods

  /**
   * Specifies the location of the text input file to convert.
   *
   * @param XMLSource the text data source
   */
  public void setData(String XMLSource)
  {
    Logger.log(this,
               "EFTProcessor.setData(String) is called with '" + XMLSource +
               "'.", Logger.STATEMENT);
    
    try
    {
      // Because of this cast, the source must resolve to an InputStream; a file name always does.
      mTXTInput = (InputStream) getXMLInput(XMLSource);
    }
    catch (IOException ie)
    {
      mPreviousException = new XDOIOException(ie);

      Logger.log(this,
                 "IOException is occurred in EFTProcessor.setData(String) with '"
                 + XMLSource + "'.", Logger.EXCEPTION);
    }
    catch (Exception e)
    {
      mPreviousException = new XDOException(e);

      Logger.log(this,
                 "Exception is occurred in EFTProcessor.setData(String) with '"
                 + XMLSource + "'.", Logger.EXCEPTION);
    }
  }

  /**
   * Specifies the text input as an InputStream.
   *
   * @param XMLSource the text data source to process
   */
  public void setData(InputStream XMLSource)
  {
    Logger.log(this, "EFTProcessor.setData(InputStream) is called.",
               Logger.STATEMENT);

    try
    {
      mTXTInput = getXMLInput(XMLSource);
    }
    catch (IOException ie)
    {
      mPreviousException = new XDOIOException(ie);

      Logger.log(this, "IOException is occurred in EFTProcessor.setData(InputStream)",
                 Logger.EXCEPTION);
    }
  }

  /**
   * Specifies the text input as a Reader.
   *
   * @param reader the reader to the text data
   */
  public void setData(Reader reader)
  {
    try
    {
      mTXTInput = getXMLInput(reader);
    }
    catch (IOException ie)
    {
      mPreviousException = new XDOIOException(ie);

      Logger.log(this, "IOException is occurred in EFTProcessor.setData(Reader)",
                 Logger.EXCEPTION);
    }

    Logger.log(this, "EFTProcessor.setData(Reader) is called.", Logger.STATEMENT);
  }

  public void setSchema(String schemaFile)
  {
    Logger.log(this,
               "EFTProcessor.setData(String) is called with '" +
               schemaFile + "'.", Logger.STATEMENT);

    // Only named here: process() opens it for writing when it builds the XSD from a template.
    mSchemaFile = schemaFile;
  }

  public void setXSL(String xslFile)
  {
    Logger.log(this,
               "EFTProcessor.setData(String) is called with '" +
               xslFile + "'.", Logger.STATEMENT);

    // Only named here: process() opens it for writing when it builds the XSL from a template.
    mXSLFile = xslFile;
  }

  public void setIntXML(String intXMLFile)
  {
    Logger.log(this,
               "EFTProcessor.setData(String) is called with '" +
               intXMLFile + "'.", Logger.STATEMENT);

    mIntXMLFile = intXMLFile;
    
    try
    {
      // Opens the intermediate XML file for writing. process() writes into it.
      mIntXMLOutput = getOutputStream(intXMLFile);
    }
    catch (IOException ie)
    {
      mPreviousException = new XDOIOException(ie);

      Logger.log(this,
                 "IOException is occurred in EFTProcessor.setData(String) with '"
                 + intXMLFile + "'.", Logger.EXCEPTION);
    }
    catch (Exception e)
    {
      mPreviousException = new XDOException(e);

      Logger.log(this,
                 "Exception is occurred in EFTProcessor.setData(String) with '" +
                 intXMLFile + "'.", Logger.EXCEPTION);
    }
  }

  /**
   * Converts the text input to xml using the RTF template.
   *
   * @throws XDOException
   */
  public void process() throws XDOException
  {
    try
    {
      Logger.init();
      Logger.getTimeStampStr();

      // a setter's failure, such as a data file that cannot be opened, fails the run
      if (mPreviousException != null)
      {
        XDOException pe = mPreviousException;
        mPreviousException = null;
        throw pe;
      }
      
      _parser = new RTF2EFTINParser();
      
      // Without a template, no XSD or XSL is built, and the schema and XSL files named by
      // setSchema and setXSL are read as they already exist on disk.
      byte[] xsd = null;
      byte[] xsl = null;
      if (mTemplate != null)
      {
        // The template is read once and given to both passes, so a template stream works as well
        // as a file. The XSD and XSL are kept in memory and also written to the files named by
        // setSchema and setXSL, when given.
        byte[] template = readAll(EFTProcessor.toStream(mTemplate));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        _parser.buildXSDFile(new ByteArrayInputStream(template), out);
        xsd = out.toByteArray();
        out = new ByteArrayOutputStream();
        _parser.buildXSLFile(new ByteArrayInputStream(template), out);
        xsl = out.toByteArray();
        writeAndClose(xsd, (mSchemaFile != null) ? getOutputStream(mSchemaFile) : null);
        writeAndClose(xsl, (mXSLFile != null) ? getOutputStream(mXSLFile) : null);
      }

      if (mTXTInput != null)
      {
        InputStream schema = (xsd != null) ? new ByteArrayInputStream(xsd) : getInputStream(mSchemaFile);
        InputStream xslStream = (xsl != null) ? new ByteArrayInputStream(xsl) : getInputStream(mXSLFile);
        // Builds the intermediate XML from the text input and the schema, in memory and in the
        // file named by setIntXML when given.
        ByteArrayOutputStream intXML = new ByteArrayOutputStream();
        _parser.buildInitialXMLInstance(schema, EFTProcessor.toStream(mTXTInput), intXML);
        writeAndClose(intXML.toByteArray(), mIntXMLOutput);
        mIntXMLOutput = null;

        // Writes the final XML to mXMLOutput from the intermediate XML and the XSL.
        _parser.buildFinalXMLInstance(new ByteArrayInputStream(intXML.toByteArray()), xslStream,
                                      (OutputStream) mXMLOutput);
      }
      
    }
      
    catch (StubFormatException e)
    {
      throw new XDOException(e);
    }
    catch (XDOException xe)
    {
      // An XDOException passes through unchanged. A StubFormatException is wrapped in an
      // XDOException, and any other IOException is rethrown as an XDOException carrying only its
      // message.
      throw xe;
    }
    catch (IOException ie)
    {
      throw new XDOException(ie.getMessage());
    }
    finally
    {
      try
      {
        // Text input and template are closed whether or not processing succeeded. Close errors are
        // ignored.
        if (mTXTInput != null)
        {
          ((Closeable) mTXTInput).close();
        }
        
        if (mTemplate != null)
        {
          ((Closeable) mTemplate).close();
        }
        _parser = null;
      }
      catch (Exception e)
      {
        // ignore
      }
    }
  }

  /**
   * A String source is opened as a file. The stream or reader is handed to logFile, and what
   * logFile returns is used: in debug mode it has read the source to its end.
   */
  private Object getXMLInput(Object XMLSource) throws IOException
  {
    if (XMLSource instanceof String)
    {
      XMLSource = getInputStream((String) XMLSource);
    }
    
    if (XMLSource instanceof InputStream)
    {
      return logFile((InputStream) XMLSource,
                     DATA_POSTFIX, TEMPLATE_EXT);
    }
    else if (XMLSource instanceof Reader)
    {
      return logFile((Reader) XMLSource,
                     DATA_POSTFIX, TEMPLATE_EXT);
    }
    else
    {
      return null;
    }
  }

  /**
   * Sets output file information.
   *
   * @param saveFile Name of the file to save the output to.
   * @throws IOException output stream created failure.
   */
  public void setOutput(String saveFile) throws IOException
  {
    Logger.log(this,
               "EFTProcessor.setData(String) is called with '" + saveFile +
               "'.", Logger.STATEMENT);

    try
    {
      mXMLOutput = getOutputStream(saveFile);
    }
    catch (IOException ie)
    {
      mPreviousException = new XDOIOException(ie);

      Logger.log(this,
                 "IOException is occurred in EFTProcessor.setData(String) with '"
                 + saveFile + "'.", Logger.EXCEPTION);
    }
    catch (Exception e)
    {
      mPreviousException = new XDOException(e);

      Logger.log(this,
                 "Exception is occurred in EFTProcessor.setData(String) with '"
                 + saveFile + "'.", Logger.EXCEPTION);
    }
  }

  /**
   * Adds output file information.
   *
   * @param out OutputStream to output.
   */
  public void setOutput(OutputStream out)
  {
    // Bytes reach the caller's stream only when this 4096-byte buffer fills, is flushed or is
    // closed.
    mXMLOutput = new BufferedOutputStream(out, 4096);
  }

  private InputStream logFile( InputStream in, String infix, String suffix )
  {
    // The timestamp is fixed on first use, so every log file of one processor shares it.
    if( mSessionTimestamp == null)
    {
      Logger.init();
      mSessionTimestamp = Logger.getTimeStampStr();
    }

    String logFileName = getLogFileName( mSessionTimestamp, infix, suffix );

    if (Logger.isDebugMode())
    {
      Logger.log(this, "   Log file '" + logFileName + "' is created.",
                 Logger.STATEMENT);
    }
    
    return Logger.logFile(in, logFileName);
  }

  private Reader logFile( Reader in, String infix, String suffix )
  {
    if( mSessionTimestamp == null)
    {
      Logger.init();
      mSessionTimestamp = Logger.getTimeStampStr();
    }

    String logFileName = getLogFileName( mSessionTimestamp, infix, suffix );

    if (Logger.isDebugMode())
    {
      Logger.log(this, "   Log file '" + logFileName + "' is created.",
                 Logger.STATEMENT);
    }
    
    return Logger.logFile(in, getLogFileName( mSessionTimestamp, infix, suffix ));
  }

  private static byte[] readAll(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; )
    {
      out.write(buf, 0, n);
    }
    in.close();
    return out.toByteArray();
  }

  /**
   * Writes the data to an intermediate output stream, if one was set, and closes it.
   */
  private static void writeAndClose(byte[] data, Object out) throws IOException
  {
    if (out != null)
    {
      ((OutputStream) out).write(data);
      ((OutputStream) out).close();
    }
  }

  private InputStream getInputStream(String inputFileName) throws IOException
  {
    // Each file stream gets a buffer of 1024*1024 = 1,048,576 bytes.
    return new BufferedInputStream(new FileInputStream(inputFileName),1024*1024);
  }

  private OutputStream getOutputStream(String inputFileName) throws IOException
  {
    return new BufferedOutputStream(new FileOutputStream(inputFileName),1024*1024);
  }

  private OutputStream logOutputStream( OutputStream out, String infix, String suffix )
  {

    if( mSessionTimestamp == null)
    {
      Logger.init();
      mSessionTimestamp = Logger.getTimeStampStr();
    }

    OutputStream returnValue;

    try
    {
      String logFileName = getLogFileName( mSessionTimestamp, infix, suffix );

      if (Logger.isDebugMode())
      {
        Logger.log(this, "   Log file '" + logFileName + "' is created.",
                   Logger.STATEMENT);
      }

      // If the log file cannot be created, the original stream is returned unwrapped.
      returnValue = new LogOutputStream(out, getLogFileName( mSessionTimestamp, infix, suffix ));
    }
    catch ( IOException e )
    {
      Logger.log(this, e, Logger.EXCEPTION);

      returnValue = out;
    }

    return returnValue;
  }

  private String getLogFileName( String timestamp, String infix, String suffix )
  {
    // Example: timestamp "T", infix "_eft_data" and suffix ".xsl" give "xdo_T_eft_data.xsl".
    return XDO_PREFIX + timestamp + infix + suffix;
  }

  /**
   * Main method for processing EFTCP.
   *
   * @param arg command line parameters
   */
  public static void main(String arg[])
  {
    String templateFile = null;
    String TXTInput = null;
    String xslInt = null;
    String xsdInt = null;
    String xmlInt = null;
    String xml = null;
    Hashtable properties = new Properties();
    boolean verboseLog = false;
    long startTime = 0;

    // Each option that takes a value consumes the next argument through ++i. -property consumes
    // two, a key and a value.
    for (int i = 0; i < arg.length; i++)
    {
      if (arg[i].equals("-xml"))
      {
        xml = arg[++i];
      }
      else if (arg[i].equals("-intxml"))
      {
        xmlInt = arg[++i];
      }
      else if (arg[i].equals("-rtf"))
      {
        templateFile = arg[++i];
      }
      else if (arg[i].equals("-xsd"))
      {
        xsdInt = arg[++i];
      }
      else if (arg[i].equals("-xsl"))
      {
        xslInt = arg[++i];
      }
      else if (arg[i].equals("-txt"))
      {
        TXTInput = arg[++i];
      }
      else if (arg[i].equals("-d"))
      {
        verboseLog = true;
      }
      else if (arg[i].equals("-h"))
      {
        // -h, -version and -shortversion exit at once with status 0.
        System.exit(0);
      }
      else if (arg[i].equals("-property"))
      {
        properties.put(arg[i + 1], arg[i + 2]);
        i += 2;
      }
      else if (arg[i].equals("-version"))
      {
        Logger.log("Oracle XML Publisher 5.6.2", Logger.ERROR);
        System.exit(0);
      }
      else if (arg[i].equals("-shortversion"))
      {
        Logger.log("5.6.2", Logger.ERROR);
        System.exit(0);
      }
    }

    EFTINProcessor templateProcessor = new EFTINProcessor();

    if (verboseLog)
    {
      startTime = System.currentTimeMillis();
      Logger.setLevel(Logger.STATEMENT);
      Logger.log("Oracle XML Publisher 5.6.2", Logger.PROCEDURE);
    }

    // Inputs and intermediate files are set only when -txt is given.
    if (TXTInput != null)
    {
      // Set up the inputs and intermediate files

      templateProcessor.setData(TXTInput);
      templateProcessor.setTemplate(templateFile);
      // the intermediate files are optional: without them all stays in memory
      if (xsdInt != null)
        templateProcessor.setSchema(xsdInt);
      if (xslInt != null)
        templateProcessor.setXSL(xslInt);
      if (xmlInt != null)
        templateProcessor.setIntXML(xmlInt);
    }

    try
    {
      // Without -xml, nothing is processed.
      if (xml == null)
      {
        return;
      }
      templateProcessor.setOutput(xml);

      if (verboseLog)
      {

        Logger.setLevel(Logger.STATEMENT);
      }
      // Any failure in process() is logged, and the program exits with status 1.
      try
      {
        templateProcessor.process();
      }
      catch (Throwable e)
      {

        Logger.log(e);
        System.exit(1);
      }

      if (verboseLog)
      {
        long stopTime = System.currentTimeMillis();
        Logger.log( (stopTime - startTime) + " msec", Logger.STATEMENT);
      }
      System.exit(0);
    }
    catch (IOException e)
    {
    }

  }

  protected static final void usage()
  {
    Logger.log("Usage: java oracle.apps.xdo.template.EFTINProcessor [-d]  -txt TXTInput -xsl XSLIntermediate  -xmlInt XMLIntermediate -xsd XSDIntermediate -xml xmlOutput -rtf templateFile",Logger.ERROR);
    Logger.log("       -version show XDO version string", Logger.ERROR);
    Logger.log("       -shortversion show XDO short version string",
               Logger.ERROR);
    Logger.log("       -d  Debug Output", Logger.ERROR);
  }
}
