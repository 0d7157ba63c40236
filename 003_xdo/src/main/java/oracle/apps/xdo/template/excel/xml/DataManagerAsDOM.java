/*
 * Wraps a DOMParser set up with a placeholder doctype; each parseXML call parses a stream or a URL
 * string and keeps the resulting document, which getDocument then returns.
 */
package oracle.apps.xdo.template.excel.xml;

import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.xml.parser.v2.DOMParser;

/**
 * DataManagerAsDOM class builds a DOM tree from an XML data source.
 *
 */

public class DataManagerAsDOM {

  public static final String RCS_ID = "$Header: DataManagerAsDOM.java 115.3 2006/08/19 00:33:27 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.excel.xml");

  public DataManagerAsDOM()
  {
    // The field initializer has already created the parser, so the doctype is set here once,
    // before any parse.
    mDOMParser.setDoctype(FPUtil.getDummyDTD());
  }

  private DOMParser mDOMParser=new DOMParser();
  private org.w3c.dom.Document mXMLDocument;

  public void parseXML(InputStream xmlFileIS) throws Exception {

    try {
      mDOMParser.parse(xmlFileIS);
      mXMLDocument = mDOMParser.getDocument();
    } catch (Exception e) {
      // Failures are logged and rethrown, leaving the previously parsed document, or null, in
      // place.
      Logger.log(e);
      throw(e);
    }
  }

  public void parseXML(String xmlUrl) throws Exception {
    try {
      mDOMParser.parse(FormUtil.createURL(xmlUrl));
      mXMLDocument = mDOMParser.getDocument();
    } catch (Exception e) {
      Logger.log(e);
      throw(e);
    }
  }

  /**
   * Returns null until a parse succeeds.
   */
  public org.w3c.dom.Document getDocument() {
    return mXMLDocument;
  }

}
