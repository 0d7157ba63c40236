package oracle.apps.xdo.batch;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;

/**
 * DocumentProcessor is the main API to process the batch xml. It provides methods to give
 * tempdir, xml file path, xml inputstream and xml reader.
 */
public class DocumentProcessor
{
  public static final String RCS_ID =
     "$Header: DocumentProcessor.java 115.17 2006/01/24 18:30 xdodev noship $";

  public static final boolean RCS_ID_RECORDED =
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

  public static final String ENC_USER_PW = "pdf-open-password";
  public static final String ENC_OWNER_PW = "pdf-permissions-password";
  public static final String ENC_LEVEL = "pdf-encryption-level";

  private DocumentProcessorEngine mDocumentProcessorEngine;
  /**
   * Exactly one engine is set. The two-argument constructors set the document engine; the
   * three-argument ones set the bursting engine and mBursting.
   */
  private BurstingProcessorEngine mBurstingProcessorEngine;

  /**
   * Flag for bursting mode.
   */
  private boolean mBursting = false;

  /**
   * Constructor with InputStream and tempdir.
   * @param is is an InputStream of XML
   * @param tempDir is temporary directory for output files.
   */
  public DocumentProcessor(InputStream is, String tempDir)
  {
    // Every constructor registers the URL protocols, so each entry point has them before process
    // runs.
    mDocumentProcessorEngine = new DocumentProcessorEngine(is, tempDir);
     // register new protocols to handle various input sources for URL
    XDOStreamHandlerFactory.registerNewProtocols();
  }

  /**
   * Constructor with XML path and tempdir
   * @param path is the XML path.
   * @param tempDir is temporary directory for output files.
   */
  public DocumentProcessor(String path, String tempDir)
  {
    mDocumentProcessorEngine = new DocumentProcessorEngine(path, tempDir);
    // register new protocols to handle various input sources for URL
    XDOStreamHandlerFactory.registerNewProtocols();
  }

  /**
   * Constructor with reader and tempdir.
   * @param reader is an input reader.
   * @param tempDir is temporary directory for output files.
   */
  public DocumentProcessor(Reader reader, String tempDir) throws IOException
  {
    mDocumentProcessorEngine = new DocumentProcessorEngine(reader, tempDir);
    // register new protocols to handle various input sources for URL
    XDOStreamHandlerFactory.registerNewProtocols();
  }

  /**
   * Constructor with bursting XML and Data.
   * @param xml is bursting XML.
   * @param data is input data.
   * @param tempDir is for temporary directory for output files.
   */
  public DocumentProcessor(InputStream xml, InputStream data, String tempDir)
  {
    mBurstingProcessorEngine = new BurstingProcessorEngine();

    // Set XML and data API to use the bursting engine
    mBurstingProcessorEngine.setXMLAPI(xml);
    mBurstingProcessorEngine.setData(data);

    // Set temporary directory
    mBurstingProcessorEngine.setTempDirectory(tempDir);

    mBursting = true;

    // register new protocols to handle various input sources for URL
    XDOStreamHandlerFactory.registerNewProtocols();
  }

  /**
   * Constructor with bursting XML path and data path.
   * @param xml is bursting XML path.
   * @param data is data path.
   * @param tempDir is temporary directory for output files.
   */
  public DocumentProcessor(String xml, String data, String tempDir)
  {
    mBurstingProcessorEngine = new BurstingProcessorEngine();

    // Set XML and data API to use the bursting engine
    mBurstingProcessorEngine.setXMLAPI(xml);
    mBurstingProcessorEngine.setData(data);

    // Set temporary directory
    mBurstingProcessorEngine.setTempDirectory(tempDir);

    mBursting = true;

    // register new protocols to handle various input sources for URL
    XDOStreamHandlerFactory.registerNewProtocols();
  }

  /**
   * Constructor with bursting XML reader and data reder.
   * @param xml is XLM reader.
   * @param data is data reader.
   * @param tempDir is temporary directory for output files.
   */
  public DocumentProcessor(Reader xml, Reader data, String tempDir)
  {
    mBurstingProcessorEngine = new BurstingProcessorEngine();

    // Set XML and data API to use the bursting engine
    mBurstingProcessorEngine.setXMLAPI(xml);
    mBurstingProcessorEngine.setData(data);

    // Set temporary directory
    mBurstingProcessorEngine.setTempDirectory(tempDir);

    mBursting = true;

    // register new protocols to handle various input sources for URL
    XDOStreamHandlerFactory.registerNewProtocols();
  }

  /**
   * This is used to process the template XML and delivery XML.
   * @throws IOException
   * @throws Exception
   * @return Vector
   */
  public Vector process() throws IOException, Exception
  {
    // This picks the engine by a null check while setConfig uses mBursting. The two agree because
    // mBursting is true exactly when the bursting engine is set.
    if(mBurstingProcessorEngine != null)
      return mBurstingProcessorEngine.process();
    else
      return mDocumentProcessorEngine.process();
  }

  /**
   * This method sets configuration.
   * @param properties
   * @throws java.lang.IllegalArgumentException
   */
  public void setConfig(Properties properties) throws IllegalArgumentException
  {
    if(mBursting)
      mBurstingProcessorEngine.setConfig(properties);
    else
      mDocumentProcessorEngine.setConfig(properties);
  }

  /**
   * This method sets a single configuration value.
   * @param key
   * @param value
   * @throws java.lang.IllegalArgumentException
   */
  public void setConfig(String key, String value) throws IllegalArgumentException
  {
    if(mBursting)
      mBurstingProcessorEngine.setConfig(key, value);
    else
      mDocumentProcessorEngine.setConfig(key, value);
  }

  /**
   * This is main method for command-line environment
   * @param args
   */
  public static void main(String[] args)
  {
    try
    {
      String tempDir = null;
      String xmlPath = null;
      String dataPath = null;

      // Any unrecognised argument is taken as the XML path, and the last one wins. Ending with
      // -tempdir or -datafile makes args[++i] throw, which prints usage and returns.
      for(int i=0; i<args.length; i++)
      {
        try
        {
          if("-debug".equalsIgnoreCase(args[i]))
            Logger.setLevel(Logger.STATEMENT);
          else if("-tempdir".equalsIgnoreCase(args[i]))
            tempDir = args[++i];
          else if("-datafile".equalsIgnoreCase(args[i]))
            dataPath = args[++i];
          else
            xmlPath = args[i];
        }
        catch(Exception ne){Logger.log("usage : java ...DocumentProcessor [-debug] -tempdir physicalPath xmlPath", Logger.ERROR);return;}
      }

      // The data file is optional; when it is given, the bursting constructor is used.
      if(xmlPath == null || tempDir == null)
      {
        Logger.log("usage : java ...DocumentProcessor [-debug] -tempdir physicalPath xmlPath", Logger.ERROR);
        return;
      }

      long startTime = System.currentTimeMillis();

      DocumentProcessor processor =null;

      if(dataPath == null)
      {
        processor = new DocumentProcessor(xmlPath, tempDir);
      }
      else
      {
        processor = new DocumentProcessor(xmlPath, dataPath, tempDir);
      }

      Vector outputList = processor.process();

      try
      {
        // A null output list throws here and is reported as not created, without failing the run.
        for(int i=0; i<outputList.size(); i++)
          Logger.log("The output ---> "+i+" : "+(String)outputList.elementAt(i), Logger.STATEMENT);
      }
      catch(Exception ne)
      {
        Logger.log("OutputList has not been created.", Logger.STATEMENT);
      }

      // Elapsed milliseconds become seconds, e.g. 2500 ms gives 2.5.
      float duration = (System.currentTimeMillis() - startTime)/(float)1000;
      Logger.log("DocumentProcessor ::: The elapsed time processing batch xml ---> "+duration+" secs", Logger.UNEXPECTED);
    }
    catch(Exception e)
    {
      Logger.log(e);
    }
  }

  /**
   * This method registers the bursting listener.
   * @param listener
   */
  synchronized public void registerListener(BurstingListener listener)
  {
    // BurstingProcessorEngine.registerListener is static, so the listener is held by the class and
    // shared across instances. The instance check only limits registration to bursting mode.
    if(mBurstingProcessorEngine != null)
      BurstingProcessorEngine.registerListener(listener);
  }

  /**
   * This method remove the bursting listener
   * @param listener
   */
  synchronized public void removeListener(BurstingListener listener)
  {
    // Removal is also static, so it affects every bursting processor. synchronized locks only this
    // instance.
    if(mBurstingProcessorEngine != null)
      BurstingProcessorEngine.removeListener(listener);
  }
}
