/*
 * A SAX handler that sorts field values from XFDF or plain XML into repeatable, moveable and plain
 * tables, and keeps every other element's text in a simple name-to-value map. The constructor
 * registers the handlers once, installs a dummy doctype and turns validation off, so the parse
 * methods only choose the input. The first element decides whether names come from field name
 * attributes or from element names, and endElement maps aliases and files each value. Results are
 * read through the getters after one parse call.
 */
package oracle.apps.xdo.template.pdf.xfdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RepeatableXMLParser extends HandlerBase
{
  public static final String RCS_ID = "$Header: RepeatableXMLParser.java 115.12 2006/03/23 19:58 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.xfdf");
  private SAXParser parser;

  private String xmlKind;
  private String fieldName;
  private String fieldValue;

  /**
   * Logs the XML parser release and sets the doctype from FPUtil.getDummyDTD before validation is
   * switched off. No error handler is registered here.
   */
  public RepeatableXMLParser()
  {
    parser = new SAXParser();
    parser.setDocumentHandler(this);
    parser.setEntityResolver(this);
    Logger.log("Oracle XML Parser version ::: "+oracle.xml.parser.v2.XMLParser.getReleaseVersion(), Logger.STATEMENT);
    setDoctype();
    parser.setValidationMode(false);
    parser.setSchemaValidationMode(false);
  }

  private XDOTable xfdfTable = new XDOTable();
  private XDOTable nonRepeatTable;
  private XDOTable aliasTable;

  private XDOTable moveableFieldTable;
  private XDOTable moveableInfo;

  private Vector aliasNames;
  private Vector repeatableFieldNames;
  private Hashtable allFieldInfo;

  /**
   * Collects name-to-value pairs for names that match no list. Each value is a Hashtable holding
   * only a FieldValue entry, and a later element with the same name replaces the earlier one.
   */
  private Hashtable allFieldData = new Hashtable(100,1.0f);

  public RepeatableXMLParser(Hashtable allFieldInfo, Vector repeatableFieldNames, XDOTable aliasTable)
  {
    this(allFieldInfo,repeatableFieldNames,aliasTable,null);
  }

  /**
   * Here the alias table's values are the names found in the data and its keys are the field names
   * they map back to.
   */
  public RepeatableXMLParser(Hashtable allFieldInfo, Vector repeatableFieldNames, XDOTable aliasTable, XDOTable moveableInfo)
  {
    this();

    this.repeatableFieldNames = repeatableFieldNames;
    this.allFieldInfo = allFieldInfo;
    this.aliasTable = aliasTable;
    if(aliasTable != null)
      this.aliasNames = aliasTable.getValues();

    this.moveableInfo = moveableInfo;

    nonRepeatTable = new XDOTable();
    moveableFieldTable = new XDOTable();
  }

  /**
   * A failure to set the doctype is ignored and the parser goes on without it.
   */
  private void setDoctype()
  {
    try
    {
      parser.setDoctype(FPUtil.getDummyDTD());
    }
    catch(Exception e){}
  }

  public void parseXML(String xmlPath) throws FatalException,Exception
  {
    try
    {
      FormUtil.createURL(xmlPath);
      parser.parse(FormUtil.createURL(xmlPath));
    }
    catch(java.io.IOException ie)
    {
      throw ie;
    }
    catch(Exception e)
    {
      throw e;
    }
  }

  public void parseXML(InputStream ins) throws Exception
  {
    try
    {
      parser.parse(ins);
    }
    catch(Exception e)
    {
      throw e;
    }
  }

  /**
   * The bytes are scanned for the XML declaration and parsing starts there, so anything before it
   * is skipped. A missing declaration, or any IOException while parsing, is reported as a
   * FatalException; other exceptions pass through unchanged.
   */
  public void parseXMLContents(byte[] xmlContents  ) throws FatalException,Exception
  {
    try
    {
      InputStream ins = null;
      int buffLoc = FPUtil.indexOf(Constants.XML_DECL_START, xmlContents, 0);
      if(buffLoc != -1)
      {
        if( buffLoc == 0 )
          ins = new ByteArrayInputStream(xmlContents);
        else
          ins = new ByteArrayInputStream(xmlContents, buffLoc, xmlContents.length - buffLoc);
      }
      else
      {
        throw new IOException();
      }
      parser.parse(ins);  
      ins.close();
    }
    catch(IOException ex)
    {
      throw new FatalException("Either XML path is incorrect or the XML is invalid. Please correct the problem and try again.");
    }
    catch(Exception e)
    {
      throw e;
    }
  }

  /**
   * Works like the byte overload but on characters; a missing declaration throws FatalException
   * directly.
   */
  public void parseXMLContents(String xmlContents) throws FatalException, Exception
  {
    try
    {
      StringReader sReader = null;
      int buffLoc = xmlContents.indexOf(Constants.XML_DECL_START);
      if(buffLoc != -1)
      {
        sReader = new StringReader((xmlContents.substring(buffLoc,
                                                             xmlContents.length())));
      }
      else
      {
        throw new FatalException("The XML is invalid. Please correct the XML and try again.");
      }
      parser.parse(sReader);  
      sReader.close();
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
   * fieldValue is cleared on each start tag so whitespace between tags is dropped. xmlKind is
   * fixed by the first element this instance ever sees.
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

  public void endElement(String name) throws SAXException
  {
    if(fieldName != null)
    {
      if(aliasNames != null)
      {
        int idx = aliasNames.indexOf(fieldName);

        // A name that is a key of the alias table but not an alias value is ignored. The return
        // also skips the clearing of fieldName and fieldValue at the end of this method.
        if(idx != -1)  //Alias found: map it back to its field name.
          fieldName = (String)aliasTable.getKey(idx);
        else if(aliasTable.containsKey(fieldName))
        {
          //data containing alias name. don't have to check the rest.
          return;
        }
      }

      if(fieldValue == null)
        fieldValue = "";
      else
        fieldValue = FormUtil.adjustCR(fieldValue);

      // Names are checked in the order repeatable, moveable, plain. For example, with no lists at
      // all, <root><a>1</a></root> puts a with FieldValue 1 into allFieldData, while </root> finds
      // fieldName already null and stores nothing.
      if((repeatableFieldNames != null) && (repeatableFieldNames.indexOf(fieldName)!=-1))
      {
        xfdfTable.addFieldInfo(fieldName, fieldValue);
      }
      else if((moveableInfo != null)
              && (moveableInfo.getKeys().indexOf(fieldName)!=-1))
      {
        moveableFieldTable.addFieldInfo(fieldName, fieldValue);
      }
      else if( allFieldInfo != null &&
              allFieldInfo.get(fieldName) != null)
      {
        nonRepeatTable.addFieldInfo(fieldName, fieldValue);
      }
      else
      {
        Hashtable fldData = new Hashtable(1,1.0f);
        fldData.put("FieldValue", fieldValue);
        allFieldData.put(fieldName, fldData);
        fldData = null;
      }
    }

    fieldName = null;
    fieldValue = null;
  }

  /**
   * Text may arrive in several calls, so chunks are appended; for example, "ab" then "c" gives
   * "abc".
   */
  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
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

  /**
   * Returns the map held by this parser itself, not a copy.
   */
  public Hashtable getSimpleMergingData()
  {
    return allFieldData;
  }

  public static void main(String[] argv) throws Exception
  {
    RepeatableXMLParser rxp = new RepeatableXMLParser();
    rxp.parseXML("d:\\jdev903\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\repeat_xfdf\\ex1_repeat.xfdf");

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
