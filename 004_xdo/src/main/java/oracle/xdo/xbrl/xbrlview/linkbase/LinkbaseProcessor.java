/*
 * Turns a linkbase file into stored rows and removes them again. registerLinkbase normalizes the
 * path, parses it and loads every registered document record through LinkbaseHandler. It then runs
 * three checks in order: the spec version, that some taxonomy's linkbaseRef resolves to this path,
 * and that the linkbase is not yet stored. Only after these does parseLinkbase build the model and
 * saveLinkbase write it. deleteLinkbase needs only the linkbaseRef lookup, and both methods
 * resolve the path through the same normalize step.
 */
package oracle.xdo.xbrl.xbrlview.linkbase;

import oracle.xdo.xbrl.common.MappingGenerator;
import oracle.xdo.xbrl.xbrlview.common.XBRLViewException;
import oracle.xdo.xbrl.xbrlview.dbadapter.LinkbaseHandler;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Registers and deletes linkbase documents. A linkbase is registered only when a registered
 * taxonomy refers to it through a linkbaseRef: its path must be the taxonomy's directory joined
 * with the linkbaseRef href, as RegisteredDocInfoMap keys it.
 */
public class LinkbaseProcessor
{
  /**
   * Namespaces for the attribute lookups: xlink for href, type, role, label, from and to; xsi for
   * schemaLocation; xml for base and lang.
   */
  static final String XLINK = "http://www.w3.org/1999/xlink";
  static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
  static final String XML = "http://www.w3.org/XML/1998/namespace";

  /**
   * Parses the linkbase, checks its spec version and that it is referred to and not yet stored,
   * then stores it. Returns the new linkbase pk.
   */
  public int registerLinkbase(String linkbaseURL, String specVersion)
  {
    // Normalizing first makes "a/b/../c.xml" and "a/c.xml" look up the same RegisteredDocInfoMap
    // key.
    String path = normalize(linkbaseURL);
    XMLDocument doc = parse(path);
    LinkbaseHandler handler = new LinkbaseHandler();
    // The list is loaded once and serves both to build the map and as the source of the target
    // namespaces that findLinkbaseRef tries.
    RegisteredDocInfo[] infos = handler.loadRegisteredDocInfo();
    RegisteredDocInfoMap map = new RegisteredDocInfoMap(infos);
    LinkbaseValidation validation = new LinkbaseValidation(doc, map);

    // The spec version is checked first, so a mismatch is reported even when no taxonomy refers to
    // the linkbase.
    if (!validation.isSpecVersionCompatible(specVersion))
      throw new XBRLViewException(XBRLViewException.LINKBASE_SPEC_VERSION, path);
    // info is null when no registered taxonomy's linkbaseRef resolves to this path; the null test
    // has to come before info.getTargetnamespace() is read.
    RegisteredDocInfo info = findLinkbaseRef(infos, map, path, specVersion);
    if (info == null ||
        !validation.isTaxonomyRegistered(info.getTargetnamespace(), path, specVersion))
      throw new XBRLViewException(XBRLViewException.LINKBASE_TAXONOMY_NOT_REGISTERED, path);
    if (validation.isLinkbaseRegistered(info.getTargetnamespace(), path, specVersion))
      throw new XBRLViewException(XBRLViewException.LINKBASE_REGISTERED, path);

    Linkbase linkbase = parseLinkbase(doc, path, specVersion);
    // The pk ties the stored linkbase to the linkbaseRef row that pointed at it.
    linkbase.setTaxonomyLinkbaseRefPk(info.getTaxonomyLinkbaseRefPk());
    return handler.saveLinkbase(linkbase);
  }

  /** Deletes the stored linkbase at this path; returns the session id its rows carried. */
  public int deleteLinkbase(String linkbaseURL, String specVersion)
  {
    String path = normalize(linkbaseURL);
    LinkbaseHandler handler = new LinkbaseHandler();
    RegisteredDocInfo[] infos = handler.loadRegisteredDocInfo();
    RegisteredDocInfo info =
      findLinkbaseRef(infos, new RegisteredDocInfoMap(infos), path, specVersion);
    // The file is not parsed here; deletion needs only the normalized path and a matching
    // linkbaseRef.
    if (info == null)
      throw new XBRLViewException(XBRLViewException.LINKBASE_NOT_FOUND, path);
    // The handler receives only the file name after the last '/', together with the referring
    // taxonomy's namespace and the spec version.
    return handler.deleteLinkbase(info.getTargetnamespace(),
                                  path.substring(path.lastIndexOf('/') + 1), specVersion);
  }

  /**
   * Tries the target namespace of each registered record in turn and returns the first map hit. If
   * several taxonomies refer to the same path, the one earliest in infos wins; an empty infos
   * array gives null.
   */
  private RegisteredDocInfo findLinkbaseRef(RegisteredDocInfo[] infos, RegisteredDocInfoMap map,
                                            String path, String specVersion)
  {
    for (int i = 0; i < infos.length; i++)
    {
      RegisteredDocInfo info = map.get(infos[i].getTargetnamespace(), path, specVersion);
      if (info != null)
        return info;
    }
    return null;
  }

  /** Builds the linkbase model: roleRefs, arcroleRefs and extended links with their parts. */
  Linkbase parseLinkbase(XMLDocument doc, String path, String specVersion)
  {
    Element root = doc.getDocumentElement();
    // schemaLocation, id and xml:base are read from the root element, and any of them may be null.
    Linkbase linkbase = new Linkbase(path, specVersion, attr(root, XSI, "schemaLocation"),
                                     attr(root, null, "id"), attr(root, XML, "base"));
    // Only direct children of the root are read; text, comments and other non-element nodes are
    // skipped.
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element e = (Element)n;
      // roleRef and arcroleRef are matched by local name alone. Any other child counts only when
      // its xlink:type is "extended"; every other child is dropped.
      if ("roleRef".equals(e.getLocalName()))
        linkbase.putRoleRef(new LinkbaseRoleRef(attr(e, XLINK, "href"), attr(e, null, "roleURI"),
                                                attr(e, XLINK, "role"), attr(e, XLINK, "arcrole")));
      else if ("arcroleRef".equals(e.getLocalName()))
        linkbase.putArcRoleRef(new LinkbaseArcRoleRef(attr(e, XLINK, "href"),
                                                      attr(e, null, "arcroleURI"),
                                                      attr(e, XLINK, "role"),
                                                      attr(e, XLINK, "arcrole")));
      else if ("extended".equals(attr(e, XLINK, "type")))
        linkbase.putLink(parseLink(e));
    }
    return linkbase;
  }

  private LinkbaseLink parseLink(Element e)
  {
    // The stored link type is the xlink:type value, which is "extended" for every link that
    // reaches this method.
    LinkbaseLink link = new LinkbaseLink(e.getLocalName(), attr(e, null, "id"),
                                         attr(e, XLINK, "type"), attr(e, XLINK, "title"),
                                         attr(e, XLINK, "role"));
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element c = (Element)n;
      // Children are sorted by xlink:type rather than by element name, so custom locators,
      // resources and arcs are read as well. Any other type, such as title, is ignored.
      String type = attr(c, XLINK, "type");
      if ("locator".equals(type))
        link.putLinkbaseLocator(new LinkbaseLocator(attr(c, XLINK, "href"), attr(c, XLINK, "label"),
                                                    attr(c, XLINK, "title"), attr(c, XLINK, "role")));
      else if ("resource".equals(type))
        link.putLinkbaseResource(new LinkbaseResource(attr(c, XLINK, "label"),
                                                      attr(c, XLINK, "title"),
                                                      resourceText(c),
                                                      attr(c, XLINK, "role"), attr(c, null, "id"),
                                                      attr(c, XML, "lang")));
      else if ("arc".equals(type))
      {
        // When present, order and weight are parsed as doubles; a value that is not a number makes
        // Double.parseDouble throw NumberFormatException. Priority stays an unparsed string.
        String order = attr(c, null, "order");
        String weight = attr(c, null, "weight");
        String use = attr(c, null, "use");
        String priority = attr(c, null, "priority");
        link.putLinkbaseArc(new LinkbaseArc(attr(c, XLINK, "from"), attr(c, XLINK, "to"),
                                            attr(c, XLINK, "arcrole"), attr(c, XLINK, "title"),
                                            attr(c, XLINK, "show"), attr(c, XLINK, "actuate"),
                                            order == null ? 1 : Double.parseDouble(order),
                                            use == null ? "optional" : use,
                                            priority == null ? "0" : priority,
                                            weight == null ? 0 : Double.parseDouble(weight),
                                            attr(c, null, "preferredLabel")));
      }
    }
    return link;
  }

  /**
   * A resource's text. The parts of a reference (ref:Publisher, ref:Number, ref:Paragraph ...)
   * are joined by spaces, so number 6 paragraph 78 doesn't read "678".
   */
  private static String resourceText(Element e)
  {
    StringBuffer parts = new StringBuffer();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // A non-blank direct text child makes the whole trimmed text content the result, including
      // the text of any child elements. Otherwise the trimmed texts of the child elements are
      // joined: ref:Number 6 and ref:Paragraph 78 give "6 78".
      if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0)
        return e.getTextContent().trim();
      if (n.getNodeType() == Node.ELEMENT_NODE)
        parts.append(parts.length() == 0 ? "" : " ").append(n.getTextContent().trim());
    }
    // With no child elements and no non-blank text, the result falls back to the element's own
    // trimmed text content.
    return parts.length() == 0 ? e.getTextContent().trim() : parts.toString();
  }

  /** The attribute's value, or null when the element has none. */
  public static String attr(Element e, String namespace, String name)
  {
    // A null namespace means an unprefixed attribute, looked up by its plain name. hasAttribute is
    // checked first because DOM getAttribute returns an empty string, not null, for a missing
    // attribute.
    if (namespace == null)
      return e.hasAttribute(name) ? e.getAttribute(name) : null;
    return e.hasAttributeNS(namespace, name) ? e.getAttributeNS(namespace, name) : null;
  }

  /** Parses a path or URL; a document that cannot be read raises DOCUMENT_PARSE. */
  public static XMLDocument parse(String location)
  {
    try
    {
      DOMParser parser = new DOMParser();
      parser.setPreserveWhitespace(false);
      parser.parse(MappingGenerator.createURL(location));
      return parser.getDocument();
    }
    catch (Exception e)
    {
      // Any failure, from a malformed location to bad XML, is wrapped together with its cause.
      throw new XBRLViewException(XBRLViewException.DOCUMENT_PARSE, e);
    }
  }

  /** Folds "dir/../" and "./" segments, so "a/b/../c.xml" gives "a/c.xml". */
  static String normalize(String path)
  {
    // Backslashes become '/' first, so Windows paths fold the same way.
    String p = path.replace('\\', '/');
    int i;
    // Each "/./" collapses to "/", so "a/./b" becomes "a/b".
    while ((i = p.indexOf("/./")) >= 0)
      p = p.substring(0, i) + p.substring(i + 2);
    int from = 0;
    // The test is > 0, so a "/../" at the very start is left as it is. For "a/b/../c.xml", i is 3
    // and start is 1, giving "a/" + "c.xml".
    while ((i = p.indexOf("/../", from)) > 0)
    {
      int start = p.lastIndexOf('/', i - 1);
      // A ".." segment in front of "/../" cannot be folded, so the search moves past it; "../../x"
      // keeps both segments.
      if (p.substring(start + 1, i).equals(".."))
      {
        from = i + 1;
        continue;
      }
      // When the segment is the first one, start is -1, so "b/../c" becomes "c".
      p = p.substring(0, start + 1) + p.substring(i + 4);
    }
    return p;
  }
}
