package oracle.apps.xdo.t2xml;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers of the flat file to XML conversion.
 */
public class DocumentHelper {

    /**
     * Creates an element; an empty or null namespace gives a plain element.
     */
    public static Element createElement(XMLDocument doc, String ns, String name) {
        return isEmpty(ns) ? doc.createElement(name) : doc.createElementNS(ns, name);
    }

    /**
     * Creates an attribute; an empty or null namespace gives a plain attribute.
     */
    public static Attr createAttribute(XMLDocument doc, String ns, String name) {
        return isEmpty(ns) ? doc.createAttribute(name) : doc.createAttributeNS(ns, name);
    }

    /**
     * Replaces the text of a node by the value. A null value leaves the node as it is.
     */
    public static void setNodeStringValue(Node node, String value) {
        if (value == null)
            return;
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE ||
                child.getNodeType() == Node.CDATA_SECTION_NODE)
                node.removeChild(child);
            child = next;
        }
        Node text = (node.getNodeType() == Node.DOCUMENT_NODE) ?
            null : node.getOwnerDocument().createTextNode(value);
        if (text != null)
            node.appendChild(text);
    }

    /**
     * The text of a node and its descendants, or null when there is none.
     */
    public static String getNodeStringValue(Node node) {
        String text = node.getTextContent();
        return isEmpty(text) ? null : text;
    }

    /**
     * The first descendant element of the given name, or null.
     */
    public static Element findDescendentNode(Element elem, String name) {
        NodeList list = elem.getElementsByTagName(name.trim());
        return (list.getLength() > 0) ? (Element)list.item(0) : null;
    }

    /**
     * The attribute node of the given name; when it is missing, null, or a new
     * empty attribute set on the element if create is true.
     */
    public static Attr getAttribute(Element elem, String name, boolean create) {
        Attr attr = elem.getAttributeNode(name);
        if (attr == null && create) {
            attr = elem.getOwnerDocument().createAttribute(name);
            elem.setAttributeNode(attr);
        }
        return attr;
    }

    /**
     * True for null or blank text.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
