/*
 * Reads an XML field-definition document, from a URL path or a stream, into lookup tables keyed by
 * dotted full field names. The DOM tree is walked recursively from the root. Each nested field
 * element pushes its name and alias onto two parallel stacks, and the current full name is built
 * from those stacks. Per-field attributes, default attributes, alias mappings and overflow-action
 * trees are collected for the getters, and field values can be written into the caller's template
 * table. All parsing happens in the constructor; parse failures are logged rather than thrown,
 * which can leave the tables empty.
 */
package oracle.apps.xdo.template.pdf.oxfdf;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLParser;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class OXFDFParser
{

	/**
	 * The path is turned into a URL and parsed at once. The hashtable maps full field names to
	 * per-field tables, which receive FieldValue entries when the document carries data.
	 */
	public OXFDFParser(String path, Hashtable hashtable)
			throws FatalException
	{
		includeData = false;
		oxfdfPath = path;
		fieldInfoFromTemplate = hashtable;
		initialize();
	}

	public OXFDFParser(Hashtable hashtable, InputStream inputstream)
			throws FatalException
	{
		includeData = false;
		xtmInputStream = inputstream;
		fieldInfoFromTemplate = hashtable;
		initialize();
	}

	private void initialize()
			throws FatalException
	{
		parser = new DOMParser();
		((XMLParser) parser).setDoctype(FPUtil.getDummyDTD());
		defaultFieldAttributes = new Hashtable();
		allFieldAttributes = new Hashtable();
		documentAttributes = new Hashtable();
		rootAttributes = new Hashtable(2, 1.0F);
		overflowFieldNames = new Hashtable();
		tableOverflowFieldNames = new Hashtable();
		fieldOverflowFieldNames = new Hashtable();
		nameList = new Vector();
		aliasList = new Vector();
		nameMapTable = new Hashtable();
		// A path takes precedence over a stream. With neither set, FatalException is thrown; this
		// is the only error that initialization throws.
		if (oxfdfPath != null)
			initOXFDFPath();
		else
		if (xtmInputStream != null)
			initXMLInputStream();
		else
			throw new FatalException("The XTM definition is not set");
	}

	private void initOXFDFPath()
	{
		// Any parse or walk error is logged and swallowed, so the constructor returns with
		// whatever was collected before the error.
		try
		{
			((XMLParser) parser).parse(FormUtil.createURL(oxfdfPath));
			document = parser.getDocument();
			parseDocument(document);
		}
		catch (Exception exception)
		{
			Logger.log(exception);
		}
	}

	private void initXMLInputStream()
	{
		try
		{
			((XMLParser) parser).parse(xtmInputStream);
			document = parser.getDocument();
			parseDocument(document);
		}
		catch (Exception exception)
		{
			Logger.log(exception);
		}
	}

	private void parseDocument(Document document)
	{
		try
		{
			collectPairs(document.getDocumentElement());
		}
		catch (Exception exception)
		{
			Logger.log(exception);
		}
	}

	/**
	 * Dispatches on the element name, compared case-sensitively. Only field, xtm, fields and
	 * document recurse through processChildren; any unrecognized element is skipped along with its
	 * whole subtree.
	 */
	private void collectPairs(Node node)
	{
		String nodeName = node.getNodeName();
		// only element nodes are of interest
		if (node.getNodeType() != Node.ELEMENT_NODE)
			return;
		if ("field".equals(nodeName))
		{
			NamedNodeMap namednodemap = node.getAttributes();
			eachFieldAttributes = new Hashtable();
			if (namednodemap != null)
			{
				String name = null;
				String alias = null;
				child++;
				for (int j = 0; j < namednodemap.getLength(); j++)
				{
					Attr attr = (Attr) namednodemap.item(j);
					// The name and alias attributes are kept out of the attribute table; every
					// other attribute becomes a per-field setting.
					if ("name".equals(attr.getName()))
					{
						name = attr.getValue();
						nameList.addElement(name);
					}
					else
					if ("alias".equals(attr.getName()))
						alias = attr.getValue();
					else
						eachFieldAttributes.put(attr.getName(),
								attr.getValue());
				}

				// With no alias, the field's own name fills its level, so the full alias mixes
				// aliases and plain names.
				if (alias != null)
					aliasList.addElement(alias);
				else
					aliasList.addElement(name);
				// Stored under the dotted name including ancestors, e.g. order.line; a later field
				// with the same full name replaces the earlier table.
				allFieldAttributes.put(getFullFieldName(), eachFieldAttributes);
			}
			// Children are walked while this field is still on the stacks, so nested fields and
			// values get its name as their prefix.
			processChildren(node);
		}
		else
		if (includeData && "value".equals(nodeName))
		{
			try
			{
				// A value element with no child node throws here and counts as an empty string;
				// the finally block then stores the value in either case.
				attr_v = node.getFirstChild().getNodeValue();
			}
			catch (NullPointerException nullpointerexception)
			{
				attr_v = "";
			}
			finally
			{
				String fullName = getFullFieldName();
				Hashtable hashtable = (Hashtable) fieldInfoFromTemplate
						.get(fullName);
				hashtable.put("FieldValue", attr_v);
			}
		}
		else
		if ("field-overflow-action".equals(nodeName))
		{
			// Overflow actions belong to the enclosing field and are keyed by its full name; the
			// shared table is re-registered under the same key each time.
			String fullName = getFullFieldName();
			Vector vector = new Vector();
			fieldOverflowFieldNames.put(fullName, vector);
			overflowFieldNames.put("Field-Overflow-FieldNames",
					fieldOverflowFieldNames);
			for (Node node1 = node.getFirstChild(); node1 != null; node1 = node1
					.getNextSibling())
				fieldOverflowAction(node1, vector);

		}
		else
		if ("table-overflow-action".equals(node.getNodeName()))
		{
			String fullName = getFullFieldName();
			Vector vector1 = new Vector();
			tableOverflowFieldNames.put(fullName, vector1);
			overflowFieldNames.put("Table-Overflow-FieldNames",
					tableOverflowFieldNames);
			for (Node node2 = node.getFirstChild(); node2 != null; node2 = node2
					.getNextSibling())
				fieldOverflowAction(node2, vector1);

		}
		else
		if ("xtm".equals(nodeName))
		{
			NamedNodeMap namednodemap1 = node.getAttributes();
			if (namednodemap1 != null)
			{
				for (int k = 0; k < namednodemap1.getLength(); k++)
				{
					Attr attr1 = (Attr) namednodemap1.item(k);
					// Only consists-data="yes" turns on value handling. It is set before the
					// children are walked, so value elements inside are seen.
					if ("consists-data".equals(attr1.getName())
							&& "yes".equals(attr1.getValue()))
						includeData = true;
				}

			}
			processChildren(node);
		}
		else
		if ("fields".equals(nodeName))
		{
			NamedNodeMap namednodemap2 = node.getAttributes();
			if (namednodemap2 != null)
			{
				for (int l = 0; l < namednodemap2.getLength(); l++)
				{
					Attr attr2 = (Attr) namednodemap2.item(l);
					// Attributes of fields elements become defaults for all fields; a later fields
					// element overwrites same-named entries.
					defaultFieldAttributes.put(attr2.getName(), attr2
							.getValue());
				}

			}
			processChildren(node);
		}
		else
		if ("document".equals(nodeName))
			processChildren(node);
		// leaving a field: record its alias and pop it off the name stacks
		if ("field".equals(nodeName))
		{
			// This runs after the children, so the names still include this field. Decrementing
			// first makes child index the top entry: with stacks [order, line] and child 2,
			// order.line is saved, child becomes 1, and index 1 is removed, leaving [order].
			saveAliasToMapTable(getFullFieldName(), getFullAliasName());
			child--;
			nameList.removeElementAt(child);
			aliasList.removeElementAt(child);
		}
	}

	private void saveAliasToMapTable(String fullName, String fullAlias)
	{
		// Only pairs that differ beyond letter case are kept: order.line to ord.ln is stored,
		// order.line to ORDER.LINE is not.
		if (!fullName.equalsIgnoreCase(fullAlias))
			nameMapTable.put(fullName, fullAlias);
	}

	private String getFullFieldName()
	{
		String s = "";
		try
		{
			// A dot follows entry j only while child > j+1, so none trails the last level: [order,
			// line] with child 2 gives order.line.
			for (int j = 0; j < nameList.size(); j++)
			{
				s = (new StringBuffer(String.valueOf(s))).append(
						nameList.elementAt(j)).toString();
				if (child > j + 1)
					s = (new StringBuffer(String.valueOf(s))).append(".")
							.toString();
			}

		}
		catch (Exception exception)
		{
			Logger.log(exception);
		}
		return s;
	}

	private String getFullAliasName()
	{
		String s = "";
		try
		{
			for (int j = 0; j < aliasList.size(); j++)
			{
				s = (new StringBuffer(String.valueOf(s))).append(
						aliasList.elementAt(j)).toString();
				if (child > j + 1)
					s = (new StringBuffer(String.valueOf(s))).append(".")
							.toString();
			}

		}
		catch (Exception exception)
		{
			Logger.log(exception);
		}
		return s;
	}

	private void processChildren(Node node)
	{
		try
		{
			for (Node node1 = node.getFirstChild(); node1 != null; node1 = node1
					.getNextSibling())
				collectPairs(node1);

		}
		catch (Exception exception)
		{
			Logger.log(exception);
		}
	}

	/**
	 * Builds an OXFDFElement tree. A fill element is a leaf, while duplicate and repeat recurse
	 * into their children's vector; other node names, such as whitespace text, add nothing.
	 */
	private void fieldOverflowAction(Node node, Vector vector)
	{
		String nodeName = node.getNodeName();
		try
		{
			if ("fill".equals(nodeName))
			{
				OXFDFElement oxfdfelement = new OXFDFElement("fill");
				setAttributes(node.getAttributes(), oxfdfelement);
				vector.addElement(oxfdfelement);
			}
			else
			if ("duplicate".equals(nodeName))
			{
				OXFDFElement oxfdfelement1 = new OXFDFElement("duplicate");
				setAttributes(node.getAttributes(), oxfdfelement1);
				vector.addElement(oxfdfelement1);
				Vector vector1 = oxfdfelement1.getChildren();
				for (Node node1 = node.getFirstChild(); node1 != null; node1 = node1
						.getNextSibling())
					fieldOverflowAction(node1, vector1);

			}
			else
			if ("repeat".equals(nodeName))
			{
				OXFDFElement oxfdfelement2 = new OXFDFElement("repeat");
				setAttributes(node.getAttributes(), oxfdfelement2);
				vector.addElement(oxfdfelement2);
				Vector vector2 = oxfdfelement2.getChildren();
				for (Node node2 = node.getFirstChild(); node2 != null; node2 = node2
						.getNextSibling())
					fieldOverflowAction(node2, vector2);

			}
		}
		catch (Exception exception)
		{
			Logger.log(exception);
		}
	}

	private void setAttributes(NamedNodeMap namednodemap,
			OXFDFElement oxfdfelement)
	{
		try
		{
			if (namednodemap != null)
			{
				for (int j = 0; j < namednodemap.getLength(); j++)
				{
					Attr attr = (Attr) namednodemap.item(j);
					oxfdfelement.setAttribute(attr.getName(), attr.getValue());
				}

			}
		}
		catch (Exception exception)
		{
			Logger.log(exception);
		}
	}

	private void tableOverflowAction(Node node)
	{
	}

	/**
	 * Holds full field name to full alias name, only for pairs that differ. The live table is
	 * returned.
	 */
	public Hashtable getAliasTable()
	{
		return nameMapTable;
	}

	public Hashtable getEachFieldAttributes()
	{
		return allFieldAttributes;
	}

	public Hashtable getDefaultFieldAttributes()
	{
		return defaultFieldAttributes;
	}

	/**
	 * Holds up to two keys, Field-Overflow-FieldNames and Table-Overflow-FieldNames. Each maps a
	 * full field name to its vector of OXFDFElement trees, and a key appears only once such an
	 * action was seen.
	 */
	public Hashtable getOverflowFieldNames()
	{
		return overflowFieldNames;
	}

	public static final String RCS_ID = "$Header: OXFDFParser.java 115.13 2005/05/14 00:30:37 devone noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo
			.recordClassVersion(
					"$Header: OXFDFParser.java 115.13 2005/05/14 00:30:37 devone noship $",
					"oracle.apps.xdo.template.pdf.oxfdf");
	private DOMParser parser;
	private String pdfFileName;
	private String oxfdfPath;
	private InputStream xtmInputStream;
	private Document document;
	private Hashtable fieldInfoFromTemplate;
	private Hashtable allFieldAttributes;
	private Hashtable eachFieldAttributes;
	private Hashtable defaultFieldAttributes;
	private Hashtable documentAttributes;
	private Hashtable rootAttributes;
	private Hashtable overflowFieldNames;
	private Hashtable tableOverflowFieldNames;
	private Hashtable fieldOverflowFieldNames;
	private Vector nameList;
	private Vector aliasList;
	private Hashtable nameMapTable;
	private int child;
	private String attr_v;
	private InputStream mDataStream;
	private boolean includeData;
}
