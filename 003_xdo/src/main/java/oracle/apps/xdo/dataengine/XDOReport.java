/*
 * Converts a data template XML document into an .xdo report definition. A constructor loads the
 * template into templateDocument, and setters store the data source reference, layout name,
 * description, title and data set type. writeXDOReport then calls createRootElement to build a
 * report skeleton in xdoDocument and getXDOFile to splice text into it. The splice works on
 * printed text: the placeHolder element is replaced by either the template's CDATA SQL wrapped in
 * a sql element or the whole dataTemplate element, each tagged with dataSourceRef, followed by one
 * input element per template parameter. Setter values are read only during writeXDOReport.
 */
package oracle.apps.xdo.dataengine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParser;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XDOReport {
	private XMLDocument templateDocument;
	private XMLDocument xdoDocument;
	private static final String xsdns = "http://www.w3.org/2001/XMLSchema";
	private Element templateRootNode; // root <dataTemplate> element
	private Element parameterNode;
	/**
	 * Written both as the report's defaultDataSourceRef and as the dataSourceRef attribute spliced
	 * onto the data set element.
	 */
	private String dsRef = "**";
	private String rtfTemplate = "Default";
	private String desc = "";
	private String title = "";
	private static final String DATA_SET_SQL = "SQL";
	private static final String DATA_SET_DATA_TEMPLATE = "DATA_TEMPLATE";
	/**
	 * Compared with "SQL" ignoring case; any other value takes the dataTemplate branch in
	 * getXDOFile.
	 */
	private String dataSourceType = DATA_SET_DATA_TEMPLATE;

	/** RCS_ID string */
	public static final String RCS_ID = "$Header: XDOReport.java 115.2 2006/01/06 18:34 devuser1 noship $";

	/** RCS_ID_RECORDED flag */
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
			"oracle.apps.xdo.dataengine");

	/**
	 * Parse failures are only logged. templateDocument stays null, and the later write fails.
	 */
	public XDOReport(InputStream input) {
		// CDATA sections are kept so the printed template still contains the "<![CDATA[" marker
		// that the SQL branch of getXDOFile searches for.
		DOMParser parser;
		try {
			parser = new DOMParser();
			parser.retainCDATASection(true);
			parser.parse(input);
			templateDocument = parser.getDocument();
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	public XDOReport(XMLDocument doc) {
		try {
			templateDocument = doc;
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	/**
	 * Parses the same way as the stream constructor but reads from a path; the stream is closed in
	 * finally whether or not parsing succeeds.
	 */
	public XDOReport(String fullPath) {
		DOMParser parser;
		InputStream in = null;
		try {
			in = new FileInputStream(fullPath);
			parser = new DOMParser();
			parser.retainCDATASection(true);
			parser.parse(in);
			templateDocument = parser.getDocument();
		} catch (Exception e) {
			Logger.log(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.log(e);
				}
			}
		}
	}

	public void setDataSourceRef(String dsRef) {
		this.dsRef = dsRef;
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}

	/**
	 * Keeps the text before the first dot, so "EMPLOYEE.rtf" becomes "EMPLOYEE"; with no dot, or a
	 * dot at index 0, the whole string is kept. template must not be null.
	 */
	public void setLayoytTemplate(String template) {
		int pos = template.indexOf(".");
		if (pos > 0) {
			this.rtfTemplate = template.substring(0, pos);
		} else {
			this.rtfTemplate = template;
		}

	}

	/**
	 * Rebuilds xdoDocument from scratch on each call from the setter fields. Any failure,
	 * including a template without a dataTemplate root, is logged and rethrown as XDOException.
	 */
	private void createRootElement() throws XDOException {

		try {
			Logger.log(new StringBuffer("XDK : ").append(XMLParser.getReleaseVersion()).toString(), Logger.STATEMENT);
			// get root element.
			templateRootNode = (Element) ((XMLNode) (templateDocument)).selectSingleNode("/dataTemplate");
			// Null when the template has no parameters element; addParameters and addInputElement
			// then emit no parameter entries.
			parameterNode = (Element) ((XMLNode) (templateDocument)).selectSingleNode("/dataTemplate/parameters");

			xdoDocument = new XMLDocument();

			Element reportNode = xdoDocument.createElement("report");
			reportNode.setAttribute("xmlns", "http://xmlns.oracle.com/oxp/xmlp");

			reportNode.setAttribute("defaultDataSourceRef", dsRef);
			reportNode.setAttribute("version", "1.1");

			xdoDocument.setEncoding("UTF-8");
			xdoDocument.setVersion("1.0");

			// Add title node
			Node titleNode = xdoDocument.createElement("title");
			CharacterData titleText = xdoDocument.createTextNode("");
			titleText.setData(title);
			titleNode.appendChild(titleText);
			reportNode.appendChild(titleNode);

			// Add description node
			Node descNode = xdoDocument.createElement("description");
			CharacterData descText = xdoDocument.createTextNode("");
			descText.setData(desc);
			descNode.appendChild(descText);
			reportNode.appendChild(descNode);

			// add properties node
			Element propNode = xdoDocument.createElement("properties");
			reportNode.appendChild(propNode);

			Element dataModelNode = xdoDocument.createElement("dataModel");
			dataModelNode.removeAttribute("xmlns");
			dataModelNode.setAttribute("defaultDataSet", "main-query");
			Element dataSetNode = xdoDocument.createElement("dataSet");
			dataSetNode.setAttribute("id", "main-query");
			// Marks where getXDOFile later splices the data set text; the element itself is cut
			// out of the result.
			Element placeHolderNode = xdoDocument.createElement("placeHolder");
			dataSetNode.appendChild(placeHolderNode);

			dataModelNode.appendChild(dataSetNode);
			reportNode.appendChild(dataModelNode);
			templateRootNode.getAttribute("name");

			// add Template nodes
			Element templatesNode = xdoDocument.createElement("templates");

			Element tempNode = xdoDocument.createElement("template");
			tempNode.setAttribute("label", this.rtfTemplate);
			tempNode.setAttribute("type", "rtf");
			// With layout "EMPLOYEE", label and default become "EMPLOYEE" and url becomes
			// "EMPLOYEE.rtf".
			tempNode.setAttribute("url", this.rtfTemplate + ".rtf");
			templatesNode.appendChild(tempNode);
			templatesNode.setAttribute("default", this.rtfTemplate);
			// Called before templates is appended, so the output order is title, description,
			// properties, dataModel, parameters, templates.
			addParameters(reportNode);
			reportNode.appendChild(templatesNode);

			((XMLNode) (xdoDocument)).appendChild(reportNode);
		} catch (Exception e) {
			Logger.log(e);
			throw new XDOException(e);
		}
	}

	/**
	 * Sample driver that converts a data template file into an .xdo file using a data source
	 * reference and an RTF layout name.
	 */
	public static void main(String[] args) throws IOException, XDOException, XSLException {
		XDOReport r = new XDOReport("d:\\reports\\EMPLOYEE.xml");
		r.setDataSourceRef("jndi-reportdb");
		r.setLayoytTemplate("EMPLOYEE.rtf");
		r.writeXDOReport("d:\\reports\\emp.xdo");
	}

	public void writeXDOReport(String fullPath) throws IOException, XDOException, XSLException {
		File newFile = new File(fullPath);
		FileOutputStream of = new FileOutputStream(newFile);
		try {
			writeXDOReport(of);
		} finally {
			of.close();
		}
	}

	/**
	 * Builds the skeleton first, then writes the spliced text as UTF-8 through a 1,024,000-char
	 * buffer; closing the writer also closes os.
	 */
	public void writeXDOReport(OutputStream os) throws IOException, XDOException, XSLException {
		createRootElement();
		try {

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"), 1024 * 1000);
			out.write(getXDOFile());
			out.close();
		} catch (Exception exc) {
			Logger.log(exc);
			throw exc;
		}
	}

	/**
	 * Throws an XDOException if any step fails.
	 */
	private String getXDOFile() throws XDOException {
		// Prints both documents to strings and splices text rather than DOM nodes, so every index
		// search below depends on the printed form.
		try {

			StringWriter tmpWriter = new StringWriter();
			PrintWriter tmpPrintWriter = new PrintWriter(tmpWriter);
			templateDocument.print(tmpPrintWriter);
			tmpPrintWriter.close();
			tmpPrintWriter.flush();

			StringWriter myWriter = new StringWriter();
			PrintWriter myPrintWriter = new PrintWriter(myWriter);
			xdoDocument.print(myPrintWriter);
			myPrintWriter.close();
			myPrintWriter.flush();

			String temp = tmpWriter.toString();
			String sql;
			if (dataSourceType.equalsIgnoreCase(DATA_SET_SQL)) {

				// Takes the first CDATA section through the first "]]>" plus its three characters.
				// For SQL text X and dsRef "db" the result is <sql dataSourceRef="db"
				// ><![CDATA[X]]></sql>, since substring(0, 4) is "<sql".
				int pos = temp.indexOf("<![CDATA[");
				sql = temp.substring(pos, temp.indexOf("]]>") + 3);
				sql = "<sql>" + sql + "</sql>";
				sql = sql.substring(0, 4) + " dataSourceRef=" + "\"" + dsRef + "\" " + sql.substring(4);

			} else {
				int pos = temp.indexOf("<dataTemplate");
				int pos2 = temp.indexOf("</dataTemplate");
				// Cuts from <dataTemplate through the closing tag, adding its 14 characters plus
				// one for the following ">". The next step replaces the character at index 13,
				// just after "<dataTemplate", with dataSourceRef="dsRef" and a trailing space.
				sql = temp.substring(pos, pos2 + "</dataTemplate".length() + 1);
				//put dataTemplate datasource ref
				sql = sql.substring(0, 13) + " dataSourceRef=" + "\"" + dsRef + "\" " + sql.substring(14);

			}

			String xdoString = myWriter.toString();
			// The result is the skeleton up to <placeHolder/>, then the data set text and the
			// input elements, then the skeleton from </dataSet on; this drops the placeholder
			// itself.
			int pos = xdoString.indexOf("<placeHolder/>");
			int pos2 = xdoString.indexOf("</dataSet");

			String result = xdoString.substring(0, pos) + sql + addInputElement() + xdoString.substring(pos2).trim();
			result = DEUtil.replace(result, "xmlns=\"\"", "");
			return result;

		}

		catch (Exception e) {
			Logger.log(e);
			throw new XDOException(e);
		}
	}

	/**
	 * Always appends a parameters element, which stays empty when the template has no parameters
	 * element or it has no children.
	 */
	private void addParameters(Element parent) {
		Node vpNode;

		Element parametersNode = xdoDocument.createElement("parameters");

		parametersNode.removeAttribute("xmlns"); // remove namespace specification
		parent.appendChild(parametersNode);

		if (parameterNode == null) {
			return;
		}

		int numChilds = GetNodeNumChildren((XMLNode) parameterNode);

		if (numChilds == 0) {
			return;
		}

		NodeList nl = parameterNode.getChildNodes();

		// look for parameter elements
		for (int i = 0; i < numChilds; i++) {
			vpNode = (XMLNode) nl.item(i);
			String nodeName = GetNodeText((XMLNode) vpNode);
			// Only children whose tag name is "parameter", ignoring case, are converted.
			if (nodeName.equalsIgnoreCase("parameter")) {
				// This local parameterNode is the new output element and hides the field that
				// holds the template's parameters element.
				Element parameterNode = xdoDocument.createElement("parameter");
				String name = ((Element) vpNode).getAttribute("name");
				parameterNode.setAttribute("id", name);
				parameterNode.setAttribute("defaultValue", ((Element) vpNode).getAttribute("defaultValue"));
				String dataType = ((Element) vpNode).getAttribute("dataType");
				// Maps character, number and date to xsd:string, xsd:integer and xsd:date; any
				// other value, including the empty string of a missing attribute, is copied
				// unchanged.
				if ("character".equalsIgnoreCase(dataType)) {
					dataType = "xsd:string";
				} else if ("number".equalsIgnoreCase(dataType)) {
					dataType = "xsd:integer";
				} else if ("date".equalsIgnoreCase(dataType)) {
					dataType = "xsd:date";
				}
				parameterNode.setAttribute("dataType", dataType);
				Element inputNode = xdoDocument.createElement("input");
				String description = ((Element) vpNode).getAttribute("description");
				// The input label falls back to the parameter name when description is absent or
				// empty.
				if (description == null || description.length() == 0) {
					description = name;
				}
				inputNode.setAttribute("label", description);
				parameterNode.appendChild(inputNode);
				parametersNode.appendChild(parameterNode);
			}

		}

	}

	/**
	 * For a parameter named P_DEPT it adds <input id="P_DEPT" value="${P_DEPT}"/>, one per line
	 * after a leading newline. With no parameters it returns "" so nothing is spliced.
	 */
	private String addInputElement() {

		StringBuffer result = new StringBuffer();
		result.append("\n");

		if (parameterNode == null) {
			return ("");
		}

		int numChilds = GetNodeNumChildren((XMLNode) parameterNode);

		if (numChilds == 0) {
			return ("");
		}

		Node es;
		NodeList nl = parameterNode.getChildNodes();

		// look for parameter elements
		for (int i = 0; i < numChilds; i++) {
			es = (XMLNode) nl.item(i);
			String nodeName = GetNodeText((XMLNode) es);
			if (nodeName.equalsIgnoreCase("parameter")) {
				String name = ((Element) es).getAttribute("name");
				result.append("<input id=\"" + name + "\" value=\"${" + name + "}\"/>\n");

			}
		}

		return (result.toString());

	}

	// return number of child nodes if the XMLNode is an Element
	private static int GetNodeNumChildren(XMLNode node) {
		int result = 0;

		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element e = (Element) node;

			if (node.hasChildNodes()) {
				result = e.getChildNodes().getLength();
			}
		}

		return result;
	}

	/**
	 * Helper method that returns name of the XMLNode tag if node is an Element
	 * or a text string if node is CDATASection or Text node
	 *
	 * @param node node to get the text of
	 */
	private static String GetNodeText(XMLNode node) {
		// Returns an empty string for null and for node types other than element, text and CDATA.
		String result = "";

		if (node != null) {

			switch (node.getNodeType()) {
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				result = node.getNodeValue();
				break;

			case Node.ELEMENT_NODE:
				result = ((Element) node).getTagName();
				break;

			}
		}

		return result;
	}

	/**
	 * Deep-copies snode under pparent by recreating it in pparent's owner document, so nodes from
	 * another document can be attached. Attributes are set by name and children are copied
	 * recursively; node types not listed below are skipped.
	 */
	public static final void adoptElement(Element pparent, Node snode) {
		Document tdoc = pparent.getOwnerDocument();

		if (snode instanceof Element) {
			Element e = tdoc.createElement(((Element) snode).getTagName());
			pparent.appendChild(e);

			NamedNodeMap nm = ((Element) snode).getAttributes();

			for (int i = 0; i < nm.getLength(); i++) {
				Attr attr = (Attr) nm.item(i);
				e.setAttribute(attr.getName(), attr.getValue());
			}

			NodeList children = snode.getChildNodes();

			for (int i = 0; i < children.getLength(); i++) {
				adoptElement(e, children.item(i));
			}
		} else if (snode instanceof Text) {
			pparent.appendChild(tdoc.createTextNode(snode.getNodeValue()));
		} else if (snode instanceof CDATASection) {
			pparent.appendChild(tdoc.createCDATASection(snode.getNodeValue()));
		} else if (snode instanceof Comment) {
			pparent.appendChild(tdoc.createComment(snode.getNodeValue()));
		} else if (snode instanceof ProcessingInstruction) {
			pparent.appendChild(tdoc.createProcessingInstruction(snode.getNodeName(), snode.getNodeValue()));
		}
	}

	public void setDataSetType(String type) {
		this.dataSourceType = type;
	}

	/**
	 * Text for the report's title element, read when writeXDOReport builds the skeleton.
	 */
	public void setReportTitlee(String title) {
		this.title = title;
	}
}
