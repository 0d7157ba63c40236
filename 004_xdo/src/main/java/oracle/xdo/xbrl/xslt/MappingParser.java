package oracle.xdo.xbrl.xslt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns one mapping file (as MappingGenerator writes it) into the XSLT stylesheet that builds the
 * XBRL instance.
 * <ul>
 * <li>Each mapping Document becomes an xsl:param named after it (a character a name cannot hold
 * as "_") whose select is its schema;
 * XbrlInstance points these params at the source files. doc(N) in a path becomes
 * document($name-of-N).</li>
 * <li>The root element and each Element become literal result elements; an Element named in the
 * XSLT namespace (xsl:if, xsl:choose, xsl:when, xsl:otherwise) becomes that instruction, its test
 * attribute being an expression.</li>
 * <li>A BaseNode becomes an xsl:for-each around its element. Inside one, source paths are XPaths
 * relative to the base node; outside, only doc(N) paths are read and any other source text (a
 * unit id, a measure) is written as it is.</li>
 * <li>An Enum becomes an xsl:choose over the source values; a value it does not list gives
 * NofoundDefaultValue, or ExceptionValue when no default is mapped.</li>
 * <li>fsg_Context_String(doc, colPeriod, colId) becomes a context id built from the document id,
 * the column id and the column period; any other function is written as the XPath call
 * name(args).</li>
 * </ul>
 */
public class MappingParser
{
  static final String XSL = "http://www.w3.org/1999/XSL/Transform";
  static final String XMLNS = "http://www.w3.org/2000/xmlns/";
  private static final Pattern DOC = Pattern.compile("\\bdoc\\(\\s*(\\d+)\\s*\\)");

  private XMLDocument mXsl;
  private String mXslPrefix = "xsl";
  /** prefix to namespace URL, as the mapping declares them */
  private HashMap mNamespaces = new HashMap();
  /** document id to the name of its xsl:param */
  private HashMap mDocuments = new HashMap();

  public MappingParser()
  {
  }

  /** Reads the mapping at mapping and writes the stylesheet to xslt. */
  public void process(URL mapping, URL xslt) throws Exception
  {
    DOMParser parser = new DOMParser();
    parser.setPreserveWhitespace(false);
    parser.parse(mapping);
    XMLDocument stylesheet = toXSLT(parser.getDocument());

    OutputStream out;
    URLConnection connection = null;
    if ("file".equals(xslt.getProtocol()))
    {
      File file;
      try
      {
        file = new File(xslt.toURI());
      }
      catch (Exception e)
      {
        // MappingGenerator.createURL leaves spaces in file URLs unescaped
        file = new File(xslt.getPath());
      }
      out = new FileOutputStream(file);
    }
    else
    {
      connection = xslt.openConnection();
      connection.setDoOutput(true);
      out = connection.getOutputStream();
    }
    try
    {
      stylesheet.print(out, "UTF-8");
    }
    finally
    {
      out.close();
    }
    if (connection instanceof HttpURLConnection)
      connection.getInputStream().close();
  }

  XMLDocument toXSLT(XMLDocument mapping) throws Exception
  {
    mXsl = new XMLDocument();
    Element root = mapping.getDocumentElement();
    ArrayList rootElements = children(root, "RootElement");

    for (int i = 0; i < rootElements.size(); i++)
    {
      ArrayList spaces = children((Element)rootElements.get(i), "Namespaces");
      for (int j = 0; j < spaces.size(); j++)
      {
        ArrayList list = children((Element)spaces.get(j), "Namespace");
        for (int k = 0; k < list.size(); k++)
        {
          Element ns = (Element)list.get(k);
          mNamespaces.put(ns.getAttribute("Id"), text(ns));
          if (XSL.equals(text(ns)))
            mXslPrefix = ns.getAttribute("Id");
        }
      }
    }

    Element stylesheet = xsl("stylesheet");
    stylesheet.setAttribute("version", "1.0");
    mXsl.appendChild(stylesheet);
    stylesheet.setAttributeNS(XMLNS, "xmlns:" + mXslPrefix, XSL);
    Object[] prefixes = mNamespaces.keySet().toArray();
    for (int i = 0; i < prefixes.length; i++)
    {
      String prefix = (String)prefixes[i];
      if (!prefix.equals(mXslPrefix))
        stylesheet.setAttributeNS(XMLNS, prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix,
                                  (String)mNamespaces.get(prefix));
    }

    Element output = xsl("output");
    output.setAttribute("method", "xml");
    output.setAttribute("indent", "yes");
    output.setAttribute("encoding", "UTF-8");
    stylesheet.appendChild(output);

    ArrayList documents = children(root, "Document");
    for (int i = 0; i < documents.size(); i++)
    {
      Element doc = (Element)documents.get(i);
      String name = paramName(doc.getAttribute("Name"));
      mDocuments.put(doc.getAttribute("Id"), name);
      Element param = xsl("param");
      param.setAttribute("name", name);
      param.setAttribute("select", doc.getAttribute("Schema"));
      stylesheet.appendChild(param);
    }

    Element template = xsl("template");
    template.setAttribute("match", "/");
    stylesheet.appendChild(template);
    for (int i = 0; i < rootElements.size(); i++)
    {
      Element rootElement = (Element)rootElements.get(i);
      Element out = literal(rootElement.getAttribute("Name"));
      template.appendChild(out);
      attributes(rootElement, out, false);
      ArrayList elements = children(rootElement, "Element");
      for (int j = 0; j < elements.size(); j++)
        element((Element)elements.get(j), out, false);
    }
    return mXsl;
  }

  /** Appends the output of one mapping Element to parent. */
  private void element(Element mapping, Node parent, boolean inBase) throws Exception
  {
    ArrayList baseNodes = children(mapping, "BaseNode");
    for (int i = 0; i < baseNodes.size(); i++)
    {
      Element base = (Element)baseNodes.get(i);
      Element forEach = xsl("for-each");
      forEach.setAttribute("select", basePath(text(base), base.getAttribute("DocId")));
      parent.appendChild(forEach);
      parent = forEach;
      inBase = true;
    }

    Element out = literal(constants(first(mapping, "ElementName")));
    parent.appendChild(out);
    attributes(mapping, out, inBase);
    ArrayList values = children(mapping, "ElementValue");
    for (int i = 0; i < values.size(); i++)
      value((Element)values.get(i), out, inBase);
    ArrayList elements = children(mapping, "Element");
    for (int i = 0; i < elements.size(); i++)
      element((Element)elements.get(i), out, inBase);
  }

  /**
   * Constant attributes are written on the element (as expressions on XSLT instructions, with
   * braces doubled on result elements); other values through xsl:attribute.
   */
  private void attributes(Element mapping, Element out, boolean inBase) throws Exception
  {
    boolean instruction = XSL.equals(out.getNamespaceURI());
    ArrayList attributes = children(mapping, "Attribute");
    for (int i = 0; i < attributes.size(); i++)
    {
      Element attribute = (Element)attributes.get(i);
      String name = constants(first(attribute, "AttributeName"));
      Element value = first(attribute, "AttributeValue");
      ArrayList parts = children(value, null);
      String uri = name.indexOf(':') < 0 ? null : namespace(name);
      if (parts.size() == 1 && "Constant".equals(((Element)parts.get(0)).getTagName()))
      {
        String text = text((Element)parts.get(0));
        text = instruction ? rewrite(text) : text.replaceAll("\\{", "{{").replaceAll("\\}", "}}");
        out.setAttributeNS(uri, name, text);
      }
      else
      {
        Element xslAttribute = xsl("attribute");
        xslAttribute.setAttribute("name", name);
        if (uri != null)
          xslAttribute.setAttribute("namespace", uri);
        out.appendChild(xslAttribute);
        value(value, xslAttribute, inBase);
      }
    }
  }

  /** Appends the parts of a Value (constants, source elements, functions) in order. */
  private void value(Element value, Node parent, boolean inBase) throws Exception
  {
    ArrayList parts = children(value, null);
    for (int i = 0; i < parts.size(); i++)
    {
      Element part = (Element)parts.get(i);
      if ("Constant".equals(part.getTagName()))
        parent.appendChild(xslText(text(part)));
      else if ("Func".equals(part.getTagName()))
        parent.appendChild(valueOf(function(part, inBase)));
      else if ("SourceElement".equals(part.getTagName()))
      {
        String source = text(first(part, "Source"));
        String path = sourcePath(source, inBase);
        Element enumeration = first(part, "Enum");
        if (enumeration == null)
          parent.appendChild(path == null ? xslText(source) : valueOf(path));
        else
          parent.appendChild(enumeration(enumeration, source, path));
      }
    }
  }

  /** xsl:choose mapping each source value to its XBRL value; a literal source is mapped here. */
  private Node enumeration(Element enumeration, String source, String path)
  {
    String otherwise = enumeration.hasAttribute("NofoundDefaultValue") ?
      enumeration.getAttribute("NofoundDefaultValue") : enumeration.getAttribute("ExceptionValue");
    ArrayList values = children(enumeration, "EnumerationValue");
    if (path == null)
    {
      for (int i = 0; i < values.size(); i++)
      {
        Element v = (Element)values.get(i);
        if (source.equals(v.getAttribute("SourceValue")))
          return xslText(text(v));
      }
      return xslText(otherwise);
    }
    Element choose = xsl("choose");
    for (int i = 0; i < values.size(); i++)
    {
      Element v = (Element)values.get(i);
      Element when = xsl("when");
      when.setAttribute("test", "string(" + path + ")=" + quote(v.getAttribute("SourceValue")));
      when.appendChild(xslText(text(v)));
      choose.appendChild(when);
    }
    Element other = xsl("otherwise");
    other.appendChild(xslText(otherwise));
    choose.appendChild(other);
    return choose;
  }

  /** The XPath of a Func: fsg_Context_String, or the call name(args). */
  private String function(Element func, boolean inBase) throws Exception
  {
    ArrayList params = children(func, "FuncParam");
    String[] args = new String[params.size()];
    for (int i = 0; i < args.length; i++)
    {
      Element param = (Element)params.get(i);
      Element constant = first(param, "Constant");
      if (constant != null)
        args[i] = text(constant).length() == 0 ? "''" : rewrite(text(constant));
      else
      {
        String source = text(first(first(param, "SourceElement"), "Source"));
        String path = sourcePath(source, inBase);
        args[i] = path == null ? quote(source) : path;
      }
    }
    String name = func.getAttribute("FuncName");
    if ("fsg_Context_String".equals(name) && args.length == 3)
      return "concat('fsg', " + args[0] + ", '_', " + args[2] + ", '_', translate(normalize-space("
        + args[1] + "), ' /:,', '____'))";
    StringBuffer call = new StringBuffer(name).append('(');
    for (int i = 0; i < args.length; i++)
      call.append(i == 0 ? "" : ", ").append(args[i]);
    return call.append(')').toString();
  }

  /** A source path as XPath, or null when the text is a value to write as it is. */
  private String sourcePath(String source, boolean inBase) throws Exception
  {
    if (source.trim().startsWith("doc(") || (inBase && source.trim().length() > 0))
      return rewrite(source.trim());
    return null;
  }

  /** The select of a base node: doc(N)/path, or a path absolute in document docId. */
  private String basePath(String path, String docId) throws Exception
  {
    path = path.trim();
    if (path.startsWith("doc(") || docId == null || docId.length() == 0)
      return rewrite(path);
    String doc = "document($" + document(docId) + ")";
    if (path.equals("/") || path.length() == 0)
      return doc;
    return doc + (path.startsWith("/") ? "" : "/") + rewrite(path);
  }

  /** Replaces every doc(N) in an expression with document($name-of-N). */
  String rewrite(String expression) throws Exception
  {
    Matcher m = DOC.matcher(expression);
    StringBuffer sb = new StringBuffer();
    while (m.find())
      m.appendReplacement(sb, Matcher.quoteReplacement("document($" + document(m.group(1)) + ")"));
    m.appendTail(sb);
    return sb.toString();
  }

  private String document(String id) throws Exception
  {
    String name = (String)mDocuments.get(id);
    if (name == null)
      throw new Exception("XDO_XBRL_MAPPING_ERROR::no document " + id + " in the mapping");
    return name;
  }

  private String namespace(String qname) throws Exception
  {
    int colon = qname.indexOf(':');
    String prefix = colon < 0 ? "" : qname.substring(0, colon);
    String uri = "xml".equals(prefix) ? "http://www.w3.org/XML/1998/namespace"
                                      : (String)mNamespaces.get(prefix);
    if (uri == null && colon >= 0)
      throw new Exception("XDO_NO_MATCHED_NAMESPACE::" + qname);
    return uri;
  }

  private Element literal(String qname) throws Exception
  {
    return mXsl.createElementNS(namespace(qname), qname);
  }

  private Element xsl(String localName)
  {
    return mXsl.createElementNS(XSL, mXslPrefix + ":" + localName);
  }

  private Element xslText(String text)
  {
    Element e = xsl("text");
    e.appendChild(mXsl.createTextNode(text));
    return e;
  }

  private Element valueOf(String select)
  {
    Element e = xsl("value-of");
    e.setAttribute("select", select);
    return e;
  }

  /**
   * The document name as a param name: the instance document is named after the taxonomy path
   * ("us/acme.xsdInstance"), so characters a name cannot hold become '_'.
   */
  static String paramName(String name)
  {
    String n = name.replaceAll("[^A-Za-z0-9._-]", "_");
    return n.length() > 0 && (Character.isLetter(n.charAt(0)) || n.charAt(0) == '_') ? n : "_" + n;
  }

  /** An XPath string literal for text. */
  static String quote(String text)
  {
    if (text.indexOf('\'') < 0)
      return "'" + text + "'";
    if (text.indexOf('"') < 0)
      return "\"" + text + "\"";
    return "concat('" + text.replaceAll("'", "', \"'\", '") + "')";
  }

  /** The text of the Constant children of a Name or Value element, joined. */
  private static String constants(Element value)
  {
    StringBuffer sb = new StringBuffer();
    ArrayList list = children(value, "Constant");
    for (int i = 0; i < list.size(); i++)
      sb.append(text((Element)list.get(i)));
    return sb.toString();
  }

  private static String text(Element e)
  {
    return e == null ? "" : e.getTextContent();
  }

  private static Element first(Element parent, String tag)
  {
    ArrayList list = children(parent, tag);
    return list.isEmpty() ? null : (Element)list.get(0);
  }

  /** Child elements with this tag, or all child elements when tag is null. */
  private static ArrayList children(Element parent, String tag)
  {
    ArrayList list = new ArrayList();
    if (parent == null)
      return list;
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE && (tag == null || tag.equals(n.getNodeName())))
        list.add(n);
    return list;
  }
}
