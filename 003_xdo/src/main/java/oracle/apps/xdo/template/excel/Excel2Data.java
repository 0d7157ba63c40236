package oracle.apps.xdo.template.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.object.BookManager;

/**
 * The class to extract data from excel
 *
 * usage :
 *   Excel2Data e2d = new Excel2Data();
 *   e2d.setConfig("propname", "propvalue");
 *   e2d.setOutputType(Excel2Data.OUTPUT_TYPE_XML);
 *   e2d.loadExcel(xslFileName);
 *   e2d.generate(xmlFileName);
 */
public class Excel2Data 
{
  public static final String RCS_ID = "$Header: Excel2Data.java 115.8 2006/08/30 18:41:37 devuser3 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  /**
   * These values are checked in setOutputType and selected in generate; ExcelConstants holds the
   * same three values.
   */
  public static final byte OUTPUT_TYPE_XDOXML = 1;
  public static final byte OUTPUT_TYPE_XML = 2;
  public static final byte OUTPUT_TYPE_CSV = 3;

  public Excel2Data()
  {
    mProperties = new Properties();
  }

  public static void printUsage()
  {
    Logger.log("usage ::: java oracle.apps.xdo.template.excel.Excel2Data" +
               " [-debug] [-property PropName PropValue]" +
               " (-csv || -xml || -xdoxml) (inExcel) [outCSV]", Logger.ERROR);
    Logger.log("(xxx) is a mandatory", Logger.ERROR);
    Logger.log("[xxx] is an option", Logger.ERROR);
  }

  /**
   * Set an output type
   * @param type one of OUTPUT_TYPE_XXX
   */
  public void setOutputType(byte type)
  {
    // An out-of-range type is logged and ignored, so the type set earlier stays in effect.
    if (type < OUTPUT_TYPE_XDOXML || type > OUTPUT_TYPE_CSV)
    {
      Logger.log(this, "Output type " + type + " is incorrect.", Logger.ERROR);
    }
    else
    {
      mOutputType = type;
    }
  }

  /**
   * Load an excel file
   *
   * @param excel PathFileName of excel file
   */
  public void loadExcel(String excel) throws IOException, XDOException
  {
    try
    {
      File f = new File(excel);
      // Only the path is recorded here; the file is opened later by generate. A missing file, or
      // any error while checking it, ends in the IOException below.
      if (f.exists())
      {
        mTemplate.mPath = excel;
        return;
      }
    }
    catch (Exception e)
    {
    }
    throw new IOException(excel + " is not existed or accessible.");
  }

  /**
   * Load an excel file as inputstream
   *
   * @param excel InputStream of excel file
   */
  public void loadExcel(InputStream excel) throws NullPointerException
  {
    if (excel != null)
    {
      // A path loaded earlier takes precedence, because initWorkbook uses the stream only when no
      // path is set.
      mTemplate.mInputStream = excel;
    }
    else 
    {
      throw new NullPointerException("The argument is null.");
    }
  }

  /**
   * Write output to PathFileName
   *
   * @param outFile Path File Name of output
   */
  public void generate(String outFile) throws IOException, XDOException
  {
    // The workbook is built again from the template on each call and closed at the end.
    initWorkbook();
    try
    {

    Vector worksheetName = mWorkbook.getNames();
    BookManager manager = new BookManager(mWorkbook, worksheetName);
    FileOutputStream os = new FileOutputStream(outFile);
    try
    {
    // For a type matching no case, nothing is written and the output file is left empty.
    switch (mOutputType)
    {
    case OUTPUT_TYPE_XDOXML:
      generateXDOXML(os, manager);
      break;
    case OUTPUT_TYPE_XML:
      generateXML(os, manager);
      break;
    case OUTPUT_TYPE_CSV:
      generateCSV(os, manager);
      break;
    }
    }
    finally
    {
      os.close();
    }
    }
    finally
    {
      finishWorkbook();
    }
  }

  /**
   * Write output to outputstream
   *
   * @param os OutputStream of output
   */
  public void generate(OutputStream os) throws IOException, XDOException
  {
    initWorkbook();
    try
    {

    Vector worksheetName = mWorkbook.getNames();
    BookManager manager = new BookManager(mWorkbook, worksheetName);
    switch (mOutputType)
    {
    case OUTPUT_TYPE_XDOXML:
      generateXDOXML(os, manager);
      break;
    case OUTPUT_TYPE_XML:
      generateXML(os, manager);
      break;
    case OUTPUT_TYPE_CSV:
      generateCSV(os, manager);
      break;
    }
    }
    finally
    {
      // The caller's stream stays open; only the workbook is closed here.
      finishWorkbook();
    }
  }

  /**
   * Set an config
   * @param key property name
   * @param value property value
   */
  public void setConfig(String key, String value)
  {
    mProperties.put(key, value);
  }
  
  /**
   * Set config
   * @param p properties
   */
  public void setConfig(Properties p)
  {
    // Replaces the whole property set, dropping keys added earlier through the single-key
    // setConfig; later single-key calls write into the object passed here.
    mProperties = p;
  }

  // load config properties from a file
  public void setConfig(String config) throws IOException
  {
    FileInputStream fins = new FileInputStream(config);
    try
    {
      setConfig((InputStream)fins);
    }
    finally
    {
      fins.close();
    }
  }

  // load config properties from a stream
  public void setConfig(InputStream config) throws IOException
  {
    // Loaded keys are added to the current properties and override any existing keys with the same
    // name.
    mProperties.load(config);
  }

  private int mOutputType = OUTPUT_TYPE_XDOXML; // default setting

  /** the workbook data storage */
  private Workbook mWorkbook;

  /** properties */
  private Properties mProperties;

  /** the table to maintain template path */
  private TemplateArgument mTemplate = new TemplateArgument();


  private void initWorkbook() throws IOException
  {
    if (mTemplate.mPath != null)
    {
      mWorkbook = new Workbook(mTemplate.mPath, mProperties);
    }
    else 
    {
      mWorkbook = new Workbook(mTemplate.mInputStream, mProperties);
    }
  }

  private void finishWorkbook() throws IOException
  {
    mWorkbook.close();
  }

  /**
   * Only this output type runs process with the properties before writing; the XML and CSV paths
   * write straight from the manager.
   */
  private void generateXDOXML(OutputStream os, BookManager manager)
    throws IOException, XDOException
  {
    // set false for extracting data
    manager.process(false, mProperties);
    manager.generateXDOXML(os);
  }

  private void generateXML(OutputStream os, BookManager manager)
    throws IOException, XDOException
  {
    manager.generateXML(os);
  }

  private void generateCSV(OutputStream os, BookManager manager)
    throws IOException, XDOException
  {
    manager.generateCSV(os);
  }
}
