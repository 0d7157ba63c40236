package oracle.apps.xdo.common.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Utility class for retrieving elements defined in the XML schema.
 * NOTE: Can only handle single name space XML/Schema.
 */
public class XMLSchemaParser
{
  // RCS information necessary for tracing and versioning
  public static final String RCS_ID =
    "$Header: XMLSchemaParser.java 115.10 2005/06/22 05:29:23 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.common.xml");

  Document _xmlSchemaDoc;
  Vector _elementList;

  public static final String XSDNS = "http://www.w3.org/2001/XMLSchema";
  public static final String EL_TYPE = "element";
  public static final String ST_TYPE = "simpleType";
  public static final String SC_TYPE = "simpleContent";
  public static final String CT_TYPE = "complexType";

  /**
   * Construct an XML-schema parser. The XML-schema is specified as an
   * InputStream.
   */
  public XMLSchemaParser(InputStream is)
  {
    // loadSchema returns null on any parse failure, which leaves the element list null.
    _xmlSchemaDoc = loadSchema(is);

    if (_xmlSchemaDoc != null)
    {
      _elementList = parseSchema(_xmlSchemaDoc);
    }
  }

  /** Load the schema into a document. */
  protected static final Document loadSchema(InputStream xsdIs)
  {
    Document doc = null;

    try
    {
      DOMParser parser = new DOMParser();
      // External entities and DTDs resolve to empty input, so the schema is read from the stream
      // alone.
      parser.setEntityResolver(new EntityResolver()
      {
        public InputSource resolveEntity(String publicId, String systemId)
        {
          return new InputSource(new StringReader(""));
        }
      });

      // parse the XML schema
      parser.parse(xsdIs);
      doc = parser.getDocument();
    }
    catch (Exception e)
    {
      Logger.log("loadSchema error: " + e.getMessage(), Logger.ERROR);
    }

    return doc;
  }

  /**
   * Convenience method to find all the elements in the document with a given
   * tag and return a hashtable of the Element objects keyed by their
   * "name" attribute.
   */
  protected static final Hashtable getListHashByName(XMLElement docElem, String tag)
  {
    return getListHash(docElem, tag, "name");
  }

  /**
   * Convenience method to find all the elements in the document with a given
   * tag and return a hashtable of the Element objects keyed by the value of
   * the given attribute.
   */
  protected static final Hashtable getListHash(XMLElement docElem, String tag, String attName)
  {
    // The search covers every descendant in the XSD namespace, global and local. Elements without
    // the attribute give "" and are skipped; with duplicate names the later element replaces the
    // earlier one.
    NodeList listElems = docElem.getElementsByTagName(tag, XSDNS);
    int num = listElems.getLength();
    Hashtable items = new Hashtable(num);

    Element elem = null;
    String tmp = null;

    for (int x = 0; x < num; x++)
    {
      elem = (Element)listElems.item(x);
      tmp = elem.getAttribute(attName);

      if (!"".equals(tmp))
        items.put(tmp, elem);
    }
    return items;
  }

  /**
   * Retrieve all the children of the element definitions in the schema
   * and find out which are NOT modules. Any simpleType is considered a
   * basic tag.
   */
  protected static final Vector parseSchema(Document xsd)
  {
    XMLDocument xsdDoc = (XMLDocument)xsd;
    XMLElement docElem = (XMLElement)xsdDoc.getDocumentElement();

    Hashtable listElem = getListHashByName(docElem, "element");
    Hashtable listcmplx = getListHashByName(docElem, "complexType");
    Vector realListElem = new Vector(listElem.size());
    Vector realList = new Vector(listElem.size());

    Enumeration enumeration = listElem.elements();

    while (enumeration.hasMoreElements())
    {
      Element elem = (Element)enumeration.nextElement();
      String strRef = elem.getAttribute("ref");

      realListElem.addElement(strRef);
    }

    // Hashtable order, so names do not come back in schema order, and a name can appear more than
    // once.
    enumeration = listElem.elements();

    while (enumeration.hasMoreElements())
    {
      getActualNames((XMLElement)enumeration.nextElement(), listElem, listcmplx, realList);
    }

    return realList;
  }

  protected Vector getElementNames()
  {
    return _elementList;
  }

  /**
   * Adds the element's name to realList when it carries only text: a built-in type, an inline
   * simpleType, or a complexType with exactly one simpleContent or mixed="true". Any other content
   * adds nothing, and so does a type that is neither prefixed nor a known complexType, such as a
   * global simpleType.
   */
  protected static final void getActualNames(XMLElement elem,
                                             Hashtable elements,
                                             Hashtable listcmplx,
                                             Vector realList)
  {
    String strName = elem.getAttribute("name");
    String strRef = elem.getAttribute("ref");
    String strType = elem.getAttribute("type");

    String eleName = null;

    // Only the xs and xsd prefixes count as built-in types; ref takes precedence over name.
    if (strType.startsWith("xs:") || strType.startsWith("xsd:"))
    {
      // this is straightforward type
      eleName = (strRef.length() > 0 ? strRef : strName);
      realList.addElement(eleName);
    }
    else
    {
      // first see whether this is simple type definition
      NodeList simpleTypeList =
        elem.getChildrenByTagName(ST_TYPE, XSDNS);

      int simpleTypeNum = simpleTypeList.getLength();

      if (simpleTypeNum > 0)
      { // ok, has simple type definition.
        eleName = strName;
        realList.addElement(eleName);
      }
      else
      {
        XMLElement elemType;

        if (strRef.length() > 0 && elements.containsKey(strRef))
        {

          elemType = (XMLElement)elements.get(strRef);
          // Renames the referenced declaration in the shared DOM to the referring name, so it is
          // reported under that name. The change stays for later lookups, while its hashtable key
          // is unchanged.
          elemType.setAttribute("name", strName);

          getActualNames(elemType, elements, listcmplx, realList);
        }
        else if ("".equals(strType))
        {
          // With no type attribute, only the first element child, normally an anonymous
          // complexType, is inspected.
          Node child = elem.getFirstChild();

          while (child != null)
          {
            if (child instanceof XMLElement)
            {
              XMLElement elemComplexType = (XMLElement)child;
              // it's element type definition
              NodeList simpleContents
                = elemComplexType.getChildrenByTagName(SC_TYPE,
                                                       XSDNS);
              // simpleContent counts only as a direct child of the type definition.
              if (simpleContents.getLength() == 1
                  || "true".equals(elemComplexType.getAttribute("mixed")))
              {
                // this is simple content
                eleName = strName;
                realList.addElement(eleName);
              }

              break;
            }

            child = child.getNextSibling();
          }
        }
        else if (listcmplx.containsKey(strType))
        {
          elemType = (XMLElement)listcmplx.get(strType);

          // See whether this is complextype with simplecontent.
          NodeList simpleContents
            = elemType.getChildrenByTagName(SC_TYPE,
                                            XSDNS);

          if (simpleContents.getLength() == 1
              || "true".equals(elemType.getAttribute("mixed")))
          { // has single simple content, then this is equivalent to simple type
            eleName = strName;
            realList.addElement(eleName);
          }
        }
      }
    }
  }

  public static final void main(String[] args) throws IOException
  {
    XMLSchemaParser parser = new XMLSchemaParser(new FileInputStream(args[0]));
    Vector v = parser.getElementNames();
    if (v != null)
      Logger.log(v.toString(), Logger.ERROR);
  }
}
