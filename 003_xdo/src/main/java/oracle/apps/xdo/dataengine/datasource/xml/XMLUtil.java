/*
 * Filters an XML document with an XPath expression. applyXslt parses the input into a DOM, selects
 * the matching nodes through an XPathAPI class found by reflection, and serializes each match to
 * the output stream. The static initializer looks first for the Apache Xalan class, then for the
 * JDK internal copy, and caches its selectNodeIterator(Node, String) method for all later calls.
 * XMLDataSource.setFilter surrounds the output with a ROWSET root so the matches become records.
 */
package oracle.apps.xdo.dataengine.datasource.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

public class XMLUtil {
	public static final String RCS_ID = "$Header: XMLUtil.java 115.2 2006/06/23 01:09:11 devuser noship $";

	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
			RCS_ID, "oracle.apps.xdo.dataengine.datasource.xml");
	/**
	 * Resolved once at class load; left null if getMethod throws NoSuchMethodException or
	 * SecurityException.
	 */
	private static Method selectNodeIteratorMethod;
	/**
	 * Cached Class objects for the parameter types, filled on first use through classForName.
	 */
	static Class nodeClass = null;
	static Class stringClass = null;

	static {
		Class clazz = null;
		try {
			clazz = Class.forName("org.apache.xpath.XPathAPI");
		} catch (ClassNotFoundException ex) {
			try {
				clazz = Class.forName("com.sun.org.apache.xpath.internal.XPathAPI");
			} catch (ClassNotFoundException ex2) {
			}
		}
		try {
			selectNodeIteratorMethod = clazz.getMethod("selectNodeIterator",
					new Class[] { nodeClass != null ? nodeClass : (nodeClass = classForName("org.w3c.dom.Node")),
              stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
		} catch (SecurityException s) {
		} catch (NoSuchMethodException s) {
		}
	}

	/**
	 * Selects the nodes matching the XPath expression, using the XPathAPI
	 * class found at class load.
	 */
	public static NodeIterator selectNodeIterator(Node node, String xpath) {
		try {
			// The method is static, so the target is null. Reflection failures are printed and
			// give a null return, which applyXslt turns into an exception.
			return (NodeIterator) selectNodeIteratorMethod.invoke(null, new Object[] { node, xpath });
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException iae) {
			iae.printStackTrace();
		}
		return null;
	}

	public static void applyXslt(InputSource data, String xpath,
			OutputStream out) throws Exception {
		// Null data or an empty expression writes nothing.
		if (data == null || xpath == null || xpath.length() <= 0)
			return;

    // An identity transformer copies each node unchanged. Leaving out the XML declaration lets
    // several nodes be written one after another into one stream.
    Transformer trans = TransformerFactory.newInstance().newTransformer();
    trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness makes prefixed names in the input and the XPath resolve by
		// namespace.
		dbf.setNamespaceAware(true);
		// Do not resolve external entities in the input data
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
    NodeIterator dniList = null;

    Node elem = db.parse(data);
    dniList = selectNodeIterator(elem,xpath);
    if (dniList == null)
      throw new Exception("Unable to evaluate XPath expression: " + xpath);

    Node nextNode = null;
    while ((nextNode = (dniList).nextNode()) != null) {
			// The writer is flushed, not closed, so out stays open for the caller to append more,
			// such as the closing ROWSET tag; the output is UTF-8.
			OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
			trans.transform(new DOMSource(nextNode),
        new StreamResult(writer));
			writer.flush();
		}
	}

	/**
	 * Runs applyXslt on a sample file with a fixed filter and discards the result; exceptions are
	 * ignored.
	 */
	public static void main(String args[]) throws Exception {

		try {

			FileInputStream xmlInput = new FileInputStream(new File("C:\\myprojects\\XMLDATA3\\oracle\\apps\\xdo\\dataengine\\xml\\dept.xml"));
			ByteArrayOutputStream fileXmlTemp = new ByteArrayOutputStream();
			XMLUtil.applyXslt(new InputSource(xmlInput),
					"/*/*[DNAME='ACCOUNTING']", fileXmlTemp);
			
			fileXmlTemp.close();

		} catch (Exception ex) {
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error that the static
	 * initializer can raise without a catch.
	 */
	static Class classForName(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException s) {
			throw new NoClassDefFoundError(s.getMessage());
		}
	}
}
