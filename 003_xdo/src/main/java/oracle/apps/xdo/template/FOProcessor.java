package oracle.apps.xdo.template;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.XDOIOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.xml.XSLTWrapper;
import oracle.apps.xdo.template.fo.FOProcessingEngine;
import oracle.apps.xdo.template.fo.util.FOUtility;

/**
 * Applies an XSL-FO stylesheet to XML data and formats the result.
 * <br>Output formats: 1 PDF (default), 2 RTF, 3 HTML, 4 Excel (HTML), 19 the XSL-FO itself,
 * 25 PowerPoint MHT.
 * <pre>
 *   FOProcessor p = new FOProcessor();
 *   p.setData("data.xml");
 *   p.setTemplate("template.xsl");
 *   p.setOutput("out.pdf");
 *   p.setOutputFormat(FOProcessingEngine.FORMAT_PDF);
 *   p.generate();
 * </pre>
 * Configuration comes from the PropertyManager: the default config given to the constructor, the
 * server xdo.cfg, then every setConfig call in order. Streams handed in by the caller are flushed
 * but not closed; files opened here are closed.
 */
public class FOProcessor
{
  public static final String RCS_ID = "$Header: FOProcessor.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template");

  /** The XSLT result is the output, with no formatting. */
  private static final byte FORMAT_XSLFO = 19;

  private PropertyManager mPropertyManager;
  private Object mTemplate;
  private Object mData;
  private Object mOutput;
  private byte mOutputFormat = FOProcessingEngine.FORMAT_PDF;
  private String mLocale = LocaleUtil.getDefaultLocaleString();
  private int mTotalPageNumber = -1;

  public FOProcessor()
  {
    mPropertyManager = new PropertyManager();
  }

  /**
   * @param configPath default configuration file, applied before the server xdo.cfg
   */
  public FOProcessor(String configPath)
  {
    mPropertyManager = new PropertyManager(configPath);
  }

  public void setConfig(String configFile)
  {
    mPropertyManager.setConfig(configFile);
  }

  public void setConfig(Properties config)
  {
    mPropertyManager.setConfig(config);
  }

  public void setLocale(String locale)
  {
    mLocale = LocaleUtil.validate(locale);
    mPropertyManager.setLocale(mLocale);
  }

  /** @param template XSL file name */
  public void setTemplate(String template)
  {
    mTemplate = template;
  }

  public void setTemplate(InputStream template)
  {
    mTemplate = template;
  }

  /** One template for each data input of setData(InputStream[]|Reader[]), in the same order. */
  public void setTemplate(InputStream[] templates)
  {
    mTemplate = templates;
  }

  /** @param data XML file name */
  public void setData(String data)
  {
    mData = data;
  }

  public void setData(InputStream data)
  {
    mData = data;
  }

  public void setData(Reader data)
  {
    mData = data;
  }

  /** Each input is transformed with the template; the results are merged into one document. */
  public void setData(InputStream[] data)
  {
    mData = data;
  }

  public void setData(Reader[] data)
  {
    mData = data;
  }

  /** @param output file name */
  public void setOutput(String output)
  {
    mOutput = output;
  }

  public void setOutput(OutputStream output)
  {
    mOutput = output;
  }

  public void setOutputFormat(byte format)
  {
    mOutputFormat = format;
  }

  /** Total pages of the last document generated, -1 when unknown. */
  public int getTotalPageNumber()
  {
    return mTotalPageNumber;
  }

  /**
   * Same as generate(), with the failure logged.
   * @return true when the document was generated
   */
  public boolean process()
  {
    try
    {
      generate();
      return true;
    }
    catch (XDOException e)
    {
      Logger.log(this, e);
      return false;
    }
  }

  public void generate() throws XDOException
  {
    Logger.init();
    Properties props = mPropertyManager.getRuntimeProperties();
    mTotalPageNumber = -1;

    if (mTemplate == null || mData == null || mOutput == null)
      throw new XDOException("FOProcessor: template, data and output must be set.");

    OutputStream out = null;
    boolean ownOutput = mOutput instanceof String;
    boolean done = false;
    File tmpFO = null;
    try
    {
      out = ownOutput
        ? new BufferedOutputStream(new FileOutputStream((String) mOutput), 65536)
        : (OutputStream) mOutput;

      Object[] data = (mData instanceof Object[]) ? (Object[]) mData : null;
      InputStream fo = null;
      if (data == null)
      {
        Object xml = openData(mData);
        Object xsl = null;
        try
        {
          xsl = openTemplate();
          if (mOutputFormat == FORMAT_XSLFO)
          {
            transform(props, xml, xsl, out);
          }
          else
          {
            // the XSL-FO goes to a file in system-temp-dir, or to memory without one
            FOUtility util = new FOUtility();
            setInputs(util, xml, xsl);
            util.setProperties(props);
            tmpFO = util.generateFO(props);
            fo = (tmpFO != null) ? new BufferedInputStream(new FileInputStream(tmpFO), 65536)
                                 : util.generateFO();
          }
        }
        finally
        {
          closeOwn(mData, xml);
          closeOwn(mTemplate, xsl);
        }
      }
      else
      {
        // every data set gets the same template (read into memory once), or its own one
        InputStream[] xsls = (mTemplate instanceof InputStream[]) ? (InputStream[]) mTemplate : null;
        byte[] xslBytes = (xsls == null) ? readAll((InputStream) openTemplate()) : null;
        InputStream[] fos = new InputStream[data.length];
        for (int i = 0; i < data.length; i++)
        {
          ByteArrayOutputStream bo = new ByteArrayOutputStream();
          transform(props, data[i], (xsls != null) ? xsls[i] : new ByteArrayInputStream(xslBytes), bo);
          fos[i] = new ByteArrayInputStream(bo.toByteArray());
        }
        fo = FOUtility.mergeFOs(fos, props);
        if (fo == null)
          throw new XDOException("FOProcessor: XSL-FO documents could not be merged.");
        if (mOutputFormat == FORMAT_XSLFO)
        {
          byte[] buf = new byte[8192];
          for (int n; (n = fo.read(buf)) > 0; )
            out.write(buf, 0, n);
          fo = null;
        }
      }
      if (fo == null)
      {
        out.flush();
        done = true;
        return;
      }

      FOProcessingEngine engine = new FOProcessingEngine();
      engine.setProperties(props);
      engine.setLocale(mLocale);
      engine.setOutput(out);
      engine.setOutputFormat(mOutputFormat);
      engine.setXSLFO(fo);
      try
      {
        engine.process();
      }
      finally
      {
        fo.close();
      }
      mTotalPageNumber = engine.getTotalPageNumber();
      out.flush();
      done = true;
    }
    catch (XDOException e)
    {
      throw e;
    }
    catch (IOException e)
    {
      throw new XDOIOException(e);
    }
    catch (Exception e)
    {
      throw new XDOException(e);
    }
    finally
    {
      if (tmpFO != null)
        tmpFO.delete();
      if (ownOutput && out != null)
      {
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          Logger.log(this, e);
        }
        if (!done)
          new File((String) mOutput).delete();
      }
    }
  }

  private static void setInputs(FOUtility util, Object xml, Object xsl)
  {
    if (xml instanceof Reader)
      util.setXml((Reader) xml);
    else
      util.setXml((InputStream) xml);
    util.setXsl((InputStream) xsl);
  }

  private static void transform(Properties props, Object xml, Object xsl, OutputStream out)
    throws Exception
  {
    XSLTWrapper xslt = new XSLTWrapper(props);
    if (xml instanceof Reader)
      xslt.transform((Reader) xml, (InputStream) xsl, out);
    else
      xslt.transform((InputStream) xml, (InputStream) xsl, out);
  }

  private static Object openData(Object data) throws IOException
  {
    if (data instanceof String)
      return new BufferedInputStream(new FileInputStream((String) data), 65536);
    return data;
  }

  private Object openTemplate() throws IOException
  {
    if (mTemplate instanceof String)
      return new BufferedInputStream(new FileInputStream((String) mTemplate), 65536);
    if (mTemplate instanceof InputStream[])
      return ((InputStream[]) mTemplate)[0];
    return mTemplate;
  }

  /** Closes a stream that was opened here from a file name. */
  private static void closeOwn(Object given, Object opened)
  {
    if (given instanceof String && opened instanceof InputStream)
    {
      try
      {
        ((InputStream) opened).close();
      }
      catch (IOException e)
      {
        // nothing left to do
      }
    }
  }

  private byte[] readAll(InputStream in) throws IOException
  {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    try
    {
      for (int n; (n = in.read(buf)) > 0; )
        bo.write(buf, 0, n);
    }
    finally
    {
      if (mTemplate instanceof String)
        in.close();
    }
    return bo.toByteArray();
  }
}
