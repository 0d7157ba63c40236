/*
 * Parses one XML document with SAX and collects the files it points to. The .xsd tokens from
 * namespace and schemaLocation attributes go into one list, and the href values of schemaRef and
 * linkbaseRef elements go into another. startElement fills both lists and the two version flags
 * while the constructor's parse runs, so every getter reflects the whole document once the
 * constructor returns. getDTSFileNames chooses one list by the flags, while ImportedSchemaDAO
 * reads the schema location list directly.
 */
package oracle.xdo.xbrl.taxonomy.parsing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.XMLConstants;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX handler that does all its parsing in the constructor. A failed parse is logged and thrown to
 * the caller.
 */
public class XBRLUtils extends DefaultHandler implements XMLConstants {

  public static final String RCS_ID =
      "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/taxonomy/parsing/XBRLUtils.java,v 1.3 2007/01/18 09:24:41 jdoe Exp $";

  private static final String DEFAULT_PARSER_NAME =
      "oracle.xml.parser.v2.SAXParser";
  private StringBuffer content = new StringBuffer();
  private StringBuffer result = null;
  private boolean isSpec20 = false;
  private boolean isSpec21 = false;
  private static final String SCHEMA_REF = "schemaRef"; // spec21 Schema DTS
  private static final String LINKBASE_REF = "linkbaseRef"; // spec21 Linkbase DTS
  private static final String XLINK_HREF = "href"; // spec21
  private static final String SCHEMA_LOCATION = "schemaLocation"; //spec20
  private static final String SCHEMA_IMPORT = "namespace"; //spec20

  private ArrayList m_schemaLocation = new ArrayList();
  private ArrayList m_schemaLinkbaseRefs = new ArrayList();
  private final String SPEC20 = "http://www.xbrl.org/2001/instance";
  private final String SPEC21 = "http://www.xbrl.org/2003/instance";


  public XBRLUtils(InputSource source) throws SAXException, IOException {
    try {
      // The reader is loaded by class name. If that class cannot be loaded, the factory throws a
      // SAXException, which is logged and rethrown below.
      XMLReader reader = XMLReaderFactory.createXMLReader(DEFAULT_PARSER_NAME);
      try {
        // Both features are turned off so that entity declarations do not pull in external files
        // during the parse.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (SAXException unsupported) {
        // the parser does not support these features; parse with its defaults
      }
      reader.setContentHandler(this);
      reader.parse(source);
    }
    catch (ClassCastException exception) {
      Logger.log(exception, Logger.ERROR);
      throw exception;
    }
    catch (SAXException exception) {
      Logger.log(exception, Logger.ERROR);
      throw exception;
    }
    catch (Exception e) {
      Logger.log(e, Logger.ERROR);
      // Only IOException and unchecked exceptions can reach this point, so rethrowing e still fits
      // the declared throws clause.
      throw e;
    }
  }

  /**
   * Checks the extension ignoring case, so Report.XSD gives true and notes.txt gives false. A null
   * name throws NullPointerException.
   */
  public static boolean isXMLFile(String fileName) {
    if (fileName.toLowerCase().endsWith(".xml")
        || fileName.toLowerCase().endsWith(".xsl")
        || fileName.toLowerCase().endsWith(".xsd")
        || fileName.toLowerCase().endsWith(".rdf")) {
      return true;
    }
    return false;
  }

  public void startDocument() throws SAXException {

  }

  public void endDocument() throws SAXException {

  }

  public void startElement(String uri, String localName, String qName,
                           Attributes attrs) throws SAXException {


    // A flag is set when any attribute value equals that version's instance namespace, ignoring
    // case. Once set, it stays set for the rest of the document.
    for (int i = 0; i < attrs.getLength(); i++) {
      String att = attrs.getValue(i);
      if (att.equalsIgnoreCase( SPEC20 ) ) {
        this.isSpec20 = true;
      }
      if (att.equalsIgnoreCase( SPEC21 ) ) {
        this.isSpec21 = true;
      }

      if (attrs.getLocalName(i).equalsIgnoreCase(SCHEMA_IMPORT)) {
        String schemas = attrs.getValue(i);

        Logger.log("imported " + schemas, Logger.PROCEDURE);
        StringTokenizer stk = new StringTokenizer(schemas, " ");
        String schema = null;
        while (stk.hasMoreTokens()) {
          schema = stk.nextToken();
          if (schema.endsWith(".xsd")) {
            m_schemaLocation.add(schema);
          }
        }

      }
      if (attrs.getLocalName(i).equalsIgnoreCase(SCHEMA_LOCATION)) {
        String schemas = attrs.getValue(i);

        Logger.log("imported schema location " + schemas, Logger.PROCEDURE);
        // Only a single space separates tokens, so a namespace and location joined by a newline,
        // such as "ns\na.xsd", stays one token and is kept whole.
        StringTokenizer stk = new StringTokenizer(schemas, " ");
        String schema = null;
        while (stk.hasMoreTokens()) {
          schema = stk.nextToken();
          if (schema.endsWith(".xsd")) {
            m_schemaLocation.add(schema);
          }
        }

      }
    }


    // Element names are matched as case-sensitive substrings, so any local name containing
    // schemaRef qualifies. Its href values are stored as written, with no .xsd filter.
    if (localName.indexOf(SCHEMA_REF) >= 0) {
      for (int i = 0; i < attrs.getLength(); i++) {
        if (attrs.getLocalName(i).equalsIgnoreCase(XLINK_HREF)) {   //href
          m_schemaLinkbaseRefs.add(attrs.getValue(i));
        }
      }
    }
    else if (localName.indexOf(LINKBASE_REF) >= 0) {
      for (int i = 0; i < attrs.getLength(); i++) {
        if (attrs.getLocalName(i).equalsIgnoreCase(XLINK_HREF)) {   //href
          m_schemaLinkbaseRefs.add(attrs.getValue(i));
        }
      }
    }

  }

  public boolean isSpec20() {
    return this.isSpec20;
  }

  public boolean isSpec21() {
    return this.isSpec21;
  }

  /**
   * Returns the schema location list only when the 2001 flag is set. Otherwise it returns the href
   * list, including when neither flag was seen. The field itself is returned, not a copy.
   */
  public ArrayList getDTSFileNames()
{
	if (isSpec20())
    	return m_schemaLocation;
  	else
    	return m_schemaLinkbaseRefs ;
}
  /**
   * Replaces the list that getM_schemaLocation and getDTSFileNames return. Parsing has already
   * finished by the time this can be called.
   */
  public void setM_schemaLocation(ArrayList m_schemaLocation) {
    this.m_schemaLocation = m_schemaLocation;
  }

  /**
   * Returns the field itself, so changes the caller makes show up in later calls.
   */
  public ArrayList getM_schemaLocation() {
    return m_schemaLocation;
  }

}
