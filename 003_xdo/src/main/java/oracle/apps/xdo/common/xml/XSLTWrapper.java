package oracle.apps.xdo.common.xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class is a wrapper of two XSL processors
 * (XSLProcessor from oracle.xdo.parser.v2.XSLProcessor or oracle.xml.parser.v2.XSLProcessor).
 *
 * It internally delegate all the requests to XSLT10gR1 or XSLTClassic class.<br>
 *
 * The constructor uses this algorithm to find the right XSL processor.
 * <ol> 
 * <li>check the property "xslt-xdoparser" . 
 *   If the value is "false", DO NOT try to use the 
 *   oracle.xdo.parser.v2.XSLProcessor
 * <li>If the value is true or null, tries to instanciate
 *    oracle.xdo.parser.v2.XSLProcessor class. If success, use it.
 * <li>If fails to instanciate using class.forName(), tries to use
 *     oracle.xml.parser.v2.XSLProcessor
 * <li>If fails again, no XSL processor is set.
 * </ol>
 *
 * 
 * Available properties: <br>
 * <ul>
 * <li>xslt-xdoparser - determine whether to use oracle.xdo.parser.v2.XSLProcessor
 * <li>currency-format.{currency code} 
 * <li>_XDOCURMASKS - currency-format*. properties will be converted to
 *     "'CODE:MASK;CODE2:MASK2'". If currency-format. property is not
 *     specified, it will not be set. If currency-format. property is
 *     set and _XDOCURMASKS is also set, currency-format. property overrides
 *     the given _XDOCURMASKS value.
 * 
 * </ul>
 *
 * @see oracle.apps.xdo.common.xml.XDOXSLT
 * @see oracle.apps.xdo.common.xml.XSLT10gR1
 * @see oracle.apps.xdo.common.xml.XSLTClassic
 */
public class XSLTWrapper
{
  /**
   * Evaluated when the class is initialized, so this file's revision is registered with
   * VersionInfo on first use.
   */
  public final static String RCS_ID="$Header: XSLTWrapper.java 115.11 2006/08/17 01:44:25 devuser noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  /*
   * parser class, xslt wrapper class
   * parser classes are listed in the order it will be used.
   */
  String[][] mXSLTClasses = 
  {
    { "oracle.xdo.parser.v2.XSLProcessor",
      "oracle.apps.xdo.common.xml.XSLT10gR1" },
    { "oracle.xml.parser.v2.XSLProcessor",
      "oracle.apps.xdo.common.xml.XSLTClassic" }
  };

  /** An internal XSLT instance, such as XSLTClassic or XSLT10gR1. */
  XDOXSLT mXSLT;

  /**
   * Constructor - tries oracle.xdo.parser.v2.XSLProcessor first,
   * then falls back to oracle.xml.parser.v2.XSLProcessor. */
  public XSLTWrapper()
  {
    // Starts at the first row of mXSLTClasses, so oracle.xdo.parser.v2 is tried before
    // oracle.xml.parser.v2.
    initDefaultXSLProcessor(true);
  }
  
  public XSLTWrapper(Properties config)
  {
    // Only a value of "false", in any case, skips the xdo parser. A null config or a missing
    // property keeps it.
    if(config != null &&
      "false".equalsIgnoreCase(config.getProperty("xslt-xdoparser", 
                                                 "true")))
    {
      initDefaultXSLProcessor(false);
    }
    else
    {
      initDefaultXSLProcessor(true);
    }

    // Runs after the processor is chosen because setConfig does nothing when no processor was
    // loaded.
    setConfig(config);
  }

  /**
   * Constructor of XSLTWrapper.
   */
  public XSLTWrapper(String clsParser, String clsXSLT)
  {
    Object parser  = null;
    Class  cls;

    // If any of these classes cannot be loaded or instantiated, mXSLT stays null and the default
    // search below fills it. If loading succeeds, that search is a no-op because its loop stops
    // once mXSLT is set.
    try
    {
      cls    = Class.forName(clsParser);
      parser = cls.newInstance();
      cls    = Class.forName(clsXSLT);
      mXSLT  = (XDOXSLT) cls.newInstance();
      mXSLT.setXSLProcessor(parser);
    }
    catch(IllegalAccessException e)
    {
    } 
    catch(InstantiationException e)
    {
    } 
    catch(ClassNotFoundException e)
    {
    } 

    // fall back to the default processors if not loaded above
    initDefaultXSLProcessor(true);
  }

  public void setConfig(Properties config)
  {
    // Does nothing when no processor was loaded or config is null. Otherwise the caller's
    // Properties object gains an xslt._XDOCURMASKS entry.
    if(mXSLT == null || config==null)
      return;

    if(config!=null)
      convertCurrencyProperties(config);

    mXSLT.setConfig(config);
  }

  public Hashtable getContextHash()
  {
    // Needs a loaded processor. If none was loaded, this throws NullPointerException.
    return mXSLT.getContextHash();
  }

  /**
   * gets release version.
   */
  public String getReleaseVersion()
  {
    if(mXSLT != null)
    {
      return mXSLT.getReleaseVersion();
    }
    return null;
  }

  /**
   * Loads the default XSLProcessor
   */
  private void initDefaultXSLProcessor(boolean httpParser)
  {
    Object parser  = null;
    Class  cls;
    int    i;
    int    count;
    count = mXSLTClasses.length;

    // Passing false starts at row 1 and skips the oracle.xdo.parser.v2 row.
    i = httpParser ? 0 : 1;

    // Rows are tried in array order and the first row where both classes instantiate wins.
    while (mXSLT == null && i<count)
    {
      try
      {
        cls    = Class.forName(mXSLTClasses[i][0]);
        parser = cls.newInstance();

        cls    = Class.forName(mXSLTClasses[i][1]);
        // If the parser loads but this class does not, mXSLT stays null and the next row is tried.
        mXSLT  = (XDOXSLT) cls.newInstance();
        mXSLT.setXSLProcessor(parser);
      }
      catch(IllegalAccessException saxexception)
      {
      }
      catch(InstantiationException saxexception1)
      {
      }
      catch(ClassNotFoundException classnotfoundexception)
      {
      }
      
      i++;
    }
  }

  /** ByteArrayOutputStream to hold error output.
   */
  ByteArrayOutputStream mErrorOutputStream = new ByteArrayOutputStream();

  /** 
   * Transform the document using XSLT.
   * <br>See XSLTClassic for details.
   */
  public void transform(InputStream in,
                        InputStream xsl,
                        OutputStream out) throws Exception
  {
    try
    {
      // One buffer per instance is reused by every transform call, so it is cleared first and only
      // this call's processor output gets logged.
      mErrorOutputStream.reset();
      mXSLT.setErrorStream(mErrorOutputStream);

      mXSLT.transform(in, xsl, out);
    }
    catch(Exception ex)
    {
      // Processor output is logged only if some was written. The original exception is always
      // rethrown unchanged.
      if(mErrorOutputStream.size()>0)
      {
        Logger.log(this,
                   "XSL error:\n"+mErrorOutputStream.toString(),
                   Logger.EXCEPTION);
        mErrorOutputStream.reset();
      }
      throw ex;
    }
  }

  /** 
   * Transform the document using XSLT.
   * <br>See XSLTClassic for details.
   */
  public void transform(Reader in,
                        Reader xsl,
                        OutputStream out) throws Exception
  {
    try
    {
      mErrorOutputStream.reset();
      mXSLT.setErrorStream(mErrorOutputStream);

      mXSLT.transform(in, xsl, out);
    }
    catch(Exception ex)
    {
      if(mErrorOutputStream.size()>0)
      {
        Logger.log(this,
                   "XSL error:\n"+mErrorOutputStream.toString(),
                   Logger.EXCEPTION);
        mErrorOutputStream.reset();
      }
      throw ex;
    }
  }

  /** 
   * Transform the document using XSLT.
   * <br>See XSLTClassic for details.
   */
  public void transform(InputStream in,
                        Reader xsl,
                        OutputStream out) throws Exception
  {
    try
    {
      mErrorOutputStream.reset();
      mXSLT.setErrorStream(mErrorOutputStream);

      mXSLT.transform(in, xsl, out);
    }
    catch(Exception ex)
    {
      if(mErrorOutputStream.size()>0)
      {
        Logger.log(this,
                   "XSL error:\n"+mErrorOutputStream.toString(),
                   Logger.EXCEPTION);
        mErrorOutputStream.reset();
      }
      throw ex;
    }
  }

  /** 
   * Transform the document using XSLT.
   * <br>See XSLTClassic for details.
   */
  public void transform(Reader in,
                        InputStream xsl,
                        OutputStream out) throws Exception
  {
    try
    {
      mErrorOutputStream.reset();
      mXSLT.setErrorStream(mErrorOutputStream);

      mXSLT.transform(in, xsl, out);
    }
    catch(Exception ex)
    {
      if(mErrorOutputStream.size()>0)
      {
        Logger.log(this,
                   "XSL error:\n"+mErrorOutputStream.toString(),
                   Logger.EXCEPTION);
        mErrorOutputStream.reset();
      }
      throw ex;
    }
  }

  /**
   * This method picks up the currency-format.%%%CUR
   * properties from the given argument and move it to
   * the setting for the internal currency mask setting,
   * which looks like "'USD:($#,###,##0.00);=US$#'".
   *
   * How it will work?<br>
   * step1) pick currency-format.%%% properties
   * step2) If any were found, 
   *        puts them into "xslt._XDOCURMASKS".
   */
  private static void convertCurrencyProperties(Properties props)
  {
    // Example: currency-format.USD=#,##0.00 and currency-format.EUR=#.##0,00 give
    // 'USD:#,##0.00;EUR:#.##0,00'. The order of the pairs follows Hashtable enumeration, which is
    // unspecified.
    final String _XDO_CUR_MASK = "xslt._XDOCURMASKS";
    final String CUR_MASK_PREFIX = "currency-format.";
    StringBuffer sb = new StringBuffer();

    // step1
    for(Enumeration en = props.keys();en.hasMoreElements();)
    {
      // A non-String key throws ClassCastException. keys() covers only entries set directly, not
      // defaults.
      String name  = (String)en.nextElement();
      String value = (String)props.get(name);

      if(name.startsWith(CUR_MASK_PREFIX))
      {
        name = name.substring(CUR_MASK_PREFIX.length());
        if(sb.length()>0)
          sb.append(';');

        sb.append(name);
        sb.append(':');
        sb.append(value);
      }
    }

    // step2
    if(sb.length()>0)
    {
      // Replaces any existing xslt._XDOCURMASKS value. When no currency-format. key exists, the
      // existing value is left as is.
      props.put(_XDO_CUR_MASK, "'"+sb.toString()+"'");
    }
  }

  /*
   * Copy Properties.
   */
  final static Properties copyProperties(Properties props)
  {
    // Shallow copy of the directly set entries only. Defaults are not copied, and null gives an
    // empty Properties.
    Properties res = new Properties();

    if(props == null)
      return res;

    Enumeration en = props.keys();

    while(en.hasMoreElements())
    {
      Object elem = en.nextElement();

      res.put(elem, props.get(elem));
    }

    return res;
  }
}
