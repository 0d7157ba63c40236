package oracle.apps.xdo.template;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.LogOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;
import oracle.apps.xdo.template.rtf.StubFormatException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;

/**
 *  RTFProcessor is based on top of the RTF2XSLParser. Compared with the
 * RTF2XSLParser, it adds a configuration layer through the PropertyManager.
 *
 * SEE ALSO RTF2XSLParser.java
 */
public final class RTFProcessor {

  /** running version */
  public static final String RCS_ID =
      "$Header: RTFProcessor.java 115.14 2006/08/30 18:59:09 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template");

  /**
   * Input File
   */
  private InputStream _in;

  /**
   * XSL Output File
   */
  private OutputStream _out;

  /**
   * XLIFF Output file
   */
  private OutputStream _xliffOut;

  /**
   * RTF Parser
   */
  private RTF2XSLParser _parser;

  /**
   * Locale
   */
  private String _locale = LocaleUtil.getDefaultLocaleString();

  /**
   * Property Manager
   */
  private PropertyManager _propertyManager = new PropertyManager();

  /**
   * Extract XLIFF to the XLIFF file, default: FALSE.
   */
  private boolean _toExtractXLIFF = false;

  /**
   * Sequence ID passed to the parser, if set.
   */
  private String _seqID;

  /**
   * Extract XLIFF attribute set.
   */
  private int _toExtractAttributes = 3;

  /**
   * Indicates whether the attribute set has been changed; only then it is
   * passed to the parser.
   */
  private boolean _modifiedExtractAttributes = false;

  /**
   * Enabling for extracting XLIFF.
   */
  public final static int EXTRACT_ENABLE      = 1;

  /**
   * Indicate to detect the RTF and determin the XLIFF extraction dynamically.
   */
  public final static int EXTRACT_AUTO        = 2;

  /**
   * Disable extracting XFLIFF out from the RTF
   */
  public final static int EXTRACT_DISABLE     = 3;

  /**
   * Create one processor with an input file.
   */
  public RTFProcessor(String inFile) throws IOException {

    // The file stream is not buffered here, unlike the stream passed to the other constructor.
    _in  = new FileInputStream(inFile);
  }

  /**
   * Create one processor with an input stream.
   */
  public RTFProcessor(InputStream in) {

    // Wrapped in a 4096-byte buffer; closing this wrapper in process also closes the caller's
    // stream.
    _in  = new BufferedInputStream(in, 4096);
  }

  /**
   * Set an output XSL file.
   */
  public void setOutput(String outFile) throws IOException {

    _out = new FileOutputStream(outFile);
  }

  /**
   * Set an output XLIFF file.
   */
  public void setXLIFFOutput(String xliffoutFile) throws IOException {

    _xliffOut = new FileOutputStream(xliffoutFile);
    // Choosing an XLIFF target also turns extraction on. process writes the XLIFF whenever a
    // target is set, even if setExtractXLIFF(false) is called afterwards.
    setExtractXLIFF(true);
  }

  /**
   * Set extract attribute set.
   */
  public void setExtractAttributeSet(int attrSet) {

    _toExtractAttributes = attrSet;
    // Marks the set as explicit, so process passes it to the parser even when it equals the
    // default of 3, which is the value of EXTRACT_DISABLE.
    _modifiedExtractAttributes = true;
  }

  /**
   * Set an output XSL stream.
   */
  public void setOutput(OutputStream out) {

    // Closing this buffer in process also closes the caller's stream.
    _out = new BufferedOutputStream(out, 4096);
  }

  /**
   * Set an output XLIFF stream.
   */
  public void setXLIFFOutput(OutputStream xliffOut) {

    _xliffOut = new BufferedOutputStream(xliffOut, 4096);
    // As with the file variant, this turns extraction on.
    setExtractXLIFF(true);
  }

  /**
   * Processing RTF.
   *
   *<p></p>
   * The following log files will be generated for debug purpose:
   * <ul>
   * <li>xdo_timestamp_rtf_template.rtf: input RTF file
   * <li>xdo_timestamp_rtf_out.xsl      : XSL file will be generated
   * <li>xdo_timestamp_rtf_out_xliff.xml: XLIFF file will be generated
   * </ul>
   *
   * @return Document is the internal DOM structure else rethrows the exception.
   * @throws XDOException
   */
  public Document process() throws XDOException {

    XMLDocument doc = null;
    InputStream rtfin = null;

    OutputStream foout = null;
    OutputStream xliffout = null;

    try{
      Logger.init();

      String timeStamp = Logger.getTimeStampStr();

      // All three log names share one time stamp, so a template can be matched with its outputs,
      // e.g. xdo_<stamp>_rtf_template.rtf and xdo_<stamp>_rtf_out.xsl.
      StringBuffer Buffer = new StringBuffer(40);

      // create new log file for RTF template
      Buffer.append("xdo_").append(timeStamp).append("_rtf_template.rtf");
      // The parser reads rtfin, the stream returned by the logger, rather than _in.
      rtfin = Logger.logFile(_in, Buffer.toString());

      // create new log file for output XSL
      Buffer.setLength(0); // empty the stringbuffer size
      Buffer.append("xdo_").append(timeStamp).append("_rtf_out.xsl");
      foout = new LogOutputStream(_out, Buffer.toString());

      // create new log file for output XLIFF
      Buffer.setLength(0); // empty the stringbuffer size
      Buffer.append("xdo_").append(timeStamp).append("_rtf_out_xliff.xml");
      xliffout = new LogOutputStream(_xliffOut, Buffer.toString());

      // Create new RTF Parser    each parser for one process
      _parser = new RTF2XSLParser();
      _parser.setLocale(_locale);

      _parser.setProperties(_propertyManager.getRuntimeProperties());
      _parser.setExtractXLIFF(_toExtractXLIFF);
      // The attribute set reaches the parser only after setExtractAttributeSet was called with a
      // positive value; otherwise the parser keeps its own setting.
      if(_toExtractAttributes > 0 && _modifiedExtractAttributes){
        _parser.setExtractAttributes(_toExtractAttributes);
      }
      if(_seqID != null){
        _parser.setSequenceID(_seqID);
      }


      // parse the RTF template and generate the XSL
      _parser.generateXSL(rtfin);

      // write the XSL to the output
      if(_out != null){
        // The XSL is written only when an output was set. Flushing here pushes the buffered bytes
        // out before the streams are closed below.
        _parser.writeFO(foout);
        foout.flush();
      }

      // add for XLIFF
      if(_xliffOut != null){
        _parser.writeBPXML(xliffout, true);
        xliffout.flush();
      }

      doc = _parser.getDocument();

    } catch(StubFormatException se){
      // a stub template yields no document
    } catch(XDOException xe){
      // Parser errors pass through unchanged; I/O errors become XDOException with only the message
      // kept.
      throw xe;
    } catch(IOException ioe){
      throw new XDOException(ioe.getMessage());
    } finally{
      // Wrappers are closed before the streams they wrap. Afterwards _in, _out and _xliffOut are
      // null, so the streams given to this processor serve a single process call.
      try{
        // close the streams of the log, template and output files

        if(rtfin != null){
          rtfin.close();
        }
        if(_in != null){
          _in.close();
          _in = null;
        }

        if(foout != null){
          foout.close();
          foout = null;
        }

        if(xliffout != null){
          xliffout.close();
          xliffout = null;
        }

        if(_out != null){
          _out.close();
          _out = null;
        }
        if(_xliffOut != null){
          _xliffOut.close();
          _xliffOut = null;
        }
      } catch(Exception ioe){
        // NOTE: we can't do anything here
      } finally{
        // Runs even when a close fails, so the fields are always cleared.
        rtfin = null;
        _in = null;

        foout = null;
        _out = null;
        xliffout = null;
        _xliffOut = null;

      }
    }

    // Null when the template is a stub. _parser is still set in that case, so the getters do not
    // run process again.
    return (Document)doc;
  }

  /**
   * Set language and regional code fields based on IETF.
   * Default is system value.
   */
  public void setLocale(String locale){

    // set the locale, basically would be stored into the PropertyManager
    _locale = LocaleUtil.validate(locale);

    // to force to set the locale
    _propertyManager.setLocale(_locale);
  }

  /**
   * Converted to a string and routed through the String overload, so both forms are validated the
   * same way.
   */
  public void setLocale(Locale locale){
    setLocale(LocaleUtil.getLocaleString(locale));
  }

  /**
   * Set configuration from a properties object.
   *
   */
  public void setConfig(Properties config){

    _propertyManager.setConfig(config);
  }

  /**
   * Set configuration file stream.
   *
   * @param configFile configuration file stream.
   */
  public void setConfig(InputStream configFile){

    _propertyManager.setConfig(configFile);
  }
  /**
   * Extract XLIFF data or not.
   *
   * @param bExtractXLIFF boolean value
   */
  public void setExtractXLIFF(boolean bExtractXLIFF){
    _toExtractXLIFF = bExtractXLIFF;
  }

  /**
   * Return the hashtable including all Translanstable units.
   *
   * Notes: It should be called after calling "process" method.
   */
  public Hashtable getTransUnits(){
    // Null until process has created a parser.
    if(_parser != null){
      return _parser.getTransUnits();
    } else {
      return null;
    }
  }

  /**
   * Specify a Sequence ID for each process.
   *
   *<p></p>
   * Default is null. A null value is ignored.
   *
   *@param sequenceID sequence ID string.
   */
  public void setSequenceID(String sequenceID){

     // A null keeps the previous ID, so an ID cannot be cleared once set.
     if(sequenceID != null){
       _seqID = sequenceID;
     }
  }

  /**
   * Set configuration filename.
   *
   * @param configFile configuration file name.
   */
  public void setConfig(String configFile) {

    _propertyManager.setConfig(configFile);
  }

  /**
   * Return the field names including all fields defined in the RTF template.
   *
   * Runs "process" first if it has not been invoked yet.
   */
  public String[] getFieldNames() throws XDOException {
    // process runs only when no parser exists yet.
    if (_parser == null) {
      // invoke the regular process once
      process();
    }
    return _parser.getFieldNames();
  }

  /**
   * Return the user parameter Hashtable including all user parameter defined
   * in the Repeat Group.
   *
   * Runs "process" first if it has not been invoked yet.
   */
  public Hashtable getUserParameters() throws XDOException {
    // process runs only when no parser exists yet.
    if(_parser == null){
        // invoke the regular process once
        process();
    }
    return _parser.getUserParameters();
  }

  /**
   * Command Line to generate XSL from the RTF.
   *
   * For example:
   *<p></p>
   * <li>java -config &lt;config file&gt; &lt;template-file$gt; &lt;output-file&gt;
   * <li>java &lt;template-file$gt; &lt;output-file&gt;
   *<p></p>
   * An optional configuration file can be given with "-config".
   *
   */
  public static final void main(String argv[]) throws XDOException {
    // Both the template and the XSL output are required.
    if(argv.length < 2){
      usage();
      System.exit(-1);
    }

    int iCount = 0;
    String configFile = null;

    // going over all argv which identify with "-config", however we just
    // expect one configuration file
    for(; iCount < argv.length; iCount ++){
      if("-config".equalsIgnoreCase(argv[iCount])){
        // increament pointor to the next argv which is a configuration file
        iCount ++;
        configFile = argv[iCount];
      } else{
        break;
      }
    }

    if(argv.length - iCount < 2){
      usage();
      System.exit(-1);
    }

    try{
      RTFProcessor parser = new RTFProcessor(argv[iCount ++]);
      parser.setOutput(argv[iCount ++]);

      if(iCount < argv.length){
        parser.setXLIFFOutput(argv[iCount]);
      }

      if(configFile != null){
        parser.setConfig(configFile);
      }
      parser.process();
    } catch(Exception e){
      // Every failure, including I/O, is rethrown as XDOException carrying only the message.
      throw new XDOException(e.getMessage());
    }

    // to indicate everyting is fine
    System.exit(0);
  }

  /**
   * Pring usage
   */
  protected static final void usage(){

    Logger.log("Usage: java oracle.apps.xdo.template.RTFProcessor [-config <config file>] <input_file.rtf> <output_file.xsl> [output_xliff_file.xml]",
                Logger.ERROR);
  }
}
