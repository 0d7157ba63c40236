/*
 * Takes a schema file from its path to database rows and back. registerTaxonomy calls
 * parseTaxonomy to build a Taxonomy from the DOM and refuses a schema already stored under the
 * same namespace, file name and spec version. It then draws pks from sequences and inserts the
 * taxonomy, element and linkbaseRef rows, all on the connection from XBRLViewConfig. Deletion
 * finds the taxonomy by path and deals with any linkbases stored against its linkbaseRefs, either
 * refusing or deleting them through LinkbaseHandler. It then removes the dependent rows, with the
 * taxonomy row last. Each SQLException leaves as an XBRLViewException of kind DATABASE.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.xdo.xbrl.xbrlview.common.XBRLViewConfig;
import oracle.xdo.xbrl.xbrlview.common.XBRLViewException;
import oracle.xdo.xbrl.xbrlview.dbadapter.JDBCUtils;
import oracle.xdo.xbrl.xbrlview.dbadapter.LinkbaseHandler;
import oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseProcessor;
import static oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseProcessor.attr;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registers and deletes taxonomy schemas. Registration reads the schema into a Taxonomy and
 * stores its XDO_TAXONOMIES row, its top-level elements (XDO_TAXONOMY_ELEMENTS) and its
 * linkbaseRefs (XDO_TAXONOMY_LINKBASEREF); the linkbases themselves are registered later through
 * LinkbaseProcessor. A taxonomy is known by target namespace, file name and spec version, and its
 * USER_DEFINED_NAME and FILE_PATH start as the path it was registered from.
 */
public class TaxonomyProcessor
{
  /**
   * XBRLI is the 2003 instance namespace, used for periodType, balance and the tuple test.
   * XBRLI_2001 only marks a schema as spec 2.0. XMLNS picks out namespace declarations among the
   * root's attributes.
   */
  static final String XSD = "http://www.w3.org/2001/XMLSchema";
  static final String XBRLI = "http://www.xbrl.org/2003/instance";
  static final String XBRLI_2001 = "http://www.xbrl.org/2001/instance";
  static final String XMLNS = "http://www.w3.org/2000/xmlns/";
  static final String XLINK = "http://www.w3.org/1999/xlink";
  static final String XML = "http://www.w3.org/XML/1998/namespace";

  /**
   * Covers the five audit columns: both dates come from the database clock, and audit() fills the
   * three placeholders with the user id, the user id again and the login id.
   */
  private static final String AUDIT = "sysdate, ?, sysdate, ?, ?";

  /** Stores the taxonomy at this path and returns its TAXONOMY_PK. */
  public int registerTaxonomy(String taxonomyURL)
  {
    // Parsing comes before any database work, so a schema that cannot be read fails without
    // touching the tables.
    Taxonomy taxonomy = parseTaxonomy(taxonomyURL);
    XBRLViewConfig config = XBRLViewConfig.getConfig();
    Connection conn = config.getConnection();
    // ORIGINAL_LOC_URL is built from the configured schemaRef prefix and the bare file name, not
    // from the registration path: prefix P with "a/b.xsd" gives "P/b.xsd".
    taxonomy.setOriginalLocURL(config.getSchemaRefPrefix() + "/" + taxonomy.getTaxonomyFileName());
    PreparedStatement ps = null;
    try
    {
      // queryInt gives -1 when no row matches, so any other value means this schema is already
      // stored.
      int pk = queryInt(conn, "select taxonomy_pk from xdo_taxonomies where targetnamespace = ?"
                        + " and taxonomy_file_name = ? and spec_version = ?",
                        new String[] { taxonomy.getTargetNameSpace(),
                                       taxonomy.getTaxonomyFileName(), taxonomy.getSpecVersion() });
      if (pk != -1)
        throw new XBRLViewException(XBRLViewException.TAXONOMY_REGISTERED, "Taxonomy_PK=" + pk);

      // The pk is taken from the sequence before the insert, so the element and linkbaseRef rows
      // below can carry it.
      pk = JDBCUtils.getSeqNextValue(conn, "XDO_TAXONOMIES_S");
      ps = conn.prepareStatement("insert into XDO_TAXONOMIES (TAXONOMY_PK, TARGETNAMESPACE"
             + ", TAXONOMY_FILE_NAME, SPEC_VERSION, USER_DEFINED_NAME, FILE_PATH, ORIGINAL_LOC_URL"
             + ", LAST_UPDATE_DATE, LAST_UPDATED_BY, CREATION_DATE, CREATED_BY, LAST_UPDATE_LOGIN)"
             + " values (?, ?, ?, ?, ?, ?, ?, " + AUDIT + ")");
      ps.setInt(1, pk);
      ps.setString(2, taxonomy.getTargetNameSpace());
      ps.setString(3, taxonomy.getTaxonomyFileName());
      ps.setString(4, taxonomy.getSpecVersion());
      // USER_DEFINED_NAME and FILE_PATH both get the registration path, and delete() matches
      // against these two columns.
      ps.setString(5, taxonomy.getUserDefinedName());
      ps.setString(6, taxonomy.getUserDefinedName());
      ps.setString(7, taxonomy.getOriginalLocURL());
      // Fills parameters 8 to 10, the three placeholders inside AUDIT.
      audit(ps, 8, config);
      ps.executeUpdate();
      ps.close();

      ps = conn.prepareStatement("insert into XDO_TAXONOMY_ELEMENTS (TAXONOMY_ELEMENT_PK"
             + ", TAXONOMY_PK, ELEMENT_ID, ELEMENT_NAME, ELEMENT_TYPE, SUBSTITUTION_GROUP, NILLABLE"
             + ", PERIOD_TYPE, BALANCE, LAST_UPDATE_DATE, LAST_UPDATED_BY, CREATION_DATE, CREATED_BY"
             + ", LAST_UPDATE_LOGIN) values (?, ?, ?, ?, ?, ?, ?, ?, ?, " + AUDIT + ")");
      TaxonomyElement[] elements = taxonomy.getElement();
      // One prepared statement serves every element, with all parameters rebound on each pass and
      // a fresh sequence value for each row. When there are no elements, no row is inserted.
      for (int i = 0; i < elements.length; i++)
      {
        ps.setInt(1, JDBCUtils.getSeqNextValue(conn, "XDO_TAXONOMY_ELEMENTS_S"));
        ps.setInt(2, pk);
        ps.setString(3, elements[i].getId());
        ps.setString(4, elements[i].getName());
        ps.setString(5, elements[i].getType());
        ps.setString(6, elements[i].getSubstitutionGroup());
        ps.setString(7, elements[i].getNilable());
        ps.setString(8, elements[i].getPeriodType());
        ps.setString(9, elements[i].getBalance());
        audit(ps, 10, config);
        ps.executeUpdate();
      }
      ps.close();

      ps = conn.prepareStatement("insert into XDO_TAXONOMY_LINKBASEREF (TAXONOMY_LINKBASEREF_PK"
             + ", TAXONOMY_PK, LINKBASEREF_HREF, LINKBASEREF_ARCROLE, LINKBASEREF_ROLE"
             + ", LINKBASEREF_XML_BASE, LINKBASEREF_TYPE, LINKBASEREF_TITLE, LAST_UPDATE_DATE"
             + ", LAST_UPDATED_BY, CREATION_DATE, CREATED_BY, LAST_UPDATE_LOGIN)"
             + " values (?, ?, ?, ?, ?, ?, ?, ?, " + AUDIT + ")");
      // Each href is stored as written in the schema, not resolved against the taxonomy's
      // directory.
      TaxonomyLinkbaseRef[] refs = taxonomy.getLinkbaseRef();
      for (int i = 0; i < refs.length; i++)
      {
        ps.setInt(1, JDBCUtils.getSeqNextValue(conn, "XDO_TAXONOMY_LINKBASEREF_S"));
        ps.setInt(2, pk);
        ps.setString(3, refs[i].getHref());
        ps.setString(4, refs[i].getArcRole());
        ps.setString(5, refs[i].getRole());
        ps.setString(6, refs[i].getXMLBase());
        ps.setString(7, refs[i].getType());
        ps.setString(8, refs[i].getTitle());
        audit(ps, 9, config);
        ps.executeUpdate();
      }
      return pk;
    }
    catch (SQLException e)
    {
      throw new XBRLViewException(XBRLViewException.DATABASE, e);
    }
    finally
    {
      // Closes whichever statement is current if an insert fails partway; under JDBC, closing a
      // statement that is already closed has no effect.
      close(ps);
    }
  }

  /** Deletes a taxonomy none of whose linkbases is stored; returns its pk. */
  public int deleteTaxonomy(String taxonomyURL, String specVersion)
  {
    return delete(taxonomyURL, specVersion, false);
  }

  /** Deletes a taxonomy together with its stored linkbases; returns its pk. */
  public int deleteTaxonomyCascade(String taxonomyURL, String specVersion)
  {
    return delete(taxonomyURL, specVersion, true);
  }

  /**
   * cascade decides what happens when linkbases are stored against the taxonomy: false refuses,
   * true deletes them first.
   */
  private int delete(String taxonomyURL, String specVersion, boolean cascade)
  {
    Connection conn = XBRLViewConfig.getConfig().getConnection();
    PreparedStatement ps = null;
    try
    {
      // The URL must equal the stored path in either column, character for character. If several
      // rows match, queryInt uses only the first.
      int pk = queryInt(conn, "select taxonomy_pk from xdo_taxonomies where (file_path = ?"
                        + " or user_defined_name = ?) and spec_version = ?",
                        new String[] { taxonomyURL, taxonomyURL, specVersion });
      if (pk == -1)
        throw new XBRLViewException(XBRLViewException.TAXONOMY_NOT_FOUND, taxonomyURL);

      // Each stored linkbase row reached through one of this taxonomy's linkbaseRefs adds one
      // session id; a non-empty list means the taxonomy is in use.
      ps = conn.prepareStatement("select a.session_id from xdo_linkbase_informations a"
             + ", xdo_taxonomy_linkbaseref b where a.taxonomy_linkbaseref_pk ="
             + " b.taxonomy_linkbaseref_pk and b.taxonomy_pk = ?");
      ps.setInt(1, pk);
      ResultSet rs = ps.executeQuery();
      ArrayList sessions = new ArrayList();
      while (rs.next())
        sessions.add(new Integer(rs.getInt(1)));
      rs.close();
      ps.close();
      if (!sessions.isEmpty())
      {
        // When TAXONOMY_IN_USE is raised here, nothing has been deleted yet.
        if (!cascade)
          throw new XBRLViewException(XBRLViewException.TAXONOMY_IN_USE, taxonomyURL);
        // Linkbases are removed by session id before the linkbaseRef rows they point at are
        // deleted below.
        LinkbaseHandler handler = new LinkbaseHandler();
        for (int i = 0; i < sessions.size(); i++)
          handler.deleteLinkbase(((Integer)sessions.get(i)).intValue());
      }

      // The taxonomy row is deleted last, after every table keyed by its pk.
      // XDO_TAXONOMY_REFERENCES is cleared in both directions: the references this taxonomy makes
      // and those that point at it.
      String[] deletes = {
        "delete from XDO_TAXONOMY_ELEMENTS where TAXONOMY_PK = ?",
        "delete from XDO_TAXONOMY_LINKBASEREF where TAXONOMY_PK = ?",
        "delete from XDO_TAXONOMY_REFERENCES where TAXONOMY_PK = ? or REFERRED_TAXONOMY_PK = ?",
        "delete from XDO_DTS_TAXONOMY_LINKS where TAXONOMY_PK = ?",
        "delete from XDO_TAXONOMIES where TAXONOMY_PK = ?" };
      for (int i = 0; i < deletes.length; i++)
      {
        ps = conn.prepareStatement(deletes[i]);
        ps.setInt(1, pk);
        // Only the references delete has a second placeholder, and its "REFERRED" text is what
        // picks it out here.
        if (deletes[i].indexOf("REFERRED") > 0)
          ps.setInt(2, pk);
        ps.executeUpdate();
        ps.close();
      }
      return pk;
    }
    catch (SQLException e)
    {
      throw new XBRLViewException(XBRLViewException.DATABASE, e);
    }
    finally
    {
      close(ps);
    }
  }

  /**
   * Reads the schema: target namespace, namespace prefixes, spec version (2.0 when it uses the
   * 2001 instance namespace), imports, linkbaseRefs, roleTypes, arcroleTypes and the top-level
   * elements with their period type and balance; a tuple also gets the elements of its content.
   */
  Taxonomy parseTaxonomy(String taxonomyURL)
  {
    // Parsing goes through LinkbaseProcessor.parse, so a schema that cannot be read raises
    // DOCUMENT_PARSE.
    XMLDocument doc = LinkbaseProcessor.parse(taxonomyURL);
    Element root = doc.getDocumentElement();
    Taxonomy taxonomy = new Taxonomy();
    // With backslashes turned to '/', "C:\t\a.xsd" gives the file name "a.xsd" and the
    // user-defined name "C:/t/a.xsd".
    String path = taxonomyURL.replace('\\', '/');
    taxonomy.setTargetNameSpace(attr(root, null, "targetNamespace"));
    taxonomy.setTaxonomyFileName(path.substring(path.lastIndexOf('/') + 1));
    taxonomy.setUserDefinedName(path);

    HashMap namespaces = new HashMap();
    NamedNodeMap attrs = root.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Attr a = (Attr)attrs.item(i);
      // A declaration is either xmlns:p, stored under its local name p, or the default xmlns,
      // stored under an empty prefix.
      if (XMLNS.equals(a.getNamespaceURI()) || "xmlns".equals(a.getName()))
        namespaces.put("xmlns".equals(a.getName()) ? "" : a.getLocalName(), a.getValue());
    }
    taxonomy.setNamespaceMap(namespaces);
    // Only declarations on the root are looked at. The 2001 instance namespace bound to any prefix
    // gives "2.0"; otherwise the version is "2.1".
    taxonomy.setSpecVersion(namespaces.containsValue(XBRLI_2001) ? "2.0" : "2.1");

    // getElementsByTagNameNS searches all descendants, not just the root's children, so nested
    // imports count too.
    NodeList list = root.getElementsByTagNameNS(XSD, "import");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element e = (Element)list.item(i);
      taxonomy.putReference(new TaxonomyReference(attr(e, null, "namespace"),
                                                  attr(e, null, "schemaLocation")));
    }
    // "*" matches linkbaseRef in any namespace, and the element's trimmed text is kept alongside
    // its attributes.
    list = root.getElementsByTagNameNS("*", "linkbaseRef");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element e = (Element)list.item(i);
      taxonomy.putLinkbaseRef(new TaxonomyLinkbaseRef(attr(e, XLINK, "href"),
                                                      attr(e, XLINK, "arcrole"),
                                                      attr(e, XLINK, "role"), attr(e, XML, "base"),
                                                      attr(e, XLINK, "type"),
                                                      attr(e, XLINK, "title"),
                                                      e.getTextContent().trim()));
    }
    list = root.getElementsByTagNameNS("*", "roleType");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element e = (Element)list.item(i);
      // The definition and usedOn values are found at any depth under the roleType; childText
      // keeps only the first definition.
      taxonomy.putRoleType(new TaxonomyRoleType(attr(e, null, "roleURI"), attr(e, null, "id"),
                                                childText(e, "definition"), usedOn(e)));
    }
    list = root.getElementsByTagNameNS("*", "arcroleType");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element e = (Element)list.item(i);
      taxonomy.putArcroleType(new TaxonomyArcRoleType(attr(e, null, "arcroleURI"),
                                                      attr(e, null, "id"),
                                                      attr(e, null, "cyclesAllowed"),
                                                      childText(e, "definition"), usedOn(e)));
    }

    // Unlike the searches above, this loop reads only direct children of the schema root, so
    // nested element declarations are not stored as taxonomy elements.
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE || !XSD.equals(n.getNamespaceURI()) ||
          !"element".equals(n.getLocalName()))
        continue;
      Element e = (Element)n;
      TaxonomyElement element =
        new TaxonomyElement(attr(e, null, "id"), attr(e, null, "name"), attr(e, null, "type"),
                            attr(e, null, "substitutionGroup"), attr(e, null, "nillable"),
                            attr(e, XBRLI, "periodType"), attr(e, XBRLI, "balance"));
      String group = element.getSubstitutionGroup();
      // A substitution group counts as a tuple only when it ends with "tuple" and its prefix
      // resolves, in the element's own scope, to the 2003 instance namespace; an unprefixed group
      // is resolved against the default namespace. "xbrli:tuple" qualifies when xbrli is bound to
      // XBRLI.
      if (group != null && group.endsWith("tuple") &&
          XBRLI.equals(e.lookupNamespaceURI(group.indexOf(':') < 0 ? null :
                                            group.substring(0, group.indexOf(':')))))
      {
        // Every xsd:element descendant is searched, so refs nested at any depth of the tuple's
        // content join it; entries without a ref are skipped.
        NodeList members = e.getElementsByTagNameNS(XSD, "element");
        for (int j = 0; j < members.getLength(); j++)
        {
          Element m = (Element)members.item(j);
          String ref = attr(m, null, "ref");
          if (ref == null)
            continue;
          String min = attr(m, null, "minOccurs"), max = attr(m, null, "maxOccurs");
          // The ref's prefix is resolved at the member element. A missing minOccurs or maxOccurs
          // takes "1", the XML Schema default.
          element.putTuple(new TaxonomyTuple(ref, m.lookupNamespaceURI(ref.indexOf(':') < 0 ? null
                                               : ref.substring(0, ref.indexOf(':'))),
                                             min == null ? "1" : min, max == null ? "1" : max));
        }
      }
      taxonomy.putElement(element);
    }
    return taxonomy;
  }

  private static ArrayList usedOn(Element e)
  {
    ArrayList usedOn = new ArrayList();
    // usedOn entries are collected from any depth under the element, in document order.
    NodeList list = e.getElementsByTagNameNS("*", "usedOn");
    for (int i = 0; i < list.getLength(); i++)
      usedOn.add(list.item(i).getTextContent().trim());
    return usedOn;
  }

  private static String childText(Element e, String localName)
  {
    NodeList list = e.getElementsByTagNameNS("*", localName);
    // With several matches only the first counts; with none the result is null.
    return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
  }

  /**
   * index is the first of three parameters: LAST_UPDATED_BY and CREATED_BY both get the user id,
   * and LAST_UPDATE_LOGIN gets the login id.
   */
  private static void audit(PreparedStatement ps, int index, XBRLViewConfig config)
    throws SQLException
  {
    ps.setInt(index, config.getUserId());
    ps.setInt(index + 1, config.getUserId());
    ps.setInt(index + 2, config.getLoginId());
  }

  /** The first column of the first row as int, or -1 without a row. */
  private static int queryInt(Connection conn, String sql, String[] values) throws SQLException
  {
    PreparedStatement ps = conn.prepareStatement(sql);
    try
    {
      // Every value is bound as a string, in order, starting at parameter 1.
      for (int i = 0; i < values.length; i++)
        ps.setString(i + 1, values[i]);
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getInt(1) : -1;
    }
    finally
    {
      // The statement is closed even when binding or the query throws; under JDBC, closing it also
      // closes its result set.
      ps.close();
    }
  }

  /**
   * Close errors are swallowed so that, when this runs from a finally block, they cannot replace
   * the exception that is already leaving.
   */
  private static void close(PreparedStatement ps)
  {
    try
    {
      if (ps != null)
        ps.close();
    }
    catch (SQLException e)
    {
    }
  }
}
