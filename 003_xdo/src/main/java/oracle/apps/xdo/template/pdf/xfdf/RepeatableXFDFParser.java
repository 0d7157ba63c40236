/*
 * A SAX handler that reads XFDF or plain XML field data and sorts each field value into one of
 * three tables. The first element's name fixes the mode: a root named "xfdf" takes field names
 * from the name attribute of field elements, and any other root uses every element's own name.
 * startElement records the name, characters gathers text, and endElement maps aliases, normalizes
 * the text with FormUtil.adjustCR and files the pair as repeatable, moveable or plain. Callers
 * construct it, call one parse method, then read the getters.
 */
package oracle.apps.xdo.template.pdf.xfdf;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RepeatableXFDFParser extends HandlerBase
{
  public static final String RCS_ID = "$Header: RepeatableXFDFParser.java 115.15 2006/03/23 19:58 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");
  private SAXParser parser;

  private String xmlKind;
  private String fieldName;
  private String fieldValue;

  /**
   * Leaves the name lists and the non-repeat and moveable tables null, so endElement files
   * nothing, and getNonRepeatableData and getMoveableFieldData return null.
   */
  public RepeatableXFDFParser()
  {
    parser = new SAXParser();
  }

  private XDOTable xfdfTable = new XDOTable();
  private XDOTable nonRepeatTable;
  private XDOTable aliasTable;

  private XDOTable moveableFieldTable;
  private XDOTable moveableInfo;

  private Vector aliasNames;
  private Vector repeatableFieldNames;
  private Hashtable allFieldInfo;

  public RepeatableXFDFParser(Hashtable allFieldInfo, Vector repeatableFieldNames, XDOTable aliasTable)
  {
    this(allFieldInfo,repeatableFieldNames,aliasTable,null);
  }

  /**
   * The alias table's keys are the names found in the data and its values are the field names they
   * map to. endElement uses the position of a name in the key list to fetch its value.
   */
  public RepeatableXFDFParser(Hashtable allFieldInfo, Vector repeatableFieldNames, XDOTable aliasTable, XDOTable moveableInfo)
  {
    parser = new SAXParser();

    this.repeatableFieldNames = repeatableFieldNames;
    this.allFieldInfo = allFieldInfo;
    this.aliasTable = aliasTable;
    if(aliasTable != null)
      this.aliasNames = aliasTable.getKeys();

    this.moveableInfo = moveableInfo;

    nonRepeatTable = new XDOTable();
    moveableFieldTable = new XDOTable();
  }

  public void parseXFDF(String xfdfPath)
  {
    // Handlers are registered here rather than in the constructors, so every parse method repeats
    // these calls. Any failure is printed and rethrown wrapped in a RuntimeException.
    parser.setDocumentHandler(this);
    parser.setEntityResolver(this);

    parser.setErrorHandler(this);

    try
    {
      parser.parse(FormUtil.createURL(xfdfPath));
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Parses the bytes as given, with no search for the XML declaration, unlike the String overload.
   */
  public void parseXMLContents(byte[] xmlContents )
  {
    parser.setDocumentHandler(this);
    parser.setEntityResolver(this);

    parser.setErrorHandler(this);

    try
    {
      ByteArrayInputStream bin = new ByteArrayInputStream(xmlContents);
      parser.parse(bin);  
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  public void parseXMLContents(String xmlContents) throws FatalException, Exception
  {
    parser.setDocumentHandler(this);
    parser.setEntityResolver(this);

    parser.setErrorHandler(this);

    try
    {
      InputSource bin = null;
      // Anything before the XML declaration is dropped; without one a FatalException is thrown.
      // The text is read as characters, so no byte encoding is applied to it.
      int buffLoc = xmlContents.indexOf(Constants.XML_DECL_START);
      if(buffLoc != -1)
      {
        bin = new InputSource(new StringReader(xmlContents.substring(buffLoc,
                                                             xmlContents.length())));
      }
      else
      {
        throw new FatalException("The XML is invalid. Please correct XML and try again.");
      }
      parser.parse(bin);  
    }
    catch(FatalException fe)
    {
      throw fe;
    }
    catch(Exception e)
    {
      throw e;
    }
  }

  /**
   * Every external entity or DTD reference resolves to empty text, so nothing outside the document
   * is read.
   */
  public InputSource resolveEntity(String publicId, String systemId)
    throws SAXException
  {
    return new InputSource(new StringReader(""));
  }

  public void startDocument()
  {
  }

  public void endDocument() throws SAXException
  {
  }

  /**
   * Clearing fieldValue on every start tag drops whitespace between tags. xmlKind is set only once
   * per instance, from the first element ever seen, and its check is case-sensitive while "field"
   * is matched in any case.
   */
  public void startElement(String name, AttributeList attrs)
        throws SAXException
  {
    fieldValue = null;
    if(this.xmlKind == null)
      this.xmlKind = name;

    if(this.xmlKind.equals("xfdf"))  //for XFDF
    {
      if("field".equalsIgnoreCase(name))
      {
        for(int i=0; i<attrs.getLength(); i++)
        {
          if("name".equals(attrs.getName(i)))
          {
            fieldName   = attrs.getValue(i);
            break;
          }
        }
      }
    }
    else //for XML
    {
      fieldName   = name;
    }
  }

  /**
   * In XFDF mode, <field name="a"><value>v</value></field> stores a=v when </value> ends, and
   * </field> then finds fieldName null and does nothing. Nested field names are not joined, so an
   * inner field named c is stored as c. A name in none of the lists is dropped, and an element
   * with no text stores "".
   */
  public void endElement(String name) throws SAXException
  {
    if(fieldName != null)
    {
      if(aliasNames != null)
      {
        int idx = aliasNames.indexOf(fieldName);
        if(idx != -1)  //Alias found: map it to its field name.
          fieldName = aliasTable.getValue(idx);
      }

      if(fieldValue == null)
        fieldValue = "";
      else
        fieldValue = FormUtil.adjustCR(fieldValue);

      // Order matters: a name listed as repeatable is never checked against the moveable or plain
      // lists.
      if((repeatableFieldNames != null) && (repeatableFieldNames.indexOf(fieldName)!=-1))
      {
        xfdfTable.addFieldInfo(fieldName, fieldValue);
      }
      else if((moveableInfo != null)
              && (moveableInfo.getKeys().indexOf(fieldName)!=-1))
      {
        moveableFieldTable.addFieldInfo(fieldName, fieldValue);
      }
      else if((allFieldInfo != null) && (allFieldInfo.get(fieldName) != null))
      {
        nonRepeatTable.addFieldInfo(fieldName, fieldValue);
      }
    }

    fieldName = null;
    fieldValue = null;
  }

  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    // Each call appends to fieldValue, so the stored value is all text delivered since the
    // last start tag.
    String chunk = new String(ch, start, length);

    fieldValue = (fieldValue == null) ? chunk : fieldValue + chunk;
  }

  public XDOTable getRepeatableData()
  {
    return xfdfTable;
  }

  public XDOTable getNonRepeatableData()
  {
    return nonRepeatTable;
  }

  public XDOTable getMoveableFieldData()
  {
    return moveableFieldTable;
  }

  public static void main(String[] argv)
  {
    RepeatableXFDFParser rxp = new RepeatableXFDFParser();
    rxp.parseXFDF("d:\\jdev903\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\repeat_xfdf\\ex1_repeat.xfdf");

    XDOTable xfdfTbl = rxp.getRepeatableData();
    Vector keySet = xfdfTbl.getKeys();

    for(int i=0; i<keySet.size(); i++)
    {
      String fieldName = (String)keySet.elementAt(i);
      String fieldValue = xfdfTbl.getValue(i);
      Logger.log(new StringBuffer().append("FieldName ---> ").append(fieldName).append(" , FieldValue ---> ").append(fieldValue).toString(), Logger.STATEMENT);
    }

  }

}
