/*
 * Reads leading options and two trailing file paths, builds a Properties set, and hands it to
 * Excel2XSLParser with XLIFF extraction switched on, so one process call writes an XLIFF file from
 * an Excel template. Any unknown dash option prints usage and ends the process.
 */
package oracle.apps.xdo.template.excel.xliff;

import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.excel.Excel2XSLParser;

/**
 * This is a command line Java application that generates
 * an XLIFF file from an Excel template.
 */
public class XLIFFExtractor {
  public static final String RCS_ID = "$Header: XLIFFExtractor.java 115.0 2006/08/29 23:49:13 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.xliff");

  /**
   * Option names without the dash; each name's index selects the switch case below, so this order
   * must match cases 0, 1 and 2.
   */
  protected final static Vector PARAMS = new Vector(10);
  
  static {
    PARAMS.addElement("config");
    PARAMS.addElement("product");
    PARAMS.addElement("notokens");
  }
  
  protected final static void usage() {
    Logger.log("Usage: java oracle.apps.xdo.template.excel.xliff.XLIFFExtractor " +
               "[-config <config.xml>] " +
               "[-product <product_name>] " + 
               "[-notokens] " +
               "input.xls output.xliff",
               Logger.ERROR);
  }
 
  /**
   * This is the entry point to generate XLIFF documents from Excel
   * templates.
   */
  public final static void main(String[] p_args) throws
    XDOException {
    Logger.init();
    Logger.setLevel(Logger.ERROR);
    
    //
    // Parse parameters
    //

    // set up default parameters
    boolean noTokens = false;
    String  product  = "XDO";
    PropertyManager config = new PropertyManager();
    Properties outputConfig = new Properties();

    // Set  parameters
    int length = p_args.length;
    if (length < 2) {
      usage();
      System.exit(-1);
    }
    
    // extract parameters; the last two arguments are input and output files
    int pos = 0;
    // Scans only the arguments before the last two, and options that take a value step past it.
    // Example: -product AR in.xls out.xliff has length 4, so the loop ends at pos 2, making in.xls
    // the input and out.xliff the output.
    for (pos = 0; pos >= 0 && pos < length - 2; pos ++) {
      if (p_args[pos].startsWith("-")) {
        String key   = p_args[pos].substring(1, p_args[pos].length());
        switch (PARAMS.indexOf(key)) {
          case 0:
            pos ++;
            config.setConfig(p_args[pos]);
            // A config file replaces the whole property set, so the product and token settings are
            // put in after this loop.
            outputConfig =
              config.getRuntimeProperties();
            break;
          case 1:
            pos ++;
            product = p_args[pos];
            break;
          case 2:
            noTokens = true;
            break;
          default:
            usage();
            System.exit(-1);
        }
      }
    }
      
    outputConfig.put("xliff-product-name", product);
    if (noTokens) {
      outputConfig.put("xliff-extract-tokens", "FALSE");
    }
    
    try {
      Excel2XSLParser p =
        new Excel2XSLParser();
      p.setProperties(outputConfig);
      p.setTemplate(p_args[pos]);
      p.setExtractXLIFF(true);
      p.setXLIFFOutput(p_args[pos + 1]);
      
      p.process();
    } catch (Exception ex) {
      // Any parser failure is rethrown as an XDOException that carries only its message.
      throw new XDOException (ex.getMessage());
    }
    
  }
}
