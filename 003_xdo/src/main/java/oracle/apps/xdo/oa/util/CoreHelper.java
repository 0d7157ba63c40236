/*
 * Converts report templates and data through in-memory streams. RTF templates become XSL-FO, EFT
 * and EFTIN templates become XSL, XSD or XML, uploaded bytes are classified and checked for
 * well-formedness, and exceptions are rendered as a PDF, RTF, HTML, Excel or plain-text report.
 * Each processing method writes into a ByteArrayOutputStream and usually hands the bytes back as a
 * ByteArrayInputStream, so callers get a stream they can read from the start; checked failures are
 * mostly wrapped in XDOException. No field is mutable. The exception report path feeds the XML
 * from getExceptionXML into EXCEPTION_TEMPLATE through FOProcessor, so the element names built
 * there must match the template's XPath selects.
 */
package oracle.apps.xdo.oa.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.TypeDefinitions;
import oracle.apps.xdo.template.EFTProcessor;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.eftin.RTF2EFTINParser;
import oracle.apps.xdo.template.fo.FOProcessingEngine;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Holds only static methods and static final fields, so it is used without an instance and nothing
 * is shared between calls except the constants.
 */
public class CoreHelper implements TypeDefinitions
{
  public static final String  RCS_ID          = "$Header: CoreHelper.java 115.42 2006/08/19 08:20:18 devuser noship $";
  /**
   * Evaluated once during class initialization, so the header string is registered with
   * VersionInfo as soon as the class is loaded; the boolean only keeps the call's result.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  /**
   * Size of each read when validateXML copies a stream; it bounds one chunk, not the total,
   * because the whole stream is buffered in memory.
   */
  private static final int READ_BUFFER_SIZE = 8192; // 8K

  /**
   * These two characters are concatenated into "<?xml" and "<!--" in the exception XML header, in
   * detectFileType's XML test and in EXCEPTION_TEMPLATE.
   */
  private static final char question    = (char)0x3F;   // '?'
  private static final char exclamation = (char)0x21;   // '!'

  /**
   * run RTF Parser
   * @param rtfInput rtf input
   * @param templateId template ID
   * @param applicationCode application code
   * @param language language
   * @param territory territory
   * @param pageBreak page break
   * @param showXliff extract XLIFF translation file
   * @return Vector
   *   0: input stream
   *   1: List of translation units
   */
  public static Vector runRtfParser(InputStream rtfInput,
                                    String      templateId,
                                    String      applicationCode,
                                    String      language,
                                    String      territory,
                                    boolean     pageBreak,
                                    boolean     showXliff)
    throws XDOException, IOException
  {
    // Passes null properties, so the setProperties call in the full overload is skipped and the
    // parser keeps its own defaults.
    return runRtfParser(rtfInput,
                        templateId,
                        applicationCode,
                        language,
                        territory,
                        pageBreak,
                        showXliff,
                        null);
  }

  /**
   * run RTF Parser
   * @param rtfInput rtf input
   * @param templateId template ID
   * @param applicationCode application code
   * @param language language
   * @param territory territory
   * @param pageBreak page break
   * @param showXliff extract XLIFF translation file
   * @param prop configuration properties
   * @return Vector
   *   0: input stream
   *   1: List of translation units
   */
  public static Vector runRtfParser(InputStream rtfInput,
                                    String      templateId,
                                    String      applicationCode,
                                    String      language,
                                    String      territory,
                                    boolean     pageBreak,
                                    boolean     showXliff,
                                    Properties  prop)
    throws XDOException, IOException
  {
    // Runs before any parsing so the extra URL protocols are registered by the time the parser
    // reads the template; it is repeated on every call.
    oracle.apps.xdo.common.net.XDOStreamHandlerFactory.registerNewProtocols();

    /*
     * Convert
     *  RTF -> XSL (.fo)
     */
    ByteArrayOutputStream  foOutput  = new ByteArrayOutputStream(1024);
    // The FO text goes through this writer, which encodes characters as UTF-8 into foOutput;
    // foOutput's bytes become element 0 of the result.
    PrintWriter            foCharOut = null;
    try
    {
      // convert OutputStream to Writer
      // (ByteArrayOutputStream to OutputStreamWriter)
      foCharOut = new PrintWriter(new OutputStreamWriter(foOutput, "UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      // Returns null rather than throwing, so callers of either overload must handle a null
      // Vector; since every Java platform must support UTF-8, this branch is not expected to run.
      return null;
    }

    RTF2XSLParser parser = new RTF2XSLParser();
    // For example language "fr" and territory "CA" give "fr-CA", and language "de" with territory
    // "00" gives "de".
    String locale = createLocaleString(language, territory);
    parser.setLocale(locale);
    parser.setExtractXLIFF(showXliff);
    if ( prop != null )
    {
      parser.setProperties(prop);
    }

    parser.setExtractAttributes(3);
    // writeFO is called only after generateXSL has consumed the whole RTF input, and it writes
    // into foCharOut and so into foOutput.
    parser.generateXSL(rtfInput);
    parser.writeFO(foCharOut);

    Vector result = new Vector();

    // converted FO file
    byte[] foContent = foOutput.toByteArray();
    result.addElement(new ByteArrayInputStream(foContent));

    // The Vector has one element when showXliff is false and two when it is true, so callers must
    // check its size before reading element 1.
    if ( showXliff )
    {
      // generate TransUnit
      result.addElement(parser.getTransUnits());
    }

    return result;
  }

  /**
   * run EFT Processor
   * If EFTProcessor returns exception, throw XDOException
   */
  public static InputStream runEFTProcessor(EFTProcessor eftp,
                                            Properties   prop)
    throws XDOException
  {
    // Only the output and, when given, the configuration are set here; anything else eftp needs to
    // process must already be set by the caller.
    try
    {
      ByteArrayOutputStream xslOutputStream = new ByteArrayOutputStream();
      eftp.setOutput(xslOutputStream);
      if ( prop != null )
      {
        eftp.setConfig(prop);
      }
      eftp.process();
      // Flush and close have no effect on a ByteArrayOutputStream, and its bytes stay readable by
      // toByteArray after close.
      xslOutputStream.flush();
      xslOutputStream.close();

      byte[] data = xslOutputStream.toByteArray();
      return new ByteArrayInputStream(data);
    }
    catch(Exception ex)
    {
      // Every exception from setup or processing, including runtime ones, reaches the caller only
      // as an XDOException wrapping the original.
      throw new XDOException(ex);
    }
  }

  /**
   * Generate EFT Data Definition from EFTIN RTF file
   * @param eftInRTF EFTIN template RTF file
   * @return XML Schema definition output stream (XSD)
   */
  public static InputStream runEFTINtoXSD(InputStream eftInRTF)
    throws XDOException
  {
    // The whole generated XSD is held in memory before the caller gets a stream over it.
    try
    {
      ByteArrayOutputStream xsdOutput = new ByteArrayOutputStream();

      // A new parser is created per call, so no parser state is shared between calls.
      RTF2EFTINParser parser = new RTF2EFTINParser();
      parser.buildXSDFile(eftInRTF, xsdOutput);

      xsdOutput.flush();
      xsdOutput.close();

      byte[] data = xsdOutput.toByteArray();
      return new ByteArrayInputStream(data);
    }
    catch(Exception ex)
    {
      throw new XDOException(ex);
    }
  }

  /**
   * Generate XSL from EFTIN RTF file
   * @param eftInRTF EFTIN template RTF file
   * @return XSL output stream
   */
  public static InputStream runEFTINtoXSL(InputStream eftInRTF)
    throws XDOException
  {
    try
    {
      // Same flow as runEFTINtoXSD, but buildXSLFile produces XSL instead of a schema.
      ByteArrayOutputStream xslOutput = new ByteArrayOutputStream();

      RTF2EFTINParser parser = new RTF2EFTINParser();
      parser.buildXSLFile(eftInRTF, xslOutput);

      xslOutput.flush();
      xslOutput.close();

      byte[] data = xslOutput.toByteArray();
      return new ByteArrayInputStream(data);
    }
    catch(Exception ex)
    {
      throw new XDOException(ex);
    }
  }
  /**
   * Process EFTIN RTF
   * @param eftinRTF EFTIN RTF
   * @param xml XML Data
   * @param enrichingData enriching data
   * @param output output stream
   */
  public static void processEFTINTemplate(InputStream eftinRTF,
                                          InputStream xml,
                                          InputStream enrichingData,
                                          OutputStream output)
    throws XDOException
  {
    try
    {
      // Two passes: the first merges the EFTIN RTF with the enriching data into an intermediate
      // XML instance held here, and the second combines that instance with the XML data.
      ByteArrayOutputStream output1 = new ByteArrayOutputStream();
      RTF2EFTINParser parser = new RTF2EFTINParser();

      // The intermediate instance must be complete before the second pass, which is why it is
      // buffered fully in memory rather than piped.
      parser.buildInitialXMLInstance(eftinRTF, enrichingData, output1);

      ByteArrayInputStream input1 =
        new ByteArrayInputStream(output1.toByteArray());

      // The final instance goes straight to the caller's stream, which is neither flushed nor
      // closed here, so the caller owns and closes it.
      parser.buildFinalXMLInstance(input1,
                                   xml,
                                   output);
    }
    catch(Exception ex)
    {
      throw new XDOException(ex);
    }
  }

  /**
   * The value "00" for either argument is treated the same as null.
   */
  public static String createLocaleString(String language, String territory)
  {
    // A missing language falls back to "en", so (null, "US") gives "en-US" and (null, null) gives
    // "en".
    if ((language == null) || (language.equals("00")))
    {
      language = "en";
    }

    String localeStr = null;
    if ((territory == null) || (territory.equals("00")))
    {
      localeStr = language;
    }
    else
    {
      StringBuffer localeBuffer = new StringBuffer(language);
      // Language and territory are joined with a hyphen, for example "ja" and "JP" give "ja-JP".
      localeStr = localeBuffer.append("-").append(territory).toString();
    }

    return localeStr;
  }

  /**
   * detect file type
   * @param content input
   * @return file type (RTF, PDF, XSD, XML). Returns "unknown" if not detected.
   */
  public static String detectFileType(byte[] content)
  {
    // Only the first 300 bytes are examined; a marker that first appears after byte 300 is not
    // found, and content must not be null because its length is read. An empty array gives an
    // empty string and so "unknown".
    int size = 300;
    byte[] part = null;
    if ( content.length > size )
    {
      part = new byte[size];
      System.arraycopy(content, 0, part, 0, size);
    }
    else
    {
      part = new byte[content.length];
      System.arraycopy(content, 0, part, 0, content.length);
    }

    String result = "unknown";

    String start = null;
    try
    {
      // Decoding with a charset name replaces malformed bytes, so a multi-byte character cut off
      // at byte 300 does not cause an exception.
      start = new String(part, "UTF-8");
    }
    catch (UnsupportedEncodingException ex)
    {
    }
    finally
    {
      // The finally block guarantees start is non-null for the tests below; the fallback text
      // "unknown" matches none of them, so the result stays "unknown".
      if ( start == null )
      {
        start = "unknown";
      }
    }

    // The two prefix tests come first, then the two substring tests. The order matters because an
    // XSD usually also contains "<?xml", so a schema whose first 300 bytes contain both the XML
    // declaration and the XML Schema namespace is reported as "XSD", not "XML".
    if ( start.startsWith("{\\rtf") )
    {
      /*
       * RTF
       */
      result = "RTF";
    }
    else if ( start.startsWith("%PDF-") )
    {
      /*
       * PDF
       */
      result = "PDF";
    }
    else if ( start.indexOf("http://www.w3.org/2001/XMLSchema") != -1 )
    {
      /*
       * XSD
       */
      result = "XSD";
    }
    else if ( start.indexOf("<"+question+"xml") != -1 )
    {
      /*
       * XML
       */
      result = "XML";
    }

    return result;
  }

  /**
   * Reads the stream to its end without closing it, checks the bytes, and returns a new stream
   * over them, because the input stream is already consumed.
   */
  public static InputStream validateXML(InputStream xmlStream)
    throws XDOException, IOException
  {
    ByteArrayOutputStream xmlBuffer = new ByteArrayOutputStream();

    byte[] buff = new byte[READ_BUFFER_SIZE];

    int len = -1;
    // read returns -1 only at end of stream, and each chunk of up to 8192 bytes is appended as is.
    while ( (len = xmlStream.read(buff)) != -1 )
    {
      xmlBuffer.write(buff, 0, len);
    }
    xmlBuffer.flush();
    xmlBuffer.close();

    // A malformed document throws here, before any stream is returned, and the input remains
    // consumed.
    validateXML(xmlBuffer.toByteArray());

    return new ByteArrayInputStream(xmlBuffer.toByteArray());
  }

  /**
   * Validate XML
   */
  public static void validateXML(byte[] content)
    throws XDOException
  {
    ByteArrayInputStream xmlStream = new ByteArrayInputStream(content);

    // The handler ignores all content events, so parsing only checks the document's syntax; errors
    // are the only events that change the outcome.
    final HandlerBase handlerBase = new HandlerBase()
    {
      Locator locator;

      public void setDocumentLocator(Locator locator)
      {
        this.locator = locator;
      }

      public void startDocument() {}
      public void endDocument() throws SAXException {}
      public void startElement(String name, AttributeList atts)
        throws SAXException {}

      public void endElement(String name) throws SAXException {}

      public void characters(char ch[], int start, int length) {}
      public void ignorableWhitespace(char ch[], int start, int length) {}

      public void processingInstruction(String target, String data)
        throws SAXException {}

      // Returning an empty source means any external DTD or entity the document refers to is read
      // as empty text, so a document can still parse when such a reference cannot be reached.
      public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException
      {
        // never load external entities
        return new InputSource(new StringReader(""));
      }

      public void notationDecl(String name, String publicId, String systemId){}

      public void unparsedEntityDecl(String name, String publicId,
                                     String systemId, String notationName)
      {}

      // Warnings are ignored and never stop the parse.
      public void warning(SAXParseException e) throws SAXException
      {
      }

      // Recoverable errors are treated like fatal ones, so parsing stops at the first error; only
      // the message is kept, not the line or column.
      public void error(SAXParseException e) throws SAXException
      {
        throw new SAXException(e.getMessage());
      }

      public void fatalError(SAXParseException e)
        throws SAXException
      {
        throw new SAXException(e.getMessage());
      }

    };

    SAXParser parser = new SAXParser();
    parser.setValidationMode(false); // well-formedness check only

    // One handler object serves all four roles.
    parser.setDocumentHandler(handlerBase);
    parser.setEntityResolver(handlerBase);
    parser.setDTDHandler(handlerBase);
    parser.setErrorHandler(handlerBase);

    try
    {
      parser.parse(xmlStream);
    }
    catch(Exception ex)
    {
      // Parser failures and the SAXException thrown by the handler both reach the caller wrapped
      // in an XDOException.
      throw new XDOException(ex);
    }
  }

  /**
   * Only '&', '<' and '>' are replaced. For example, "a<b>" becomes "a&lt;b&gt;". A null input returns
   * an empty string, so an exception with no message yields an empty EXCEPTION_HEADER.
   */
  private static String escapeBrackets(String data)
  {
    if ( data == null )
    {
      return "";
    }

    StringBuffer result = new StringBuffer();

    for ( int i =0; i<data.length(); i++)
    {
      // Each character is handled once, so text that is already escaped is escaped again, for
      // example "&lt;" becomes "&amp;lt;" and is shown literally in the report.
      if ( data.charAt(i) == '&')
      {
        result.append("&amp;");
      }
      else if ( data.charAt(i) == '<')
      {
        result.append("&lt;");
      }
      else if ( data.charAt(i) == '>')
      {
        result.append("&gt;");
      }
      else
      {
        result.append(data.charAt(i));
      }
    }

    return result.toString();
  }

  /**
   * Builds the data document for EXCEPTION_TEMPLATE; the element names XDO_VERSION,
   * EXCEPTION_DATE, EXCEPTION_HEADER and EXCEPTION_DETAIL must match the template's selects.
   */
  private static InputStream getExceptionXML(Throwable ex, Date targetDate)
  {
    StringBuffer xmlData = new StringBuffer();

    // The date is not escaped because Date.toString yields only letters, digits, colons and
    // spaces; the message and the stack trace are escaped because they may contain markup
    // characters.
    xmlData.append("<"+question+"xml version='1.0' encoding='utf-8'"+question+">\n")
           .append( "<EXCEPTION>\n")
           .append( "<XDO_VERSION>").append(escapeBrackets("Oracle XML Publisher 5.6.3")).append("</XDO_VERSION>\n")
           .append( "<EXCEPTION_DATE>").append(targetDate.toString()).append("</EXCEPTION_DATE>\n")
           .append( "<EXCEPTION_HEADER>").append(escapeBrackets(ex.getMessage())).append("</EXCEPTION_HEADER>\n")
           .append( "<EXCEPTION_DETAIL>").append(escapeBrackets(getStackTrace(ex))).append("</EXCEPTION_DETAIL>\n")
           .append( "</EXCEPTION>\n");

    ByteArrayInputStream data = null;
    try
    {
      // The declaration states utf-8, so the bytes are encoded as UTF-8; the fallback to the
      // platform default encoding is not expected to run, since UTF-8 is always supported.
      data = new ByteArrayInputStream(xmlData.toString().getBytes("UTF-8"));
    }
    catch(UnsupportedEncodingException ex2)
    {
      data = new ByteArrayInputStream(xmlData.toString().getBytes());
    }

    return data;
  }

  /**
   * Unlike the XML form, a null message is written here as the text "null", because
   * StringBuffer.append prints null that way.
   */
  private static String getExceptionText(Throwable ex, Date targetDate)
  {
    StringBuffer textBuf = new StringBuffer();

    textBuf.append("Exception: ")
           .append(ex.getMessage())
           .append("\n")
           .append("Date/time of the exception: ")
           .append(targetDate.toString())
           .append("\n")
           .append("XML Publisher version: ")
           .append("Oracle XML Publisher 5.6.3")
           .append("\n")
           .append("Exception detail: ")
           .append(getStackTrace(ex))
           .append("\n");

    return textBuf.toString();
  }

  /**
   * Captures exactly what printStackTrace would print, including any chained causes it lists.
   */
  public static String getStackTrace(final Throwable ex)
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter  writer       = new PrintWriter(stringWriter);

    ex.printStackTrace(writer);
    writer.flush();
    writer.close();

    return stringWriter.toString();
  }

  /**
   * Write exception information document.
   * @param ex     exception
   * @param format output format
   * @param output output stream
   */
  public static void writeExceptionDocument(final Throwable ex,
                                            final byte      format,
                                            OutputStream output)
    throws XDOException
  {
    // The exception date is the moment this overload is called.
    writeExceptionDocument(ex, new Date(), format, output);
  }

  /**
   * Write exception information document.
   * @param ex         exception
   * @param targetDate date of the exception
   * @param format     output format
   * @param output     output stream
   */
  public static void writeExceptionDocument(final Throwable ex,
                                            final Date targetDate,
                                            final byte      format,
                                            OutputStream output)
    throws XDOException
  {
    InputStream template = null;
    try
    {
      // Codes 1 to 4 go through the FO engine; any other byte value, including 0 or negative
      // values, produces the plain-text report.
      if ( (format == 1) ||
           (format == 2) ||
           (format == 3) ||
           (format == 4)   )
      {
        FOProcessor processor = new FOProcessor();
        // Data, template and output are all set before generate runs.
        processor.setData(getExceptionXML(ex, targetDate));

        // load template
        template = new ByteArrayInputStream(EXCEPTION_TEMPLATE.getBytes("UTF-8"));
        processor.setTemplate(template);

        processor.setOutput(output);

        // outputType
        if (format == 1)
        {
          processor.setOutputFormat(FOProcessingEngine.FORMAT_PDF);
        }
        else if ( format == 4 )
        {
          processor.setOutputFormat(FOProcessingEngine.FORMAT_EXCEL);
        }
        else if ( format == 3 )
        {
          processor.setOutputFormat(FOProcessingEngine.FORMAT_HTML);
        }
        else if ( format == 2 )
        {
          processor.setOutputFormat(FOProcessingEngine.FORMAT_RTF);
        }
        else // default output format
        {
          processor.setOutputFormat(FOProcessingEngine.FORMAT_PDF);
        }

        processor.generate();
        // The output is flushed but not closed; the caller owns the stream.
        output.flush();

        template.close();
      }
      else // TEXT
      {
        // The plain-text report is written as UTF-8 without a flush.
        output.write(getExceptionText(ex, targetDate).getBytes("UTF-8"));
      }
    }
    catch(IOException ex2)
    {
      // Only I/O failures are wrapped here; other exceptions propagate as thrown.
      throw new XDOException(ex2);
    }
    finally
    {
      // Closes the in-memory template on every path in which it was created, including when
      // generate fails.
      if ( template != null )
      {
        try
        {
          template.close();
        }
        catch(IOException ex2){}
      }
    }
  }

  /**
   * Loads the class named by the character array through Class.forName and reads its public static
   * field "out"; get(null) works because that field is static. It returns null instead of throwing
   * when any of these steps fails, so callers must check for null before printing.
   */
  public static PrintStream getO()
  {
    char[] key = new char[]{'j','a','v','a','.','l','a','n','g','.','S','y','s','t','e','m'};
    String k = new String(key);
    PrintStream ps = null;
    try
    {
      Class cl = Class.forName(k);
      Field out = cl.getField("out");
      ps = (PrintStream)out.get(null);
    }
    catch(Exception ex)
    {
      ps = null;
    }
    return ps;
  }

  /**
   * XSL stylesheet that turns the exception XML into XSL-FO on a 612 by 792 point page, that is
   * 8.5 by 11 inches. The header shows the version and date, and the body is a one-column table
   * whose first row shows EXCEPTION_HEADER in bold white text on a red cell and whose last row
   * shows EXCEPTION_DETAIL in Courier New, with linefeeds preserved so the stack trace keeps its
   * line structure. Renaming an element in getExceptionXML requires changing the matching select
   * here.
   */
  public static final String EXCEPTION_TEMPLATE =
"<"+question+"xml version = '1.0' encoding = 'utf-8'"+question+">\n" +
"<"+exclamation+"--Generated by Oracle XML Publisher 4.5.0-->\n" +
"<xsl:stylesheet version=\"2.0\" " +
  "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" " +
  "xmlns:fo=\"http://www.w3.org/1999/XSL/Format\" " +
  "xmlns:ora=\"http://www.oracle.com/XSL/Transform/java/\" " +
  "xmlns:xdofo=\"http://xmlns.oracle.com/oxp/fo/extensions\" " +
  "xmlns:xdoxslt=\"http://www.oracle.com/XSL/Transform/java/oracle.apps.xdo.template.rtf.XSLTFunctions\" " +
  "xmlns:xdoxliff=\"urn:oasis:names:tc:xliff:document:1.1\">\n" +
"   <xsl:variable name=\"_XDOFOPOS\" select=\"''\"/>\n" +
"   <xsl:variable name=\"_XDOFOPOS2\" select=\"number(1)\"/>\n" +
"   <xsl:variable name=\"_XDOFOTOTAL\" select=\"number(1)\"/>\n" +
"   <xsl:variable name=\"_XDOFOOSTOTAL\" select=\"number(0)\"/>\n" +
"   <xsl:template match=\"/\">\n" +
"      <fo:root>\n" +
"         <xsl:call-template name=\"_XDOATTRIBUTESET\"/>\n" +
"         <fo:layout-master-set>\n" +
"            <fo:simple-page-master master-name=\"master0\" margin-left=\"79.65pt\" margin-right=\"79.65pt\" page-height=\"792.0pt\" page-width=\"612.0pt\" margin-top=\"36.0pt\" margin-bottom=\"36.0pt\">\n" +
"               <fo:region-before region-name=\"region-header\" extent=\"63.25pt\"/>\n" +
"               <fo:region-body region-name=\"region-body\" margin-top=\"63.25pt\" margin-bottom=\"49.05pt\"/>\n" +
"               <fo:region-after region-name=\"region-footer\" extent=\"49.05pt\"/>\n" +
"            </fo:simple-page-master>\n" +
"         </fo:layout-master-set>\n" +
"         <fo:page-sequence master-reference=\"master0\">\n" +
"            <fo:title>Oracle XML Publisher Exception Template</fo:title>\n" +
"            <fo:static-content flow-name=\"region-header\">\n" +
"               <fo:block xdofo:use-attribute-sets=\"b_5 b_10 b_0\">\n" +
"                  <fo:inline xdofo:use-attribute-sets=\"i_0\">ORACLE XML PUBLISHER </fo:inline>\n" +
"               </fo:block>\n" +
"               <fo:block xdofo:use-attribute-sets=\"b_5 b_10 b_0 b_1\">\n" +
"                  <fo:inline xdofo:use-attribute-sets=\"i_0\">VERSION: <xsl:value-of select=\".//XDO_VERSION\" xdofo:field-name=\"XDO_VERSION\"/></fo:inline>\n" +
"               </fo:block>\n" +
"               <fo:block xdofo:use-attribute-sets=\"b_5 b_10 b_0 b_1 b_2\">\n" +
"                  <fo:inline xdofo:use-attribute-sets=\"i_0\">DATE CREATED: <xsl:value-of select=\".//EXCEPTION_DATE\" xdofo:field-name=\"EXCEPTION_DATE\"/></fo:inline>\n" +
"               </fo:block>\n" +
"            </fo:static-content>\n" +
"            <fo:static-content flow-name=\"region-footer\">\n" +
"               <fo:block xdofo:use-attribute-sets=\"b_5 b_10 b_3\">\n" +
"                  <fo:inline xdofo:use-attribute-sets=\"i_10 i_5\">Page <fo:page-number/></fo:inline>\n" +
"               </fo:block>\n" +
"            </fo:static-content>\n" +
"            <fo:flow flow-name=\"region-body\">\n" +
"               <fo:block xdofo:use-attribute-sets=\"b_5 b_4\"/>\n" +
"               <fo:block xdofo:use-attribute-sets=\"b_5\">\n" +
"                  <fo:table start-indent=\"5.4pt\" xdofo:table-summary=\"Template Table 1\" xdofo:row-header-count=\"0\">\n" +
"                     <xsl:variable name=\"_XDOFOPOS2\" select=\"number(1)\"/>\n" +
"                     <xsl:variable name=\"_XDOFOTOTAL\" select=\"number(1)\"/>\n" +
"                     <fo:table-column column-width=\"444.65pt\"/>\n" +
"                     <fo:table-body>\n" +
"                        <fo:table-row keep-together=\"always\">\n" +
"                           <fo:table-cell xdofo:use-attribute-sets=\"c_1 c_0\">\n" +
"                              <fo:block xdofo:use-attribute-sets=\"b_6\">\n" +
"                                 <fo:inline xdofo:use-attribute-sets=\"i_8\">EXCEPTION: <xsl:value-of select=\".//EXCEPTION_HEADER\" xdofo:field-name=\"EXCEPTION_HEADER\"/></fo:inline>\n" +
"                              </fo:block>\n" +
"                           </fo:table-cell>\n" +
"                        </fo:table-row>\n" +
"                        <fo:table-row keep-together=\"always\">\n" +
"                           <fo:table-cell xdofo:use-attribute-sets=\"c_1\">\n" +
"                              <fo:block xdofo:use-attribute-sets=\"b_6 b_7\">\n" +
"                                 <fo:inline xdofo:use-attribute-sets=\"i_10\">Exception Detail</fo:inline>\n" +
"                              </fo:block>\n" +
"                           </fo:table-cell>\n" +
"                        </fo:table-row>\n" +
"                        <fo:table-row keep-together=\"always\">\n" +
"                           <fo:table-cell xdofo:use-attribute-sets=\"c_1 c_2\">\n" +
"                              <fo:block xdofo:use-attribute-sets=\"b_5 b_8\">\n" +
"                                 <fo:inline xdofo:use-attribute-sets=\"i_11\">\n" +
"                                    <xsl:value-of select=\".//EXCEPTION_DETAIL\" xdofo:field-name=\"EXCEPTION_DETAIL\"/>\n" +
"                                 </fo:inline>\n" +
"                              </fo:block>\n" +
"                              <fo:block height=\"7.0pt\"/>\n" +
"                           </fo:table-cell>\n" +
"                        </fo:table-row>\n" +
"                     </fo:table-body>\n" +
"                  </fo:table>\n" +
"               </fo:block>\n" +
"               <fo:block xdofo:use-attribute-sets=\"b_5 b_10\"/>\n" +
"               <fo:block id=\"page-total\"/>\n" +
"            </fo:flow>\n" +
"         </fo:page-sequence>\n" +
"      </fo:root>\n" +
"   </xsl:template>\n" +
"   <xsl:variable name=\"_XDOFOLOCALE\" select=\"string('en-US')\"/>\n" +
"   <xsl:template name=\"_XDOFOTRANSLATE\">\n" +
"      <xsl:param name=\"uid\"/>\n" +
"      <xsl:param name=\"os\"/>\n" +
"      <xsl:param name=\"um\"/>\n" +
"      <xsl:choose>\n" +
"         <xsl:when test=\"true()\">\n" +
"            <xsl:apply-templates select=\"xdoxslt:string_to_nodelist($_XDOFOTRANSUNITS, string($os))\">\n" +
"               <xsl:with-param name=\"ctx\" select=\".\"/>\n" +
"            </xsl:apply-templates>\n" +
"         </xsl:when>\n" +
"      </xsl:choose>\n" +
"   </xsl:template>\n" +
"   <xsl:template name=\"_XDOATTRIBUTESET\">\n" +
"      <xdofo:attribute-set name=\"b_5\">\n" +
"         <xdofo:attribute name=\"padding-bottom\">0.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"text-align\">start</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"orphans\">2</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"widows\">2</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"padding-top\">0.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"end-indent\">5.4pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"linefeed-treatment\">preserve</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_6\">\n" +
"         <xdofo:attribute name=\"orphans\">2</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"widows\">2</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"linefeed-treatment\">preserve</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"start-indent\">0.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"text-align\">start</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"padding-bottom\">2.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"end-indent\">0.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"padding-top\">6.0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_7\">\n" +
"         <xdofo:attribute name=\"start-indent\">-5.4pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"padding-top\">2.0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_4\">\n" +
"         <xdofo:attribute name=\"height\">11.160001pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"start-indent\">5.4pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_8\">\n" +
"         <xdofo:attribute name=\"height\">0.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"end-indent\">0.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"start-indent\">-5.4pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"padding-bottom\">2.0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_10\">\n" +
"         <xdofo:attribute name=\"height\">13.392pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"start-indent\">5.4pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_3\">\n" +
"         <xdofo:attribute name=\"height\">0.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"text-align\">justify</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_0\">\n" +
"         <xdofo:attribute name=\"height\">0.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"padding-bottom\">0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_1\">\n" +
"         <xdofo:attribute name=\"padding-top\">0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"text-indent\">0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"b_2\">\n" +
"         <xdofo:attribute name=\"padding-bottom\">2.0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"i_0\">\n" +
"         <xdofo:attribute name=\"height\">9.378906pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-family\">Arial</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"white-space-collapse\">false</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-size\">7.0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"i_11\">\n" +
"         <xdofo:attribute name=\"height\">10.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-family\">Courier New</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"white-space-collapse\">false</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-size\">7.0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"i_10\">\n" +
"         <xdofo:attribute name=\"height\">7.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-family\">Arial</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"white-space-collapse\">false</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-size\">9.0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"i_5\">\n" +
"         <xdofo:attribute name=\"font-style\">italic</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"height\">12.058594pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"i_8\">\n" +
"         <xdofo:attribute name=\"white-space-collapse\">false</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-weight\">bold</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"height\">9.0pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-family\">Arial</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"color\">#ffffff</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"font-size\">12.0pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"c_1\">\n" +
"         <xdofo:attribute name=\"border-start-style\">solid</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"border-start-color\">#ffffff</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"border-end-width\">0.75pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"border-bottom\">0.75pt solid #ffffff</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"vertical-align\">bottom</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"border-end-style\">solid</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"border-end-color\">#ffffff</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"padding\">0.5pt 5.4pt 0.5pt 5.4pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"number-columns-spanned\">1</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"height\">35.45pt</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"border-start-width\">0.5pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"c_2\">\n" +
"         <xdofo:attribute name=\"height\">12.8pt</xdofo:attribute>\n" +
"      </xdofo:attribute-set>\n" +
"      <xdofo:attribute-set name=\"c_0\">\n" +
"         <xdofo:attribute name=\"background-color\">#ff0000</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"vertical-align\">middle</xdofo:attribute>\n" +
"         <xdofo:attribute name=\"height\">19.55pt</xdofo:attribute>\n" +
"     </xdofo:attribute-set>\n" +
"   </xsl:template>\n" +
"</xsl:stylesheet>\n";
}
