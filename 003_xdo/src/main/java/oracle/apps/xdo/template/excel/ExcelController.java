/*
 * Fills a spreadsheet template with XML data. process opens the template workbook and reads its
 * defined names. When there are names, a BookManager builds an XSL stylesheet from them and, if
 * asked, XLIFF translation units. The XSL turns the parsed data into an action-language XML file,
 * and BookDataParser applies that file to the template to write the output; a template without
 * names is saved unchanged. Properties, template, data and output are set before process, and the
 * temp files share a random prefix and are deleted in finally blocks.
 */
package oracle.apps.xdo.template.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.common.xliff.CommonXLIFFUtil;
import oracle.apps.xdo.excel.common.FileCopy;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.object.BookManager;
import oracle.apps.xdo.template.excel.render.BookDataParser;
import oracle.apps.xdo.template.excel.xliff.XLIFFUtil;
import oracle.apps.xdo.template.fo.util.Uri;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParser;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

public class ExcelController
{
	public static final String RCS_ID = "$Header: ExcelController.java 115.7 2006/08/30 18:45:14 jsmith noship $";
	public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  /**
   * Opened by openExcelTemplate and closed by process's finally block or by closeTemplate.
   */
  private Workbook mWorkbook_template;
  /**
   * Defined names read from the template; null or empty means generateXSL stops before building
   * anything.
   */
  private Vector mNamesVector;
  /**
   * Stays null when the template has no names, which is how process picks between filling and
   * saving unchanged.
   */
  private BookManager bookManager;
  private XMLDocument mXMLDoc;
  private File mXSLFile;
  private String mXSLFilename;
  private Properties mProperties;
  /**
   * Cleared only when excel-output-markup is "false" in any letter case; passed to BookDataParser.
   */
  private boolean mOutputMarkup = true;
  /**
   * Taken from system-temp-dir, else java.io.tmpdir; the XSL, action-language and output temp
   * files are created here.
   */
  String mTempDir;

  /**
   * Set in generateXSLTOutput, so processActionLanguage must run after it to get the same prefix.
   */
  private String mRandStr;
  /**
   * openExcelTemplate checks the path first, so a path wins when both are set.
   */
  private TemplateArgument mTemplate; //either path or InputStream

  private BookDataParser mBookDataParser;
  //for translation
  private boolean mToExtractXLIFF = false;

  //for output
  private OutputStream mXliffOutput;
  /**
   * Parsed translation document; processActionLanguage turns it into trans units for
   * BookDataParser.
   */
  private XMLDocument mInXliffDoc;

  //for output
  private Object mOutput;

  /**
   * Supplies the default XLIFF file name when the template came from a stream.
   */
  private XLIFFUtil mXLiffUtil;

  /**
   * Constructor
   */
  public ExcelController()
  {
    mTemplate = new TemplateArgument();
    mProperties = new Properties();
    mXLiffUtil = new XLIFFUtil();
  }

  /**
   * Replaces the whole set, and the object is used as given, so later puts such as the
   * system-temp-dir fallback appear in the caller's Properties.
   */
  public void setConfig(Properties serverProps)
  {
    mProperties = serverProps;
  }

  /**
   * Loads into the current set, so loaded keys override ones with the same name.
   */
  public void setConfig(InputStream serverInput) throws IOException
  {
    mProperties.load(serverInput);
  }

  public void setConfig(String serverInput) throws IOException
  {
    // The stream is closed even when loading fails.
    FileInputStream fis = new FileInputStream(serverInput);
    try
    {
      setConfig(fis);
    }
    finally
    {
      fis.close();
    }
  }

  public void setExtractXLIFF(boolean toExtractXliff)
  {
    mToExtractXLIFF= toExtractXliff;
  }

  /**
   * Overrides a single key in the current set.
   */
  public void setConfig(String key, String value)
  {
    mProperties.put(key, value);
  }

  /**
   * Adds the given settings under the ones already set (a key set before is kept).
   */
  public void setDefaultConfig(Properties defaults)
  {
    if (mProperties == null)
      mProperties = new Properties();
    for (Enumeration e = defaults.propertyNames(); e.hasMoreElements(); )
    {
      String key = (String)e.nextElement();
      // getProperty also looks in the set's own defaults, so a key found there counts as set.
      if (mProperties.getProperty(key) == null)
        mProperties.put(key, defaults.getProperty(key));
    }
  }

  public void setTemplate(String excelTemplatePath) throws IOException
  {
    // Existence is checked only here; the file is opened later, when process calls
    // openExcelTemplate.
    File template = new File(excelTemplatePath);
    if(template.exists())
    {
      mTemplate.mPath = excelTemplatePath;
    }
    else
    {
      throw new IOException(excelTemplatePath + " is not existed or accessible.");
    }
  }

  public void setTemplate(InputStream excelTemplateInputStream)
                                                   throws NullPointerException
  {
    if(excelTemplateInputStream != null)
    {
      // Read only when process opens the workbook.
      mTemplate.mInputStream = excelTemplateInputStream;
    }
    else
    {
      throw new NullPointerException("The argument is null.");
    }
  }

  public void setData(InputStream xmlDataInput) throws Exception
  {
     // The whole data document is held in memory until processActionLanguage transforms it.
     DOMParser dp = new DOMParser();
     ((XMLParser) dp).parse(xmlDataInput);
     mXMLDoc = dp.getDocument();
  }

  public void setData(String data) throws Exception
  {
    FileInputStream fis = new FileInputStream(data);
    try
    {
      setData(fis);
    }
    finally
    {
      fis.close();
    }
  }

  public void setXLIFFInput(String filePath) throws Exception
  {
    File file = new File(filePath);
    // A missing file throws a plain Exception rather than an IOException.
    if(file.exists())
    {
      FileInputStream fis = new FileInputStream(filePath);
      try
      {
        DOMParser dp = new DOMParser();
        ((XMLParser) dp).parse(fis);
        mInXliffDoc = dp.getDocument();
      }
      finally
      {
        fis.close();
      }

      // when input exists, it will extract
      mToExtractXLIFF = true;
    }
    else
    {
      throw new Exception(filePath +" is not existed or accessible.");
    }
  }

  public void setOutput(OutputStream os)
  {
    // process tells the two output forms apart with instanceof.
    mOutput = os;
  }
  public void setOutput(String outputPath)
  {
    mOutput = outputPath;
  }

  public void setXSLOutput(String xslOutput)
  {
    // An XSL written to this path is kept after processing, instead of going to a deleted temp
    // file.
    mXSLFilename = xslOutput;
  }

  public void setXLIFFOutput(OutputStream xliffOut)
  {
    mXliffOutput = xliffOut;
  }
  public void setXLIFFOutput(String filePath) throws IOException
  {
    // With no path given, getDefaultXliffOutput derives one from the template.
    if(filePath == null)
    { filePath = getDefaultXliffOutput(); }
    mXliffOutput = new FileOutputStream(filePath);
    setXLIFFOutput(mXliffOutput);
  }

  /**
   *
   * 1. Open excel template.
   * 2. Parse template
   *    Generate XSL.
   * 3. Process XML data with the generated XSL.
   *    Getting Action Language.
   * 4. Apply the Action Language.
   * 5. Call Workbook.close()
   */
  public void process() throws IOException, XDOException, Exception
  {
    try
    {
    generateXSL();
    // A template without defined names has nothing to fill: it is written out as it is.
    if (bookManager != null)
      processActionLanguage();
    else if (mOutput instanceof OutputStream)
      mWorkbook_template.saveAs((OutputStream)mOutput);
    else
      mWorkbook_template.saveAs((String)mOutput);
    }
    finally
    {
      // Closing in finally releases the workbook even when generation or filling throws.
      if (mWorkbook_template != null)
        mWorkbook_template.close();
    }
  }

  public void generateXSL() throws IOException, XDOException
  {
    //Open Excel Template
    this.openExcelTemplate();

    // Names must be read after the workbook opens and before parseExcelTemplate, which builds
    // bookManager from them.
    mNamesVector = mWorkbook_template.getNames();

    // nothing to generate when the template has no names
    if (mNamesVector == null || mNamesVector.size() == 0)
      return;
    parseExcelTemplate();

    //Generate XSLT output
    generateXSLTOutput();
    // Runs after parseExcelTemplate because it works through bookManager, which that step creates.
    generateXLIFFOutput();
  }

  /**
   * Closes the template workbook that generateXSL opened, and deletes the temporary XSL when no
   * XSL output was named (for callers that stop after generateXSL).
   */
  void closeTemplate() throws IOException
  {
    // An XSL named by setXSLOutput stays.
    if (mXSLFilename == null && mXSLFile != null)
      mXSLFile.delete();
    if (mWorkbook_template != null)
      mWorkbook_template.close();
  }

  /**
   * 1. Open excel template
   */
  private void openExcelTemplate() throws IOException, XDOException
  {
    // mProperties is null only after setConfig(null).
    if(mProperties == null)
    {
      mProperties = new Properties();
    }

    //temp directory name
    mTempDir = mProperties.getProperty("system-temp-dir");
    if(mTempDir == null || mTempDir.length() == 0)
    {
      mTempDir = System.getProperty("java.io.tmpdir");
      // Written back so the Workbook and BookManager see the same temp directory in mProperties.
      mProperties.put("system-temp-dir", mTempDir);
    }

    //need to output the markup in result?
    if ("false".
         equalsIgnoreCase(mProperties.getProperty("excel-output-markup")))
    {
        mOutputMarkup = false;
    }

    if(mTemplate.mPath != null)
    {
      // Loads from the path; otherwise the stream set by setTemplate(InputStream) is used.
      mWorkbook_template = new Workbook(mTemplate.mPath, mProperties);
    }
    else
    {
      mWorkbook_template = new Workbook(mTemplate.mInputStream, mProperties);
    }
  }

  /**
   * 2. Parse template
   */
  private void parseExcelTemplate()
  {
    //create new BookManager
    bookManager = new BookManager(mWorkbook_template, mNamesVector);
    bookManager.process(mToExtractXLIFF, mProperties);
  }

  /**
   * 3. Generate XSL
   *
   */
  private void generateXSLTOutput() throws IOException
  {
    OutputStream xsltOutputStream = null;
    // A prefix from 0 to 999 shared by the XSL, action language and output temp files; for
    // example 0.4567 gives "456".
    mRandStr = Integer.toString((int)(Math.random()*1000));
    if(mXSLFilename != null)
    {
      mXSLFile = new File(mXSLFilename);
    }
    else
    {
      mXSLFile = TmpFile.createTmpFile(mRandStr+"xdoXSL",
                                          ".xsl",
                                          mTempDir);
    }
    // Opened before the try, so a failure here leaves nothing open.
    xsltOutputStream = new FileOutputStream(mXSLFile);

    try
    {
      // Closing in finally flushes the XSL to disk, which processActionLanguage reads back from
      // mXSLFile.
      bookManager.generateXSLT(xsltOutputStream);
    }
    finally
    {
      xsltOutputStream.close();
    }
  }

  private void processActionLanguage() throws Exception
  {
    // Shares mRandStr with the XSL file, so generateXSL must have run first.
    File actionLanguageFile = TmpFile.createTmpFile(mRandStr+"xdoAL",
                                             ".xml",
                                             mTempDir);

    //3. process with XSLT
    OutputStream actionLanguageStream = null;
    FileInputStream fis = null;
    File outFile = null;
    try
    {
    actionLanguageStream = new FileOutputStream(actionLanguageFile);

    fis = new FileInputStream(mXSLFile);

    URL documentURL = Uri.createURL(".");
    XSLStylesheet xsl = new XSLStylesheet(fis, documentURL);
    XSLProcessor processor = new XSLProcessor();
    // Transforms the parsed data with the generated XSL, writing the action language into the temp
    // file.
    processor.processXSL(xsl, mXMLDoc, actionLanguageStream);

    fis.close();
    // Closing here flushes the action language before the file is reopened for reading below.
    actionLanguageStream.close();

    /* ************* Translation starts ******************/
    Hashtable xliffHash = null;
    // Only set when setXLIFFInput was called; otherwise BookDataParser gets a null hash.
    if(mInXliffDoc != null)
    {
     xliffHash = CommonXLIFFUtil.XLIFF2TransUnits(mInXliffDoc);
    }
    /* ************* Translation ends ******************/

    /**
     * ActionLanguage processing starts
     */
    fis = new FileInputStream(actionLanguageFile);

    // The workbook is written to a path; an output stream gets the file through a temp file.
    String outPath;
    if (mOutput instanceof OutputStream)
    {
      outFile = TmpFile.createTmpFile(mRandStr+"xdoOut", ".xls", mTempDir);
      outPath = outFile.getPath();
    }
    else
    {
      outPath = (String)mOutput;
    }
    // BookDataParser writes the filled workbook to outPath itself.
    mBookDataParser = new BookDataParser(mWorkbook_template, mOutputMarkup, xliffHash, outPath);

    mBookDataParser.parserXMLDocument(fis);
    fis.close();
    // Copied to the caller's stream only after parsing finished writing the temp workbook.
    if (outFile != null)
      FileCopy.copy(outFile, (OutputStream)mOutput);
    }
    finally
    {
      // These second closes are harmless after the normal path and release the streams when a step
      // threw.
      if (fis != null)
        fis.close();
      if (actionLanguageStream != null)
        actionLanguageStream.close();
      // the temp files go; an XSL named by setXSLOutput stays
      actionLanguageFile.delete();
      // mXSLFile is set whenever this method runs, because generateXSL creates it before
      // bookManager is used.
      if (mXSLFilename == null)
        mXSLFile.delete();
      if (outFile != null)
        outFile.delete();
    }
  }

  private String getDefaultXliffOutput()
  {
    StringBuffer defaultPath = new StringBuffer();
    if(mTemplate.mPath != null)
    {
      // For a template at reports/sales.xls this gives reports/sales.xlf; with no dot, lastIndexOf
      // returns -1 and the result is just "xlf".
      int extIndex = mTemplate.mPath.lastIndexOf(".");
      defaultPath.append(mTemplate.mPath.substring(0, extIndex+1));
      defaultPath.append("xlf");
    }
    else
    {
      // For a stream template, the default name goes in the temp directory.
      defaultPath.append(mTempDir);
      defaultPath.append("/");
      defaultPath.append(mXLiffUtil.getDefaultXliffFilename());
    }

    return defaultPath.toString();
  }


  /**
   * Generate Translation Unit with the template file.
   *
   */
  private void generateXLIFFOutput() throws IOException
  {
    // The default file is opened only when extraction is on and no XLIFF output was given.
    if(mToExtractXLIFF && mXliffOutput == null) setXLIFFOutput((String)null);

    // Called even when extraction is off; the flag is passed along with the output.
    bookManager.generateXLIFFOutput(mToExtractXLIFF,mXliffOutput, mProperties);
  }
}
