/*
 * Reads XFDF-style XML from a URL built from a path, or from a string, into a DOM, then walks the
 * tree to collect field name/value pairs and the file name carried by an f element. Either setter
 * parses at once and appends to wholePairs, a list of Hashtables keyed FieldName and FieldValue,
 * where nested field elements give dotted names such as a.b. getWholePairTable turns that list
 * into a lookup table on its first call and keeps it. The recursive walk shares state in nameList,
 * child and attr_v, so it depends on visiting nodes depth-first in document order, as collectPairs
 * does.
 */
package oracle.apps.xdo.template.pdf.xfdf;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLParser {

    public static final String RCS_ID = "$Header: XMLParser.java 115.0 2003/06/28 00:00:31 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.xdo.smartForm.pdf.xfdf");

    /**
     * One DOM parser serves every parse made through this instance.
     */
    private DOMParser parser = null;
    private String xfdfPath;
    private String xmlContents;
    private Document document;
    /**
     * Pairs accumulate across every parse on this instance; nothing here clears them.
     */
    private Vector wholePairs;
    /**
     * Built lazily from wholePairs by getWholePairTable and then returned as is.
     */
    private Hashtable wholePairTable;
    private String pdfFileName;
    /**
     * Text of the last value element read, pending until collectPairs records it; null means
     * nothing is pending.
     */
    private String attr_v;
    /**
     * Stack of name attributes of the enclosing field elements, outermost first, used to build
     * dotted names.
     */
    private Vector nameList = new Vector();
    /**
     * Depth of enclosing field elements that have attributes; compared with nameList positions to
     * decide where dots go.
     */
    private int child;

    public XMLParser() {
        wholePairs = new Vector();
        parser = new DOMParser();
        // Every external entity or DTD reference resolves to empty content, so nothing it names is
        // read during the parse.
        parser.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
    }

    public void setXFDFPath(String xfdfPath) {
        this.xfdfPath = xfdfPath;
        // Parsing happens here, at set time; failures are only logged, so callers get no exception
        // and may find no new pairs.
        init4XFDFPath();
    }

    private void init4XFDFPath() {
        try {
            // FormUtil.createURL turns the stored path into the URL the DOM parser reads.
            parser.parse(FormUtil.createURL(xfdfPath));
            document = parser.getDocument();
            composeInput(document);
        } catch (Exception e1) {
            Logger.log(e1);
        }
    }

    public void setXMLContents(String xmlContent) {
        this.xmlContents = xmlContent;

        init4XMLContents();
    }

    private void init4XMLContents() {
        try {
            // The contents are parsed as characters, so no byte encoding is applied.
            parser.parse(new InputSource(new StringReader(xmlContents)));
            document = parser.getDocument();
            composeInput(document);
        } catch (Exception e1) {
            Logger.log(e1);
        }
    }

    /**
     * Starts the walk at the root element; a failure partway is logged and the pairs gathered so
     * far stay in wholePairs.
     */
    private void composeInput(Document document) {
        try {
            Node node = document.getDocumentElement();
            collectPairs(node);
        } catch (Exception e2) {
            Logger.log(e2);
        }
    }

    /**
     * Walks one element and its descendants depth-first, ignoring non-element nodes. For <field
     * name="a"><field name="b"><value>x</value></field></field> the value node records FieldName
     * a.b and FieldValue x, then each closing field pops its name.
     */
    private void collectPairs(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {

            /** collect field names and values */
            if ("field".equals(node.getNodeName())) {
                NamedNodeMap map1 = node.getAttributes();
                Attr attr = null;
                if (map1 != null) {
                    // Raised once per field with attributes and lowered again after its children
                    // are walked.
                    child++;

                    for (int k = 0; k < map1.getLength(); k++) {
                        attr = (Attr) map1.item(k);

                        if ("name".equals(attr.getName())) {
                            nameList.addElement(attr.getValue());
                            break;
                        }
                    }
                }
            } else if ("value".equals(node.getNodeName())) {
                try {
                    // A value element with no child text throws NullPointerException here, which
                    // yields an empty string.
                    attr_v = adjustCR(node.getFirstChild().getNodeValue());
                } catch (NullPointerException ne) {
                    attr_v = "";
                }
            } else if ("f".equals(node.getNodeName())) {
                NamedNodeMap map1 = node.getAttributes();
                Attr attr2 = null;
                attr2 = (Attr) map1.item(0);
                if (map1 != null) {
                    // The first attribute of f, whatever its name, is taken as the file name.
                    pdfFileName = attr2.getNodeValue();
                }

                // Splits on the platform file separator; a bare name such as form.pdf has one
                // segment and gets the working directory and a separator prepended, while names
                // with two or more segments are kept as given.
                if (new StringTokenizer(pdfFileName,
                                        System.getProperty("file.separator")).countTokens() <2) {
                    pdfFileName = System.getProperty("user.dir") +
                                  System.getProperty("file.separator") +
                                  pdfFileName;
                }
            }

            // The text of a value element is read above, so its children are not walked.
            if (!"value".equals(node.getNodeName())) {
                for (Node l = node.getFirstChild(); l != null;
                              l = l.getNextSibling()) {
                    collectPairs(l);
                }
            }

            // Set only just after a value element is read, so each value yields one pair, recorded
            // at the value node before the enclosing fields pop their names.
            if (attr_v != null) {
                String fieldName = "";

                // A dot follows name m while child exceeds m+1; with nameList [a, b] and child 2,
                // m=0 gives "a." and m=1 gives "a.b" with no trailing dot.
                for (int m = 0; m < nameList.size(); m++) {
                    fieldName =
                            (new StringBuffer(String.valueOf(fieldName))).append(nameList.elementAt(m)).toString();

                    if (child > m + 1) {
                        fieldName =
                                (new StringBuffer(String.valueOf(fieldName))).append(".").toString();
                    }
                }

                Hashtable temp = new Hashtable();
                temp.put("FieldName", fieldName);
                temp.put("FieldValue", attr_v);
                wholePairs.addElement(temp);
                // Cleared so the enclosing elements, on the way back up, don't record the same
                // value again.
                attr_v = null;
            }

            // After the decrement, child is the index of this field's name at the top of the
            // stack.
            if ("field".equals(node.getNodeName())) {
                child--;
                nameList.removeElementAt(child);
            }
        }

    }


    // Replaces each line feed with the two characters "\r"
    private String adjustCR(String value) {
        StringBuffer buffer = new StringBuffer();
        try {
            // Each pass writes the marker for the previous line feed, then the segment after it;
            // markers are written only once the buffer holds text, so "\nb" gives "b". For
            // "a\n\nb" the passes emit a, then space plus \r because the next segment is empty,
            // then \r and b, giving "a \r\rb".
            int prevPos = -1, pos = 0;
            while (pos != -1) {
                pos = value.indexOf('\n', prevPos + 1);
                if (buffer.length() != 0) {
                    if (pos == prevPos + 1)
                        buffer.append(" \\r");
                    else
                        buffer.append("\\r");
                }
                if (pos != -1)
                    buffer.append(value.substring(prevPos + 1, pos));
                else
                    buffer.append(value.substring(prevPos + 1, value.length()));
                prevPos = pos;
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return buffer.toString();
    }

    public Vector getWholePairs() {
        return wholePairs;
    }

    /**
     * Built once from wholePairs, each value wrapped in its own Hashtable under FieldValue; when
     * two pairs share a FieldName the later one wins, and pairs from parses after the first call
     * are not added.
     */
    public Hashtable getWholePairTable() {
        try {
            if (wholePairTable != null)
                return wholePairTable;
            wholePairTable = new Hashtable();

            String f_name = null;
            String f_val = null;

            for (int k = 0; k < wholePairs.size(); k++) {
                Hashtable temp = (Hashtable) wholePairs.elementAt(k);
                f_name = (String) temp.get("FieldName");
                f_val = (String) temp.get("FieldValue");

                Hashtable temp1 = new Hashtable();
                temp1.put("FieldValue", f_val);
                wholePairTable.put(f_name, temp1);

            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return wholePairTable;
    }

    /**
     * Null unless an f element was seen during a parse.
     */
    public String getPDFName() {
        return pdfFileName;
    }

}
