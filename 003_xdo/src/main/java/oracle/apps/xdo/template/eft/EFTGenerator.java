package oracle.apps.xdo.template.eft;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.xml.XSLTWrapper;

/**
 * EFTGenerator is actually wrapper class to XSLTWrapper. On data process
 * layer EFTGenerator provides xsl support to produce output text information.
 */
public class EFTGenerator {

  public static final String RCS_ID =
    "$Header: EFTGenerator.java 115.15 2006/03/17 17:25:44 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft");

  /**
   * Delegated XSLTWrapper
   */
  protected XSLTWrapper _wrapper;

  /**
   * Reader for input XML.
   */
  protected Reader _xmlReader;

  /**
   * Inputstream for XML
   */
  protected  InputStream _xmlStream;

  /**
   * Inputstream for XSL
   */
  protected  InputStream _xslStream;

  /**
   * Contextparams for the XSLTWrapper
   */
  protected Hashtable _variables;

  /**
   * For storing sequence number information internally
   */
  private static final String SEQUENCE_NUMBER_PREFIX = "SEQ_CURRENT_";

  /**
   * For storing sequence number information internally
   */
  private static final String SEQUENCE_NUMBER_SURFIX = "_V";

  /**
   * Constructor.
   * Create a EFTGenerator.
   */
  public EFTGenerator() {
    // Options for the XSLTWrapper. _variables is the table returned by its getContextHash, so
    // context parameters set here are put into that table.
    Properties cfg = new Properties();
    cfg.put( "xslt-scalable", "true" );
    cfg.put( "xml-preserve-whitespace", "false");
    cfg.put("xslt-xdoparser", "true");

    _wrapper = new XSLTWrapper( cfg );
    _variables = _wrapper.getContextHash();
  }

  /**
   * Load XML file.
   */
  public void loadXML( String  xmlFile ) {
    // Failures are rethrown as an XDORuntimeException.
    try {
      loadXML(new FileInputStream(xmlFile));
    }
    catch(Exception e) {
      throw new XDORuntimeException(e);
    }
  }

  /**
   * Build the internal context parameter name for a sequence.
   */
  private static final String getInternalSequenceNumber(String sname){

    // For example, the sequence CHK is stored under SEQ_CURRENT_CHK_V. The extra 20 characters
    // cover the 14 taken by the prefix and suffix.
    return new StringBuffer(sname.length()+20).append(SEQUENCE_NUMBER_PREFIX).append(sname).append(SEQUENCE_NUMBER_SURFIX).toString();
  }

  /**
   * Set a sequence number.
   */
  public final void setSequenceNumber(String name, String seqNumber){

      setContextParam(getInternalSequenceNumber(name), seqNumber);
  }

  /**
   * Get a seqeunce number.
   */
  public final String getSequenceNumber(String name){

      return getContextParam(getInternalSequenceNumber(name));
  }

  /**
   * Load XML info.
   */
  public void loadXML(InputStream in) {

    _xmlStream = in;
  }

  /**
   * Load XML info.
   */
  public void loadXML(Reader reader) {

    _xmlReader = reader;
  }

  /**
   * Load XSL file.
   */
  public void loadXSL( String  xslFile ) {
    // Failures are rethrown as an XDORuntimeException.
    try {
      loadXSL(new FileInputStream(xslFile));
    }
    catch(Exception e) {
      throw new XDORuntimeException(e);
    }
  }

  /**
   * Load XSL info.
   */
  public void loadXSL(InputStream in) {
    _xslStream = in;
  }

  /**
   * Generate EFT stream.
   */
  public void process(OutputStream out) {
    // A reader takes precedence over an XML stream when both are loaded. A failed transform is
    // rethrown as an XDORuntimeException.
    try {
      // if reader was set
      if(_xmlReader != null){
        _wrapper.transform(_xmlReader, _xslStream, out);
      }
      else{
        _wrapper.transform(_xmlStream, _xslStream, out);
      }
    }
    catch(Exception ex){
      throw new XDORuntimeException(ex);
    }
  }

  /**
   * Set context parameter.
   */
  public void setContextParam(String param, String value){
    _variables.put(param, value);
  }

  /**
   * Get Context parameter.
   */
  public String getContextParam(String param){
    // A missing parameter yields the string "null", never a null reference.
    return String.valueOf(_variables.get(param));
  }

  /**
   * Run in the test model.
   */
  static public final void main(String argv[]) throws IOException {

    long startTime = System.currentTimeMillis();

    if (argv.length < 3) {
      Logger.log("Usage: java eft.EFTGenerator [[-seq <<seqname>=<seqvalue>>] ...] <xml_file> <xsl_file> <output_file>",
             Logger.ERROR);
      System.exit(-1);
    }

    EFTGenerator generator = new EFTGenerator();

    // The last three arguments are always the XML, XSL and output files; only the arguments before
    // them are scanned for options.
    generator.loadXML(argv[argv.length-3]);
    generator.loadXSL(argv[argv.length-2]);


    Vector seqKeyset = new Vector(10);
    int count = 0;

    for( ; count < argv.length-3; count ++){
      if("-seq".equals(argv[count])){
        count ++;

        // The value is split at the first "=", so "-seq CHK=100" sets CHK to 100. Arguments other
        // than -seq are ignored.
        int index = argv[count].indexOf("=");
        generator.setSequenceNumber(argv[count].substring(0, index), argv[count].substring(index+1, argv[count].length()));
        seqKeyset.addElement(argv[count].substring(0, index));
      }
    }

    ByteArrayOutputStream bo = new  ByteArrayOutputStream(1024);

    generator.process( bo);

    byte[] result = bo.toByteArray();
    Logger.log("Length: " + result.length, Logger.STATEMENT);
    // Decoded with the platform default charset for the log only; the output file gets the raw
    // bytes.
    Logger.log("Content: \n[" + new String(result) + "]", Logger.STATEMENT);
    long currTime = System.currentTimeMillis();
    Logger.log("Time used: " + (currTime - startTime) + "ms", Logger.STATEMENT);

    for( int i = 0; i < seqKeyset.size(); i ++){
      String seqname = (String)seqKeyset.elementAt(i);
      Logger.log("Sequence [" + seqname + "]: "  + generator.getSequenceNumber(seqname), Logger.STATEMENT);
    }

    FileOutputStream testOut = new FileOutputStream(argv[argv.length-1]);
    testOut.write(result);
    testOut.close();

  }
}
