/*
 * Builds an XML Schema document describing the XML output of a data template. A constructor loads
 * the template DOM, and writeXMLSchema then runs writeSchema. writeSchema first calls
 * createRootElement, which locates the template's root, dataStructure and parameters nodes and
 * reads the include_rowsettag property. It then appends one string element per parameter and walks
 * the data structure recursively through addGroup. The schema is kept in schemaDocument, printed
 * as UTF-8 by writeXMLSchema and returned afterwards by getXMLSchema.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Iterator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParser;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSchema
{
	/**
	 * Parsed template given to a constructor; it stays null if parsing failed, because the
	 * constructors only log errors.
	 */
	private XMLDocument templateDocument = null;
	/**
	 * Built fresh by each createRootElement call; null until a schema has been written.
	 */
	private XMLDocument schemaDocument = null;

	private static final String xsdns = "http://www.w3.org/2001/XMLSchema";

	private Element templateRootNode = null;//template root node
	private Element dataStructureNode = null;//datastucture Node	
	private Element parameterNode = null;//parameter node

	private boolean include_rowsettag = true;//should include LIST_  default is true 
	public static final String RCS_ID = "$Header: DataSchema.java 115.4 2006/11/22 23:54:19 jdoe noship $";
  	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");


  /**
   * Parses the stream with a DOM parser; any exception is logged and not rethrown, leaving
   * templateDocument null. The stream is not closed here.
   */
  public DataSchema (InputStream x)
  {
		try
		{
			DOMParser parser = new DOMParser ();
			parser.parse (x);
			XMLDocument doc = parser.getDocument ();

			this.templateDocument = doc;
		}
		catch (Exception e)
		{
			Logger.log (e);
		}
  }	
  /**
   * Keeps the caller's document as it is; later XPath lookups read it directly.
   */
  public DataSchema (XMLDocument x)
  {
		try
		{
			this.templateDocument = x;
		}
		catch (Exception e)
		{
			Logger.log (e);
		}
  }	
	/**
	 * Opens the named file, parses it and closes the stream in finally even if parsing throws; a
	 * missing file or a parse error is logged and templateDocument stays null.
	 */
	public DataSchema (String templateDoc)
	{
		try
		{
			FileInputStream fin = new FileInputStream (templateDoc);
			try
			{
				DOMParser parser = new DOMParser ();
				parser.parse (fin);
				XMLDocument doc = parser.getDocument ();

				this.templateDocument = doc;
			}
			finally
			{
				fin.close ();
			}

		}
		catch (Exception e)
		{
			Logger.log (e);
		}
	}

	/**
	 * Command-line entry point that converts one fixed template file into a schema file.
	 */
	public static void main (String[] args) throws IOException,XDOException, XSLException
	{
		String templateDoc = "D:\\dttest\\sampletemplate\\emp_single_query.xml";
		
		DataSchema schemaObject = new DataSchema (templateDoc);

		String schemaFile = "d:\\dttest\\emp_single_query_schema_3.xml";
		schemaObject.writeXMLSchema (schemaFile);
	}

	/**
 * Give schema element node
 */
private Element createRootElement()	throws IOException,XDOException, XSLException
{

	// XPath lookups on the template; the parameters and properties nodes may be absent and give
	// null, which addParameters and the flag check below allow for.
	this.templateRootNode = (Element) ((XMLNode)this.templateDocument).selectSingleNode("/dataTemplate");
	this.dataStructureNode = (Element) ((XMLNode)this.templateDocument).selectSingleNode("/dataTemplate/dataStructure");
	this.parameterNode = (Element) ((XMLNode)this.templateDocument).selectSingleNode("/dataTemplate/parameters");
	Element node_include_rowsettag = (Element) ((XMLNode)this.templateDocument).selectSingleNode("/dataTemplate/properties/property[@name=\'include_rowsettag\']");
	// Only the value false, in any letter case, turns rowset tags off; a missing property or any
	// other value leaves the flag as it was, true by default.
	if (node_include_rowsettag != null){
		String s_flag = node_include_rowsettag.getAttribute("value");
		if ((s_flag != null) && (s_flag.equalsIgnoreCase("false"))) 	this.include_rowsettag = false;
	}

	// Each call starts a new schema document, so repeated writes do not pile up elements.
	this.schemaDocument = new XMLDocument ();
	Element schemaElement = this.schemaDocument.createElement("xsd:schema");
	// Declares the xsd prefix on the root so every xsd: element created below resolves to the XML
	// Schema namespace.
	schemaElement.setAttribute("xmlns:xsd",xsdns);
	((XMLNode)this.schemaDocument).appendChild(schemaElement);
	return schemaElement;
}

	private String getTemplateName()
	{
		// Valid only after createRootElement has set templateRootNode; getAttribute returns an
		// empty string when the name attribute is absent.
		return this.templateRootNode.getAttribute ("name");
	}

  	public void writeXMLSchema (String schemaFile)
															throws IOException, XDOException, XSLException
	{
		// Creates or truncates the file, and closes it in finally even when schema generation
		// throws.
		FileOutputStream fout = new FileOutputStream (schemaFile);
		try
		{
			writeXMLSchema (fout);
		}
		finally
		{
			fout.close ();
		}
	}

  	public void writeXMLSchema (OutputStream fout)
															throws IOException, XDOException, XSLException
	{
		// Rebuilds the schema from the template on every call before printing it.
		writeSchema ();	

	    // The stream is closed after printing, so callers cannot write more to it.
	    schemaDocument.print (fout, "UTF-8");
	    fout.close ();
	}


  	public Document getXMLSchema ()
	{
		// Null until writeXMLSchema has run at least once.
		return this.schemaDocument;
	}


  	private void writeSchema ()	throws IOException, XDOException, XSLException
	{
    	Element rootNode = createRootElement ();


		// create the element named after the template
    	Element dataElement = this.schemaDocument.createElement("xsd:element");
    	// The template's name attribute, upper-cased, names the top element; for example
    	// name="empData" gives EMPDATA.
    	dataElement.setAttribute ("name", this.getTemplateName ().toUpperCase ());

		// create complextype tag
    	Element complexElement = this.schemaDocument.createElement("xsd:complexType");
    	Element sequenceElement = this.schemaDocument.createElement("xsd:sequence");
    	complexElement.appendChild (sequenceElement);
    	dataElement.appendChild (complexElement);
    	rootNode.appendChild (dataElement); //<xsd:schema><xsd:element name='DATA'><xsd:complexType><xsd:sequence>

		//add parameter
		this.addParameters (sequenceElement);

		//recursive add elements and groups such in the dataStructureNode
		addGroup (this.dataStructureNode,sequenceElement,true);

	}

  	private void addParameters (Element sequenceElement)
	{
		//check parametersNode is null
		if (this.parameterNode == null){
			return;
		}

		// Counts every child node, including whitespace text, so the loop visits them all; zero
		// children means there is nothing to add.
		int nn = GetNodeNumChildren ((XMLNode)this.parameterNode);
		if (nn == 0) return;

		NodeList childNodes = this.parameterNode.getChildNodes();

		for (int n = 0; n < nn; n++)
		{
			XMLNode childNode = (XMLNode) childNodes.item(n);
			// Element children yield their tag name, which is compared ignoring case.
			String nodeTextValue = GetNodeText (childNode);

			//if node is not parameter then continue;
			if (!nodeTextValue.equalsIgnoreCase("parameter")) continue;

			//make schema element			
			Element schemaElement = this.schemaDocument.createElement ("xsd:element");
			schemaElement.setAttribute ("name",(((Element)childNode).getAttribute("name")).toUpperCase());
			schemaElement.setAttribute ("type","xsd:string");
			schemaElement.setAttribute ("minOccurs","0");
			sequenceElement.appendChild (schemaElement);
		}
	}

	/**
	 * Works recursively. At top level, columns and subgroups go straight into the root sequence. A
	 * nested group becomes an unbounded element whose children sit in an xsd:all, or in an
	 * xsd:sequence when rowset tags are off.
	 */
	private void addGroup (Element groupSource, Element groupDest, boolean bTopLevel)
	{
		// Columns that carry a function attribute, collected here and appended after every other
		// child of this group.
		ArrayList addLast = new ArrayList ();

		int nn = GetNodeNumChildren ((XMLNode)groupSource);
		NodeList childNodes = groupSource.getChildNodes ();
		Element newGroupElement;	

		// At top level nothing is wrapped: children go directly into the root sequence.
		if (bTopLevel){
			newGroupElement = groupDest;
		} else {
			//	create sequense complexSequence tag
			//parent node Element Schema
			Element parentNode = this.schemaDocument.createElement("xsd:element");
			Element seqComplexElement = this.schemaDocument.createElement("xsd:complexType");
			Element sequenceElement = this.schemaDocument.createElement("xsd:sequence");

			// With rowset tags on, a group named emp becomes LIST_EMP, an optional element whose
			// sequence holds the repeating EMP element.
			if (include_rowsettag)//if LIST_ tag is on
			{
				//add list_<groupname> element to parent node Element 
				parentNode.setAttribute ("name", "LIST_" + groupSource.getAttribute("name").toUpperCase());
				parentNode.setAttribute ("minOccurs","0"); // a parent row without child rows has none
				seqComplexElement.appendChild (sequenceElement);
				parentNode.appendChild (seqComplexElement);
				groupDest.appendChild (parentNode);
			}
			
			//create group_name joinelement
			Element joinElement = this.schemaDocument.createElement("xsd:element");
			joinElement.setAttribute ("name", groupSource.getAttribute("name").toUpperCase());
			// One EMP element per row, so it may repeat without limit.
			joinElement.setAttribute ("maxOccurs","unbounded");
			
			Element allComplexElement = this.schemaDocument.createElement ("xsd:complexType");
			Element allElement = this.schemaDocument.createElement (include_rowsettag ? "xsd:all" : "xsd:sequence");
			allComplexElement.appendChild (allElement);
			joinElement.appendChild (allComplexElement);
			
			// The row element goes inside LIST_ when rowset tags are on, and otherwise straight
			// into the parent's container.
			if (include_rowsettag)//if LIST_ tag is on
			{
				sequenceElement.appendChild (joinElement);
			}
			else
			{
				groupDest.appendChild (joinElement);
			}

			// Subgroups and columns of this group are added to the xsd:all or xsd:sequence.
			newGroupElement = allElement;
		}
		
		for (int n = 0; n < nn; n++)
		{
			XMLNode childNode = (XMLNode) childNodes.item(n);
			String nodeTextValue = GetNodeText (childNode);
			// Group children recurse with this group's container as their destination, so the
			// schema nesting follows the template nesting.
			if (nodeTextValue.equalsIgnoreCase("group")){

				//call recursivly with child node
				addGroup ((Element)childNode,newGroupElement,false);
			}
			//other nodes than group and element are skipped
			else if (nodeTextValue.equalsIgnoreCase("element")){

				//if element has function attribute then add later

				String func_string = ((Element)childNode).getAttribute("function");
				Element schemaElement = this.schemaDocument.createElement ("xsd:element");
				// Each column becomes a string element named after its upper-cased name attribute.
				schemaElement.setAttribute ("name",(((Element)childNode).getAttribute("name")).toUpperCase());
				schemaElement.setAttribute ("type","xsd:string");
				// A non-empty function attribute defers the element; an absent attribute gives an
				// empty string, and such an element is added in document order.
				if ((func_string != null) && (func_string.length() > 0)){
					addLast.add (schemaElement);
				}
				else {
					newGroupElement.appendChild (schemaElement);					

				}

			}
		}
		//add all add Last element
		for (Iterator i = addLast.iterator(); i.hasNext(); )
		{
			// Deferred elements keep their relative order and land after all plain columns and
			// subgroups of this group.
			Element schemaElement = (Element)i.next();
			newGroupElement.appendChild (schemaElement);
		}
	}


  /**
   * Returns the number of direct child nodes for element nodes only; text, document and any other
   * node type count as zero.
   */
  private static int GetNodeNumChildren (XMLNode xmlNode)//getNodeNumChildren
  {
    int numChildren = 0;
    int type_s = xmlNode.getNodeType();

    switch (type_s)
    {
      case XMLNode.TEXT_NODE:
          {
          } break;
      case XMLNode.ELEMENT_NODE:
          { 
            Element ele = (Element)xmlNode;
            if (xmlNode.hasChildNodes())
            {
              NodeList list  = ele.getChildNodes();
              numChildren = list.getLength();
            }
          } break;
      case XMLNode.DOCUMENT_NODE:
          {
          } break;
    }
    return numChildren;
  }

  /**
   * Maps a node to the string used for matching: the tag name for elements, the character data for
   * text and CDATA, and an empty string for null, document or any other node type.
   */
  private static String GetNodeText (XMLNode xmlNode)//getNodeText
  {
    String res = "";

    if (xmlNode == null)
    {
        res = "";//do not use null
    }
    else
    {
      int type_s = xmlNode.getNodeType ();
      switch (type_s)
      {
        case XMLNode.TEXT_NODE:
            {
              res = xmlNode.getNodeValue();//data
            } break;
        case XMLNode.ELEMENT_NODE:
            { 
              res = ((Element)xmlNode).getTagName();
            } break;
        case XMLNode.CDATA_SECTION_NODE:
            {
              res = xmlNode.getNodeValue();

            } break;
        case XMLNode.DOCUMENT_NODE:
            {
              res = "";
            } break;
      default:
      }
    }
    return res;

  }//getnodetext
}
