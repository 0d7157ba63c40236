/*
 * Parses XML from a file path or a stream with a SAX parser that reports events back to this
 * object. Its element and character callbacks are empty, so parsing reads the input without
 * building or keeping anything. A main method builds a small DOM document with one element that
 * holds text and prints it to a log file.
 */
package oracle.apps.xdo.template.excel.xml;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * DatamanagerAsSAX parses XML data sources with a SAX parser.
 *
 */

public class DataManagerAsSAX extends HandlerBase {
  final public static String RCS_ID = "$Header: DataManagerAsSAX.java 115.2 2005/05/14 00:46:06 asmith noship $";
  final public static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.excel.xml");

  private SAXParser mSAXParser;
  private Vector mGroupVector;
  private XMLDocument mXMLDocument;

  /**
   * Registers itself as document handler before any parse, logs the parser release version at
   * statement level, and sets the placeholder doctype, ignoring any failure from that step.
   */
  public DataManagerAsSAX(Vector xmlGroupVector) {
    mGroupVector = xmlGroupVector;
    mSAXParser = new SAXParser();
    mSAXParser.setDocumentHandler(this);
    Logger.log("Oracle XML Parser version ::: " + XMLParser.getReleaseVersion(),
               Logger.STATEMENT);
    try {
      mSAXParser.setDoctype(FPUtil.getDummyDTD());
    } catch (Exception e) {}
  }

  public void parseXML(String xmlFile) throws Exception {

    // The stream is closed in finally whether parsing succeeds or throws, but only if opening the
    // file succeeded.
    InputStream xmlFileIS = null;
    try {
      xmlFileIS = new FileInputStream(xmlFile);
      parseXML(xmlFileIS);
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw e;
    } finally {
      if (xmlFileIS != null) {
        xmlFileIS.close();
      }
    }

  }

  public void parseXML(InputStream xmlFileIS) throws Exception {

    try {
      mSAXParser.parse(xmlFileIS);
    } catch (Exception e) {
      throw e;
    }

  }


  /**
   * Empty handlers: start, character and end events are accepted and dropped.
   */
  public void startElement(String name) throws SAXException {}

  public void characters(char[] data, int start, int end) throws SAXException {}

  public void endElement(String name) throws SAXException {}


  //////////////////////////////////////////////////////////////////////////////
  ///////////////////////////// TEST CODES  ////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  public static void main(String[] argv) throws Exception {
    testXMLDocument();
  }

  /**
   * Builds a document holding one G_INVOICE element with text, then prints it through the
   * XMLDocument cast, which works because the document was created as an XMLDocument.
   */
  private static void testXMLDocument() throws Exception {
    org.w3c.dom.Document xmlDoc = new XMLDocument();
    org.w3c.dom.Element invoiceElement = xmlDoc.createElement("G_INVOICE");
    invoiceElement.appendChild(xmlDoc.createTextNode("test"));

    xmlDoc.appendChild(invoiceElement);

    PrintWriter pwWriter =
      new PrintWriter(new FileWriter("d:/jdev903/jdev/mywork/pasta/excel/docs/XMLDocument.log"));
    ((XMLDocument)xmlDoc).print(pwWriter);
    pwWriter.close();
  }
}
