package oracle.apps.xdo.template.excel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * DataManager provides to maintain Data such as XML and PDF parameters.
 */
public class DataManager extends HandlerBase
{
  public static final String RCS_ID = "$Header: DataManager.java 115.2 2005/05/14 00:44:53 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  /**
   * Constructor
   */
  public DataManager()
  {
    // The parser reports events back to this handler, so characters and endElement fill the data
    // table while parse runs.
    mSAXParser = new SAXParser();
    mSAXParser.setDocumentHandler(this);

    Logger.log("Oracle XML Parser version ::: " +
                XMLParser.getReleaseVersion(), Logger.STATEMENT);

    // use a dummy DTD; failures here are ignored
    try {
      // If the dummy doctype cannot be set, construction still succeeds; DTD and schema validation
      // are both switched off below.
      mSAXParser.setDoctype(FPUtil.getDummyDTD());
    } catch (Exception e) {
    }
    mSAXParser.setValidationMode(false);
    mSAXParser.setSchemaValidationMode(false);
  }

  private SAXParser mSAXParser;
  private XDOTable mXMLDataTable = new XDOTable();
  private String mEachData;

  /**
   * Parse XML
   *
   * @param fileName the file path of xml
   */
  public void parseXML(String fileName) throws Exception
  {
    try
    {
      FileInputStream fis = new FileInputStream(fileName);
      try
      {
        parseXML(fis);
      }
      finally
      {
        fis.close();
      }
    }
    catch (IOException ie)
    {
      throw ie;
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /**
   * Parse XML
   *
   * @param is the input stream of xml
   */
  public void parseXML(InputStream is) throws Exception
  {
    try
    {
      mSAXParser.parse(is);
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /**
   * please refer characters method specification of HandlerBase
   */
  public void characters(char[] ch,
                         int start,
                         int length) throws SAXException
  {
    // Each call adds to the text held so far for the current element.
    String chunk = new String(ch, start, length);
    mEachData = (mEachData == null) ? chunk : mEachData + chunk;
  }

  /**
   * please refer startElement method specification of HandlerBase
   */
  public void startElement(String name, AttributeList atts) throws SAXException
  {
    mEachData = null;
  }

  /**
   * please refer endElement method specification of HandlerBase
   */
  public void endElement(String str) throws SAXException
  {
    if (mEachData != null)
    {
      mXMLDataTable.put(str, mEachData);
      // Clearing the text after storing it keeps an enclosing element from being stored again with
      // its last child's text.
      mEachData = null;
    }
  }

  /**
   * Get XML Data
   * 
   * @return the XDOTable instance of XML Data
   */
  public XDOTable getXMLData()
  {
    return mXMLDataTable;
  }
}
