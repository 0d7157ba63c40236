package oracle.apps.xdo.template.excel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.template.PropertyManager;

/**
 * The class to generate XSL from Excel.
 */
public class Excel2XSLParser
{
  public final static String RCS_ID = "$Header: Excel2XSLParser.java 115.0 2006/08/30 18:43:49 devuser3 noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template");

  public Excel2XSLParser()
  {
  }

  public void setLocale(String localeString)
  {
    // The validated string is kept and passed on to the property manager; until this is called,
    // mLocale holds the default locale string.
    mLocale = LocaleUtil.validate(localeString);
    mPropertyManager.setLocale(mLocale);
  }

  public void setLocale(Locale locale)
  {
    // The Locale is turned into a string so that both overloads go through the same validation.
    setLocale(LocaleUtil.getLocaleString(locale));
  }

  /**
   * This has the same effect as setConfig(Properties): both hand the object to the controller.
   * Being final, it cannot be overridden.
   */
  public final void setProperties(Properties props)
  {
    mExcelCtl.setConfig(props);
  }
  
  public void setConfig(String key, String value)
  {
    mExcelCtl.setConfig(key, value);
  }

  public void setConfig(Properties props)
  {
    mExcelCtl.setConfig(props);
  }

  /**
   * Set the stream which contains the properties.
   * @param in the input stream of the properties
   * @throws java.io.IOException an error occurs while reading the stream
   */
  public void setConfig(InputStream in) throws IOException
  {
    mExcelCtl.setConfig(in);
  }

  /**
   * Set the path of the file which defines the properties.
   *
   * @param configPath Path of properties file
   * @throws java.io.IOException the corresponding file is not found
   */
  public void setConfig(String configPath) throws IOException
  {
    mExcelCtl.setConfig(configPath);
  }

  /**
   * Set whether to extract translatable text into XLIFF or not.
   *
   * @param isval true: extract text into XLIFF, false: don't
   */
  public void setExtractXLIFF(boolean isval)
  {
    mExcelCtl.setExtractXLIFF(isval);
  }

  /**
   * Set Excel Template.
   *
   * @param path path of template
   * @throws java.io.IOException the corresponding file is not found
   */
  public void setTemplate(String path) throws IOException
  {
    mExcelCtl.setTemplate(path);
  }

  /**
   * Set Excel Template as InputStream.
   *
   * @param is input stream to excel template
   */
  public void setTemplate(InputStream is)
  {
    mExcelCtl.setTemplate(is);
  }
  
  /**
   * Set the output file name of the generated XSL.
   *
   * @param output Path of XSL file
   */
  public void setXSLOutput(String output)
  {
    mExcelCtl.setXSLOutput(output);
  }

  /**
   * Set the output stream of XLIFF (optional)
   * @param outputstream output stream of XLIFF
   */
  public void setXLIFFOutput(OutputStream outputstream)
  {
    mExcelCtl.setXLIFFOutput(outputstream);
  }

  public void setXLIFFOutput(String xliffpath) throws IOException
  {
    mExcelCtl.setXLIFFOutput(xliffpath);
  }

  /**
   * Generate XSL.
   *
   * @throws java.io.IOException an error occurs during reading/writing a file.
   * @throws oracle.apps.xdo.XDOException a generic error occurs when processing
   */
  public void process() throws IOException, XDOException
  {
    // Every setting is delegated to the controller, so the template, the outputs and the config
    // must be set before this call.
    try
    {
      mExcelCtl.generateXSL();
    }
    finally
    {
      mExcelCtl.closeTemplate();
    }
  }

  /** the controller for the templating */
  private ExcelController mExcelCtl = new ExcelController();

  /** locale used from template generation */
  private String mLocale = LocaleUtil.getDefaultLocaleString();

  /** property manager for text translation */
  private PropertyManager mPropertyManager = new PropertyManager();
}
