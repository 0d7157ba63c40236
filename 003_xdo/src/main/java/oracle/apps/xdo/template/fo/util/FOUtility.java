/*
 * Turns XML into XSL-FO by running an XSLT transform, and merges several FO documents into one.
 * The instance setters store an XML source, an XSL source and properties in fields. The instance
 * createFO and generateFO methods read those fields when called, so the setters must run first.
 * Both then reach the static generateFO, which picks an XSLTWrapper.transform overload from the
 * InputStream/Reader types and writes to a byte buffer or a temp file. mergeFOs parses the first
 * input as the target document, prefixes names and renumbers list styles in each input, and grafts
 * list styles, page masters, root attributes, attribute sets and page sequences from each later
 * input into it.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.XDOIOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.common.xml.XSLTWrapper;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.NSResolver;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParser;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 *	Utility to manipulate XSL-FO.
 */
public class FOUtility {
    public static final String RCS_ID =
            "$Header: FOUtility.java 115.25 2006/08/11 01:29:15 jdoe noship $";
    /**
     * Initialising this constant calls recordClassVersion when the class loads, registering RCS_ID
     * under this package name.
     */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

    /**
     * Holds an InputStream, a Reader or null; its runtime type, together with mXslInput's, decides
     * which transform overload runs, and null means nothing is transformed.
     */
    Object mXmlInput = null;
    Object mXslInput = null;
    Properties mProp = null;

    public FOUtility() {
    }

    /**
     * A file that cannot be opened leaves the field null instead of throwing, so the failure only
     * shows later as empty output.
     */
    public void setXml(String xmlFile) {
        try {
            mXmlInput = new FileInputStream(xmlFile);
        } catch (IOException e) {
            mXmlInput = null;
        }
    }

    public void setXml(InputStream xml) {
        mXmlInput = xml;
    }

    public void setXml(Reader xml) {
        mXmlInput = xml;
    }

    public void setXsl(String xslFile) {
        try {
            mXslInput = new FileInputStream(xslFile);
        } catch (IOException e) {
            mXslInput = null;
        }
    }

    public void setXsl(InputStream xsl) {
        mXslInput = xsl;
    }

    public void setXsl(Reader xsl) {
        mXslInput = xsl;
    }

    public void setProperties(Properties prop) {
        mProp = prop;
    }

    /**
     * Returns an empty stream when either field is null, and null when the transform throws
     * XDOException.
     */
    public InputStream createFO() {
        return createFO(mXmlInput, mXslInput);
    }

    /**
     * Uses mProp and buffers the whole FO in memory; closing a ByteArrayOutputStream has no
     * effect, so the bytes stay readable afterwards.
     */
    public InputStream generateFO()
            throws XDOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        generateFO(mXmlInput, mXslInput, out, mProp);
        try {
            out.close();
        } catch(IOException e0) {
            // Ignored.
        }

        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Uses the prop argument, not mProp; prop must be non-null, and the result is null when it
     * lacks system-temp-dir.
     */
    public File generateFO(Properties prop)
            throws XDOException {
        return generateFO(mXmlInput, mXslInput, prop);
    }

    /**
     *  Merges Several fo's into one.
     *  @param ins array of input streams
     */
    public static InputStream mergeFOs(InputStream ins[]) {
        return mergeFOs((Object[]) ins, (Properties) null);
    }

    /**
     *  Merges Several fo's into one.
     *  @param filepathes the pathes of files
     */
    public static InputStream mergeFOs(String filepathes[]) {
        return mergeFOs((Object[]) filepathes, (Properties) null);
    }

    /**
     *  Merges Several fo's into one.
     *  @param readers array of readers
     */
    public static InputStream mergeFOs(Reader readers[]) {
        return mergeFOs((Object[]) readers, (Properties) null);
    }

    /**
     *  Merges Several fo's into one.
     *  @param vins  Vector of file paths, input streams or readers
     */
    public static InputStream mergeFOs(Vector vins) {
        // Copies the Vector into an array so all overloads share one merge path; elements may be
        // file paths, InputStreams or Readers.
        Object[] objs;
        int size = vins.size();
        objs = new Object[size];
        for (int i = 0; i < size; i++)
            objs[i] = vins.elementAt(i);

        return mergeFOs(objs, null);
    }

    /**
     *  Merges Several fo's into one.
     *  @param ins array of input streams
     *  @param prop merge options
     */
    public static InputStream mergeFOs(InputStream ins[], Properties prop) {
        return mergeFOs((Object[]) ins, prop);
    }

    /**
     *  Merges Several fo's into one.
     *  @param filepathes the pathes of files
     *  @param prop merge options
     */
    public static InputStream mergeFOs(String filepathes[], Properties prop) {
        return mergeFOs((Object[]) filepathes, prop);
    }

    /**
     *  Merges Several fo's into one.
     *  @param readers array of readers
     *  @param prop merge options
     */
    public static InputStream mergeFOs(Reader readers[], Properties prop) {
        return mergeFOs((Object[]) readers, prop);
    }

    /**
     *  Merges Several fo's into one.
     *  @param vins  Vector of file paths, input streams or readers
     *  @param prop merge options
     */
    public static InputStream mergeFOs(Vector vins, Properties prop) {
        Object[] objs;
        int size = vins.size();
        objs = new Object[size];
        for (int i = 0; i < size; i++)
            objs[i] = vins.elementAt(i);

        return mergeFOs(objs, prop);
    }

    /**
     *  Merges Several fo's into one.
     *  @param objs Array of Strings(filenames), InputStreams or Readers
     *  @param prop merge options
     */
    private static InputStream mergeFOs(Object objs[], Properties prop) {

        // Validation
        Vector vins = new Vector(3);
        // Tracks only the streams this method opened from paths, so the error exits close those
        // and leave caller-supplied streams open.
        Vector opened = new Vector(3);
        // Null entries are skipped without taking an index, so the prefixes follow positions in
        // vins: for [null, a, b], a gets "0_" and b gets "1_".
        for (Object obj : objs) {
            if (obj == null)
                continue;
            try {
                if (obj instanceof String) {
                    FileInputStream fis = new FileInputStream(new File((String) obj));
                    opened.addElement(fis);
                    vins.addElement(fis);
                }
                else if (obj instanceof InputStream)
                    vins.addElement((InputStream) obj);
                else if (obj instanceof Reader)
                    vins.addElement((Reader) obj);
                else {
                    // Any element that is not a String, InputStream or Reader aborts the whole
                    // merge with null.
                    closeInputs(opened);
                    return null;
                }
            }
            catch (Exception e) {
                Logger.log(e);
                closeInputs(opened);
                return null;
            }
        }

        int size = vins.size();
        // An empty input or an all-null input has nothing to merge and yields null.
        if (size == 0)
            return null;

        try {
            DOMParser parser = new DOMParser();
            parser.setBaseURL(Uri.createURL("."));
            // Whitespace text nodes are kept, so spacing inside the FO text survives the merge,
            // and those nodes are copied along with the elements.
            parser.setPreserveWhitespace(true);

            InputSource in = null;
            Object obj = vins.elementAt(0);
            if (obj instanceof InputStream)
                in = new InputSource((InputStream) obj);
            else
                in = new InputSource((Reader) obj);

			// The first input becomes the merge target; every later document is copied into doc0,
			// and only doc0 is printed.
			parser.parse(in);
			XMLDocument doc0 = parser.getDocument();
			
			// One manager serves all inputs, so list style IDs are renumbered into a single
			// sequence 1, 2, 3… across every document.
			ListStyleIDManager listStyleIDMan = new ListStyleIDManager();

            // Merges.
			if (prop == null || prop.getProperty("fo-merge-conflict-resolution", "true").equalsIgnoreCase("true"))
				addPrefixToAttributeSet(doc0, "0_");
			// List style IDs are renumbered in every case, whereas prefixing is skipped when
			// fo-merge-conflict-resolution is anything but "true" (case ignored).
			addPrefixToListStyles(listStyleIDMan, doc0, "0_");
			
			// Closes whichever stream the InputSource wraps, including a stream the caller
			// supplied.
			if (in.getByteStream() != null)
				in.getByteStream().close();
			else if (in.getCharacterStream() != null)
				in.getCharacterStream().close();

			// adoptNode is looked up once on the parsed document's runtime class; when it is
			// absent, the clones are inserted without adoption.
			Method adoptNodeMethod=getAdoptNodeMethod(doc0);
			
            for (int i = 1; i < size; i++) {
                obj = vins.elementAt(i);
                if (obj instanceof InputStream)
                    in = new InputSource((InputStream) obj);
                else
                    in = new InputSource((Reader) obj);

                // The same parser is reused, and getDocument returns the document from the latest
                // parse.
                parser.parse(in);
                XMLDocument docTmp = parser.getDocument();
                // Adds prefix to attribute-set.
				if (prop == null || prop.getProperty("fo-merge-conflict-resolution", "true").equalsIgnoreCase("true"))
					addPrefixToAttributeSet(docTmp, i + "_");
				addPrefixToListStyles(listStyleIDMan, docTmp, i + "_");
				
				// Names in docTmp were prefixed just above, so grafted attribute sets, masters and
				// ids no longer clash with those already in doc0.
				mergeListStyles(doc0, docTmp, adoptNodeMethod);

                // Merge page masters
                mergeLayoutMasterSet(doc0, docTmp, adoptNodeMethod);

                //	Merge <root xmlns>
                mergeNamespace(doc0, docTmp, adoptNodeMethod);

                //	Merge Pages
                mergePageSequence(doc0, docTmp, adoptNodeMethod);

                // The input is closed only after a successful merge step; if an exception is
                // thrown, the catch closes just the streams opened from paths.
                if (in.getByteStream() != null)
                    in.getByteStream().close();
                else if (in.getCharacterStream() != null)
                    in.getCharacterStream().close();
            }

			// Postprocessing
			return toInputStream(doc0);
        } catch(Exception e) {
			// Any parse or merge failure is logged, and null is returned instead of a partial
			// document.
			Logger.log(e);
			closeInputs(opened);
        }
        return null;
    }

    /**
     * Needs a root element with a name attribute on every xdofo:attribute-set; for the second
     * input (prefix "1_"), "bold" becomes "1_bold". Because the recursive addPrefixToNode runs
     * only here, turning off conflict resolution also leaves masters, ids and link targets
     * unprefixed.
     */
    private static void addPrefixToAttributeSet(XMLDocument doc0,
                                                String sPrefix) {
        Node nRoot = doc0.getElementsByTagName("root").item(0);
    	// Only the root carrying an xmlns:fo declaration counts as FO; any other root is left as
    	// is.
    	if (nRoot.getAttributes().getNamedItem("xmlns:fo") == null)
    		return ;	// not FO

        NodeList currNodes = nRoot.getChildNodes();
        for (int j = 0; j < currNodes.getLength(); j++) {
            Node nodeTmp = currNodes.item(j);
            if (nodeTmp == null)
                continue;
            if (nodeTmp.getNodeName().equalsIgnoreCase("xdofo:attribute-set")){
                Node attr = nodeTmp.getAttributes().getNamedItem("name");
                attr.setNodeValue(sPrefix+attr.getNodeValue());
            }
            //	Prefixes the references within each child node:
            //	use-attribute-sets, master-reference, master-name,
            //	id, ref-id and internal-destination
            addPrefixToNode(nodeTmp, sPrefix);
        }

    }

	/**
	 * Maps prefix plus original style id to a new sequential ID, and resolves the fo and xdofo
	 * prefixes in the XPath queries of addPrefixToListStyles.
	 */
	static class ListStyleIDManager implements NSResolver
	{
		public static final String XDOFO_NAMESPACE = "http://xmlns.oracle.com/oxp/fo/extensions";	
		protected Hashtable		mStyleIDs = new Hashtable();

		public ListStyleIDManager()
		{
		}

		public String registerStyleID(String prefix, String styleId)
		{
			// The new ID is the number of distinct keys plus one, so the first registration across
			// all documents gets "1" and the next gets "2".
			String newStyleId = String.valueOf(mStyleIDs.size()+1);
			mStyleIDs.put(prefix + styleId, newStyleId);
			return newStyleId;
		}
		
		public String getMergedIDForStyle(String prefix, String styleId)
		{
			// Returns null for a reference whose id was not registered under the same prefix.
			return (String)mStyleIDs.get(prefix + styleId);
		}
		
		public static final String FO_NAMESPACE = "http://www.w3.org/1999/XSL/Format";
		/**
		 * Any prefix other than fo or xdofo resolves to null.
		 */
		public String resolveNamespacePrefix(String prefix)
		{
			if (prefix.equals("fo"))
				return FO_NAMESPACE;
			else if (prefix.equals("xdofo"))
				return XDOFO_NAMESPACE;
			else
				return null;
		}
	}

	/**
	 * Declarations are registered before references are rewritten, because a lookup finds only IDs
	 * already registered. With three IDs registered earlier, style-id "A" under prefix "1_"
	 * becomes "4", and every fo:list-item xdofo:list-style="A" in that document becomes "4". The
	 * values end up plain numbers without the prefix.
	 */
	private static void addPrefixToListStyles(ListStyleIDManager listStyleIDMan, XMLDocument doc0, String sPrefix)
		throws XSLException
	{
		NodeList currNodes = ((XMLNode)doc0).selectNodes(".//xdofo:list-style/@style-id", listStyleIDMan);
		NodeList listItemRefs = ((XMLNode)doc0).selectNodes(".//fo:list-item/@xdofo:list-style", listStyleIDMan);
		int numRefs = currNodes.getLength();
		for (int i=0; i < numRefs; i++)
		{
			Node nodeTmp = currNodes.item(i);
			String origStyleID = nodeTmp.getNodeValue();
			nodeTmp.setNodeValue(listStyleIDMan.registerStyleID(sPrefix, origStyleID));
		}
		numRefs = listItemRefs.getLength();
		for (int i=0; i < numRefs; i++)
		{
			Node nodeTmp = listItemRefs.item(i);
			String origStyleID = nodeTmp.getNodeValue();
			nodeTmp.setNodeValue(listStyleIDMan.getMergedIDForStyle(sPrefix, origStyleID));
		}
	}

    /**
     * Walks the whole subtree; text and other nodes without attributes are only descended into.
     */
    private static void addPrefixToNode(Node nodeTmp, String sPrefix) {

        NamedNodeMap attrs = nodeTmp.getAttributes();
        if (attrs != null) {
            // Special Attributes for FO.
            addPrefixToAttribute((Attr) attrs.getNamedItem("xdofo:use-attribute-sets"),
                                 sPrefix);
            addPrefixToAttribute((Attr) attrs.getNamedItem("master-reference"),
                                 sPrefix);
            addPrefixToAttribute((Attr) attrs.getNamedItem("master-name"),
                                 sPrefix);
            addPrefixToAttribute((Attr) attrs.getNamedItem("id"), sPrefix);
            Attr ref = (Attr) attrs.getNamedItem("ref-id");
            // ref-id values starting with xdofo:lastpage- are left unprefixed.
            if (ref != null &&
                !ref.getNodeValue().startsWith("xdofo:lastpage-"))
                addPrefixToAttribute(ref, sPrefix);
            addPrefixToAttribute((Attr) attrs.getNamedItem("internal-destination"),
                                 sPrefix);
        }
        // To process children
        NodeList currNodes = nodeTmp.getChildNodes();
        for (int i = 0, len = currNodes.getLength(); i < len; i++) {
            Node node = currNodes.item(i);
            if (node != null)
                addPrefixToNode(node, sPrefix);
        }
    }

    /**
     * Lazily filled by getAdoptNodeMethod with the Class of org.w3c.dom.Node, then reused.
     */
    private static Class nodeClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * catch.
     */
    static Class classForName(String str) {
      try {
        return Class.forName(str);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    /**
     * Prefixes each space-separated token: "a  b" with "1_" becomes "1_a 1_b", runs of spaces
     * collapse to one, and an empty value stays empty.
     */
    private static void addPrefixToAttribute(Attr attr, String sPrefix) {
        if (attr == null)
            return;

        String val = attr.getNodeValue();
        // Values starting with "_-_" are left untouched.
        if (val.startsWith("_-_"))
            return;

        StringTokenizer st = new StringTokenizer(val, " ");
        StringBuffer sb = new StringBuffer();

        while (st.hasMoreTokens()) {
            sb.append(sPrefix);
            sb.append(st.nextToken());
            sb.append(" ");
        }

        attr.setNodeValue(sb.toString().trim());

    }

	/**
	 * Returns the public adoptNode(Node) of the document's class, or null when that class has
	 * none.
	 */
	private static Method getAdoptNodeMethod(XMLDocument domDocument)
	{
		if (nodeClass == null)
			nodeClass = classForName("org.w3c.dom.Node");
		Class params[] =
		{nodeClass};
		Method result=null;
		try
		{
			Class docClazz = domDocument.getClass();
			result = docClazz.getMethod("adoptNode", params);
		}
		catch (NoSuchMethodException e) {}
		return result;
	}

    /**
     * Only the first list-styles element of each document is used; a document without one
     * contributes nothing.
     */
    private static void mergeListStyles(XMLDocument doc0,
                                        XMLDocument docTmp,
										Method adoptNodeMethod) throws Exception {
        NodeList nodesTo = doc0.getElementsByTagName("list-styles");
        NodeList nodesFrom = docTmp.getElementsByTagName("list-styles");
        if (nodesFrom.getLength() == 0)
		return;	// No items in from

        if (nodesTo.getLength() == 0) {

            Node nodeTmp = nodesFrom.item(0).cloneNode(true);

            Node root = doc0.getDocumentElement();
            if (adoptNodeMethod != null) {
            	Object result = adoptNodeMethod.invoke(doc0, nodeTmp);
            	if (result != null)
					nodeTmp = (Node)result;
			}
            
            // The copy becomes the root's first child; if the root has no children, item(0) is
            // null and insertBefore appends.
            root.insertBefore(nodeTmp,root.getChildNodes().item(0));

        } else {

            Node nodeTo = nodesTo.item(0);
            Node nodeFrom = nodesFrom.item(0);

            NodeList list = nodeFrom.getChildNodes();
            int length = list.getLength();

            // Every child is copied, including whitespace text nodes, and appended after doc0's
            // existing list styles.
            for (int i = 0; i < length; i++) {
                Node node = list.item(i).cloneNode(true);
                if (adoptNodeMethod != null) {
					Object result = adoptNodeMethod.invoke(doc0, node);
					if (result != null)
						node = (Node)result;
				}
                nodeTo.appendChild(node);
            }
        }
    }

    /**
     * Both documents must contain a layout-master-set, or item(0) returns null and the method
     * throws NullPointerException, aborting the merge.
     */
    private static void mergeLayoutMasterSet(XMLDocument doc0,
                                             XMLDocument docTmp,
                                             Method adoptNodeMethod) throws Exception {
        NodeList nodesTo = doc0.getElementsByTagName("layout-master-set");
        NodeList nodesFrom =
                docTmp.getElementsByTagName("layout-master-set");

        // Merges page masters
        Node nodeTo = nodesTo.item(0);
        Node nodeFrom = nodesFrom.item(0);

        NodeList list = nodeFrom.getChildNodes();
        int length = list.getLength();

        // Appends every child of docTmp's masters to doc0's first layout-master-set, in source
        // order.
        for (int i = 0; i < length; i++) {
            Node node = list.item(i).cloneNode(true);
            if (adoptNodeMethod != null) {
				Object result = adoptNodeMethod.invoke(doc0, node);
				if (result != null)
					node = (Node)result;
			}
            nodeTo.appendChild(node);
        }
    }

    /**
     * Attributes are matched by qualified name, so the same namespace URI declared under a
     * different prefix is added as a separate declaration.
     */
    private static void mergeNamespace(XMLDocument doc0,
                                       XMLDocument docTmp,
									   Method adoptNodeMethod) throws Exception {
        Node nodeTo = doc0.getElementsByTagName("root").item(0);
        Node nodeFrom = docTmp.getElementsByTagName("root").item(0);

        NamedNodeMap champAttrs = nodeTo.getAttributes();
        NamedNodeMap janeAttrs = nodeFrom.getAttributes();

        int numAttrs = janeAttrs.getLength();
        // A root attribute, such as a namespace declaration, is copied only when the merged root
        // lacks one of that name, so on a clash the first input's value wins. A clone is set,
        // adopted when adoptNode exists, because DOM will not attach a node owned by another document.
        for (int i = 0; i < numAttrs; i++) {
            Node attr = janeAttrs.item(i);
            if (attr != null &&
                champAttrs.getNamedItem(attr.getNodeName()) == null) {
            	if (adoptNodeMethod != null) {
					attr = attr.cloneNode(true);
					Object result = adoptNodeMethod.invoke(doc0, attr);
					if (result != null)
						attr = (Node)result;
				} else
					attr = attr.cloneNode(true);
                    
                champAttrs.setNamedItem(attr);
            }
        }
    }

    private static void mergePageSequence(XMLDocument doc0,
                                          XMLDocument docTmp,
										  Method adoptNodeMethod) throws Exception {
        // Looked up before the loop so attribute sets can be placed ahead of doc0's first
        // layout-master-set.
        NodeList nodesTo = doc0.getElementsByTagName("layout-master-set");
        // should be one.
        Node nodeTo = doc0.getElementsByTagName("root").item(0);
        Node nodeFrom = docTmp.getElementsByTagName("root").item(0);

        // Merges page sequences and attribute sets.
        NodeList list = nodeFrom.getChildNodes();
        int length = list.getLength();

        // Only page sequences, with or without the fo: prefix, and attribute sets are copied here;
        // masters, list styles and root attributes are merged by the other methods.
        for (int i = 0; i < length; i++) {
            if (list.item(i).getNodeName().equalsIgnoreCase("fo:page-sequence") ||
                list.item(i).getNodeName().equalsIgnoreCase("page-sequence")){
                Node node = list.item(i).cloneNode(true);
            	if (adoptNodeMethod != null) {
					Object result = adoptNodeMethod.invoke(doc0, node);
					if (result != null)
						node = (Node)result;
				}
                // Page sequences go at the end of doc0's root, after those of earlier inputs.
                nodeTo.appendChild(node);
            } else if (list.item(i).getNodeName().equalsIgnoreCase("xdofo:attribute-set")){
                Node node = list.item(i).cloneNode(true);
				if (adoptNodeMethod != null) {
					Object result = adoptNodeMethod.invoke(doc0, node);
					if (result != null)
						node = (Node)result;
				}
                // Attribute sets go before the masters; with no layout-master-set, item(0) is null
                // and the node is appended.
                nodeTo.insertBefore(node, nodesTo.item(0));

            }
        }

    }

    /* createFO */
    public static InputStream createFO(Reader xml, Reader xsl) {
        // Any failure, including an unchecked exception, yields null.
        try {
            return generateFO(xml, xsl);
        } catch (Exception e) {
            return null;
        }
    }

    public static InputStream createFO(String xml, String xsl) {
        InputStream inXml = null;
        InputStream inXsl = null;
        InputStream resultIn = null;
        try {
            // If the XML file cannot be opened, inXsl stays null, which closeInputStream
            // tolerates.
            inXml = getInputStream(xml);
            inXsl = getInputStream(xsl);
            resultIn = generateFO(inXml, inXsl);
        } catch(XDOException e1) {
            // XDOException
        } catch(IOException e2) {
            // Ignored
        } finally {
            // Both files are closed whether the transform succeeded or not; on any caught error
            // the result stays null.
            closeInputStream(inXml);
            closeInputStream(inXsl);
        }

        return resultIn;
    }

    public static void createFO (InputStream xml, InputStream xsl, OutputStream out)
    {
        try
            {
                // Passes empty properties rather than null to XSLTWrapper; errors are swallowed,
                // and out is left open for the caller.
                Properties prop = new Properties();
                generateFO(xml, xsl, out, prop);
            }

        catch(XDOException xe)
            {
                // Ignored.
            }

    }

    public static InputStream createFO(InputStream xml, InputStream xsl) {
        try {
            // Any failure yields null.
            return createFO((Object) xml, (Object) xsl);
        } catch (Exception e) {
            return null;
        }
    }

    private static InputStream createFO(Object xml, Object xsl) {
        try {
            return generateFO(xml, xsl);
        } catch (XDOException e) {
            return null;
        }
    }

    private static InputStream generateFO(Object xml, Object xsl)
            throws XDOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null properties are passed to XSLTWrapper here.
        generateFO(xml, xsl, out, null);
        try {
            out.close();
        } catch(IOException e0) {
            // Ignored.
        }

        return new ByteArrayInputStream(out.toByteArray());
    }

    private static File generateFO(Object xml, Object xsl,
                                   Properties prop)
            throws XDOException {
        // Checked before any file exists, so a missing temp directory creates nothing.
        String tmpDir = prop.getProperty("system-temp-dir");
        if (tmpDir == null)
            return null;
        FileOutputStream out = null;
        boolean bDelete = false;
        File outFile = null;
        try {
            outFile = TmpFile.createTmpFile("xdo", ".fo", tmpDir);
        } catch(IOException e) {
            throw new XDOIOException(e);
        }

        try {
            out = new FileOutputStream(outFile);
            generateFO(xml, xsl, out, prop);
        } catch(IOException e1) {
            // Marks the partly written temp file for deletion in the finally block, so no partial
            // FO file is returned.
            bDelete = true;
            throw new XDOIOException(e1);
        } catch(Exception e2) {
            bDelete = true;
            throw new XDOException(e2);
        } finally {
            try {
                if (out != null) {
                    // Closing happens before deletion, because an open stream can prevent deleting
                    // the file on some platforms.
                    out.flush();
                    out.close();
                }
                if (bDelete == true)
                    outFile.delete();
            } catch(Exception e) {
                //Don't care if it fails
            }
        }

        return outFile;
    }

    private static void generateFO(Object xml, Object xsl,
                                   OutputStream out, Properties prop)
            throws XDOException {

        XSLTWrapper xslt = new XSLTWrapper(prop);
        try {
            // When either input is neither an InputStream nor a Reader, including null, no branch
            // runs and nothing is written, with no error.
            if ((xml instanceof InputStream) &&
                (xsl instanceof InputStream))
                xslt.transform((InputStream) xml, // input xml stream
                               (InputStream) xsl, // input XSL stream
                               out); // output FO file stream
            else if ((xml instanceof Reader) &&
                     (xsl instanceof Reader))
                xslt.transform((Reader) xml, // input xml stream
                               (Reader) xsl, // input XSL stream
                               out); // output FO file stream
            else if ((xml instanceof InputStream) &&
                     (xsl instanceof Reader))
                xslt.transform((InputStream) xml, // input xml stream
                               (Reader) xsl, // input XSL stream
                               out); // output FO file stream
            else if ((xml instanceof Reader) &&
                     (xsl instanceof InputStream))
                xslt.transform((Reader) xml, // input xml stream
                               (InputStream) xsl, // input XSL stream
                               out); // output FO file stream
        } catch (IOException e1) {
            throw new XDOIOException(e1);
        } catch (Exception e2) {
            throw new XDOException(e2);
        } finally {
            try {
                // The output is flushed but never closed here; the caller owns the stream.
                out.flush();
            } catch (IOException e) {}
        }
    }

    /**
     * Prints the document in its own encoding into memory and returns those bytes, or logs the
     * failure and returns null.
     */
    public static InputStream toInputStream(XMLDocument xmldoc) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // A 1 MiB buffer.
            int BUFFER_SIZE = 1 * 1024 * 1024;
            BufferedOutputStream bos = new BufferedOutputStream(baos, BUFFER_SIZE);
            xmldoc.print(bos, xmldoc.getEncoding());
            bos.flush();

            return new ByteArrayInputStream(baos.toByteArray());
        } catch(Exception e) {
			Logger.log(e);
            return null;
        }
    }

    // Utilities.
    private static InputStream getInputStream(String filename)
            throws IOException {
        // The file is read through a 1 MiB buffer.
        int BUFFER_SIZE = 1 * 1024 * 1024;
        return new BufferedInputStream(new FileInputStream(filename),
                                         BUFFER_SIZE);
    }

    /**
     * Each element is cast to InputStream; mergeFOs stores only FileInputStreams in this Vector.
     */
    private static void closeInputs(Vector ins) {
        for (int i = 0; i < ins.size(); i++)
            closeInputStream((InputStream) ins.elementAt(i));
    }

    private static void closeInputStream(InputStream in) {
        if (in == null)
            return;

        try {
            in.close();
        } catch (IOException e) {}
    }

}
