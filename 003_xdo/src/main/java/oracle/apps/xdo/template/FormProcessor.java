package oracle.apps.xdo.template;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.FormInfoCollector;
import oracle.apps.xdo.template.pdf.MergerEngine;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.RepeatEngine;
import oracle.apps.xdo.template.pdf.RepeatObject;
import oracle.apps.xdo.template.pdf.convert.PDFConverter;
import oracle.apps.xdo.template.pdf.duplicate.PageDuplicate;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.oxfdf.FieldSeparator;
import oracle.apps.xdo.template.pdf.oxfdf.OXFDFParser;
import oracle.apps.xdo.template.pdf.scalable.DocumentRepeatEngine;
import oracle.apps.xdo.template.pdf.scalable.DocumentRepeatEngine2;
import oracle.apps.xdo.template.pdf.scalable.DocumentRepeatIF;
import oracle.apps.xdo.template.pdf.scalable.PDFObjectStorage;
import oracle.apps.xdo.template.pdf.scalable.PDFObjectUtil;
import oracle.apps.xdo.template.pdf.scalable.PDFReader;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.apps.xdo.template.pdf.xfdf.FIFParser;
import oracle.apps.xdo.template.pdf.xml.FPXMLParser;

/*
** Merges data into the form fields of a PDF template.
*/

public class FormProcessor
{
  /** RCS header
   */
  public static final String RCS_ID = "$Header: FormProcessor.java 115.57 2006/10/19 20:58:38 devuser noship $";
  /** true once the version is recorded
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template");

  private PDFParser mPDFParser;
  private String mDataXMLPath;
  private String xmlContents;
  private FIFParser fifParser;
  private Hashtable xfdfTable;

  private InputStream mDataXMLStream;
  // the form info collector holds the main page info only,
  // new pages created later change the PDF
  private FormInfoCollector formCollector;

  private FontController mFontCtr;
  private int mNextPageNumber;
  private Reader mDataReader;
  private Properties mProperties;
  private ArgumentStorage mArgStorage;
  private ConfigStorage mConfigStorage;
  /**
   * When set, a run with no data source merges an empty table instead of failing.
   */
  private boolean mSetLovWasCalled = false;

  /**
   * Codes returned by getFieldType. FIELDTYPE_UNKNOWN is used when there is no such field or no
   * template.
   */
  public static final int FIELDTYPE_TEXT = 100;
  public static final int FIELDTYPE_CHECKBOX = 101;
  public static final int FIELDTYPE_RADIOBUTTON = 102;
  public static final int FIELDTYPE_SIGNATURE = 105;
  public static final int FIELDTYPE_COMBOBOX = 106;
  public static final int FIELDTYPE_LISTBOX = 104;
  public static final int FIELDTYPE_BUTTON = 103;
  public static final int FIELDTYPE_UNKNOWN = -1;

  private String mPageNumberAliasName;

  /*
  class ArgumentStorage
  */
  class ArgumentStorage
  {
    /**
     * For the template, initPDFParser prefers the path over the stream, while
     * processDocumentRepeat prefers the stream over the path.
     */
    public String xtmFilePath;
    public InputStream xtmInputStream;
    public String templatePDFPath; // pdf template path
    public InputStream templatePDFInStream; // pdf template inputStream
    public String outputPDFPath;
    public OutputStream outputPDFStream;
    public boolean keepTemplateGroupOrder = false;
    public Hashtable aliasTable;
    public Properties configProp; // xdo config settings
    public boolean makeOutputFlat = false;

    public ArgumentStorage()
    {
    }
  }

  /*
  class ConfigStorage
  */
  class ConfigStorage
  {
    public String systemConfigPath;
    public InputStream systemConfigInputStream;
    /**
     * Holds file names, streams and Properties in call order. collectConfig reads them only during
     * process(), so setConfig calls made later have no effect on that run.
     */
    public Vector docConfigStorage = new Vector(2);
    public String locale;
    public Properties systemProperties; // system-level
    public Properties docProperties = new Properties();
    public Properties finalProperties; // system-level + docProperties properties combined
    /**
     * Read once by clonePagesWithModify, which then clears it.
     */
    public byte[] xtmDataArray;

    public ConfigStorage()
    {
    }

    /*
    ** Merges the system-level config with the document-level configs;
    ** document settings override system settings.
    */
    protected Properties collectConfig()
    {
      // A path from ConfigLocation wins; the stream given to the constructor is read only when no
      // system config path was found.
      if (systemConfigPath != null)
        systemProperties = getProperties(systemConfigPath);
      else
      { // read it from inputStream
        if (mConfigStorage.systemConfigInputStream != null)
          systemProperties = getProperties(systemConfigInputStream);
      }
      // Document configs are merged in the order they were added, and later entries override
      // earlier ones. For example, system {a=1,b=2} with docs [{b=3}, {b=4,c=5}] gives
      // {a=1,b=4,c=5}.
      int size = docConfigStorage.size();
      Object tmpObj;
      Properties docProperties = null;
      Properties tmpPropertie;
      for (int i=0; i < size; i++)
      {
        tmpObj = docConfigStorage.elementAt(i);
        if (docProperties == null)
          docProperties = getProperties(tmpObj);
        else
        {
          tmpPropertie = getProperties(tmpObj);
          docProperties = updateAtoB(tmpPropertie, docProperties);
        }
      }
      // The system Properties object itself receives the document entries, so systemProperties and
      // finalProperties are the same object after this call.
      finalProperties = systemProperties;
      finalProperties = updateAtoB(docProperties, finalProperties);
      return finalProperties;
    }

    /*
    ** Copies the entries of Atob into Btob and returns Btob.
    ** If Btob is empty, Atob is returned.
    */
    private Properties updateAtoB(Properties Atob, Properties Btob)
    {
      // Atob is returned as is when Btob is null or empty; otherwise Btob is changed in place and
      // returned. The result is null only when both are null or empty.
      if (Btob == null || Btob.size() == 0)
        return Atob;
      if (Atob == null || Atob.size() == 0)
        return Btob;
      Properties tmpProperties = Btob;
      Enumeration keyEnum = Atob.propertyNames();
      String key;
      String value;
      while(keyEnum.hasMoreElements())
      {
        key = (String) keyEnum.nextElement();
        // Values are cast to String, so a non-String value in a Properties passed to setConfig
        // throws ClassCastException here.
        value = (String) Atob.get(key);
        tmpProperties.put(key, value);
      }
      return tmpProperties;
    }

    private Properties getProperties(Object obj)
    {
      byte[] propertyArray = null;
      InputStream tmpStream = null;
      Properties configProp = null;
      Properties tmpProp = null;
      try{
        // A String is read as config bytes through FPUtil and parsed with the current locale. A
        // Properties object is used directly, without ConfigReader.
        if (obj instanceof String)
        {
          propertyArray = FPUtil.getBytes((String) obj);
        }
        else if (obj instanceof Properties)
        {
          tmpProp = (Properties) obj;
          return tmpProp;
        }
        else
        {
          propertyArray = FPUtil.getBytes((InputStream)obj);
        }
        tmpStream = new ByteArrayInputStream(propertyArray);
        configProp = ConfigReader.read(tmpStream, locale);
        tmpStream.close();
        tmpStream = null;
      }
      catch(Exception e)
      {
        // A source that fails to read is logged and yields null, so it drops out of the merge
        // without stopping processing.
        Logger.log(e);
      }
      return configProp;
    }

    /*
    ** This method is one of the configuration methods,
    */
    public void updateProperties(Properties properties)
    {
      // A null argument is ignored.
      if (properties == null)
        return;
      Enumeration keyEnum = properties.propertyNames();
      Object key;
      while(keyEnum.hasMoreElements())
      {
        key = keyEnum.nextElement();
        docProperties.put(key, properties.get(key));
      }
    }

  }

  public FormProcessor ()
  {
    // for logging
    Logger.init();
    // for argument
    mArgStorage = new ArgumentStorage();
    // for configuration
    mConfigStorage = new ConfigStorage();
    // font controller
    mFontCtr = new FontController();

    // An empty path counts as unset, the same as null.
    String systemConfigPath = ConfigLocation.getPath(ConfigLocation.CORE);
    if (systemConfigPath != null && ! "".equals(systemConfigPath))
      mConfigStorage.systemConfigPath  = systemConfigPath;
  }

  /**
   * This stream is used only when ConfigLocation gives no system config path.
   */
  public FormProcessor(InputStream inputStream)
  {
    this();
    mConfigStorage.systemConfigInputStream = inputStream;
  }

  /**
   * Reads the system-level config from the given file instead of the one ConfigLocation names.
   */
  public FormProcessor(String configPath)
  {
    this();
    if (configPath != null && !"".equals(configPath))
      mConfigStorage.systemConfigPath = configPath;
  }

  /*
  ** All fields' name, type, different value must be acquired
  **
  * @return fields information(field's name, type, data)
  */
  public Hashtable getFieldInfo() throws FatalException
  {
    // A FatalException reaches the caller. Any other failure, or a missing template, gives null.
    try
      {
        if (initFormCollector())
          return formCollector.getFieldInfo();
        else
          return null;
      }
    catch(FatalException FE)
    {
        throw FE;
    }
    catch(Exception e)
      {
        Logger.log(e);
        return null;
      }
  }

  /*
  ** From the original pdf file,
  ** All fields names are returned
  **
  ** @return the field names from the PDF template, or null on failure
  **
  */
  public Enumeration getFieldNames()
  {
    try
    {
      if (initFormCollector())
        return formCollector.getFieldNames();
      else
        return null;
    }
    catch(Exception e)
    {
      // Failures here give null instead of an exception and are logged at level 5.
      String errMsg = "Field Names can't be obtained because of either no template setting or incorrect template setting";
      Logger.log(errMsg, Logger.ERROR);
      Logger.log(e);
      return null;
    }
  }

  /*
  ** From the original pdf file,
  ** All field names are returned
  **
  ** @param includeProtected To include the protected field or exclude it.
  ** @return the field names from the PDF template, or null on failure
  **
  */
  public Enumeration getFieldNames(boolean includeProtected)
  {
    try
    {
      if (initFormCollector())
        return formCollector.getFieldNames(includeProtected);
      else
        return null;
    }
    catch(Exception e)
    {
      String errMsg = "Field Names can't be obtained because of either no template setting or incorrect template setting";
      Logger.log(errMsg, Logger.ERROR);
      Logger.log(e);
      return null;
    }
  }

  /*
  ** Each field type
  ** @param fieldName
  ** @return returns the field type , If no field, it returns FIELDTYPE_UNKNOWN
  */
  public int getFieldType(String fieldName) throws FatalException
  {
    try{
        // Without a template this falls through to FIELDTYPE_UNKNOWN.
        if (initFormCollector())
          return formCollector.getFieldType(fieldName);
    }
    catch(FatalException FE)
    {
        throw FE;
    }
    catch(Exception e)
    {
        Logger.log(e);
    }
    return FIELDTYPE_UNKNOWN;

  }

  /*
  ** This method is for fields with a single String value
  **
  ** @return Each field's value, or null
  **         when there is no String value
  */
  public String getFieldValue(String fieldName) throws FatalException
  {
    try{
        if (initFormCollector())
        {
          Object obj = formCollector.getFieldValue(fieldName);
          // Multi-valued fields such as list boxes give null here; use getFieldValues for them.
          if (obj instanceof java.lang.String)
            return ((String)obj);
        }
    }
    catch(FatalException FE)
    {
        throw FE;
    }
    catch(Exception e)
    {
        Logger.log(e);
    }
    return null;
  }

  /*
  ** This method should be used when the checkbox , combobox , listbox be handled
  ** which can have multiple values
  **
  ** @param field name
  ** @return each field's value, If there is no value, it returns null
  */
  public Object getFieldValues(String fieldName) throws FatalException
  {
    try{
        if (initFormCollector())
        {
          return formCollector.getFieldValue(fieldName);
        }
    }
    catch(FatalException FE)
    {
        throw FE;
    }
    catch(Exception e)
    {
        Logger.log(e);
    }
    return null;
  }

  /*
  ** Returns the number of pages of the template
  */
  public int getPageNumber() throws Exception
  {
    try{
          int pageNumber = 0;
          // The result is 0 when no template is set or no page keys are found.
          if (initPDFParser())
          {
            Vector pageVec = FormUtil.getPageKeys(mPDFParser.getRootKey(),
                                                  mPDFParser.getObjectStorage());
            if (pageVec != null)
              pageNumber = pageVec.size();
            pageVec = null;
          }
          return pageNumber;
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /*
  ** This method is means to set aliases from outside
  */
  public void setAliases(Hashtable aliases)
  {
    // A null argument gives an empty alias table but keeps any page-number alias set by an earlier
    // call.
    if (aliases == null)
    {
      mArgStorage.aliasTable = new Hashtable();
      return;
    }
    mArgStorage.aliasTable = aliases;
    // The "@pagenum@" entry names the data field that supplies the page-number value in process().
    mPageNumberAliasName = (String) aliases.get("@pagenum@");
  }

  private String getPageNumberFieldName()
  {
    if (mPageNumberAliasName != null)
      return mPageNumberAliasName;
    else
    {
      return "@pagenum@";
    }
  }

  /*
  ** This method is a configuration method, it has to be called before the data method
  */
  public void setConfig(InputStream sourceIs)
  {
    if (sourceIs != null)
      mConfigStorage.docConfigStorage.addElement(sourceIs);
    else
    {
      Logger.log("The setConfig(InputStream) method's argument is null", Logger.STATEMENT);
    }
  }

  /*
  ** This method is a configuration method, it has to be called before the data method
  **
  ** @exception when the file passed in is not existed, FileNotFoundException is thrown
  */
  public void setConfig(String fileName) throws FileNotFoundException
  {
    // Only existence is checked here. The file is read later, during process(), and a read failure
    // is only logged.
    if (fileName != null)
    {
      File tmpFile = new File(fileName);
      if (tmpFile.exists())
        mConfigStorage.docConfigStorage.addElement(fileName);
      else
      {
        throw new FileNotFoundException(fileName + " file is not existed.");
      }
    }
    else
    {
      Logger.log("The setConfig(String) method's argument is null", Logger.STATEMENT);
    }
  }

  /*
  ** This method is a configuration method, it has to be called before the data method
  */
  public void setConfig(Properties properties)
  {
    // A null Properties is ignored without logging.
    if (properties != null)
      mConfigStorage.docConfigStorage.addElement(properties);
  }


  /*
  ** XML file format for data file
  */
  public void setData(String fileName)
  {
    // Data sources are tried in this order: path, stream, Reader, XML string. A table set through
    // setData(Hashtable) wins over all of them on the non-repeating path only.
    mDataXMLPath = FormUtil.getFullPath(fileName);
  }

  /*
  ** This method sets data
  */
  public void setData(InputStream sourceIs)
  {
    // buffering for improving the performance
    mDataXMLStream = new BufferedInputStream(sourceIs, FPUtil.bufSize);
  }

  /*
  ** Set data with Reader
  */
  public void setData(Reader sourceReader)
  {
    mDataReader = sourceReader;
  }

  /*
  ** Set data with XFDF
  */
  public void setData(java.util.Hashtable fieldTable)
  {
    xfdfTable = fieldTable;
  }

  /*
  ** This sets data with xml String
  */
  public void setDataString(String xmlContent)
  {
    this.xmlContents = xmlContent;
  }
  /*
  ** Sets the locale.
  **
  ** @param locale The pattern is ll_CC_VV by default.
  ** ll : language code
  ** CC : country code
  ** VV : variant code
  */
  public void setLocale(String locale)
  {
    // The locale is used when config files are parsed and is passed to the font controller at the
    // start of process().
    mConfigStorage.locale = LocaleUtil.validate(locale);
  }

  /*
  ** Sets the locale.
  **
  ** @param Locale
  */
  public void setLocale(Locale locale)
  {
    mConfigStorage.locale = LocaleUtil.getLocaleString(locale);
  }

  /*
  ** XTM meta file used for template replication
  **
  ** @param fileName the XTM file location
  */
  public void setMetaInfo(String xtmFileName)
  {
    // The file's existence is checked only in process(), just before pages are duplicated.
    mArgStorage.xtmFilePath = xtmFileName;
  }

  /*
  ** InputStream 
  */
  public void setMetaInfo(InputStream xtmInputStream)
  {
    mArgStorage.xtmInputStream = xtmInputStream;
  }

  /*
  ** Output PDF file path
  */
  public void setOutput(String fileName)
  {
    mArgStorage.outputPDFPath = FormUtil.getFullPath(fileName);
  }
  /*
  ** OutputStream for the output PDF
  */
  public void setOutput(OutputStream outputStream)
  {
    mArgStorage.outputPDFStream = outputStream;
  }

  /*
  ** This method sets pdf template path
  */
  public void setTemplate(String fileName)
  {
    mArgStorage.templatePDFPath = fileName;
  }

  /*
  ** This method sets template with InputStream format
  */
  public void setTemplate(InputStream inputStream)
  {
    mArgStorage.templatePDFInStream = inputStream;
  }

  /*
  ** According to the value,
  ** pdf fields will be left as they are or be removed
  **
  ** @param makeFlat PDF fields will be left as they are or be removed.
  */
  public void makeOutputFlat(boolean makeFlat)
  {
    // Each call appends one more config entry, so its position among setConfig calls decides the
    // value: a later config carrying remove-pdf-fields overrides it, and it overrides earlier
    // ones.
    mArgStorage.makeOutputFlat = makeFlat;
    Properties propForRemoval = new Properties();
    String removePdfFieldStr = makeFlat?"true":"false";
    propForRemoval.put("remove-pdf-fields", removePdfFieldStr);
    mConfigStorage.docConfigStorage.addElement(propForRemoval);
  }

  /*
  ** @param property name
  ** @return return true when the property name value is set by property Hashtable. Otherwise return false
  */
  private boolean isPropertyExisted(String propertyName)
  {
    if (mArgStorage.configProp == null)
      return false;
    String property = mArgStorage.configProp.getProperty(propertyName);
    if (property == null)
      return false;
    else
      return true;
  }

  /*
  ** According the value ,
  ** The result pdf fields will be kept as they are or be removed
  */
   private boolean makeOutputFlat()
   {
     // Only "true", in any case, flattens the output. A missing value or any other value keeps the
     // fields.
     if (mArgStorage.configProp == null)
       return false;
     String removeFieldFlag = mArgStorage.configProp.getProperty("remove-pdf-fields");
     if (removeFieldFlag == null)
       return false;
     else if ("true".equalsIgnoreCase(removeFieldFlag))
       return true;
     else
       return false;
   }

  /**
   * set the LOV values that will change the AP for the fieldName
   */
  public void setLOV(String fieldName, Hashtable lovs) throws Exception
  {
    // Keys become display strings and values become stored values. Their order follows Hashtable
    // enumeration, so it is not the insertion order. A null table throws NullPointerException, and
    // a non-String key or value throws ClassCastException.
    Enumeration enume = lovs.keys();
    int size = lovs.size();
    Vector values = new Vector(size);
    Vector displays = new Vector(size);
    String strTmp;
    while(enume.hasMoreElements())
    {
      strTmp = (String)enume.nextElement();
      values.addElement((String)lovs.get(strTmp));
      displays.addElement(strTmp);
    }

    setLOV(fieldName, displays, values, null);
  }

  /**
   * set the LOV values that will change the AP for the fieldName
   * Basically the sizes of values & displays must be same.
   * @param displays array of display which will be shown in AP
   * @param values array of values that will be stored
   */
  public void setLOV(String fieldName, Vector displays, Vector values) throws Exception
  {
    setLOV(fieldName, displays, values, null);
  }

  /**
   * set the LOV values that will change the AP for the fieldName
   * Basically the sizes of values & displays must be same.
   * @param displays array of display which will be shown in AP
   * @param values array of values that will be stored
   */
  public void setLOV(String fieldName, Vector displays, Vector values, Object defValue) throws Exception
  {
    // Without a template this returns without a change and without an error.
    if (!initFormCollector())
      return;
    mSetLovWasCalled = true;

    int fieldType = formCollector.getFieldType(fieldName);
    // An unknown field name fails here, before the type check.
    if (formCollector.getObjectID(fieldName) == null)
    {
      // on a field name not found
      throw new FatalException("Field Name: '" + fieldName + "' not found in template!");
    }
    
    if ( (fieldType != FIELDTYPE_COMBOBOX) && (fieldType != FIELDTYPE_LISTBOX) )
    {
      throw new FatalException("Trying to set LOV on non combo box or list box field type for field: '" + fieldName + "'!");
    }

    // copy incoming vectors
    Vector displays2 = (Vector)displays.clone();
    Vector values2 = (Vector)values.clone();
    Vector appearance = new Vector(1);

    // The merger changes the cached parser directly, so the new list and appearance carry into the
    // later process() run, which reuses the same parser.
    MergerEngine merger = new MergerEngine(mPDFParser, mFontCtr, getTimeZone());

    merger.setLOV(fieldName, displays2, values2);
    merger.changeAP(fieldName, fieldType, displays2, values2, appearance);

    if (defValue != null)
    {
      Hashtable merginData = new Hashtable(1);
      // This is the collector's own field table, so the default value stays in the field info for
      // later merges.
      Hashtable fieldData = (Hashtable)(formCollector.getFieldInfo()).get(fieldName);
      if (fieldData != null)
        fieldData.put("FieldValue", defValue);

      merginData.put(fieldName, fieldData);

      merger.modify(merginData);
    }

    displays2 = null;
    values2 = null;
    displays = null;
    values = null;
    appearance = null;
    merger = null;
  }

  /*
  ** Methods of Processors
  */


  private boolean initPDFParser() throws FatalException
  {
    // Before process() has collected the config, configProp is null and the parser is built with
    // no temp directory. Because the parser is built only once, a getFieldInfo call before
    // process() fixes that choice for the whole run. After a file-path run the storages are gone
    // but the parser stays, so getPageNumber() still counts the pages written.
    if (mPDFParser == null)
    {
      String tmpDirPath = null;
      if (mArgStorage.configProp != null)
      {
        tmpDirPath = mArgStorage.configProp.getProperty("system-temp-dir");
      }
      if (mArgStorage.templatePDFPath != null)
      {
        // This may rewrite templatePDFPath, or throw when the template is found nowhere.
        correctTemplatePath();
        mPDFParser = new PDFParser(mArgStorage.templatePDFPath,
                                                         tmpDirPath);
      }
      else if (mArgStorage.templatePDFInStream != null)
      {
        mPDFParser = new PDFParser(mArgStorage.templatePDFInStream,
                                                         tmpDirPath);
      }
      else
      {
        if (Logger.isEnabled(Logger.STATEMENT))
          Logger.log("Please call setTemplate() before calling getFieldInfo()",
                     Logger.STATEMENT);
        return false;
      }
    }
    return true;
  }

  private boolean initFormCollector() throws FatalException
  {
    if (!initPDFParser())
      return false;
    // The collector is cached. process() fetches it again from the parser.
    if (formCollector == null)
    {
      formCollector = mPDFParser.getFormCollector();
    }
    return true;
  }

  /*
  ** Argument file is acquired
  */
  protected String getArgFile()
  {
    return mDataXMLPath;
  }

  /*
  ** Template file path is returned
  */
  protected String getTemplatePath()
  {
    return mArgStorage.templatePDFPath;
  }

  /*
  // returns 2-dimensional HashTable
  // with key of each field name, and the value will be a hashtable(FieldValue:fieldvalues)
  */
  protected Hashtable getWholeTable()
  {
    Hashtable resultTable = null;
    if (xfdfTable != null)
    {
      // Each value is wrapped the way the merger expects; for example {A=x} becomes
      // {A={FieldValue=x}}.
      resultTable = new Hashtable();
      Enumeration enume = xfdfTable.keys();
      String key;
      while(enume.hasMoreElements())
      {
        key = (String) enume.nextElement();
        Hashtable valuePair = new Hashtable();
        valuePair.put("FieldValue", xfdfTable.get(key));
        resultTable.put(key, valuePair);
      }
      return resultTable;
    }
    else
    {
      return resultTable;
    }
  }

  /*
  // Reads the merging data from the XML source
  */
  protected Hashtable getDataFromXML() throws Exception
  {
    Hashtable resultTable = null;
    try{
          FPXMLParser xmlParser = new FPXMLParser();
          // mPDFParser must already exist; process() creates it before calling this method.
          xmlParser.setDebugTimestamp(mPDFParser.getDebugTimestamp());
          if (mDataXMLPath != null)
          {
            xmlParser.parseXML(mDataXMLPath);
          }
          else if (mDataXMLStream != null)
          {
            xmlParser.parseXML(mDataXMLStream);
          }
          else if (mDataReader != null)
          {
            xmlParser.parseXML(mDataReader);
          }
          else if (xmlContents != null)
          {
            xmlParser.parseXMLContents(xmlContents);
          }
          else
          {
            // With no data at all, a run is allowed only after setLOV, and then an empty table
            // merges nothing.
            if (!mSetLovWasCalled)
              throw new FatalException("The data is not specified anywhere.");
            else
              resultTable = new Hashtable(1);
          }
          if (resultTable == null)
            resultTable = xmlParser.getSimpleMergingData();
    }
    catch (Exception ex)
    {
          throw ex;
    }
    return resultTable;
  }

  private void correctTemplatePath() throws FatalException
  {
    StringTokenizer tokens;
    String parent = null;
    try{
        // A path that exists is kept exactly as given.
        File tFile = new File(mArgStorage.templatePDFPath);
        if (tFile.exists())
        {
            // the file is existed
            tFile = null;
            return ;
        }
    }
    catch(Exception e)
    {}

    /*
    // if code gets here then the file may not be existed
    */

    // regard the given filename as just a filename
    tokens = new StringTokenizer(mArgStorage.templatePDFPath,
                                 System.getProperty("file.separator"));
    while(tokens.hasMoreTokens())
    {
      mArgStorage.templatePDFPath = tokens.nextToken();
    }

    try{
            parent = System.getProperty("OA_HTML");
            if (parent != null)
            {
                File pdfFile = new File(parent + System.getProperty("file.separator") +
                                        mArgStorage.templatePDFPath);
                if (pdfFile.exists())
                {
                    // the file exists in the OA_HTML directory,
                    // so that path is added to the template file name
                    mArgStorage.templatePDFPath = parent + System.getProperty("file.separator") +
                                        mArgStorage.templatePDFPath;
                    pdfFile = null;
                    return;
                }
            }
    }
    catch(Exception e)
    {}

    try{
            parent = System.getProperty("user.dir");
            if (parent != null)
            {
                File pdfFile = new File(parent + System.getProperty("file.separator") +
                                        mArgStorage.templatePDFPath);
                if (pdfFile.exists())
                {
                    // the file exists in the working directory,
                    // so that path is added to the template file name
                    mArgStorage.templatePDFPath = parent + System.getProperty("file.separator") +
                                        mArgStorage.templatePDFPath;
                    pdfFile = null;
                    return;
                }
            }
    }
    catch(Exception e)
    {}

    // still, if code gets here, then no path information can be found
    throw new FatalException("The template cannot be found anywhere.");
  }

  // hands each repeat object its share of the repeatable data
  private RepeatObject[] separateData(RepeatObject[] groupObject, XDOTable allData)
  {
    // Each group takes its share of the data and returns the rest. Once nothing is left, the
    // remaining groups get no data. The same array is returned.
    if (groupObject == null)
      return null;

    int length = groupObject.length;
    for (int i=0; i < length; i++)
    {
      if (allData == null)
        break;
      allData = groupObject[i].setProperRepeatableFieldData(allData);
    }
    return groupObject;
  }

  /**
   * Get a temporary directory within the user's specified temporary folder
   * to store any temporary files.
   */
  private String getTempDir() throws Throwable
  {
    String tempDirString = null;
    if (mArgStorage != null)
      tempDirString = mArgStorage.configProp.getProperty("system-temp-dir");
    // Falls back to java.io.tmpdir when the property is unset or names a directory that does not
    // exist.
    if (tempDirString == null || !new File(tempDirString).exists())
    {
      tempDirString = System.getProperty("java.io.tmpdir");
      Logger.log("java.io.tmpdir's value is used for temporary directory", Logger.STATEMENT);
    }

    try
    {
      return FPUtil.createTempSubDir(tempDirString);
    }
    catch (Throwable e)
    {
      throw e;
    }
  }

  /**
   * Process Document Repeat for both Full Path and Regular Document Repeat.
   * @return true if successful
   */
  protected boolean processDocumentRepeat() throws Throwable
  {
    String tempDirString = null;
    try
    {
      tempDirString = getTempDir();
      String tempFile = PDFObjectUtil.getTempFile(tempDirString);
      InputStream fileInputStream = null;
      // A template stream is closed after it is copied, so the caller's stream cannot be reused.
      if (mArgStorage.templatePDFInStream != null)
        fileInputStream = mArgStorage.templatePDFInStream;
      else if (mArgStorage.templatePDFPath != null)
        fileInputStream = new FileInputStream(mArgStorage.templatePDFPath);
      else
        throw new FatalException("The template is not specified anywhere.");

      // Copy the template into the temp directory so we don't make any
      // changes to the original template file.
      try
      {
        PDFObjectUtil.copyFile(fileInputStream, tempFile);
      }
      finally
      {
        fileInputStream.close();
      }
      fileInputStream = null;

      // Parse the PDF and create the internal object model.
      PDFReader reader = new PDFReader(tempFile);
      PDFObjectStorage objectStorage = reader.parsePDF();

      // the full path element name property selects DocumentRepeatEngine2
      boolean fullPathFlag = (mArgStorage.configProp.getProperty("document-repeat-fullpath-elementname") != null);

      // For a secured PDF, re-optimize it into a new temp file
      if ("true".equalsIgnoreCase(mArgStorage.configProp.getProperty("pdf-security")))
      {
        // From here on the optimized copy is the file that gets delivered.
        tempFile = PDFObjectUtil.getTempFile(tempDirString);
        objectStorage.optimize(tempFile);
      }

      objectStorage.setFontController(mFontCtr);
      objectStorage.setTimeZone(getTimeZone());

      // Open up the XML data.
      DocumentRepeatIF docRepEng = null;

      // create an instance of DocumentRepeatEngine2 for the Full Path Document Repeat option
      if (mDataXMLStream != null)
      {
        // Only a stream, a Reader or a path can feed a document repeat. An XML string or a table
        // set through setData leads to the FatalException below.
        if (fullPathFlag)
          docRepEng = new DocumentRepeatEngine2(mDataXMLStream);
        else
          docRepEng = new DocumentRepeatEngine(mDataXMLStream);
      }
      else if (mDataReader != null)
      {
        if (fullPathFlag)
          docRepEng = new DocumentRepeatEngine2(mDataReader);
        else
          docRepEng = new DocumentRepeatEngine(mDataReader);
      }
      else
      {
        if (mDataXMLPath != null)
        {
          URL url = FormUtil.createURL(mDataXMLPath);
          if (fullPathFlag)
            docRepEng = new DocumentRepeatEngine2(url);
          else
            docRepEng = new DocumentRepeatEngine(url);
        }
        else
        {
          throw new FatalException("Data is not specified properly");
        }
      }

      // Process the document repeats!
      docRepEng.setPDFObjectStorage(objectStorage);
      Properties props = mArgStorage.configProp;
      // Every collected config entry is passed on, not only the repeat properties.
      for (Enumeration e = props.keys(); e.hasMoreElements();)
      {
        String propName = (String) e.nextElement();
        docRepEng.setConfig(propName, props.getProperty(propName));
      }
      docRepEng.setAliases(mArgStorage.aliasTable);
      docRepEng.process();

      objectStorage.cleanup();
      objectStorage = null;

      // Copy the final PDF to the output stream or file.
      if (mArgStorage.outputPDFPath != null)
      {
        // Delete the output PDF if it exists.
        File outputFileObj = new File(mArgStorage.outputPDFPath);
        // The existing output is removed first, because renameTo does not replace a file on every
        // platform.
        if (outputFileObj.exists())
        {
          outputFileObj.delete();
        }

        File outFileObj = new File(tempFile);
        if (outFileObj.renameTo(outputFileObj))
        {
          Logger.log("File is generated successfully", Logger.STATEMENT);
        }
        else
        { // the file may have existed in other partition
          // A copy failure is only logged; the method still returns true.
          boolean fileIsCopied = false;
          try{
                // copy the file
                PDFObjectUtil.copyFile(tempFile, outputFileObj.getCanonicalPath());
                fileIsCopied = true;
            }catch(IOException ioe)
            {
              Logger.log(ioe);
            }

          if (Logger.isEnabled(Logger.STATEMENT) && !fileIsCopied)
          {
            StringBuffer sb = new StringBuffer();
            sb.append("The src file [").append(tempFile).append("] can't be copied to a destination file [").append(outputFileObj).append(']');
            Logger.log(sb.toString(), Logger.STATEMENT);
            sb = null;
          }
        }
      }
      else if (mArgStorage.outputPDFStream != null)
      {
        // The caller's output stream is written but not closed here.
        PDFObjectUtil.copyFile(tempFile, mArgStorage.outputPDFStream);
      }

      // Cleanup all the temp files.
      PDFObjectUtil.deleteDir(tempDirString);
    }
    catch (Throwable t)
    {
      if (tempDirString != null)
        PDFObjectUtil.deleteDir(tempDirString);
      throw t;
    }
    return true;
  }

  // if makeOutputFlat() returns true then the pdf fields
  // are removed, otherwise they are kept as they are.
  protected boolean process(OutputStream outputStream) throws Exception
  {
    try
    {
      if (!initPDFParser())
        throw new FatalException("The template is not specified anywhere.");

      // Fetched again so this run uses the collector of the current parser.
      formCollector = mPDFParser.getFormCollector();

      // Fonts are mapped before any merging so the merged text uses the mapped fonts.
      FPUtil.mapFontFromConfig(mArgStorage.configProp, mFontCtr, mPDFParser);

      // The page number widget is removed; the numbers are drawn later.
      Hashtable pageInfo = (Hashtable) formCollector.getFieldInfo().remove("@pagenum@");
      // The entry is taken out of the field info so the merger leaves it alone. Its info is kept
      // so the numbers can be drawn once all pages exist.
      if (pageInfo != null)
      {
        FormUtil.removeWidgetFromPage((Integer)pageInfo.get("FieldKey"), mPDFParser);
      }

      // The same for the page total widget.
      Hashtable totalPageInfo = (Hashtable) formCollector.getFieldInfo().remove("@pagetotal@");
      if (totalPageInfo != null)
      {
        FormUtil.removeWidgetFromPage((Integer) totalPageInfo.get("FieldKey"), mPDFParser);
      }
      // update the document summary
      FormUtil.modifyDocSummary(mPDFParser.getInfoKey(), mPDFParser.getObjectStorage(), "Oracle XML Publisher 5.6.3");

      // Create a merger engine so we can add the data into the fields.
      MergerEngine merger = new MergerEngine(mPDFParser, mFontCtr, getTimeZone());

      if (mArgStorage.configProp != null)
      {
        // "true" keeps each field's own read-only state as it is.
        String readonlyField = mArgStorage.configProp.getProperty("all-fields-readonly-asis");
        if (readonlyField != null && "true".equalsIgnoreCase(readonlyField))
          merger.leaveFieldReadonlyAsis();

        // The key is spelled "all-field-readonly"; only "false" turns read-only off.
        readonlyField = mArgStorage.configProp.getProperty("all-field-readonly");
        if (readonlyField !=null && "false".equalsIgnoreCase(readonlyField))
          merger.setReadOnly(false);
      }

      // Process the fields on the PDF
      if (formCollector.getRepeatableInfo() != null)
      {
        // Reset the xtm data array.
        mConfigStorage.xtmDataArray = null;

        // Process any repeating fields
        processRepeatableFields(mPDFParser, merger, formCollector);

        // Flattening must wait until the repeat pages have been composed.
        if (makeOutputFlat())
        {
          // flatten here , not to flatten in merger class
          new PDFConverter(mPDFParser).convertToFlat();
        }
      }
      else
      {
        Hashtable dataHash = null;
        // A table set through setData(Hashtable) wins over any XML data source.
        if (xfdfTable != null)
        {
          dataHash = getWholeTable();
        }
        else
        {
          dataHash = getDataFromXML();
        }

        // Without data nothing is written and the result is false.
        if (dataHash == null)
          return false;

        // with an XTM meta file the pages are duplicated before merging
        if (mArgStorage.xtmFilePath != null || mArgStorage.xtmInputStream != null || mConfigStorage.xtmDataArray != null)
        {
          if (mArgStorage.xtmFilePath != null)
          {
            File file = new File(mArgStorage.xtmFilePath);
            // A missing meta file fails here, before any page is duplicated.
            if (!file.exists())
            {
              throw new FatalException("The meta file is not existed under " + mArgStorage.xtmFilePath);
            }
          }
          clonePagesWithModify(mPDFParser, merger, dataHash);
        }
        else
        {
          if (pageInfo != null)
          {
            // The value is looked up under the alias name when one was set, otherwise under
            // "@pagenum@". This happens only when no XTM meta info is used.
            Hashtable tmp = (Hashtable) dataHash.get(getPageNumberFieldName());
            if (tmp != null)
              pageInfo.put("FieldValue", tmp.get("FieldValue"));
          }
          fillOut(merger, dataHash);
        }

        dataHash = null;
        if (makeOutputFlat())
        {
          // flatten here , not to flatten in merger class
          new PDFConverter(mPDFParser).convertToFlat();
        }
      }

      // release the XML string
      xmlContents = null;

      if (pageInfo != null)
      {
        // The page key is resolved only after merging, cloning and repeating, so the numbering
        // covers every page the run created.
        pageInfo.put("PageKey", FormUtil.getPageKey((Integer)pageInfo.get("FieldKey"), mPDFParser.getObjectStorage()));

        // Write the page numbers on the pages.
        ContentsUtil content = mPDFParser.getContentsUtil();
        if (totalPageInfo == null)
        {
          mNextPageNumber = content.addPageNumbers(pageInfo);
        }
        else
        {
          mNextPageNumber = content.addPageNumbers(pageInfo, totalPageInfo);
        }
        content = null;
      }

      // Embed the subset fonts.
      FPUtil.embedSubsetTTF(mPDFParser.getPDFObjectDictionary(), mFontCtr);

      // Add security if user requested.
      Hashtable securityHash = FPUtil.getSecurityProps(mArgStorage.configProp);

      // Security is set last, after merging and font embedding, just before the document is
      // written.
      if (securityHash != null && securityHash.size() != 0)
      {
        // Get the ContentsUtil and set the security on the document.
        ContentsUtil contentsUtil = mPDFParser.getContentsUtil();
        contentsUtil.setSecurity(securityHash);

        contentsUtil = null;
      }
      securityHash = null;

      PDFWriter pdfWriter = new PDFWriter(mPDFParser);


      pdfWriter.generate(outputStream);

      pdfWriter = null;
    }
    catch (Exception ex)
    {
      throw ex;
    }

    return true;
  }


  public boolean process()
  {
    boolean retValue = false;
    try{
        Logger.log(new StringBuffer("jre version ---> ").append(System.getProperty("java.version")).toString(), Logger.STATEMENT);
        Runtime runtime = Runtime.getRuntime();
        // collect all configration properties' settings
        mArgStorage.configProp = mConfigStorage.collectConfig();

        // log collected config
        if (Logger.isEnabled(Logger.STATEMENT) && mArgStorage.configProp != null)
        {
          // Any key containing "password", in any case, has its value masked in the log.
          Enumeration keyEnum = mArgStorage.configProp.keys();
          while(keyEnum.hasMoreElements())
          {
            String key = (String) keyEnum.nextElement();
            String value = mArgStorage.configProp.getProperty(key);
            // keep passwords out of the log
            if (key.toLowerCase().indexOf("password") != -1)
              value = "********";
            StringBuffer sb = new StringBuffer();
            sb.append("Key ---> ").append(key).append(" , value ---> ");
            sb.append(value);
            Logger.log(sb.toString(), Logger.STATEMENT);
          }
        }

        // The locale must reach the font controller before any merging starts.
        if (mConfigStorage.locale != null)
        {
          mFontCtr.setLocale(mConfigStorage.locale);
        }

        // Either repeat property routes to the document repeat; processDocumentRepeat then chooses
        // the engine.
        if ((mArgStorage.configProp != null) && (mArgStorage.configProp.get("document-repeat-elementname") != null))
        {
          retValue = processDocumentRepeat();
        }
        else if ((mArgStorage.configProp != null) && (mArgStorage.configProp.get("document-repeat-fullpath-elementname") != null))
        {
          retValue = processDocumentRepeat();
        }
        else if (mArgStorage.outputPDFStream != null)
        {
          retValue = process(mArgStorage.outputPDFStream);
        }
        else
        {
          // With neither an output stream nor a path, this throws. The exception is caught below
          // and the result is false.
          FileOutputStream fos = new FileOutputStream(mArgStorage.outputPDFPath);
          try
          {
            retValue = process(fos);
          }
          finally
          {
            fos.close();
          }
          fos = null;

          // After a file-path run the storages are dropped, so a second process() call on this
          // instance fails and returns false.
          mArgStorage = null;
          mConfigStorage = null;
          // This route reports true whatever process(fos) returned.
          retValue = true;
        }
          mFontCtr.cleanup(); // clean up font resources
        Logger.log(new StringBuffer().append("Consumed Memory Size ---> ").append((runtime.totalMemory() - runtime.freeMemory()) / 1024).append("K bytes").toString(), Logger.STATEMENT);
    }
    catch (Throwable ex)
    {
        // Every failure, including FatalException, ends here; callers learn of it only through the
        // false result.
        Logger.log(ex);
    }
    return retValue;
  }

  private XDOTable getAliasTable(FormInfoCollector collector) throws Exception
  {
    XDOTable aliasTable = collector.getAliasInfo();
    // Aliases set from outside replace the template's aliases entirely; the two are not merged.
    if (mArgStorage.aliasTable != null)
    {
      aliasTable = new XDOTable();
      Enumeration keys = mArgStorage.aliasTable.keys();
      Object key;
      while (keys.hasMoreElements())
      {
        key = keys.nextElement();
        aliasTable.addFieldInfo(key, mArgStorage.aliasTable.get(key));
      }

    }
    return aliasTable;
  }

  /**
   * Repeat the repeatable fields.
   * Some of the repeatable fields may not repeat.
   */
  private boolean processRepeatableFields(PDFParser parser, MergerEngine merger,
                                          FormInfoCollector formCollector)
                  throws Exception
  {
    XDOTable repeatable = formCollector.getRepeatableInfo();
    if (repeatable != null)
    {
      // alias support for repeatable fields
      XDOTable aliasTable = getAliasTable(formCollector);

      FPXMLParser xmlParser = new FPXMLParser(formCollector.getFieldInfo(),
                                              repeatable.getValues(),
                                              aliasTable,
                                              formCollector.getMoveableFieldInfo());
      xmlParser.setDebugTimestamp(mPDFParser.getDebugTimestamp());

      // The source order matches getDataFromXML, but a table set through setData(Hashtable) and
      // the setLOV exemption do not apply here.
      if (mDataXMLPath != null)
      {
        xmlParser.parseXML(mDataXMLPath);
      }
      else if (mDataXMLStream != null)
      {
        xmlParser.parseXML(mDataXMLStream);
      }
      else if (mDataReader != null)
      {
        xmlParser.parseXML(mDataReader);
      }
      else if (xmlContents != null)
      {
        xmlParser.parseXMLContents(xmlContents);
      }
      else
        throw new FatalException("The data is not specified anywhere.");

      return processRepeatableFields(parser, merger, formCollector, xmlParser);
    }

    return false;
  }

  /**
   * Repeat the repeatable fields.
   * Some of the repeatable fields may not repeat.
   */
  private boolean processRepeatableFields(PDFParser parser, MergerEngine merger,
                                          FormInfoCollector formCollector,
                                          FPXMLParser xmlParser)
                  throws Exception
  {
    XDOTable repeatable = formCollector.getRepeatableInfo();
    if (repeatable != null)
    {
      // Remove the repeatable widgets from page, so the structure is like
      // a normal page so the widget and key arrays match up after the
      // individual repeating pages are created below.
      FormUtil.removeRepeatableWidgetsFromPage(parser);

      /*
      ** Get The Non-Repeatable data first
      */
      XDOTable nonRepeatData = xmlParser.getNonRepeatableData();

      Hashtable fieldInfoData = formCollector.getFieldInfo();
      // Values for names that are not fields in the template are ignored.
      if (nonRepeatData.size() != 0)
      {
        Vector keys = nonRepeatData.getKeys();
        Hashtable reuseTable;
        int size = keys.size();
        String key;
        for (int i=0; i < size; i++)
        {
          key = (String) keys.elementAt(i);
          reuseTable = (Hashtable) fieldInfoData.get(key);
          if (reuseTable != null)
            reuseTable.put("FieldValue", nonRepeatData.getValue(key));
        }
      }

      // All fields are merged, including those that got no data.
      merger.modify(fieldInfoData);

      fieldInfoData = null;

      RepeatObject[] groupObject = formCollector.getRepeatObjects();
      //
      // It's important to just send the pages necessary for the individual
      // page repeats.
      //
      groupObject = separateData(groupObject,
                                                      xmlParser.getRepeatableData());

      RepeatEngine repeater;
      int length = groupObject.length;
      for (int i=0; i < length; i++)
      {
        // Groups are composed in array order, one engine per group.
        repeater = new RepeatEngine(parser, groupObject[i],
                                    null, null, mFontCtr, getTimeZone());
        repeater.composePages();
      }

      repeater = null;
      groupObject = null;
      xmlParser = null;

      return true;
    }

    return false;
  }

  // merges the data into the fields; always returns null
  private Hashtable fillOut(MergerEngine merger, Hashtable dataHash)
  {
    // Apply aliases to the data.
    if (mArgStorage.aliasTable != null)
    {
      dataHash = FPUtil.applyAliases(dataHash,
                                             mArgStorage.aliasTable);
    }

    merger.modify(dataHash);
    dataHash = null;
    return null;
  }

  /*
  ** Duplicates pages for overflowing fields according to the XTM meta info,
  ** then merges the data.
  */
  private void clonePagesWithModify(PDFParser parser, MergerEngine parentMerger,
                                    Hashtable addedDataHash)
          throws Exception
  {
    long begintTime = 0;
    long mergeTime = 0;
    begintTime = System.currentTimeMillis();

    FormInfoCollector formCollector = parser.getFormCollector();

    Hashtable fieldInfo = formCollector.getFieldInfo();

    mergeTime = System.currentTimeMillis();
    if (Logger.isEnabled(Logger.STATEMENT))
    {
      Logger.log(new StringBuffer("Elapsed time to initialize FormInfoCollector ---> ").append((mergeTime - begintTime)/1000F).append(" secs").toString(), Logger.STATEMENT);
    }

    // Appearances are added before cloning, so the copy carries them.
    FormUtil.addAPToWidget(fieldInfo, parser);

    // This is a shallow clone, so each field's inner table is shared with the collector's field
    // info.
    Hashtable mClonedTableForSeparator = (Hashtable) fieldInfo.clone();

    OXFDFParser oXFDFParser = null;

    // get objectStorage
    Hashtable objectStorage = parser.getObjectStorage();

    if (mArgStorage.xtmFilePath != null)
      oXFDFParser = new OXFDFParser(FormUtil.getFullPath(mArgStorage.xtmFilePath), mClonedTableForSeparator);
    else if (mArgStorage.xtmInputStream != null)
      oXFDFParser = new OXFDFParser(mClonedTableForSeparator, mArgStorage.xtmInputStream);
    else if (mConfigStorage.xtmDataArray != null)
    {
      ByteArrayInputStream inputStream = new ByteArrayInputStream(mConfigStorage.xtmDataArray);
      oXFDFParser = new OXFDFParser(mClonedTableForSeparator, inputStream);
      inputStream.close();
      inputStream = null;
      // The XTM bytes are used once and then released.
      mConfigStorage.xtmDataArray = null;
    }
    else
      return;

    Hashtable aliasTable = oXFDFParser.getAliasTable();

    // Outside aliases replace the XTM aliases entirely.
    if (mArgStorage.aliasTable != null)
      // aliases set from outside take precedence
      aliasTable = mArgStorage.aliasTable;

    FormUtil.nameMapping(addedDataHash, aliasTable);
    aliasTable = null;

    FieldSeparator oFieldSeparator = new FieldSeparator(mClonedTableForSeparator, addedDataHash,
                                                        oXFDFParser.getOverflowFieldNames(),
                                                        objectStorage, mFontCtr);

    PageDuplicate oPageDuplicater = new PageDuplicate(parser, mFontCtr);

    Hashtable dupInfo = oFieldSeparator.getDupInfo();
    // get Entry for Each key
    Enumeration enume = dupInfo.keys();
    Integer tmpInt;
    boolean duplicate = false;
    while(enume.hasMoreElements())
    {
      tmpInt = (Integer)  enume.nextElement();
      if (Logger.isEnabled(Logger.STATEMENT))
        Logger.log(new StringBuffer("Field Key which is being duplicated -> ").append(tmpInt.toString()).toString(), Logger.STATEMENT);
      oPageDuplicater.cloneNewPage(FormUtil.getPageKey(tmpInt, objectStorage),
                                   (Integer) dupInfo.get(tmpInt));
      duplicate = true;
    }
    // The form info is collected again only when pages were added, so later lookups see the new
    // pages.
    if (duplicate)
    {
      // the form info has to be recollected for the new pages
      formCollector.setPDFInfo(parser.getPDFObjectDictionary(), parser.getRootKey());

      formCollector.getFieldInfo();
    }

    parentMerger.modify(mClonedTableForSeparator, oXFDFParser.getDefaultFieldAttributes(), oXFDFParser.getEachFieldAttributes());
  }

  private TimeZone getTimeZone()
  {
    TimeZone timeZoneObj = null;
    try
    {
      // A missing property, or a config of null, throws here and falls back to the default zone.
      // An unknown zone ID yields GMT instead.
      timeZoneObj = TimeZone.getTimeZone((String) mArgStorage.configProp.get("pdf-timezone"));
    }
    catch (Throwable e)
    {
      timeZoneObj = TimeZone.getDefault();
    }
    return timeZoneObj;
  }

  /*
  ** main method for FormProcessor
  */

  public static void main(String[] args)
  {
    long begintTime = 0;
    long mergeTime = 0;
    // The version is printed only when level 1 logging is enabled.
    if (args.length == 1 && "-version".equals(args[0]))
    {
      if (Logger.isEnabled(Logger.STATEMENT))
        Logger.log("Oracle XML Publisher 5.6.3", Logger.STATEMENT);
      return;
    }

    // Three arguments are required. The XTM path is read only when exactly four are given; with
    // five or more it is ignored.
    if (args.length < 3 )
    {
      Logger.log("usage : java oracle.apps.xdo.template.FormProcessor "
                + "original_pdffile inputtext_file new_pdffile metafile_path" ,
                Logger.ERROR);
      return;
    }

    FormProcessor processor = new FormProcessor();
    // Set the paths using arguments to the main method
    String arg1 = args[0]; // template
    String arg2 = args[1]; // data
    String arg3 = args[2]; // output file
    String arg4 = null;
    if (args.length == 4)
      arg4 = args[3]; // XTM file path

    begintTime = System.currentTimeMillis();

    processor.setTemplate(arg1);
    processor.setData(arg2);
    processor.setOutput(arg3);
    if (arg4 != null)
    {
      processor.setMetaInfo(arg4);
    }

    try
    {
      // process() catches its own failures and returns false, and that result is not checked here.
      processor.process();
    }
    catch(Exception ex)
    {
      Logger.log(ex);
    }

    mergeTime = System.currentTimeMillis();
    if (Logger.isEnabled(Logger.STATEMENT))
    {
      Logger.log("The total processing time : " + (mergeTime - begintTime)/1000F + " secs" , Logger.STATEMENT);
    }
  }

}
