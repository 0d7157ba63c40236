/*
 * Turns an XSL-FO document into formatted output by streaming it through a SAX parser into an
 * FOHandler, which drives a Generator. Callers set the input, the output stream, the properties
 * and the format. setOutputFormat builds a generator and gives it to the handler, and
 * setProperties may swap a page generator for a proxy wrapped around it. process hands the
 * properties, locale and output to the handler, parses, then closes the generator and resets the
 * handler whether or not parsing succeeded. process reads the properties without a null check, so
 * setProperties must run before it.
 */
package oracle.apps.xdo.template.fo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.xml.XSLTMerger;
import oracle.apps.xdo.common.xml.XSLTSectionCollection;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.ProxyGenerator;
import oracle.apps.xdo.generator.pdf.PDFGenerator;
import oracle.apps.xdo.generator.pdf.PropsUtil;
import oracle.apps.xdo.generator.pptmht.PPTMHTGenerator;
import oracle.apps.xdo.generator.pseudo.FlowExcelGenerator;
import oracle.apps.xdo.generator.pseudo.FlowHTMLGenerator;
import oracle.apps.xdo.generator.pseudo.FlowRTFGenerator;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Class that especially treats FO files.
 */
public class FOProcessingEngine {
  /** All releases version information               */
  public static final String RCS_ID = "$Header: FOProcessingEngine.java 115.19 2007/02/22 20:59:08 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID , "oracle.apps.xdo.template.fo");

  /**
   * AWT, and any code not listed here, takes the PDF branch in setOutputFormat; HTML and UIX share
   * the value 3.
   */
  public static final byte FORMAT_AWT       = 0;
  public static final byte FORMAT_PDF       = 1;
  public static final byte FORMAT_RTF       = 2;
  public static final byte FORMAT_HTML      = 3;
  public static final byte FORMAT_UIX       = 3; // Same with HTML
  public static final byte FORMAT_EXCEL     = 4;
  public static final byte FORMAT_USERSPECIFIED = -1;
  
  public static final byte FORMAT_PPTMHT    = 25;

  protected static final byte FONT_TYPE1     = 0;
  protected static final byte FONT_TRUETYPE  = 1;

  protected static final int STYLE_PLAIN = 0;
  protected static final int STYLE_BOLD = 1;
  protected static final int STYLE_ITALIC = 2;

  /**
   * Read by setOutputFormat, getPageGenerator and process; stays null until setProperties is
   * called.
   */
  private Properties mProp = null;

  private OutputStream mOutStream = null;
  /**
   * Holds the InputStream or Reader set last; process rejects anything else as invalid input.
   */
  private Object mFoInput;
  private Generator mGen;
  private FOHandler mFoH;
  /**
   * Keeps the code exactly as passed in, even when it fell to the default branch, so process
   * checks the output only when FORMAT_PDF itself was chosen.
   */
  private byte mFormatID = -1;
  private String mLocale;
  /**
   * When this is set, process parses through an XSLTMerger over these sections instead of feeding
   * the handler directly.
   */
  XSLTSectionCollection mOptimizedSections;

  public FOProcessingEngine() {
    mFoH = new FOHandler();
    mLocale = LocaleUtil.getDefaultLocaleString();
  }

  public FOProcessingEngine(byte formatID) {
    this();
    setOutputFormat(formatID);
  }

  public void setXSLFO(InputStream ins) {
    mFoInput = ins;
  }

  public void setXSLFO(Reader r) {
    mFoInput = r;
  }

  public void setOutput(OutputStream os) {
    mOutStream = os;
  }

  /**
   * Returns what the handler answers when given the new generator, or false when a user-specified
   * generator can't be built. For example, code 0 (AWT) gets a PDF generator but is still stored
   * as 0.
   */
  public boolean setOutputFormat(byte formatID) {
    if(mFormatID == formatID) {
      return true; // Not necessary to do anything
    }

    // The code is stored before the generator is built, so a later call with the same code returns
    // true at once, even if this build fails.
    mFormatID = formatID;
    switch(formatID) {
      case FORMAT_PDF: // Default is FORMAT_PDF
      default:
        // No generator is passed in, so a new page generator is always built and at most wrapped
        // in a proxy.
        mGen = getPageGenerator(null, FORMAT_PDF);
        break;
      case FORMAT_RTF:
        mGen = new FlowRTFGenerator();
        break;
      case FORMAT_HTML:
        mGen = new FlowHTMLGenerator();
        break;
      case FORMAT_EXCEL:
        mGen = new FlowExcelGenerator();
        break;

      case FORMAT_PPTMHT:
        mGen = getPageGenerator(null, FORMAT_PPTMHT);
        break;

      case FORMAT_USERSPECIFIED:
        // The generator class is named in the properties, so setProperties has to come first for
        // this format.
        if(mProp == null) {
          return false;
        }
        String genName = mProp.getProperty("generator-class",
                                           "oracle.apps.xdo.generator.pdf.PDFGenerator");

        try {
          // The class is loaded by name and built through its no-argument constructor. On any
          // failure the error is logged and false is returned before the handler is told, so the
          // handler keeps its previous generator.
          mGen = (Generator)Class.forName(genName).newInstance();
          mGen.setCoordinateSystem(Generator.ORIGIN_LEFT_TOP);
        }
        catch(Exception e) {
          oracle.apps.xdo.common.log.Logger.log(e, Logger.EXCEPTION);
          return false;
        }

        break;
    } // end switch

    return mFoH.setGenerator(mGen);
  }

  public void process() throws XDOException {
    // Only PDF output must have a stream; for other formats a null stream goes on to the handler
    // unchecked.
    if(mFormatID == FORMAT_PDF) {
      if(mOutStream == null) {
      	throw new oracle.apps.xdo.XDOException("Invalid output");
      }
    }
    
    mFoH.setProperties(mProp);
    mFoH.setLocale(mLocale);
    mFoH.setOutput(mOutStream); 

    InputSource in;
    if(mFoInput instanceof InputStream) {
      in = new InputSource((InputStream)mFoInput);
    } else if (mFoInput instanceof Reader) {
      in = new InputSource((Reader)mFoInput);
    } else {
      throw new oracle.apps.xdo.XDOException("Invalid input");
    }

    boolean preserveWhitespace = false;
    // Only the exact lowercase string "true" turns whitespace preservation on.
    if(mProp.getProperty("fo-preserve-whitespace", "false").compareTo("true")==0) {
      preserveWhitespace = true;
    }

    SAXParser parser;
    if(mOptimizedSections != null) {
      Logger.log("Using optimized xslt", Logger.STATEMENT);

      parser = new SAXParser();
      ((XMLParser)parser).setValidationMode(false);
      ((XMLParser)parser).setPreserveWhitespace(preserveWhitespace);
      parser.setDocumentHandler(new XSLTMerger(mFoH, mOptimizedSections));
    } else {
      Logger.log("Using standard xslt", Logger.STATEMENT);

      parser = new SAXParser();
      ((XMLParser)parser).setValidationMode(false);
      ((XMLParser)parser).setPreserveWhitespace(preserveWhitespace);
      parser.setDocumentHandler(mFoH);
    }

    boolean parsed = false;
    try {
      ((XMLParser)parser).parse(in);
      // parsed becomes true only when parse returns normally; the finally block uses it to decide
      // whether a close error may surface.
      parsed = true;
    } catch(IOException ioe) {
      // Each failure path calls printLocator(null) on the handler, then wraps the error in the
      // matching XDO exception; runtime exceptions pass through unwrapped.
      mFoH.printLocator(null);
      throw new oracle.apps.xdo.XDOIOException(ioe);
    } catch(SAXException se) {
      mFoH.printLocator(null);
      throw new oracle.apps.xdo.XDOSAXException(se);
    } catch (RuntimeException e) {
      mFoH.printLocator(null);
      throw e; // Re-throw runtime exception
    } catch(Throwable t) {
      mFoH.printLocator(null);
      throw new oracle.apps.xdo.XDOException(t);
    } finally {
      // The generator is closed and the handler reset even when parsing failed. Runtime exceptions
      // here are dropped only when they would replace an exception already thrown; one of them
      // also skips the remaining steps.
      try {
        // Taken before init runs, so the generator closed is the one the handler held during the
        // parse.
        Generator gen = mFoH.getGenerator();

        mFoH.init();        
        gen.close();
        mFoH.cleanup();
      } catch (RuntimeException e) {
        // a failed close after a good parse leaves the output broken
        if (parsed) throw e;
      }
    }
  } // end of process

  /**
   * When the current generator is a PDF or PPTMHT generator, it goes through getPageGenerator so
   * that it can be wrapped in a proxy now that temp-dir settings are known. Because the existing
   * generator is passed in, the format argument has no effect there and the generator's kind is
   * kept.
   */
  public void setProperties(Properties prop) {
    mProp = prop;
    if((mGen instanceof PDFGenerator)||(mGen instanceof PPTMHTGenerator)) {
      mGen = getPageGenerator(mGen, FORMAT_PDF);
      mFoH.setGenerator(mGen);
    }
  }

  public Generator getPDFGenerator(Generator gen) {
    return getPageGenerator(gen, FORMAT_PDF);
  }

  /**
   * Builds a PDF or PPTMHT generator when none is given. It wraps the generator in a
   * ProxyGenerator only when properties are set, the JVM property use-proxy-generator is absent or
   * not "false" (in any case), and the properties name system-temp-dir. For example, with
   * system-temp-dir set and the JVM property unset, the flag defaults to "true" and a proxy comes
   * back; with no properties, the plain generator is returned.
   */
  private Generator getPageGenerator(Generator gen, int formatID) {
    boolean useProxy = false;
    String systemTempDir = null;
    Generator returnGen;

    if(gen == null) {
      if(formatID == FORMAT_PPTMHT) {
        gen = new PPTMHTGenerator();
      } else {
        gen = new PDFGenerator();
      }
      
      gen.setCoordinateSystem(Generator.ORIGIN_LEFT_TOP);
    }

    if(mProp != null) {
      String flag = System.getProperty("use-proxy-generator");
      if(flag == null) {
        flag = "true";
   	  }
   	  
      useProxy = (flag.equalsIgnoreCase("false") == false);

      if(useProxy) {
        systemTempDir = mProp.getProperty("system-temp-dir");
        if(systemTempDir != null) {
          useProxy = true;
        } else {
          useProxy = false;
          Logger.log(this, "WARNING: Trying to use ProxyGenerator, but system temp dir NOT specified... sorry cannot use proxy generator.", Logger.ERROR);
        }
      }
    }

    if(useProxy) {
      Logger.log(this, "Using proxy for PDF Generator", Logger.STATEMENT);
      ProxyGenerator proxy = new ProxyGenerator(gen);
      proxy.setTmpFileDir(systemTempDir);
      // Compression of the proxy's temporary files is off unless the property turns it on.
      proxy.setCompressTmpFiles(
        PropsUtil.getBoolean(mProp, "system-compressed-tmp-file",
                   false));
      proxy.setCoordinateSystem(Generator.ORIGIN_LEFT_TOP);
      returnGen = proxy;
    } else {
      returnGen = gen;
    }
    
    return returnGen;
  }

  public void setLocale(String Locale) {
    mLocale = Locale;
  }

  public void setOptimizedSections(XSLTSectionCollection col) {
    mOptimizedSections = col;
  }

  /**
   * Returns -1 when no generator exists yet; otherwise the count comes from the current generator,
   * which may be the proxy.
   */
  public int getTotalPageNumber() {
    int returnInt = -1; // invalid

    if( mGen != null) {
      returnInt = mGen.getTotalPageNumber();
    }

    return returnInt;
  }
}
