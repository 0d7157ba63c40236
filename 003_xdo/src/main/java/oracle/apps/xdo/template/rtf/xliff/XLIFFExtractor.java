/*
 * Command-line tool that reads an RTF template, runs it through RTF2XSLParser in XLIFF-extraction
 * mode and writes the extracted translation units to a file. main first parses the option flags
 * and builds a Properties set that passes the product name and the token setting to the parser. It
 * then calls generateXSL and, after that, writeBPXML. If the logger recorded exceptions during
 * generation, the process exits before any output file is created. The two arguments left after
 * the options are the input and output paths.
 */
package oracle.apps.xdo.template.rtf.xliff;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;

public class XLIFFExtractor
{
  public static final String RCS_ID="$Header: XLIFFExtractor.java 115.15 2006/10/02 18:23:34 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.xliff");

  /**
   * Option names in a fixed order. main switches on each name's position here, so reordering or
   * inserting entries changes which case handles an option.
   */
  protected static final Vector PARAMS = new Vector(10);

  static
  {
    PARAMS.addElement("config");
    PARAMS.addElement("divxparam");
    PARAMS.addElement("product");
    PARAMS.addElement("notokens");
    PARAMS.addElement("cell-hard-return-error");
  }

  public static final String PRODUCT_NAME= "xliff_product_name";


  /**
   * Prints the command syntax at ERROR level, the same level main sets on the logger before
   * parsing.
   */
  protected static final void usage()
  {
    Logger.log("Usage: java " +
               "oracle.apps.xdo.template.rtf.XLIFFExtrator" +
               " [-config <config.xml>]" +
               " [-product <product_name>]" +
               " [-notokens]" +
               " input.rtf output.xliff", Logger.ERROR);
  }


  public static final void main(String[] argv)
    throws XDOException
  {
    // Index into argv. After the loop it points at the input path, and the next entry is the
    // output path.
    int i = 0;

    Logger.init();
    Logger.setLevel(Logger.ERROR);

    String transReconName = "";
    String prodName       = "XDO";
    String chkTableHeader = null;
    boolean extractTokens = true;

    Properties cfgProp = new Properties();
    FileInputStream  is = null;
    FileOutputStream os = null;
    try {

      // Trace for -product AR in.rtf out.xliff: -product consumes AR, so i becomes 1. The loop
      // then advances to 2, sees a non-option with only two entries left and stops, so in.rtf is
      // read and out.xliff is written.
      for (; i < argv.length; i++) {
        // Non-option words that come before the final two arguments are skipped.
        if (!argv[i].startsWith("-")) {
          if (i >= argv.length - 2) {
            break;
          }
          continue;
        }
        String option = argv[i].substring(1, argv[i].length());
        switch (PARAMS.indexOf(option)) {
        case 0:
          // Replaces the whole property set with the runtime properties read from the given config
          // file.
          cfgProp = new PropertyManager(argv[++i]).getRuntimeProperties();
          break;
        case 2:
          prodName = argv[++i];
          break;
        case 3:
          extractTokens = false;
          break;
        case 4:
          chkTableHeader = argv[++i];
          break;
        // Any unknown name, and any PARAMS entry without its own case, ends the process with
        // status -1.
        default:
          usage();
          System.exit(-1);
          break;
        }

        if (i >= argv.length - 2) {
          break;
        }
      }

      // Too few arguments remain for both an input and an output path, so the process exits after
      // printing the usage text.
      if (i > argv.length - 2) {
        usage();
        System.exit(0);
      }

      cfgProp.put("xliff-trans-recon-name", transReconName);
      cfgProp.put(PRODUCT_NAME, prodName);
      if (!extractTokens)
        cfgProp.put("xliff-extract-tokens",
                    "FALSE");

      // Load RTF template
      is = new FileInputStream(argv[i]);
      RTF2XSLParser xslGen = new RTF2XSLParser();
      xslGen.setProperties(cfgProp);
      xslGen.setExtractXLIFF(true);

      xslGen.generateXSL(is);

      // Errors logged while generating stop the run before the output file is opened.
      if (Logger.hasExceptions()) {
        System.exit(1);
      }

      os = new FileOutputStream(argv[i + 1]);
      xslGen.writeBPXML(os, true);

      // With -cell-hard-return-error, its value and the parsed document go to
      // XLIFFUtil.outputInvalidTableHeaders after the output has been written.
      if (chkTableHeader != null) {
        XLIFFUtil.outputInvalidTableHeaders(xslGen.getDocument(),
                                            chkTableHeader);
      }
    } catch (IOException e) {
      // IO failures are rethrown as XDOException, carrying only the message.
      throw new XDOException(e.getMessage());
    } finally {
      // Both streams are closed whatever happened, and failures while closing are ignored.
      try {
        if (is != null)
          is.close();
        if (os != null)
          os.close();
      } catch (Exception ignored) {
      }
    }
  }
}
