/*
 * Builds XBRL mapping definitions from mapping tables read over JDBC and writes each one to an XML
 * file. process stores the report key and calls generateMapping, which finds the report's
 * top-level taxonomies, resets the per-taxonomy fields and has generateSingleMapping build one
 * Xmlmapping tree for each. That tree holds, in order: source documents, FSG row and column
 * labels, namespace prefixes, schemaRef, plain facts, tuple trees, contexts, units and the
 * schemaLocation attribute. The prefix fields, mDocuments, mNamespaceStr and the FSG maps are
 * shared state that the early steps fill and the later steps read. processMapping then prints
 * every tree and collects the file URLs.
 */
package oracle.xdo.xbrl.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import oracle.xdo.xbrl.common.schema.Xmlmapping;
import oracle.xdo.xbrl.common.schema.Xmlmapping.Xmlmapping_Type;
import oracle.xdo.xbrl.common.schema.Xmlmapping.Xmlmapping_Type.RootElement;
import oracle.xdo.xbrl.common.schema.Xmlmapping.Xmlmapping_Type.RootElement.RootElement_Type;
import oracle.xdo.xbrl.common.schema.Xmlmapping.Xmlmapping_Type.RootElement.RootElement_Type.Namespaces.Namespaces_Type;
import oracle.xdo.xbrl.common.schema.types.Attribute;
import oracle.xdo.xbrl.common.schema.types.BaseNode;
import oracle.xdo.xbrl.common.schema.types.Constant;
import oracle.xdo.xbrl.common.schema.types.Document;
import oracle.xdo.xbrl.common.schema.types.Element;
import oracle.xdo.xbrl.common.schema.types.Enum;
import oracle.xdo.xbrl.common.schema.types.Func;
import oracle.xdo.xbrl.common.schema.types.FuncParam;
import oracle.xdo.xbrl.common.schema.types.Namespace;
import oracle.xdo.xbrl.common.schema.types.SourceXMLElement;
import oracle.xdo.xbrl.common.schema.types.Value;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLOutputStream;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance handles one report at a time. It keeps the JDBC connection and the fields filled
 * during generation. Each database method closes its own statements and result sets in finally
 * blocks.
 */
public class MappingGenerator {
        /**
         * Each namespace URI constant is paired with a prefix field that starts at a default.
         * addNamespace replaces these prefixes with the ones check_add_Namespace settles on, so
         * builders called after it write the settled prefixes. addDocument runs before it and
         * still sees the defaults.
         */
        public final String mXBRLIuri = "http://www.xbrl.org/2003/instance";
        private String mXBRLIshort = "xbrli";
        public final String mXSIuri = "http://www.w3.org/2001/XMLSchema-instance";
        private String mXSIshort = "xsi";
        public final String mLINKuri = "http://www.xbrl.org/2003/linkbase";
        private String mLINKshort = "link";
        public final String mXLINKuri = "http://www.w3.org/1999/xlink";
        private String mXLINKshort = "xlink";
        public final String mXSLuri = "http://www.w3.org/1999/XSL/Transform";
        private String mXSLshort = "xsl";
        
        /**
         * Report primary key, set only by process and bound into most queries; it stays 0 until
         * process runs.
         */
        private long mXBRLReportID;
        /**
         * Connection supplied by the caller; the class opens no connection of its own and never
         * closes this one.
         */
        private Connection mJConn;
        /**
         * Finished mappings keyed by the top-level taxonomy key as a string; processMapping turns
         * each key into part of the output file name.
         */
        private HashMap mMappingList;
        /**
         * Space-separated xmlns declarations for every prefix of the current mapping. checkOther
         * places them on a wrapper element so that prefixed mapping content such as xsl:if can be
         * parsed.
         */
        private String mNamespaceStr;
        /**
         * URLs of the files written by processMapping. The vector is created once and never
         * cleared, so repeated process calls on one instance also return the URLs of earlier runs.
         */
        private Vector mMappingURLs;
        /**
         * Taxonomy folder read in addDocument and written as the href of link:schemaRef;
         * generateMapping resets it to empty before each taxonomy.
         */
        private String mXsdPath;
        /**
         * Maps a source key to a document id string: "-1" to the parameter document, each
         * xml_report_pk to its report document and "-2" to the taxonomy instance. It is created in
         * generateMapping, not in the constructor. Every key must parse as a long because
         * generateFSGList parses them.
         */
        private HashMap mDocuments;
        /**
         * Id of the parameter document; the doc(0)/Parameters/item[...] paths built in itemValue
         * and functionItem point at this id.
         */
        private final int mPrameterDoc = 0;
        /**
         * FSG row labels keyed by document id, "::" and axis sequence, such as "1::10".
         * generateFSGList fills this map and processFSG reads it.
         */
        private HashMap mFSGRowList;
        /**
         * FSG column labels, keyed the same way as the row labels and filled from the report's
         * column set.
         */
        private HashMap mFSGColList;

        /**
         * Only the mapping list and URL vector are created here. mDocuments and the FSG maps come
         * from generateMapping, so calling generateSingleMapping directly needs that per-taxonomy
         * setup to have been done first.
         */
        public MappingGenerator(Connection conn) throws Exception {
                this.mJConn = conn;
                mMappingList = new HashMap(8);
                mMappingURLs = new Vector(8);
        }

        /**
         * Sample driver: it opens a thin-driver connection and runs process for report 18. Because
         * dir ends in a name prefix rather than a separator, each file is named prefix + taxonomy
         * key + ".xml".
         */
        public static void main(String[] args) throws Exception {
        String strDBURL = "jdbc:oracle:thin:@db.example:1521:DEV";
        String user = "<username>";
        String passwd = "<password>";

                Class.forName("oracle.jdbc.driver.OracleDriver");
                Connection conn = DriverManager.getConnection(strDBURL, user, passwd);
                MappingGenerator mapping = new MappingGenerator(conn);
                long pk = 18;
                String dir = "d:\\temp\\"+pk+"_mapping_";
                mapping.process(pk, dir);

        }

        /**
         * Registers the documents the mapping reads from, in a fixed id order: parameter document
         * "0", then one document per XML report of the report definition, then the taxonomy
         * instance as the last id. It also records each source key in mDocuments and stores the
         * taxonomy folder in mXsdPath. If the taxonomy row is missing or any of its three columns
         * is empty, it throws XDO_NO_TAXONOMY_SELECTED.
         */
        private void addDocument(long taxonomyPK, Xmlmapping_Type mappingType) throws Exception {
                String sql = "";

                // Parameter Document
                Document mXMLMappingDoc = new Document();
                // Id "0" is reserved for parameters, which is why report documents start numbering
                // at 1.
                mXMLMappingDoc.setId(String.valueOf(mPrameterDoc));
                // Key "-1" lets generateFSGList recognise and skip the parameter document, which
                // has no FSG axes.
                mDocuments.put("-1", mXMLMappingDoc.getId());
                mXMLMappingDoc.setName("parameter_" + mXBRLReportID);
                mXMLMappingDoc.setRoot("Parameters");
                mXMLMappingDoc.setSchema("parameter_" + mXBRLReportID + ".xml");
                Xmlmapping_Type.Document xmlmappingTypeDoc = new Xmlmapping_Type.Document();
                xmlmappingTypeDoc.setType(mXMLMappingDoc);
                mappingType.addDocument(xmlmappingTypeDoc);

                // Report document array
                int i = 0;
                // Ordering by the definition key fixes which report gets which numeric document id
                // from one run to the next.
                sql =
"\tSELECT                                                    "+
"\t       xer.xbrl_xml_rep_def_pk def_pk                     "+
"\t     , xer.NO                  xer_no                     "+
"\t     , er.report_name          report_name                "+
"\t     , er.report_name||'.xsd'  file_name                  "+
"\t     , er.report_type          report_type                "+
"\t     , er.root_element_name    root_name                  "+
"\t     , er.xml_report_pk        doc_pk                     "+
"\t  FROM xdo_xml_reports        er                          "+
"\t     , xdo_xbrl_xml_reps_def  xer                         "+
"\t WHERE xer.xbrl_report_pk =:1"+
"\t   AND xer.xml_report_pk  = er.xml_report_pk              "+
"\t ORDER BY xer.xbrl_xml_rep_def_pk                         ";

                PreparedStatement statement = null;
                ResultSet pstResult = null;
                try {
                        statement = mJConn.prepareStatement(sql);
                        statement.setLong(1,mXBRLReportID);
                        pstResult = statement.executeQuery();
                        while  (pstResult.next()) {
                                mXMLMappingDoc = new Document();
                                // Ids follow the row order: with three reports the ids are "1",
                                // "2" and "3", and i ends at 3.
                                mXMLMappingDoc.setId(String.valueOf(i + 1));
                                i++;
                                // Keyed by xml_report_pk as text, which is the form later code
                                // reads from tm.xml_report_pk. If two rows share a report key, the
                                // later id replaces the earlier one in the map, although both
                                // documents are still added.
                                mDocuments.put(pstResult.getString(7), mXMLMappingDoc.getId());
                                // as root is not a required value, it can be null
                                String root = pstResult.getString(6);
                                // root_element_name is optional, so a null becomes an empty root
                                // rather than the text "null".
                                if (root == null)
                                   root = "";
                                mXMLMappingDoc.setRoot(root);
                                // FSG reports all share the fixed fsg.xsd schema; other reports
                                // use report_name + '.xsd'. Both branches give the same document
                                // name.
                                if (pstResult.getString(5).equals("FSG")) {
                                        mXMLMappingDoc.setName("document_" + pstResult.getString(7));
                                        mXMLMappingDoc.setSchema("fsg.xsd");
                                } else {
                                        mXMLMappingDoc.setName("document_" + pstResult.getString(7));
                                        mXMLMappingDoc.setSchema(pstResult.getString(4));
                                }
                                xmlmappingTypeDoc = new Xmlmapping_Type.Document();
                                xmlmappingTypeDoc.setType(mXMLMappingDoc);
                                mappingType.addDocument(xmlmappingTypeDoc);
                        }
                } catch (SQLException ex) {
                        // SQLException is rethrown unchanged; the finally block still closes the
                        // cursor and the statement.
                        throw ex;
                } finally {
                        if (pstResult != null)
                                pstResult.close();
                        if (statement != null)
                                statement.close();
                }
                
                // Taxonomy instance document
                sql = 
"\tSELECT USER_DEFINED_NAME||'Instance' "+
"\t     , file_path                     "+
"\t     , taxonomy_file_name            "+
"\t  FROM xdo_TAXONOMIES                "+
"\t WHERE TAXONOMY_PK =:1";

                try {
                        statement = mJConn.prepareStatement(sql);
                        statement.setLong(1,taxonomyPK);
                        pstResult = statement.executeQuery();
                        // Only the first taxonomy row is used; a missing row is treated the same
                        // as empty columns.
                        if (pstResult.next()) {
                                String taxonomyname = pstResult.getString(1);
                                String foldername = pstResult.getString(2);
                                String namelinks  = pstResult.getString(3);
                                // All three values are needed: the name becomes the document name,
                                // the folder the schemaRef href, and the file name the document
                                // schema.
                                if (taxonomyname == null || "".equals(taxonomyname) ||
                                    foldername == null || "".equals(foldername) ||
                                    namelinks == null || "".equals(namelinks))
                                   throw new Exception("XDO_NO_TAXONOMY_SELECTED");

                                mXMLMappingDoc = new Document();
                                // After the loop, i equals the number of report documents, so with
                                // three reports the instance document gets id "4".
                                mXMLMappingDoc.setId(String.valueOf(i + 1));
                                // Key "-2" marks the taxonomy instance in mDocuments;
                                // generateFSGList also visits it.
                                mDocuments.put("-2", mXMLMappingDoc.getId());
                                mXMLMappingDoc.setName(taxonomyname);
                                // At this point mXBRLIshort still holds its default because
                                // addNamespace runs later in generateSingleMapping.
                                mXMLMappingDoc.setRoot(mXBRLIshort + ":xbrl");
                                mXMLMappingDoc.setSchema(namelinks);
                                // Only this document is flagged as output; the parameter and
                                // report documents are inputs.
                                mXMLMappingDoc.setOutput("true");
                                xmlmappingTypeDoc = new Xmlmapping_Type.Document();
                                xmlmappingTypeDoc.setType(mXMLMappingDoc);
                                mappingType.addDocument(xmlmappingTypeDoc);
                                // The folder read here is what addSchemaRef later writes as
                                // xlink:href.
                                mXsdPath = foldername;
                        } else {
                                throw new Exception("XDO_NO_TAXONOMY_SELECTED");
                        }
                } catch (SQLException ex) {
                        throw ex;
                } finally {
                        if (pstResult != null)
                                pstResult.close();
                        if (statement != null)
                                statement.close();
                }
        }
        
        /**
         * Registers namespaces from two sources through check_add_Namespace. The first query
         * covers the taxonomy and every taxonomy reachable from it through the reference table,
         * because CONNECT BY follows references transitively. The second covers namespaces
         * attached to the report. Taxonomy namespaces are registered first, so they keep their
         * plain names when a report namespace wants the same prefix.
         */
        private void GetNamespace(long taxonomyPK,
                                  Namespaces_Type namespacesType,
                                  HashMap namespaceStr) throws Exception {
                String sql = "";
                sql = 
"\tSELECT xns.name                                           "+
"\t     , xns.url                                            "+
"\t  FROM xdo_XBRL_namespaces      xns                               , XDO_TAXONOMIES           taxs                      "+
"\t WHERE taxs.targetnamespace = xns.url                     "+
"\t   AND( taxs.taxonomy_pk =:1"+
"\t       OR taxs.taxonomy_pk IN                             "+
"\t          (SELECT DISTINCT TR.Referred_Taxonomy_Pk        "+
"\t             FROM XDO_TAXONOMY_REFERENCES     TR          "+
"\t            START WITH TAXONOMY_PK =:2"+
"\t          CONNECT BY TAXONOMY_PK = PRIOR Referred_Taxonomy_Pk"+
"\t          ))                                              ";

                PreparedStatement statement = null;
                ResultSet pstResult = null;

                try {

                        // Taxonomy namespaces
                        statement = mJConn.prepareStatement(sql);
                        statement.setLong(1,taxonomyPK);
                        // The same key fills both placeholders: the direct taxonomy match and the
                        // start of the reference walk.
                        statement.setLong(2,taxonomyPK);

                        pstResult = statement.executeQuery();

                        String value = "";
                        while (pstResult.next()) {
                                value = pstResult.getString(1);
                                // The prefix returned by check_add_Namespace is not needed here;
                                // the side effect on namespaceStr and namespacesType is what
                                // counts.
                                check_add_Namespace(namespacesType, namespaceStr, pstResult.getString(2), value);
                        }

                } catch (SQLException ex) {
                        throw ex;
                } finally {
                        if (pstResult != null)
                                pstResult.close();
                        if (statement != null)
                                statement.close();
                }

                // Report namespaces
                String value = "";         
                // Report-level namespaces are joined through the reference table on the namespace
                // key.
                sql =
"\tSELECT xns.name                                           "+
"\t     , xns.url                                            "+
"\t  FROM xdo_XBRL_namespaces_ref  xnsr                              , xdo_XBRL_namespaces      xns                       "+
"\t WHERE xnsr.xbrl_report_pk=:1"+
"\t   AND xnsr.namespace_pk = xns.xbrl_namespace_pk          ";

                try {
                        statement = mJConn.prepareStatement(sql);
                        statement.setLong(1,mXBRLReportID);
                        pstResult = statement.executeQuery();
                        while (pstResult.next()) {
                                value = pstResult.getString(1);
                                check_add_Namespace(namespacesType, namespaceStr, pstResult.getString(2), value);
                        }
                } catch (SQLException ex) {
                        throw ex;
                } finally {
                        if (pstResult != null)
                                pstResult.close();
                        if (statement != null)
                                statement.close();
                }
        }
        
        /**
         * Returns the prefix to use for mURL. If the URL is already in namespaceStr, it returns
         * the existing prefix and adds no node. Otherwise namespaceChecker picks a prefix not yet
         * taken, appending "_" as needed, records it, and a Namespace node with that id is added.
         * For example, with "xbrli" already bound to another URI, asking for "xbrli" gives
         * "xbrli_".
         */
        public String check_add_Namespace(Namespaces_Type namespacesType,
                                          HashMap namespaceStr,
                                          String mURL,
                                          String value) throws Exception {
                String namespaceURL = mURL;
                boolean finalnamelink = false;
                // This must be tested before namespaceChecker runs, because namespaceChecker
                // inserts the URL; after that, containsValue would always be true and no node
                // would ever be added.
                if (namespaceStr.containsValue(namespaceURL)) {
                        finalnamelink = true;
                }
                // The prefix passed in is only a suggestion; value now holds the prefix actually
                // bound to the URL.
                value = new String(MappingGenerator.namespaceChecker(namespaceStr, namespaceURL, value));
                Xmlmapping_Type.RootElement.RootElement_Type.Namespaces.Namespaces_Type.Namespace namespace = null;
                if (finalnamelink == false) {
                        Namespace tnamespace = new Namespace(namespaceURL);
                        tnamespace.setId(value);
                        namespace =
                        new Xmlmapping_Type.RootElement.RootElement_Type.Namespaces.Namespaces_Type.Namespace();
                        namespace.setType(tnamespace);
                        namespacesType.addNamespace(namespace);
                }
                return value;
        }

        /**
         * Builds the Namespaces block of the root element. Taxonomy and report namespaces come
         * first, then the five fixed namespaces. The prefix fields are reassigned to the settled
         * prefixes so later builders write names that match the declarations. It returns the
         * instance prefix, which the caller uses for the root name.
         */
        private String addNamespace(long taxonomyPK, RootElement_Type rootType, HashMap namespaceStr) throws Exception {
                Namespaces_Type namespacesType =
                new Xmlmapping_Type.RootElement.RootElement_Type.Namespaces.Namespaces_Type();

                // Namespaces of Taxonomy and Report
                GetNamespace(taxonomyPK, namespacesType, namespaceStr);
 
                // Other namespaces
                mXBRLIshort = check_add_Namespace(namespacesType, namespaceStr, "http://www.xbrl.org/2003/instance", mXBRLIshort);
                mXSIshort = check_add_Namespace(namespacesType, namespaceStr, "http://www.w3.org/2001/XMLSchema-instance", mXSIshort);
                mLINKshort = check_add_Namespace(namespacesType, namespaceStr, "http://www.xbrl.org/2003/linkbase", mLINKshort);
                mXLINKshort = check_add_Namespace(namespacesType, namespaceStr, "http://www.w3.org/1999/xlink", mXLINKshort);
                mXSLshort = check_add_Namespace(namespacesType, namespaceStr, "http://www.w3.org/1999/XSL/Transform", mXSLshort);
                // All collected namespace nodes go into the root element as one Namespaces
                // wrapper.
                RootElement_Type.Namespaces namespaces = new RootElement_Type.Namespaces();
                namespaces.setType(namespacesType);
                rootType.addNamespaces(namespaces);

                return mXBRLIshort;
        }

        /**
         * Adds link:schemaRef as the first child of the root, before any fact, with constant
         * attributes type simple, href taken from mXsdPath and the linkbase arcrole. It depends on
         * addDocument for the path and on addNamespace for the link and xlink prefixes.
         */
        private void addSchemaRef(RootElement_Type rootType) throws Exception {
                Element element = new Element();
                String name = mLINKshort + ":schemaRef";
                Value.Constant constant = new Value.Constant();
                constant.setType(new Constant(name));
                Value value = new Value();
                value.addConstant(constant);
                Element.ElementName eleName = new Element.ElementName();
                eleName.setType(value);
                element.addElementName(eleName);

                // Add attributes
                Element.Attribute attribute;
                attribute = elementConstAttr(mXLINKshort + ":type", "simple");
                element.addAttribute(attribute);
                attribute = elementConstAttr(mXLINKshort + ":href", mXsdPath);
                element.addAttribute(attribute);
                attribute = elementConstAttr(mXLINKshort + ":arcrole",
                                             "http://www.w3.org/1999/xlink/properties/linkbase");
                element.addAttribute(attribute);

                // Add element into root
                RootElement_Type.Element ele = new RootElement_Type.Element();
                ele.setType(element);
                rootType.addElement(ele);
        }

        /**
         * Adds xsi:schemaLocation to the root. The value is the space-separated pairs of target
         * namespace and original location for the taxonomy and every taxonomy it references,
         * walked the same way as in GetNamespace.
         */
        private void addAttribute(long taxonomyPK, RootElement_Type rootType) throws Exception {
                Value.Constant constant = new Value.Constant();
                constant.setType(new Constant(mXSIshort + ":schemaLocation"));
                Value value = new Value();
                value.addConstant(constant);
                Attribute.AttributeName attributeName = new Attribute.AttributeName();
                attributeName.setType(value);

                String sql = "";
                PreparedStatement statement = null;
                ResultSet pstResult = null;
                sql = 
"\tSELECT taxonomies.taxonomy_file_name                      "+
"\t     , taxonomies.file_path                               "+
"\t     , taxonomies.targetnamespace                         "+
"\t     , taxonomies.original_loc_url                        "+
"\t  FROM xdo_taxonomies           taxonomies                "+
"\t WHERE taxonomies.taxonomy_pk =:1"+
"\t    OR taxonomies.taxonomy_pk IN                          "+
"\t     (SELECT DISTINCT Referred_Taxonomy_Pk                "+
"\t        FROM xdo_TAXONOMY_REFERENCES                      "+
"\t       START WITH TAXONOMY_PK =:2"+
"\t     CONNECT BY TAXONOMY_PK = PRIOR Referred_Taxonomy_Pk) ";

                String schemaLocation = "";
                try {
                        statement = mJConn.prepareStatement(sql);
                        statement.setLong(1,taxonomyPK);
                        statement.setLong(2,taxonomyPK);
                        pstResult = statement.executeQuery();
                        while  (pstResult.next()) {
                                // pairs of target namespace and schema location
                                String loc   = pstResult.getString(3) + " " + pstResult.getString(4);
                                // Each pair is prefixed with a space, and the trim below removes
                                // the leading one. Rows (A, a.xsd) and (B, b.xsd) give "A a.xsd B
                                // b.xsd"; no rows give an empty value.
                                schemaLocation = schemaLocation + " " + loc;
                        }
                } catch (SQLException ex) {
                        throw ex;
                } finally {
                        if (pstResult != null)
                                pstResult.close();
                        if (statement != null)
                                statement.close();
                }

                schemaLocation = schemaLocation.trim();
                Value.Constant valueconstant = new Value.Constant();
                // xmlTransfer returns its argument unchanged, so the text is stored as built.
                schemaLocation = xmlTransfer(schemaLocation);
                valueconstant.setType(new Constant(schemaLocation));
                Value attribute = new Value();
                attribute.addConstant(valueconstant);

                Attribute.AttributeValue attributeValue = new Attribute.AttributeValue();
                attributeValue.setType(attribute);
                
                Attribute attributenew = new Attribute();
                attributenew.addAttributeName(attributeName);
                attributenew.addAttributeValue(attributeValue);
                
                RootElement_Type.Attribute rootattribute = new RootElement_Type.Attribute();
                rootattribute.setType(attributenew);
                rootType.addAttribute(rootattribute);

        }

        private void addComplex(long taxonomyPK, RootElement_Type rootType) throws Exception {
        }

        /**
         * Adds one root child per mapped fact that is not inside a tuple, skipping items already
         * marked processed. Each item's target namespace URI is turned into its prefix; if no
         * prefix is registered, it throws XDO_NO_MATCHED_NAMESPACE::elementID. The order of facts
         * follows HashMap iteration, not query order.
         */
        private void addElements(long taxonomyPK, RootElement_Type rootType, HashMap elementList,
                                 HashMap namespaceStr) throws Exception {
                Iterator iterator = elementList.keySet().iterator();
                while (iterator.hasNext()) {
                        Object key = iterator.next();
                        MappingItem item = (MappingItem)elementList.get(String.valueOf(key));
                        if (item.mProcessed)
                           continue;
                        String elementNamespaceShort = getNamespaceShort(namespaceStr, item.mTargetNamespace);
                        // getNamespaceShort returns "" for an unknown URI; the "null" text is also
                        // treated as no match.
                        if (elementNamespaceShort.equals("null") || elementNamespaceShort.equals(""))
                           throw new Exception("XDO_NO_MATCHED_NAMESPACE" + "::" + item.mElementID);

                        Element element = element(taxonomyPK, item, elementNamespaceShort);
                        RootElement_Type.Element ele = new RootElement_Type.Element();
                        ele.setType(element);
                        rootType.addElement(ele);

                        // Marking the item prevents a second pass from emitting the same fact
                        // again; element sets the same flag.
                        item.mProcessed = true;
                }
        }

        /**
         * Builds the whole mapping for one top-level taxonomy. The order matters: addDocument
         * fills mDocuments before generateFSGList reads it, and addNamespace settles the prefixes
         * and namespaceStr before names, mNamespaceStr and fact elements are built. It reads the
         * mapping rows, sorts each into a plain fact or a tuple member, then appends facts,
         * tuples, contexts and units, and finally the schemaLocation attribute.
         */
        public Xmlmapping generateSingleMapping(long taxonomyPK) throws Exception {
                Xmlmapping xMapping = new Xmlmapping();
                Xmlmapping_Type xmlmappingType = new Xmlmapping_Type();
                RootElement rootElement = new RootElement();
                RootElement_Type rootType = new RootElement_Type();

                // Document ID and Name
                addDocument(taxonomyPK, xmlmappingType);
                // FSG labels are keyed by the document ids assigned just above, so this call
                // cannot come before addDocument.
                generateFSGList();

                // Namespaces
                HashMap namespaceStr = new HashMap();
                String elementNamespaceShort = "";
                elementNamespaceShort = addNamespace(taxonomyPK, rootType, namespaceStr);
                
                // The root name uses the settled instance prefix, which may differ from "xbrli".
                String name = elementNamespaceShort + ":xbrl";
                rootType.setName(name);

                String mName, targetNamespaceShort;
                // Builds the xmlns declarations used by checkOther. For example, the map {xbrli→U}
                // gives xmlns:xbrli="U"; the trim removes the trailing space.
                Iterator iterator = namespaceStr.keySet().iterator();
                mNamespaceStr = "";
                while (iterator.hasNext()) {
                        mName = String.valueOf(iterator.next());
                        targetNamespaceShort = String.valueOf(namespaceStr.get(mName));
                        mNamespaceStr =
                                        mNamespaceStr + "xmlns:" + mName + "=" + "\"" + targetNamespaceShort + "\" ";
                }
                mNamespaceStr = mNamespaceStr.trim();

                // schemaRef
                addSchemaRef(rootType);

                // Plain facts keyed by target namespace URI + "::" + element name. A second row
                // for the same element replaces the first.
                HashMap elementList = new HashMap();
                // tuples
                HashMap parentList = new HashMap();
                // These three collect the tuple hierarchy across all items: Parent_Tuple maps a
                // tuple element id to its MappingItem, Parent_TupleStructures holds (child,
                // parent) Entry edges, and Parent_TupleRoots holds the ids processTuple starts
                // from.
                HashMap Parent_Tuple = new HashMap();
                Vector Parent_TupleStructures = new Vector();
                Vector Parent_TupleRoots = new Vector();

                // The column order matches the MappingItem constructor, with the empty seventh
                // column as the filter. The (+) outer joins keep rows with no FSG axes; their
                // axis_seq columns are then null, and getLong returns 0.
                String sql =
"\tSELECT tm.mapping_item_pk                                    "+
"\t     , tm.mapping_type                                       "+
"\t     , tm.source_name                                        "+
"\t     , tm.source_mapping_content                             "+
"\t     , gt.targetnamespace                                    "+
"\t     , te.element_name                                       "+
"\t     , ''                                                    "+
"\t     , nvl(tm.DECIMAL_num, '')                               "+
"\t     , nvl(tm.PRECISION_num, '')                             "+
"\t     , tm.fsg_rowset_id                                      "+
"\t     , rowra.axis_seq                                        "+
"\t     , rowra.DESCRIPTION                                     "+
"\t     , tm.fsg_colset_id                                      "+
"\t     , colra.axis_seq                                        "+
"\t     , colra.DESCRIPTION                                     "+
"\t     , tm.contextref                                         "+
"\t     , tm.unitref                                            "+
"\t     , te.element_id                                         "+
"\t     , tm.xml_report_pk                                      "+
"\t     , tm.parent_element_pk                                  "+
"\t  FROM xdo_element_mapping   tm                              "+
"\t     , xdo_taxonomy_elements te                              "+
"\t     , xdo_taxonomies        gt                              "+
"\t     , rg_report_axes        rowra                           "+
"\t     , rg_report_axes        colra                           "+
"\t WHERE tm.xbrl_report_pk =:1"+
"\t   AND tm.mapping_type        IS NOT NULL                    "+
"\t   AND tm.taxonomy_element_pk IS NOT NULL                    "+
"\t   AND tm.taxonomy_element_pk = te.taxonomy_element_pk       "+
"\t   AND(   te.taxonomy_pk =:2"+
"\t       OR te.taxonomy_pk IN                                  "+
"\t         (SELECT DISTINCT Referred_Taxonomy_Pk               "+
"\t            FROM xdo_TAXONOMY_REFERENCES                     "+
"\t           START WITH TAXONOMY_PK =:3"+
"\t         CONNECT BY TAXONOMY_PK = PRIOR Referred_Taxonomy_Pk)"+
"\t      )"+
"\t   AND gt.taxonomy_pk = te.taxonomy_pk                       "+
"\t   AND tm.fsg_rowset_id           = rowra.axis_set_id  (+)   "+
"\t   AND tm.fsg_row_seq_no          = rowra.axis_seq     (+)   "+
"\t   AND tm.fsg_colset_id           = colra.axis_set_id  (+)   "+
"\t   AND tm.fsg_col_seq_no          = colra.axis_seq     (+)   ";

                PreparedStatement statement = null;
                ResultSet pstResult = null;
                try {
                        statement = mJConn.prepareStatement(sql);
                        statement.setLong(1,mXBRLReportID);
                        statement.setLong(2,taxonomyPK);
                        statement.setLong(3,taxonomyPK);
                        pstResult = statement.executeQuery();
                        while (pstResult.next()) {
                                // mDocuments values are looked up by the report key text. A
                                // missing key gives the text "null" through String.valueOf, so
                                // that case and an empty id both become a null document id.
                                String documentPKStr = pstResult.getString(19);
                                String documentID = null;
                                if (documentPKStr != null && !documentPKStr.equals("")) {
                                        documentID = String.valueOf(mDocuments.get(documentPKStr));
                                        if (documentID.equals("null") || documentID.equals(""))
                                           documentID = null;
                                }
                                String elementID = pstResult.getString(18);

                                 // Despite its name, this variable holds the target namespace URI,
                                 // so the key pairs a URI with an element name.
                                 String namespaceShort =  pstResult.getString(5) ;
                                 String key =  namespaceShort  + "::"+  pstResult.getString(6);

                                MappingItem item =
                                new MappingItem(pstResult.getLong(1), pstResult.getString(2), pstResult.getString(3),
                                                pstResult.getString(4), pstResult.getString(5), pstResult.getString(6),
                                                pstResult.getString(7), pstResult.getString(8), pstResult.getString(9),
                                                pstResult.getLong(10), pstResult.getLong(11), pstResult.getString(12),
                                                pstResult.getLong(13), pstResult.getLong(14), pstResult.getString(15),
                                                pstResult.getLong(16), pstResult.getLong(17), elementID,
                                                documentID);

                                // A null parent_element_pk reads as 0, which checkTuple treats as
                                // having no link parent.
                                item.mLinkParentPK = pstResult.getLong(20);

                                // Only rows with an element id are checked against the tuple
                                // hierarchy; others keep the empty mParentID set by the
                                // constructor.
                                if (!elementID.equals("")) {
                                        // tuples
                                        item.mParentID =
                                        checkTuple(taxonomyPK, item, Parent_Tuple, Parent_TupleStructures,
                                                   Parent_TupleRoots);
                                }
                                // A non-empty parent id means the fact is emitted inside a tuple
                                // tree by tupleTree instead of at the root.
                                if (!item.mParentID.equals(""))
                                   parentList.put(elementID, item);
                                else
                                   elementList.put(key, item);
                        }

                } catch (SQLException ex) {
                        throw ex;
                } finally {
                        if (pstResult != null)
                                pstResult.close();
                        if (statement != null)
                                statement.close();
                }

                // Elements outside tuples
                addElements(taxonomyPK, rootType, elementList, namespaceStr);

                // tuples
                processTuple(taxonomyPK, rootType, Parent_TupleRoots, Parent_TupleStructures, Parent_Tuple,
                             parentList, namespaceStr);

                // Contexts
                processContext(taxonomyPK, rootType, namespaceStr);

                // Units
                processUnit(rootType);

                // Add Attribute
                addAttribute(taxonomyPK, rootType);
                addComplex(taxonomyPK, rootType);
                rootElement.setType(rootType);
                xmlmappingType.addRootElement(rootElement);
                xMapping.setType(xmlmappingType);
                return xMapping;
        }

    
    /**
     * Finds the report's top-level taxonomies: those linked to the report that no other taxonomy
     * linked to the same report references directly. Only one level of references is checked here.
     * It builds one mapping per taxonomy into mMappingList, with per-taxonomy state reset before
     * each one.
     */
    public void generateMapping() throws Exception {
        String sql = "";

        // generate a mapping for each top-level taxonomy of the report
        sql = 
"\tSELECT TAXONOMY_PK                              "+
"\t  FROM xdo_XBRL_TAXONOMY_REPS_REF               "+
"\t WHERE XBRL_REPORT_PK =:1"+
"\t   AND TAXONOMY_PK NOT IN                       "+
"\t       (SELECT TR.Referred_Taxonomy_Pk          "+
"\t          FROM xdo_XBRL_TAXONOMY_REPS_REF XTR   "+
"\t              ,XDO_TAXONOMY_REFERENCES     TR   "+
"\t         WHERE XTR.XBRL_REPORT_PK =:2"+
"\t           AND XTR.TAXONOMY_PK = TR.TAXONOMY_PK)";

        PreparedStatement statement = null;
        ResultSet pstResult = null;

        try {
            statement = mJConn.prepareStatement(sql);
            statement.setLong(1, mXBRLReportID);
            statement.setLong(2, mXBRLReportID);
            pstResult = statement.executeQuery();
            while (pstResult.next()) {

                // Resetting here keeps document ids, FSG labels and the schema path of one
                // taxonomy from leaking into the next.
                mXsdPath = "";
                mDocuments = new HashMap(16);
                mFSGRowList = new HashMap(128);
                mFSGColList = new HashMap(128);
                long primaryTaxonomy = pstResult.getLong(1);
                Xmlmapping xMapping = generateSingleMapping(primaryTaxonomy);
                // The key becomes part of the output file name in processMapping.
                mMappingList.put(String.valueOf(primaryTaxonomy), xMapping);
            }
        } catch (SQLException ex) {
            throw ex;
        } finally {
            if (pstResult != null)
                pstResult.close();
            if (statement != null)
                statement.close();
        }
    }

        /**
         * Writes every mapping in mMappingList to dir + key + ".xml", deleting any existing file
         * first, and appends each file's URL to mMappingURLs. Local paths become file URLs through
         * createURL. For the file protocol the URL path is turned back into a platform path and
         * written through a FileOutputStream; other protocols are written through the URL
         * connection's output stream.
         */
        private void processMapping(String dir) throws Exception {
                URL url = null;
                OutputStreamWriter osw = null;
                PrintWriter out = null;
                XMLOutputStream xos = null;
                try {
                        Xmlmapping xMapping = null;
                        File file;
                        Iterator iterator = mMappingList.keySet().iterator();
                        while (iterator.hasNext()) {
                                Object key = iterator.next();
                                String fileName = String.valueOf(key);
                                xMapping = (Xmlmapping)mMappingList.get(fileName);
                                fileName = dir + fileName + ".xml";

                                file = new File(fileName);
                                if (file.exists()) {
                                        file.delete();
                                }

                                // createURL also accepts a string that is already a URL, so dir
                                // can point somewhere other than a local folder.
                                url = createURL(fileName);

                                if (url.getProtocol().equals("file")) {
                                   String fileURLStr = url.getFile();
                                   // On systems whose separator is not '/', the URL path
                                   // "/C:/out/m.xml" becomes "C:\out\m.xml"; the leading separator
                                   // is dropped so the drive letter comes first.
                                   char slash = System.getProperty("file.separator").charAt(0);
                                   if (slash != '/') {
                                      fileURLStr = fileURLStr.replace('/', slash);
                                      if (fileURLStr.charAt(0) == slash)
                                         fileURLStr = fileURLStr.substring(1);
                                   }
                                   osw = new OutputStreamWriter(new FileOutputStream(new File(fileURLStr)));
                                } else
                                   osw = new OutputStreamWriter(url.openConnection().getOutputStream());
                                out = new PrintWriter(osw);
                                xos = new XMLOutputStream(out);
                                // The mapping tree prints itself as XML through the
                                // XMLOutputStream wrapped around the writer.
                                xMapping.print(xos);
                                xos.flush();
                                out.flush();
                                osw.flush();
                                // Streams are closed innermost-first and then set to null, so the
                                // finally block does not close a stream a second time.
                                xos.close();
                                out.close();
                                osw.close();
                                xos = null;
                                out = null;
                                osw = null;
                                // The URL is recorded only after the file has been written and
                                // closed, so a failure leaves it out of the returned list.
                                mMappingURLs.add(url);
                        }

                } catch (Exception ex) {
                        throw ex;
                } finally {
                        // Streams left open by an exception thrown mid-write are closed here; the
                        // exception itself is rethrown unchanged.
                        if (url != null) {
                                if (xos != null)
                                        xos.close();
                                if (out != null)
                                        out.close();
                                if (osw != null)
                                        osw.close();
                        }
                }
        }

    /**
     * Public entry point. It stores the report key, builds all mappings, writes them under dir,
     * and returns the accumulated vector of file URLs.
     */
    public Vector process(long reportPK, String dir) throws Exception {
        mXBRLReportID = reportPK;
        generateMapping();
        processMapping(dir);
        return mMappingURLs;
    }

    /**
     * Returns the id of the tuple element the item belongs to, or "" if it is not in a tuple, and
     * adds the tuple nodes and edges it finds to the three shared collections. With no tuple
     * parent it returns "". With exactly one, checkSingleTuple handles the whole ancestor chain.
     * With several, the item's link parent decides. Candidate hierarchies are built per parent,
     * and checkLinkParentTuple picks the one whose root matches a hierarchy reached from the link
     * parent.
     */
    private String checkTuple(long taxonomyPK, MappingItem item, HashMap Parent_Tuple, Vector Parent_TupleStructures,
                              Vector Parent_TupleRoots) throws Exception {
        String mElementID = item.mElementID;

        String tuplesql = "";
        Vector parents = new Vector();
        HashMap tupleObjects = new HashMap();
        
        PreparedStatement statement = null;
        ResultSet pstResult = null;
        // The view lists each direct parent tuple of an element within one taxonomy; only columns
        // 1, 3, 4 and 5 are read below.
        tuplesql =
"\tSELECT PARENT_ELEMENT                           "+
"\t      ,CHILD_ELEMNT                             "+
"\t     , parent_PK                                "+
"\t     , parent_name                              "+
"\t     , parent_namespace                         "+
"\t     , element_namespace                        "+
"\t     , element_minoccurs                        "+
"\t     , element_maxoccurs                        "+
"\t     , element_ref                              "+
"\t      ,parent_namespace                         "+
"\t  FROM XDO_TUPLE_HIERARCHY_V                    "+
"\t WHERE CHILD_ELEMNT =:1"+
"\t   AND TAXONOMY_PK  =:2";

        try {
            statement = mJConn.prepareStatement(tuplesql);
            statement.setString(1,mElementID);
            statement.setLong(2, taxonomyPK);
            pstResult = statement.executeQuery();
            String parent = "";
            while (pstResult.next()) {
                parent = pstResult.getString(1);
                if (parent != null && !parent.equals("")) {
                    parents.add(parent);
                    if (!tupleObjects.containsKey(parent)) {
                       // A placeholder item for the tuple itself: it carries the tuple key, name,
                       // namespace URI and element id. tupleTree reads only the name, namespace
                       // and element id.
                       MappingItem tupleobject = new MappingItem(pstResult.getLong(3), "Tuple", "", "",
                                                   pstResult.getString(5), pstResult.getString(4),
                                                   "", "", "", 0, 0, "", 0, 0, "", 0, 0, parent, "");
                       tupleObjects.put(parent, tupleobject);
                    }
                }
            }
        } catch (SQLException ex) {
            throw ex;
        } finally {
            if (pstResult != null)
               pstResult.close();
            if (statement != null)
               statement.close();
        }

        // A count of 1 includes the case where several rows share one parent id, since parents
        // keeps duplicates only when they appear on separate rows.
        if (parents.size() == 0)  {
           // not tuple
           return "";
        } else if (parents.size() == 1) {
           // parent is single
           return checkSingleTuple(taxonomyPK, mElementID, Parent_Tuple, Parent_TupleStructures, Parent_TupleRoots);
        }

        // parents are multiple
        Record4ParentTuple record = null;
        // One candidate record per parent, keyed element::parent::root.
        HashMap tuple_Records = getTuple4Items(taxonomyPK, mElementID, parents);
        long linkParentPK = item.mLinkParentPK;
        // Without a link parent there is nothing to choose between the candidates, so the item is
        // treated as not in a tuple.
        if (linkParentPK <=0)
           return "" ;

        Vector linksParents = new Vector();
        linksParents.add(String.valueOf(linkParentPK));
        record = checkLinkParentTuple(taxonomyPK, linksParents, mElementID, tuple_Records);

        // No candidate matched any tuple reached through the link parents, so the item is emitted
        // as a plain fact.
        if (record == null)
           return "";

        mElementID = record.mParentElementID;

        if (!Parent_Tuple.containsKey(mElementID) ) {
            // The chosen parent comes from parents, and every parent was stored in tupleObjects
            // above, so this lookup finds an item.
            Parent_Tuple.put(mElementID, (MappingItem)tupleObjects.get(mElementID) );
        }
        // Parent_Tuple: <parent element id, parent mapping item>
        HashMap parent_Tuple = record.mParent_Tuple;
        String key = "";
        Iterator iter = parent_Tuple.keySet().iterator();
        MappingItem mi = null;
        while (iter.hasNext()) {
            key = String.valueOf(iter.next());
            if (Parent_Tuple.containsKey(key)) {
                continue;
            }
            mi = (MappingItem)parent_Tuple.get(key);
            Parent_Tuple.put(key, mi);
        }


        // Parent_TupleStructures : <child element id, parent element id>
        Vector vector = record.mParent_TupleStructures;
        // The item's own edge is added to the record's vector so it is merged with the record's
        // edges below.
        vector.add(new Entry(item.mElementID, mElementID) );

        boolean hasEqual = false;
        Entry entry = null;
        Entry mEntry = null;
        // Edges are merged with a linear duplicate check on both ends, so each (child, parent)
        // pair appears only once in the shared vector.
        for (int i=0; i<vector.size(); i++) {
            entry = (Entry)vector.elementAt(i);
            hasEqual = false;
            
            for (int j=0; j<Parent_TupleStructures.size(); j++) {
                mEntry = (Entry)Parent_TupleStructures.elementAt(j);
                if (mEntry.mChild.equals(entry.mChild) && mEntry.mParent.equals(entry.mParent)) {
                   hasEqual = true;
                   break;
                }
            }
            if (!hasEqual) {
               Parent_TupleStructures.add(new Entry(entry.mChild, entry.mParent));
            }
        }

        // The record's root is added once; processTuple builds one tree per root entry.
        if (!Parent_TupleRoots.contains(record.mParent_TupleRoot))
           Parent_TupleRoots.add(record.mParent_TupleRoot);
        return record.mParentElementID;

    }
    
    /**
     * Walks the ancestors of elementID upward. CONNECT BY follows CHILD_ELEMNT to each PRIOR
     * PARENT_ELEMENT, so LEVEL 1 is the direct parent and higher levels are further up. It adds a
     * placeholder item per ancestor and a deduplicated edge per row to the shared collections. It
     * returns the parent of the first row, which ORDER BY LEVEL DESC takes from the highest level.
     * If there are no rows, it returns "" and adds nothing.
     */
    private String checkSingleTuple (long taxonomyPK, String elementID, HashMap Parent_Tuple, Vector Parent_TupleStructures,
                              Vector Parent_TupleRoots) throws Exception {
       Entry entry;
       String topParent = "";

       String tuplesql = "";
       String parent = "";

       PreparedStatement statement = null;
       ResultSet pstResult = null;

       // Here the taxonomy key is bound first and the element id second, the reverse of the query
       // in checkTuple.
       tuplesql =
        "\tSELECT PARENT_ELEMENT                           "+
        "\t     , CHILD_ELEMNT                             "+
        "\t     , parent_PK                                "+
        "\t     , parent_name                              "+
        "\t     , parent_namespace                         "+
        "\t     , element_namespace                        "+
        "\t     , element_minoccurs                        "+
        "\t     , element_maxoccurs                        "+
        "\t     , element_ref                              "+
        "\t     , LEVEL                                    "+
        "\t  FROM XDO_TUPLE_HIERARCHY_V                    "+
        "\t WHERE TAXONOMY_PK  =:1"+
        "\t START WITH CHILD_ELEMNT =:2  CONNECT BY CHILD_ELEMNT = PRIOR PARENT_ELEMENT   "+
        "\t ORDER BY LEVEL DESC                            ";
           
        try {
            statement = mJConn.prepareStatement(tuplesql);
            statement.setLong(1,taxonomyPK);
            statement.setString(2, elementID);
            pstResult = statement.executeQuery();
            int level = 0;
            while (pstResult.next()) {
                parent = pstResult.getString(1);
                // Every row must name a parent; an empty one stops the whole mapping with
                // XDO_XBRL_MAPPING_ERROR.
                if (parent == null || parent.equals("")) 
                   throw new Exception("XDO_XBRL_MAPPING_ERROR" + "::" + "a tuple ancestor of element "+ elementID + " has empty key");
                // Only the first row, from the highest level, sets the return value.
                if (level == 0)
                    topParent = parent;
                level++;

                if (!Parent_Tuple.containsKey(parent)) {
                   MappingItem tupleobject = new MappingItem (pstResult.getLong(3), "Tuple", "", "",
                                                              pstResult.getString(5), pstResult.getString(4),
                                                              "", "", "", 0, 0, "", 0, 0, "", 0, 0, parent, "");
                   Parent_Tuple.put(parent, tupleobject);
                }
                // Each row contributes one edge, so a chain child→P1→P2 adds (child,P1) and
                // (P1,P2).
                String child = pstResult.getString(2);
                boolean hasEqual = false;
                for (int i=0; i<Parent_TupleStructures.size(); i++) {
                      entry = (Entry)Parent_TupleStructures.elementAt(i);
                      if (entry.mChild.equals(child) && entry.mParent.equals(parent) ) {
                          hasEqual = true;
                          break;
                      }
                }
                if (!hasEqual)
                     Parent_TupleStructures.add(new Entry(child, parent));
            }
        } catch (SQLException ex) {
            throw ex;
        } finally {
            if (pstResult != null)
               pstResult.close();
            if (statement != null)
               statement.close();
        }
        // After the loop, parent holds the last row read, which the descending order takes from
        // the lowest level; that id is what this call adds as a root.
        if (parent != null && !parent.equals("") && !Parent_TupleRoots.contains(parent) )
           Parent_TupleRoots.add(parent);

        return topParent;
    }

    /**
     * Builds a separate hierarchy per candidate parent, each in fresh collections, by running
     * checkSingleTuple from that parent. Parents with no ancestors are skipped. Each record is
     * keyed elementID + "::" + parent + "::" + root, for example "E::P::R", so the root can be
     * read back from the last segment.
     */
    private HashMap getTuple4Items(long taxonomyPK, String elementID, Vector parents) throws Exception {
        HashMap records = new HashMap();

        Record4ParentTuple record = null;
        String parent = "";
        
        HashMap Parent_Tuple;
        Vector Parent_TupleStructures;
        Vector Parent_TupleRoots;

        // build the tuple hierarchy of each candidate parent tuple element
        for (int i=0; i<parents.size(); i++) {
            parent = String.valueOf(parents.elementAt(i) );

            Parent_Tuple = new HashMap(); //<parent element id, parent mapping item>
            Parent_TupleStructures = new Vector();
            Parent_TupleRoots = new Vector();
            String treeroot = "";

            treeroot = checkSingleTuple(taxonomyPK , parent, Parent_Tuple, Parent_TupleStructures, Parent_TupleRoots);

            if ("".equals(treeroot)) {
               // parent tuple not found in tuple hierarchy
               continue;
            }
            // The root stored in the record is the entry checkSingleTuple added to the fresh root
            // vector, not its return value.
            treeroot = String.valueOf(Parent_TupleRoots.elementAt(0));

            record =
                    new Record4ParentTuple(parent, elementID, Parent_Tuple, Parent_TupleStructures,
                                           treeroot);
            records.put(elementID + "::" + parent+ "::" + treeroot, record);
        }

        return records;
    }

    /**
     * Chooses among candidate records by walking the mapping's own parent links. It turns the link
     * parent keys into element ids, builds hierarchies for those ids, and returns the first
     * candidate whose root equals one of those roots. HashMap iteration order decides ties. If
     * nothing matches, it moves one link up from the first link parent and tries again; it returns
     * null once there are no link parents left.
     */
    private Record4ParentTuple checkLinkParentTuple (long taxonomyPK, Vector linkParentPKs, String elementID, HashMap records) throws Exception {
        long parentPK = -1;
        String parent_elementID= "";

        // map linkParentPKs to taxonomyElementIDs
        Vector taxonomyElementIDs = getTaxonomyElementIDs(taxonomyPK, linkParentPKs);
        // map taxonomyElementID to parent tuple elementID
        HashMap parentRecords = getTuple4Items(taxonomyPK, elementID, taxonomyElementIDs);
        
        // find a record whose tuple root matches the tuple root of any parent record
        Iterator iter = parentRecords.keySet().iterator();
        Object parentRecord = null;
        String key = "";
        while (iter.hasNext()) {
            key = String.valueOf(iter.next());
            // The last "::" segment is the tree root: "E::P::R" yields "R".
            key = key.substring(key.lastIndexOf("::") + 2);
            
            Iterator treeIter = records.keySet().iterator();
            
            while (treeIter.hasNext()) {
                String par_rec_key = String.valueOf(treeIter.next() );
                parentRecord = records.get(par_rec_key);
                // Candidate keys use the same layout, so both sides compare root ids.
                par_rec_key = par_rec_key.substring(par_rec_key.lastIndexOf("::") + 2);
                
                if (key.equals(par_rec_key)) {
                    return (Record4ParentTuple)parentRecord;
                }
            }
        }

        // no match found, so go further up through the first link parent
        int i=0;
        // Only the first link parent is followed upward; i is never advanced.
        if (i<linkParentPKs.size()) {
            parentPK = Long.parseLong(String.valueOf(linkParentPKs.elementAt(i) ));
            parent_elementID  =String.valueOf(taxonomyElementIDs.elementAt(i) );
            return checkLinkParentTuple(taxonomyPK, getLinkParentPKs(parentPK), parent_elementID,records);
        } else {
             return null;
        }
    }

    /**
     * Turns each taxonomy element key into its element id within the taxonomy and the taxonomies
     * it references. Keys with no matching row are skipped, so the result can be shorter than the
     * input.
     */
    private Vector getTaxonomyElementIDs(long taxonomyPK, Vector linkParentPKs) throws Exception {
        Vector taxonomyElementIDs = new Vector();
        long linkParentPK = 0;
        String sql = "";
        PreparedStatement pstmt = null;
        ResultSet pstResult = null;
        sql =
"\tSELECT gt.targetnamespace                                    "+
"\t     , te.element_name                                       "+
"\t     , te.element_id                                         "+
"\t  FROM xdo_taxonomy_elements te                              "+
"\t     , xdo_taxonomies        gt                              "+
"\t WHERE te.taxonomy_element_pk=:1"+
"\t   AND(   te.taxonomy_pk =:2"+
"\t       OR te.taxonomy_pk IN                                  "+
"\t         (SELECT DISTINCT Referred_Taxonomy_Pk               "+
"\t            FROM xdo_TAXONOMY_REFERENCES                     "+
"\t           START WITH TAXONOMY_PK =:3"+
"\t         CONNECT BY TAXONOMY_PK = PRIOR Referred_Taxonomy_Pk)"+
"\t      )"+
"\t   AND gt.taxonomy_pk = te.taxonomy_pk                       ";

        for (int i=0; i<linkParentPKs.size(); i++) {
            try {
                linkParentPK = Long.parseLong(String.valueOf(linkParentPKs.elementAt(i) ));
                // A statement is prepared and closed for each key, so each lookup uses its own
                // cursor.
                pstmt = mJConn.prepareStatement(sql);
                pstmt.setLong(1, linkParentPK);
                pstmt.setLong(2, taxonomyPK);
                pstmt.setLong(3, taxonomyPK);
                pstResult = pstmt.executeQuery();
                if (pstResult.next())
                        taxonomyElementIDs.add(pstResult.getString(3));

            } catch (SQLException ex) {
                throw ex;
            } finally {
                if (pstResult != null)
                    pstResult.close();
                if (pstmt != null)
                    pstmt.close();
            }
        }
    
        return taxonomyElementIDs;
    }


    /**
     * Collects the positive parent_element_pk values of every mapping row in this report for the
     * given taxonomy element. A null or zero parent reads as 0 and is skipped, and duplicates are
     * kept.
     */
    private Vector getLinkParentPKs(long linkPK) throws Exception {
        Vector linkParentPKs = new Vector();

        String sql = "";
        PreparedStatement pstmt = null;
        ResultSet pstResult = null;
        sql =
"\tSELECT tm.mapping_item_pk                                    "+
"\t     , tm.parent_element_pk                                  "+
"\t  FROM xdo_element_mapping   tm                              "+
"\t WHERE tm.xbrl_report_pk =:1"+
"\t   AND tm.taxonomy_element_pk=:2";

        try {
            pstmt = mJConn.prepareStatement(sql);
            pstmt.setLong(1, mXBRLReportID);
            pstmt.setLong(2, linkPK);
            pstResult = pstmt.executeQuery();

            long linkParentPK = 0;
            while (pstResult.next()) {
                linkParentPK = pstResult.getLong(2);
                if (linkParentPK > 0)
                   linkParentPKs.add(String.valueOf(linkParentPK));
            }
        } catch (SQLException ex) {
            throw ex;
        } finally {
            if (pstResult != null)
                pstResult.close();
            if (pstmt != null)
                pstmt.close();
        }
        return linkParentPKs;
    }

    /**
     * Appends one tuple tree per recorded root to the root element. It returns at once when no
     * item was found inside a tuple, and skips roots that are empty or the text "null".
     */
    private void processTuple(long taxonomyPK, RootElement_Type rootType, Vector Parent_TupleRoots, Vector Parent_TupleStructures,
                              HashMap Parent_Tuple, HashMap parentList, HashMap namespaceStr) throws Exception {

        if (Parent_TupleRoots.size() == 0)
           return;

        String tupleroot = "";
        Element tupleEleType = null;

        RootElement_Type.Element ele = null;
        for (int i=0; i<Parent_TupleRoots.size(); i++) {
            // Build Element Tree
            tupleroot = String.valueOf(Parent_TupleRoots.elementAt(i) );
            if (tupleroot.equals("null") || tupleroot.equals(""))
               continue;

            tupleEleType = tupleTree(taxonomyPK, tupleroot, Parent_TupleStructures, Parent_Tuple, parentList, namespaceStr);

            // tupleTree returns null for a root that has no tuple item in Parent_Tuple; such roots
            // add nothing.
            if (tupleEleType != null) {
               ele = new RootElement_Type.Element();
               ele.setType(tupleEleType);
               rootType.addElement(ele);
            }
        }
    }

    /**
     * Recursively builds the element for tuple id tupleroot. Its name is prefix:name from the
     * tuple item. Nested tuples come from edges whose parent is this id, and leaf facts from tuple
     * members whose mParentID equals this id. Edges also point to plain fact ids, which have no
     * tuple item, so those recursive calls return null and the facts are added through the member
     * loop instead.
     */
    private Element tupleTree(long taxonomyPK, String tupleroot, Vector Parent_TupleStructures, HashMap Parent_Tuple,
                                             HashMap parentList, HashMap namespaceStr) throws Exception {
        Element element = new Element();
        
        MappingItem mi = (MappingItem)Parent_Tuple.get(tupleroot);
        if (mi == null)
           return null;

        // Element Name
        String namespaceShort = getNamespaceShort(namespaceStr, mi.mTargetNamespace);
        // A tuple whose namespace URI has no registered prefix stops the mapping with
        // XDO_NO_MATCHED_NAMESPACE::elementID.
        if (namespaceShort.equals("null") || namespaceShort.equals(""))
           throw new Exception("XDO_NO_MATCHED_NAMESPACE" + "::" + mi.mElementID);

        Value.Constant constant = new Value.Constant();
        constant.setType(new Constant(namespaceShort + ":" + mi.mElementName));
        Value value = new Value();    
        value.addConstant(constant);

        Element.ElementName eleName = new Element.ElementName();
        eleName.setType(value);
        element.addElementName(eleName);

        // Nested tuple elements
        Element.ElementChild child = null;
        Entry entry = null;
        for (int i=0; i<Parent_TupleStructures.size(); i++) {
            entry = (Entry)Parent_TupleStructures.elementAt(i);
            // Children keep the order of edges in the vector, which follows the order items were
            // read.
            if (entry.mParent.equals(tupleroot)) {
                Element e = tupleTree(taxonomyPK, entry.mChild, Parent_TupleStructures, Parent_Tuple, parentList, namespaceStr);
                if (e !=null) {
                   child = new Element.ElementChild();
                   child.setType(e);
                   element.addElement(child);
                }
            }
        }
        Element e;
        Element.ElementChild leafChild;
        Iterator iterator = parentList.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();

            MappingItem item = (MappingItem)parentList.get(String.valueOf(key));

            // Members are matched only against the id stored in mParentID, so a fact is placed
            // under whichever tuple checkTuple returned.
            if (item.mParentID.equals(tupleroot)) {
               namespaceShort = getNamespaceShort(namespaceStr, item.mTargetNamespace);
               if (namespaceShort.equals("null") || namespaceShort.equals(""))
                  throw new Exception("XDO_NO_MATCHED_NAMESPACE" + "::" + item.mElementID);
               // element marks the member as processed, just as for plain facts.
               e = element(taxonomyPK, item, namespaceShort);
               leafChild = new Element.ElementChild();
               leafChild.setType(e);
               element.addElement(leafChild);
            }
        }

        // Return the result
        return element;
    }

    // FSG List
    private void generateFSGList() throws Exception {
        Iterator iterator = mDocuments.keySet().iterator();
        long keyStr; String key;
        while (iterator.hasNext()) {
            keyStr = Long.parseLong(String.valueOf(iterator.next() ));
            // key is the document id, not the source key, because processFSG looks labels up by
            // document id.
            key = String.valueOf(mDocuments.get(String.valueOf(keyStr) ) );
            if (keyStr == -1)  // Parameter Document
                continue;

            String sql = "";
            PreparedStatement statement = null;
            ResultSet pstResult = null;
            // Row labels are 'r1' followed by rownum padded to five digits, so the 12th row gives
            // "r100012".
            sql =
"\tSELECT 'r1' || LPAD(rownum, 5, '0')                          "+
"\t     , rg.axis_set_id                                        "+
"\t     , rg.axis_seq                                           "+
"\t  FROM RG_REPORT_AXES        rg                              "+
"\t     , XDO_XML_REPORTS       xrep                            "+
"\t WHERE xrep.xml_report_pk =:1"+
"\t   AND rg.application_id = xrep.application_id               "+
"\t   AND rg.axis_set_id = xrep.row_set_id                      "+
"\t ORDER BY rg.axis_seq                                        ";

            try {
                statement = mJConn.prepareStatement(sql);
                statement.setLong(1, keyStr);
                pstResult = statement.executeQuery();
                while  (pstResult.next() ) {
                     // Stored under the document id and axis sequence, for example "1::10"; this
                     // matches the mFSGRowNum value read from the outer-joined axis in the mapping
                     // queries.
                     mFSGRowList.put(key + "::" + String.valueOf(pstResult.getLong(3) ), pstResult.getString(1) );
                }
            } catch (SQLException ex) {
                throw ex;
            } finally {
                if (pstResult != null)
                   pstResult.close();
                if (statement != null)
                   statement.close();
            }

            // Column labels use three-digit padding, so the 7th column gives "c1007".
            sql =
"\tSELECT 'c1' || LPAD(rownum, 3, '0')                          "+
"\t     , rg.axis_set_id                                        "+
"\t     , rg.axis_seq                                           "+
"\t  FROM RG_REPORT_AXES        rg                              "+
"\t     , XDO_XML_REPORTS       xrep                            "+
"\t WHERE xrep.xml_report_pk =:1"+
"\t   AND rg.application_id = xrep.application_id               "+
"\t   AND rg.axis_set_id = xrep.column_set_id                   "+
"\t ORDER BY rg.axis_seq                                        ";

            try {
                statement = mJConn.prepareStatement(sql);
                statement.setLong(1, keyStr);
                pstResult = statement.executeQuery();
                while  (pstResult.next() ) {
                    mFSGColList.put(key + "::" + String.valueOf(pstResult.getLong(3) ), pstResult.getString(1) );
                }
            } catch (SQLException ex) {
                throw ex;
            } finally {
                if (pstResult != null)
                   pstResult.close();
                if (statement != null)
                   statement.close();
            }
        }
    }

    // Unit
    private void processUnit(RootElement_Type rootType) throws Exception {
        String sql = "";
        // DISTINCT covers all seven columns, so two rows for the same unit with different measures
        // would both produce a unit element.
        sql =
"\tSELECT DISTINCT xunit.unit_id                             "+
"\t     , xunit.unit_name                                    "+
"\t     , xunit.unit_all_value                               "+
"\t     , xunit.measure                                      "+
"\t     , xunit.numerator_measure                            "+
"\t     , xunit.denominator_measure                          "+
"\t     , xunit.measure_type                                 "+
"\t  FROM xdo_element_mapping      tm                        "+
"\t     , xdo_XBRL_units           xunit                     "+
"\t WHERE tm.xbrl_report_pk =:1"+
"\t   AND xunit.xbrl_unit_pk = tm.unitref                    ";

        RootElement_Type.Element ele;

        PreparedStatement statement = null;
        ResultSet pstResult = null;
        try {
            statement = mJConn.prepareStatement(sql);
            statement.setLong(1,mXBRLReportID);
            pstResult = statement.executeQuery();
            while (pstResult.next()) {
               String unitID = pstResult.getString(1);
               String measureType = pstResult.getString(7);
               String measure = pstResult.getString(4);
               String measure_Numerator = pstResult.getString(5);
               String measure_Denominator = pstResult.getString(6);

               // Only measure types M and D are accepted; anything else, or an empty or "null"
               // unit id, stops the mapping with XDO_INCORRECT_UNIT::unitId.
               if (unitID.equals("null") || unitID.equals("") ||
                   measureType == null || (!measureType.equals("M") && !measureType.equals("D")) )
                  throw new Exception("XDO_INCORRECT_UNIT" + "::" + unitID);
               Element element = new Element();
               Value.Constant constant = new Value.Constant();
               constant.setType(new Constant(mXBRLIshort + ":unit"));
               Value value = new Value();
               value.addConstant(constant);
               Element.ElementName eleName = new Element.ElementName();
               eleName.setType(value);
               element.addElementName(eleName);
               
               // id
               Value.SourceElement sourceElement = new Value.SourceElement();
               SourceXMLElement sXElement = new SourceXMLElement();
               SourceXMLElement.Source source = new SourceXMLElement.Source();
               source.setType(unitID);
               sXElement.addSource(source);
               sourceElement.setType(sXElement);
               Value value1 = new Value();
               value1.addSourceElement(sourceElement);
               element.addAttribute(elementAttr("id", value1));

               if (measureType != null) {
                  if (measureType.equals("M")) {
                     Element e = new Element();
                     // The measure column is written as a source element through leafElement, not
                     // as constant text.
                     leafElement(e, mXBRLIshort + ":measure", measure);
                     Element.ElementChild chil = new Element.ElementChild();
                     chil.setType(e);
                     element.addElement(chil);
                  } else if (measureType.equals("D")) {
                    Element divide = new Element();

                    Value.Constant constant1 = new Value.Constant();
                    constant1.setType(new Constant(mXBRLIshort + ":divide"));
                    Value value2 = new Value();
                    value2.addConstant(constant1);
                    Element.ElementName eleName1 = new Element.ElementName();
                    eleName1.setType(value2);
                    divide.addElementName(eleName1);

                    Element e = new Element();
                    // childElement wraps the measure in xbrli:unitNumerator, and the denominator
                    // below is built the same way.
                    childElement(e, mXBRLIshort+":unitNumerator", mXBRLIshort+":measure",
                                 measure_Numerator);
                    Element.ElementChild chil = new Element.ElementChild();
                    chil.setType(e);
                    divide.addElement(chil);

                    e = new Element();
                    childElement(e, mXBRLIshort + ":unitDenominator",
                                 mXBRLIshort + ":measure", measure_Denominator);
                    Element.ElementChild chil1 = new Element.ElementChild();
                    chil1.setType(e);
                    divide.addElement(chil1);

                    chil = new Element.ElementChild();
                    chil.setType(divide);
                    element.addElement(chil);
                  }
               }

               ele = new RootElement_Type.Element();
               ele.setType(element);
               rootType.addElement(ele);
            }
        } catch (SQLException ex) {
          throw ex;
        } finally {
          if (pstResult != null)
             pstResult.close();
          if (statement != null)
             statement.close();
        }
    }

    // Contexts
    private void processContext(long taxonomyPK, RootElement_Type rootType, HashMap namespaceStr) throws Exception {
        String contextsql = "";
        contextsql =
"\tSELECT xctx.xbrl_context_pk                               "+
"\t     , xctx.period_type                                   "+
"\t  FROM xdo_XBRL_contexts        xctx                      "+
"\t WHERE xctx.xbrl_report_pk=:1";

        String itemsql = "";
        PreparedStatement statement = null;
        ResultSet pstResult = null;
        PreparedStatement pstmt = null;
        ResultSet pstset = null;
        RootElement_Type.Element ele;

        try {
           statement = mJConn.prepareStatement(contextsql);
           statement.setLong(1, mXBRLReportID);
           pstResult = statement.executeQuery();
           while (pstResult.next()) {
               long pk = pstResult.getLong(1);
               String period = pstResult.getString(2);
               if (period == null || (!period.equals("DURATION") && !period.equals("INSTANT") &&
                   !period.equals("FOREVER")) )
                  throw new Exception("XDO_INCORRECT_CONTEXT" + "::" + String.valueOf(pk));

               // Context Structure
               boolean hasBaseNode = false;
               // Each part has a presence flag and a Value; the flags drive both the completeness
               // check and which optional children are written.
               BaseNode baseNode = null;
               boolean hasId = false;
               Value idValue = null;
               boolean hasIdentifier = false;
               Value identifierValue = null;
               boolean hasScheme = false;
               Value schemeValue = null;
               boolean hasSegement = false;
               Value segmentValue = null;
               boolean hasInstant = false;
               Value instantValue = null;
               boolean hasStart = false;
               Value startValue = null;
               boolean hasEnd = false;
               Value endValue = null;
               boolean hasScenario = false;
               Value scenarioValue = null;

              // Column 1 is the context key and 2 the item type. Columns 4 to 20 follow the
              // MappingItem constructor order from mapping type to element id, and column 21 is
              // the report key. The empty columns stand for namespace, name, filter and element
              // id, which contexts do not use.
              itemsql =
"\tSELECT xctxe.xbrl_context_pk                              "+
"\t     , xctxe.item_type                                    "+
"\t     , xctxe.item_mapping_pk                              "+
"\t     , tm.mapping_type                                    "+
"\t     , tm.source_name                                     "+
"\t     , tm.source_mapping_content                          "+
"\t     , ''                                                 "+
"\t     , ''                                                 "+
"\t     , ''                                                 "+
"\t     , nvl(tm.DECIMAL_num, '')                            "+
"\t     , nvl(tm.PRECISION_num, '')                          "+
"\t     , tm.fsg_rowset_id                                   "+
"\t     , rowra.axis_seq                                     "+
"\t     , rowra.DESCRIPTION                                  "+
"\t     , tm.fsg_colset_id                                   "+
"\t     , colra.axis_seq                                     "+
"\t     , colra.DESCRIPTION                                  "+
"\t     , tm.contextref                                      "+
"\t     , tm.unitref                                         "+
"\t     , ''                                                 "+
"\t     , tm.xml_report_pk                                   "+
"\t  FROM xdo_XBRL_context_elements xctxe                            , xdo_element_mapping      tm                        "+
"\t     , rg_report_axes           rowra                     "+
"\t     , rg_report_axes           colra                     "+
"\t WHERE xctxe.xbrl_context_pk =:1"+
"\t   AND tm.mapping_item_pk = xctxe.item_mapping_pk         "+
"\t   AND tm.xbrl_report_pk =:2"+
"\t   AND tm.mapping_type   IS NOT NULL                      "+
"\t   AND tm.fsg_rowset_id  = rowra.axis_set_id  (+)         "+
"\t   AND tm.fsg_row_seq_no = rowra.axis_seq     (+)         "+
"\t   AND tm.fsg_colset_id  = colra.axis_set_id  (+)         "+
"\t   AND tm.fsg_col_seq_no = colra.axis_seq     (+)         ";

              try {
                   pstmt = mJConn.prepareStatement(itemsql);
                   pstmt.setLong(1, pk);
                   pstmt.setLong(2, mXBRLReportID);
                   pstset = pstmt.executeQuery();
                   while (pstset.next()) {
                      String type = pstset.getString(2);
                      long mapping_itemPK = pstset.getLong(3);
                      // The same lookup as for facts: a report key not in mDocuments gives a null
                      // document id.
                      String documentPKStr = pstset.getString(21);
                      String documentID = null;
                      if (documentPKStr != null && !documentPKStr.equals("")) {
                         documentID = String.valueOf(mDocuments.get(documentPKStr));
                         if (documentID.equals("null") || documentID.equals(""))
                            documentID = null;
                      }

                      MappingItem item = new MappingItem(mapping_itemPK,
                                                         pstset.getString(4), pstset.getString(5), pstset.getString(6),
                                                         pstset.getString(7), pstset.getString(8), pstset.getString(9),
                                                         pstset.getString(10), pstset.getString(11), pstset.getLong(12),
                                                         pstset.getLong(13), pstset.getString(14), pstset.getLong(15),
                                                         pstset.getLong(16), pstset.getString(17), pstset.getLong(18),
                                                         pstset.getLong(19), pstset.getString(20), documentID);
                      if (type != null) {
                         if (type.equals("BASENODE")) {
                            String baseNodeStr = item.mMappingContent;
                            // mapping_type cannot be null here because the query excludes such
                            // rows. For FSG, the base node becomes the column context path
                            // "/MasterReport/fsg:ColContext[@ColId='c1...']".
                            if (item.mMappingType.equals("FSG"))
                               baseNodeStr = processFSG(taxonomyPK, item, item.mDocID, "cxt_basenode");
                            hasBaseNode = true;
                            baseNode = new BaseNode(baseNodeStr);

                            baseNode.setDocId(item.mDocID);

                         } else if (type.equals("ID")) {
                            hasId = true;
                            // Each part is resolved through itemValue with a context-specific
                            // type, which only matters for FSG mappings.
                            idValue = itemValue(taxonomyPK, item, item.mDocID, "cxt_id");
                         } else if (type.equals("ENTITYIDENTIFIER")) {
                            hasIdentifier = true;
                            identifierValue = itemValue(taxonomyPK, item, item.mDocID, "cxt_ent_id");
                         } else if (type.equals("ENTITYSCHEMA")) {
                            hasScheme = true;
                            schemeValue = itemValue(taxonomyPK, item, item.mDocID, "cxt_ent_schema");
                         } else if (type.equals("ENTITYSEGMENT")) {
                            hasSegement = true;
                            segmentValue = itemValue(taxonomyPK, item, item.mDocID, "cxt_ent_seg");
                         } else if (period.equals("INSTANT") && type.equals("INSTANTDATE")) {
                            hasInstant = true;
                            instantValue = itemValue(taxonomyPK, item, item.mDocID, "cxt_ins_date");
                         } else if (period.equals("DURATION") && type.equals("STARTDATE")) {
                            hasStart = true;
                            startValue = itemValue(taxonomyPK, item, item.mDocID, "cxt_start_date");
                         } else if (period.equals("DURATION") && type.equals("ENDDATE")) {
                            hasEnd = true;
                            endValue = itemValue(taxonomyPK, item, item.mDocID, "cxt_end_date");
                         } else if (type.equals("SCENARIO")) {
                            hasScenario = true;
                            scenarioValue = itemValue(taxonomyPK, item, item.mDocID, "cxt_scenario");
                         }
                      }
                   }
              } catch (SQLException ex) {
                // SQL errors on the element query are reported as an invalid context rather than
                // rethrown.
                throw new Exception("XDO_INCORRECT_CONTEXT" + "::" + String.valueOf(pk));
              } finally {
                if (pstset != null)
                   pstset.close();
                if (pstmt != null)
                   pstmt.close();
              }

              // Segment and scenario are optional; FOREVER needs no dates.
              if (!hasId || !hasIdentifier ||
                  !hasScheme || (period.equals("INSTANT") && !hasInstant) ||
                  (period.equals("DURATION") && (!hasStart || !hasEnd)))
                 throw new Exception("XDO_INCORRECT_CONTEXT" + "::" + String.valueOf(pk));

              Element contextEleType = new Element();
              Value.Constant constant = new Value.Constant();
              constant.setType(new Constant(mXBRLIshort + ":context"));
              Value value = new Value();
              value.addConstant(constant);
              Element.ElementName eleName = new Element.ElementName();
              eleName.setType(value);
              contextEleType.addElementName(eleName);

              // baseNode
              if (hasBaseNode) {
                  Element.BaseNode bn = new Element.BaseNode();
                  bn.setType(baseNode);
                  contextEleType.addBaseNode(bn);
              }

              // id
              contextEleType.addAttribute(elementAttr("id", idValue));

              // Entity
              Element entity = new Element();
              Value.Constant constant1 = new Value.Constant();
              constant1.setType(new Constant(mXBRLIshort + ":entity"));
              Value value1 = new Value();
              value1.addConstant(constant1);
              Element.ElementName eleName1 = new Element.ElementName();
              eleName1.setType(value1);
              entity.addElementName(eleName1);

              Element tempElementType = new Element();
              leafElement4Value(tempElementType, mXBRLIshort + ":identifier", identifierValue);
              // The scheme becomes an attribute of xbrli:identifier, not of the entity.
              tempElementType.addAttribute(elementAttr("scheme", schemeValue));
              Element.ElementChild tempEle = new Element.ElementChild();
              tempEle.setType(tempElementType);
              entity.addElement(tempEle);

              if (hasSegement) {
                 tempElementType = new Element();
                 leafElement4Value(tempElementType, mXBRLIshort + ":segment", segmentValue);
                 tempEle = new Element.ElementChild();
                 tempEle.setType(tempElementType);
                 entity.addElement(tempEle);
              }
              
              // Add Entity
              tempEle = new Element.ElementChild();
              tempEle.setType(entity);
              contextEleType.addElement(tempEle);

              // Period
              Element period_Ele = new Element();
              Value.Constant period_constant = new Value.Constant();
              period_constant.setType(new Constant(mXBRLIshort+":period"));
              Value period_value = new Value();
              period_value.addConstant(period_constant);
              Element.ElementName period_eleName = new Element.ElementName();
              period_eleName.setType(period_value);
              period_Ele.addElementName(period_eleName);

              if (period.equals("FOREVER")) {
                 Element e = new Element();

                 Value.Constant constant2 = new Value.Constant();
                 constant2.setType(new Constant(mXBRLIshort + ":forever"));
                 Value v = new Value();
                 v.addConstant(constant2);
                 Element.ElementName eleName2 = new Element.ElementName();
                 eleName2.setType(v);
                 e.addElementName(eleName2);

                 // xbrli:forever gets an empty constant value, so it is written as an empty
                 // element.
                 constant2 = new Value.Constant();
                 constant2.setType(new Constant(""));
                 v = new Value();
                 v.addConstant(constant2);
                 Element.ElementValue eleValue = new Element.ElementValue();
                 eleValue.setType(v);
                 e.addElementValue(eleValue);

                 Element.ElementChild element8 = new Element.ElementChild();
                 element8.setType(e);
                 period_Ele.addElement(element8);
              } else if (period.equals("INSTANT")) {
                 Element e = new Element();
                 leafElement4Value(e, mXBRLIshort + ":instant", instantValue);
                 Element.ElementChild element9 = new Element.ElementChild();
                 element9.setType(e);
                 period_Ele.addElement(element9);
              } else if (period.equals("DURATION")) {
                 Element e = new Element();
                 leafElement4Value(e, mXBRLIshort + ":startDate", startValue);
                 Element.ElementChild element10 = new Element.ElementChild();
                 element10.setType(e);
                 period_Ele.addElement(element10);

                 e = new Element();
                 leafElement4Value(e, mXBRLIshort + ":endDate", endValue);
                 Element.ElementChild element11 = new Element.ElementChild();
                 element11.setType(e);
                 period_Ele.addElement(element11);
              }

              Element.ElementChild contextEle_temp = new Element.ElementChild();
              contextEle_temp.setType(period_Ele);
              contextEleType.addElement(contextEle_temp);

              // Scenario
              if (hasScenario) {
                 Element e = new Element();
                 leafElement4Value(e, mXBRLIshort + ":scenario", scenarioValue);
                 Element.ElementChild element13 = new Element.ElementChild();
                 element13.setType(e);
                 contextEleType.addElement(element13);
              }

              // Add Context
              ele = new RootElement_Type.Element();
              ele.setType(contextEleType);
              rootType.addElement(ele);
           }
        } catch (SQLException ex) {
          throw ex;
        } finally {
          if (pstResult != null)
             pstResult.close();
          if (statement != null)
             statement.close();
        }
    }

    /**
     * Builds one fact element. For SRS items whose content parses as markup with xsl:if or
     * xsl:choose, the element gets base node "/" and conditional children. Otherwise the content
     * becomes the base node and the value is read as ".". It then adds contextRef, unitRef,
     * decimals and precision attributes and marks the item processed. The item's content is
     * overwritten in the plain SRS case, so building the same item twice would use "." as its base
     * node.
     */
    private Element element(long taxonomyPK, MappingItem item, String elementNamespaceShort) throws Exception {
        Element element = new Element();

        boolean hasIf = false;
        Vector tests_if = new Vector();
        boolean hasChoose = false;
        Vector tests_when = new Vector();
        Vector otherwise = new Vector();

        // xsl:if / xsl:choose inside an SRS mapping
        if (item.mMappingType.equals("SRS") ) {
            // An SRS fact must name a source path or markup; an empty one stops the mapping with
            // XDO_XBRL_MAPPING_ERROR and the item key.
            if (item.mMappingContent == null || item.mMappingContent.equals("")) {
                throw new Exception("XDO_XBRL_MAPPING_ERROR" + "::" + "empty value of SRS element "+ item.mMappingItemPK);
            }

            Vector vector = new Vector();  // parsed nodes of the mapping content
            boolean checkOther = true;
            // checkOther returns false for content without '<' or content that does not parse;
            // such content is treated as a plain source path.
            checkOther = checkOther(item.mMappingContent, vector);

            if (checkOther) {
               hasIf = checkIfTest(vector, tests_if);
               hasChoose = checkChooseTest(vector, tests_when, otherwise);
            }
            
            if (!hasIf && !hasChoose) {
               BaseNode baseNode = new BaseNode( item.mMappingContent);

               // The value is then read from the base node itself: content "/A/B" gives base node
               // "/A/B" and value ".".
               item.mMappingContent = ".";
               baseNode.setDocId(item.mDocID);

               Element.BaseNode baseElement = new Element.BaseNode();
               baseElement.setType(baseNode);
               element.addBaseNode(baseElement);
            } else {
                // With conditionals, the source paths inside the xsl nodes are evaluated from the
                // document root.
                BaseNode baseNode = new BaseNode("/");
                baseNode.setDocId(item.mDocID);
                Element.BaseNode baseElement = new Element.BaseNode();
                baseElement.setType(baseNode);
                element.addBaseNode(baseElement);
            }
        }

        // Element Name
        Value value;
        String elementName = elementNamespaceShort + ":" + item.mElementName;
        if (!hasIf && !hasChoose) {
            // For CONSTANT, PARAMETER, FUNCTION and FSG items, the value comes straight from
            // itemValue with the "element" type, and no base node is set.
            Value elementValue = itemValue(taxonomyPK, item, item.mDocID, "element");
            leafElement4Value(element, elementName, elementValue);
        } else {
          Value.Constant constant = new Value.Constant();
          constant.setType(new Constant(elementName));
          value = new Value();    
          value.addConstant(constant);

          Element.ElementName eleName = new Element.ElementName();
          eleName.setType(value);
          element.addElementName(eleName);

          if (hasIf) {
            if (tests_if.size() > 0) {
                // Each xsl:if found becomes a sibling child holding its test and content.
                appendTestNodes("if", tests_if, element);
            }
          }

          if (hasChoose) {
            Element.ElementChild child;
            Element e = new Element();

            // choose
            Value.Constant constant1 = new Value.Constant();
            constant1.setType(new Constant(mXSLshort + ":choose"));
            Value v = new Value();
            v.addConstant(constant1);
            Element.ElementName eleName1 = new Element.ElementName();
            eleName1.setType(v);
            e.addElementName(eleName1);

            // when
            appendTestNodes("when", tests_when, e);

            // otherwise
            // An xsl:otherwise is optional; when present, the text of the first one is used.
            if (otherwise.size() > 0) {
                Element e1 = new Element();
                // Only the text of the first xsl:otherwise is used, written as a source element.
                leafElement(e1, mXSLshort + ":otherwise", String.valueOf(otherwise.elementAt(0)));
                child = new Element.ElementChild();
                child.setType(e1);
                e.addElement(child);
            }

            // append element choose
            child = new Element.ElementChild();
            child.setType(e);
            element.addElement(child);
          }
        }

        // Contextref attribute
        if (item.mContextRef > 0) {
            Element.Attribute attribute = contextRef(taxonomyPK, item.mContextRef, item);
            if (attribute != null)
                element.addAttribute(attribute);
        }

        // Unitref attribute
        if (item.mUnitRef > 0) {
            Element.Attribute attribute = unitRef(item.mUnitRef);
            if (attribute != null)
                element.addAttribute(attribute);
        }
        // The queries use nvl(x, ''), which Oracle returns as null, so both null and empty are
        // skipped.
        if (item.mDecimal != null  && ! item.mDecimal.equals("") )
           element.addAttribute(elementConstAttr("decimals", String.valueOf(item.mDecimal)));

        if (item.mPrecision != null && !item.mPrecision.equals("") )
            element.addAttribute(elementConstAttr("precision", String.valueOf(item.mPrecision)));

        item.mProcessed = true;
        return element;
    }

    /**
     * Appends one xsl:if or xsl:when child per test pair. Each Entry is reused here with mChild
     * holding the test expression and mParent holding the node text. The text becomes a source
     * element value and the test a constant attribute.
     */
    private void appendTestNodes(String type, Vector vector, Element element) throws Exception {
        Element.ElementChild child;
        Element e;
        Entry entry_;
        String test;
        String content;
        for (int j=0; j<vector.size(); j++) {
             entry_ = (Entry)vector.elementAt(j);
             test = entry_.mChild;
             content = entry_.mParent;
             e = new Element();

             leafElement(e, mXSLshort + ":" + type, content);
             e.addAttribute(elementConstAttr("test", test));

             // append to element
             child = new Element.ElementChild();
             child.setType(e);
             element.addElement(child);
        }
    }

    private Value itemValue(long taxonomyPK, MappingItem item, String doc, String elementType) throws Exception {
        String mappingType = item.mMappingType;
        String mappingContent = item.mMappingContent;

        Value.SourceElement sourceElement = new Value.SourceElement();
        SourceXMLElement SourceXMLElement = new SourceXMLElement();
        Enum enumeration = new Enum();
        // Enumeration mappings are attached to the source element built here. Only the branches
        // that add that source element (SRS, the non-context FSG branch and PARAMETER) carry them
        // into the result.
        if (numerationItem(item.mMappingItemPK, enumeration)) {
           SourceXMLElement.Enum enumerationWrap = new SourceXMLElement.Enum();
           enumerationWrap.setType(enumeration);
           
           SourceXMLElement.addEnum(enumerationWrap);
        }
        
        if (mappingType == null)
            return null;
        Value value = new Value();
        if (mappingType.equals("CONSTANT")) {
            mappingContent = xmlTransfer(mappingContent);
            if (mappingContent == null)
               mappingContent = "";
            Constant constant = new Constant(mappingContent);
            Value.Constant t_constant = new Value.Constant();
            t_constant.setType(constant);
            value.addConstant(t_constant);
        } else if (mappingType.equals("SRS")) {
            SourceXMLElement.Source source = new SourceXMLElement.Source();
            source.setType(mappingContent);
            SourceXMLElement.addSource(source);
            sourceElement.setType(SourceXMLElement);
            value.addSourceElement(sourceElement);
        } else if (mappingType.equals("FSG")) {
             mappingContent = processFSG(taxonomyPK, item, doc, elementType);
             if (elementType.equals("contextref") ||
                 elementType.equals("cxt_id")) {
                // For cxt_id, processFSG returns "./", so the parameters become "./fsg:ColPeriod"
                // and "./@ColId". These are read relative to the context's FSG base node.
                Func function = processFSGFunction(doc, mappingContent + "fsg:ColPeriod",
                                     mappingContent + "@ColId");
                Value.Func funcWrap = new Value.Func();
                funcWrap.setType(function);
                value.addFunc(funcWrap);
            } else {
                 SourceXMLElement.Source source = new SourceXMLElement.Source();
                 source.setType(mappingContent);
                 SourceXMLElement.addSource(source);
                 sourceElement.setType(SourceXMLElement);
                 value.addSourceElement(sourceElement);
             }
        } else if (mappingType.equals("PARAMETER")) {
            String parameterName = "";
            // A mapping with no matching parameter row yields an empty name, giving
            // item[@name=''].
            parameterName = paramterItem(item.mMappingItemPK);
            SourceXMLElement.Source source = new SourceXMLElement.Source();
            String parameterSource = "doc(0)/Parameters/item[@name='" +
parameterName + "']";
            source.setType(parameterSource);
            SourceXMLElement.addSource(source);
            sourceElement.setType(SourceXMLElement);
            value.addSourceElement(sourceElement);
        } else if (mappingType.equals("FUNCTION")) {
            try {
                Func function = functionItem(mappingContent);
                Value.Func funcWrap = new Value.Func();
                funcWrap.setType(function);
                value.addFunc(funcWrap);
            } catch (Exception e) {
                // Parse errors from functionItem are rethrown with XDO_XBRL_MAPPING_ERROR in front
                // of their message.
                throw new Exception("XDO_XBRL_MAPPING_ERROR"+ "::" + e.getMessage());
            }
        } else
            throw new Exception("XDO_INCORRECT_ITEM_TYPE" + "::" + String.valueOf(item.mMappingItemPK));
        return value;
    }

    /**
     * Turns an FSG mapping into a path into the FSG report output, chosen by type. "element"
     * addresses one cell by row and column label, "contextref" the column context with a trailing
     * slash, "cxt_basenode" the column context without a document, and "cxt_id" the current node.
     * The date types return child names of the column context. Any missing label becomes
     * XDO_INCORRECT_FSG_MAPPING::itemKey; an unknown type returns "".
     */
    private String processFSG(long taxonomyPK, MappingItem item, String doc, String type) throws Exception {
        String value = "";
        String rowID = "";
        String colID = "";
        try {
            if (type != null) {
                if (type.equals("element")) {
                    // A label missing from the map comes back as the text "null" through
                    // String.valueOf, which the check below catches.
                    rowID = String.valueOf(mFSGRowList.get(doc + "::" + String.valueOf(item.mFSGRowNum) ));
                    colID = String.valueOf(mFSGColList.get(doc + "::" + String.valueOf(item.mFSGColNum) ));                    
                    if (rowID == null || rowID.equals("") || rowID.equals("null") ||
                        colID == null || colID.equals("") || colID.equals("null"))
                       throw new Exception();
                    // With document "2", row label "r100004" and column label "c1002", this gives
                    // doc(2)/MasterReport/fsg:RptDef/fsg:RptLine[@RowCnt='r100004']/fsg:RptCell[@ColCnt='c1002'].
                    value =
                                    "doc(" + doc + ")/MasterReport/fsg:RptDef/fsg:RptLine[@RowCnt='" +
                                    rowID + "']/fsg:RptCell[@ColCnt='" + colID + "']";
                } else if (type.equals("contextref") ) {
                    colID = String.valueOf(mFSGColList.get(doc + "::" + String.valueOf(item.mFSGColNum) ) );                    
                    if (colID == null || colID.equals("") || colID.equals("null"))
                       throw new Exception();
                    // The trailing slash lets callers append a child step such as fsg:ColPeriod or
                    // @ColId.
                    value =
                                    "doc(" + doc + ")" +
                                    "/MasterReport/fsg:ColContext[@ColId='" + colID + "']/";
                } else if (type.equals("cxt_basenode")) {
                     colID = String.valueOf(mFSGColList.get(doc + "::" + String.valueOf(item.mFSGColNum) ) );                    
                     if (colID == null || colID.equals("") || colID.equals("null"))
                        throw new Exception();
                     value =
                                     "/MasterReport/fsg:ColContext[@ColId='" + colID + "']";
                }  else if (type.equals("cxt_id") ) {
                     if (doc == null || doc.equals(""))
                        throw new Exception();
                     // The id is read from the current node, which the context's FSG base node has
                     // already positioned on the column context.
                     value = "./";
                }  else if (type.equals("cxt_start_date") )
                     value = "fsg:ColPeriodStart";
                  else if  (type.equals("cxt_end_date") )
                           value = "fsg:ColPeriodEnd";
                  else if  (type.equals("cxt_ins_date") )
                           // Instant Date: Col Period End
                           value = "fsg:ColPeriodEnd";
            }
        } catch (Exception e) {
            throw new Exception("XDO_INCORRECT_FSG_MAPPING" +
                                "::" + String.valueOf(item.mMappingItemPK ));
        }
        return value;
    }

    /**
     * Builds a call to fsg_Context_String with three String parameters: Param_0 is the document id
     * as a constant, Param_1 is the column period path and Param_2 is the column id path, both as
     * source elements.
     */
    private Func processFSGFunction(String doc, String colPeriodValue, String colIDValue) throws Exception {
        Func function = new Func();
        function.setFuncName("fsg_Context_String");
        FuncParam parameter;
        Func.FuncParam funcParamWrap;
        // documentID
        parameter = new FuncParam();
        parameter.setParamType("String");
        parameter.setParamName ("Param_"+String.valueOf(0));
        Constant constant = new Constant(doc);
        FuncParam.Constant functionConstant = new FuncParam.Constant();
        functionConstant.setType(constant);
        parameter.addConstant(functionConstant);
        funcParamWrap = new Func.FuncParam();
        funcParamWrap.setType(parameter);
        function.addFuncParam(funcParamWrap);

        // Col Period
        parameter = new FuncParam();
        parameter.setParamType("String");
        parameter.setParamName( "Param_" + String.valueOf(1) );
        SourceXMLElement sXMLElement = new SourceXMLElement();
        SourceXMLElement.Source source = new SourceXMLElement.Source();
        source.setType(colPeriodValue);
        sXMLElement.addSource(source);
        FuncParam.SourceElement sourceElement = new FuncParam.SourceElement();
        sourceElement.setType(sXMLElement);
        parameter.addSourceElement(sourceElement);
        funcParamWrap = new Func.FuncParam();
        funcParamWrap.setType(parameter);
        function.addFuncParam(funcParamWrap);

        // Col ID
        parameter = new FuncParam();
        parameter.setParamType("String");
        parameter.setParamName( "Param_" + String.valueOf(2));
        sXMLElement = new SourceXMLElement();
        source = new SourceXMLElement.Source();
        source.setType(colIDValue);
        sXMLElement.addSource(source);
        sourceElement = new FuncParam.SourceElement();
        sourceElement.setType(sXMLElement);
        parameter.addSourceElement(sourceElement);
        funcParamWrap = new Func.FuncParam();
        funcParamWrap.setType(parameter);
        function.addFuncParam(funcParamWrap);

        return function;
    }

    /**
     * Builds the contextRef attribute of a fact from the mapping row the fact points to. If the
     * row is missing, it returns null and no attribute is added. A CONSTANT target with an FSG
     * fact gives a function over the fact's column context. A CONSTANT target with any other fact
     * gives the value of the ID element of the context the target names. An SRS target with an SRS
     * fact gives the target's source path. Every other combination raises
     * XDO_XBRL_MAPPING_INCONSISTENT with the fact's key.
     */
    private Element.Attribute contextRef(long taxonomyPK, long contextRefPK, MappingItem other) throws Exception {
        // Column 1 is the mapping type, so the constructor is given contextRefPK as the key and
        // columns 1 to 17 in order; column 18 is the report key.
        String contextRefsql =
"\tSELECT tm.mapping_type                                    "+
"\t     , tm.source_name                                     "+
"\t     , tm.source_mapping_content                          "+
"\t     , ''                                                 "+
"\t     , ''                                                 "+
"\t     , ''                                                 "+
"\t     , nvl(tm.DECIMAL_num, '')                            "+
"\t     , nvl(tm.PRECISION_num, '')                          "+
"\t     , tm.fsg_rowset_id                                   "+
"\t     , rowra.axis_seq                                     "+
"\t     , rowra.DESCRIPTION                                  "+
"\t     , tm.fsg_colset_id                                   "+
"\t     , colra.axis_seq                                     "+
"\t     , colra.DESCRIPTION                                  "+
"\t     , tm.contextref                                      "+
"\t     , tm.unitref                                         "+
"\t     , ''                                                 "+
"\t     , tm.xml_report_pk                                   "+
"\t  FROM xdo_element_mapping      tm                        "+
"\t     , rg_report_axes           rowra                     "+
"\t     , rg_report_axes           colra                     "+
"\t WHERE tm.mapping_item_pk =:1"+
"\t   AND tm.xbrl_report_pk =:2"+
"\t   AND tm.mapping_type   IS NOT NULL                      "+
"\t   AND tm.fsg_rowset_id  = rowra.axis_set_id  (+)         "+
"\t   AND tm.fsg_row_seq_no = rowra.axis_seq     (+)         "+
"\t   AND tm.fsg_colset_id  = colra.axis_set_id  (+)         "+
"\t   AND tm.fsg_col_seq_no = colra.axis_seq     (+)         ";

        Value.SourceElement sourceElement = null;
        SourceXMLElement sXMLElement = null;

        PreparedStatement statement = null;
        ResultSet pstResult = null;
        PreparedStatement pstmt = null;
        ResultSet pstset = null;
        try {
            statement = mJConn.prepareStatement(contextRefsql);
            statement.setLong(1, contextRefPK);
            statement.setLong(2, mXBRLReportID);
            pstResult = statement.executeQuery();
            if (!pstResult.next())
                return null;

            MappingItem mappingItem;
            String documentPKStr = pstResult.getString(18);
            String documentID = null;
            if (documentPKStr != null && !documentPKStr.equals("")) {
               documentID = String.valueOf(mDocuments.get(documentPKStr) );
               if (documentID.equals("null") || documentID.equals(""))
                  documentID = null;
            }
            mappingItem = new MappingItem(contextRefPK,
                                          pstResult.getString(1), pstResult.getString(2),
                                          pstResult.getString(3), pstResult.getString(4),
                                          pstResult.getString(5), pstResult.getString(6),
                                          pstResult.getString(7), pstResult.getString(8),
                                          pstResult.getLong(9), pstResult.getLong(10),
                                          pstResult.getString(11), pstResult.getLong(12),
                                          pstResult.getLong(13), pstResult.getString(14),
                                          pstResult.getLong(15), pstResult.getLong(16),
                                          pstResult.getString(17), documentID);

            int pattern = 0;
            Value value2 = new Value();
            
            // If either mapping type is null, pattern stays 0 and the inconsistency error below is
            // raised.
            if ( other.mMappingType != null && mappingItem.mMappingType != null) {
              if (mappingItem.mMappingType.equals("CONSTANT") ) {
                 pattern = 1;
                 if (other.mMappingType.equals("FSG") ) {
                    // Col Period, Col Id
                    String value = processFSG(taxonomyPK, other, other.mDocID, "contextref");
                    // Contexts
                    String value3 = value + "fsg:ColPeriod";
                    String value4 = value + "@ColId";
                    Func function2 = processFSGFunction(other.mDocID, value3, value4);
                    Value.Func funcWrap = new Value.Func();
                    funcWrap.setType(function2);
                    value2.addFunc(funcWrap);
                 } else {
                    // id of the referenced context
                    long subContextRefPK = mappingItem.mContextRef;
                    // Only the ID element row of that context is wanted. The FSG axis columns are
                    // fixed zeros, so no FSG label lookup applies to it.
                    String itemsql =
"\tSELECT xctxe.xbrl_context_pk                              "+
"\t     , xctxe.item_type                                    "+
"\t     , xctxe.item_mapping_pk                              "+
"\t     , tm.mapping_type                                    "+
"\t     , tm.source_name                                     "+
"\t     , tm.source_mapping_content                          "+
"\t     , ''                                                 "+
"\t     , ''                                                 "+
"\t     , ''                                                 "+
"\t     , nvl(tm.DECIMAL_num, '')                            "+
"\t     , nvl(tm.PRECISION_num, '')                          "+
"\t     , 0                                                  "+
"\t     , 0                                                  "+
"\t     , ''                                                 "+
"\t     , 0                                                  "+
"\t     , 0                                                  "+
"\t     , ''                                                 "+
"\t     , tm.contextref                                      "+
"\t     , tm.unitref                                         "+
"\t     , ''                                                 "+
"\t     , tm.xml_report_pk                                   "+
"\t  FROM xdo_XBRL_context_elements xctxe                            , xdo_element_mapping      tm                        "+
"\t WHERE xctxe.xbrl_context_pk =:1"+
"\t   AND xctxe.item_type = 'ID'                             "+
"\t   AND tm.mapping_item_pk = xctxe.item_mapping_pk         "+
"\t   AND tm.xbrl_report_pk =:2"+
"\t   AND tm.mapping_type   IS NOT NULL                      ";

                    try {
                        pstmt = mJConn.prepareStatement(itemsql);
                        pstmt.setLong(1, subContextRefPK);
                        pstmt.setLong(2, mXBRLReportID);
                        pstset = pstmt.executeQuery();
                        if (pstset.next()) {
                           String type = pstset.getString(2);
                           long mapping_itemPK = pstset.getLong(3);
                           String documentPKStr2 = pstset.getString(21);
                           String documentID2 = null;
                           if (documentPKStr2 != null && !documentPKStr2.equals("")) {
                              documentID2 = String.valueOf(mDocuments.get(documentPKStr2) );
                              if (documentID2.equals("null") || documentID2.equals(""))
                                 documentID2 = null;
                           }
                           MappingItem item = new MappingItem(mapping_itemPK,
                                                             pstset.getString(4), pstset.getString(5), pstset.getString(6),
                                                             pstset.getString(7), pstset.getString(8), pstset.getString(9),
                                                             pstset.getString(10), pstset.getString(11), pstset.getLong(12),
                                                             pstset.getLong(13), pstset.getString(14), pstset.getLong(15),
                                                             pstset.getLong(16), pstset.getString(17), pstset.getLong(18),
                                                             pstset.getLong(19), pstset.getString(20), documentID2);
                           // If the context has no ID row, value2 stays an empty Value and the
                           // attribute is written without content.
                           if (type != null && type.equals("ID") )
                              value2 = itemValue(taxonomyPK, item, item.mDocID, "cxt_id");
                        }
                    } catch (SQLException ex) {
                        throw ex;
                    } finally {
                        if (pstset != null)
                           pstset.close();
                        if (pstmt != null)
                           pstmt.close();
                    }
                 }                 
              } else if (mappingItem.mMappingType.equals("SRS") &&
                         other.mMappingType.equals("SRS") ) {
                // SRS
                pattern = 1;
                sourceElement = new Value.SourceElement();
                sXMLElement = new SourceXMLElement();
                SourceXMLElement.Source source = new SourceXMLElement.Source();
                source.setType(mappingItem.mMappingContent);
                sXMLElement.addSource(source);
                sourceElement.setType(sXMLElement);
                value2.addSourceElement(sourceElement);
              } 
            }

            // pattern records whether any supported combination matched.
            if (pattern == 0) {
              throw new Exception("XDO_XBRL_MAPPING_INCONSISTENT" +
                                  "::" + String.valueOf(other.mMappingItemPK));
            } else {
              return elementAttr("contextRef", value2);
            }

        } catch (SQLException ex) {
          throw ex;
        } finally {
          if (pstResult != null)
             pstResult.close();
          if (statement != null)
             statement.close();
        }
    }

    /**
     * Returns unitRef with the unit's unit_id as constant text, or null when the unit key has no
     * row.
     */
    private Element.Attribute unitRef(long unitRefPK) throws Exception {
        String sql = "";

        sql =
"\tSELECT xunit.unit_id                                      "+
"\t  FROM xdo_XBRL_units           xunit                     "+
"\t WHERE xunit.xbrl_unit_pk =:1";

        PreparedStatement statement = null;
        ResultSet pstResult = null;
        try {
            statement = mJConn.prepareStatement(sql);
            statement.setLong(1,unitRefPK);
            pstResult = statement.executeQuery();
            if (!pstResult.next())
                return null;

            String unitStr = pstResult.getString(1);
            return elementConstAttr("unitRef", unitStr);
        } catch (SQLException ex) {
          throw ex;
        } finally {
          if (pstResult != null)
             pstResult.close();
          if (statement != null)
             statement.close();
        }
    }

    /**
     * Loads the value translation table of one mapped item into enumeration. Each row's
     * mapped_value is a comma-separated list of source values, split with getFirstParameter so
     * that commas inside quotes or brackets stay in one value. Each source value maps to the row's
     * xbrl_value. The token XBRL_OTHER_VALUE instead sets the default for unmatched input. It
     * returns true only if at least one row exists.
     */
    private boolean numerationItem(long itemPK, Enum enumeration) throws Exception {
        boolean result = false;
        String sql = "";
        PreparedStatement statement = null;
        ResultSet pstResult = null;

        sql =
"\tSELECT num.enumeration_mapping_pk                         "+
"\t     , num.xbrl_value                                     "+
"\t     , num.mapped_value                                   "+
"\t  FROM xdo_xbrl_enumeration_mapping num                   "+
"\t WHERE num.mapping_item_pk =:1";

        String sourceStr;
        
        try {
            statement = mJConn.prepareStatement(sql);
            statement.setLong(1, itemPK);
            pstResult = statement.executeQuery();
            while (pstResult.next()) {
                result = true;
                String xbrlValue = pstResult.getString(2);
                String mappedValue = pstResult.getString(3);
                if (mappedValue == null)
                    mappedValue = "";
                if (xbrlValue == null)
                   xbrlValue = "";

                // get source values
                Enum.EnumerationValue enumerationValueObject;
                int index = 1;
                // For "A, B", getFirstParameter returns 1, giving "A" with "B" left; "B" has no
                // comma, so its length is returned and it is taken whole.
                while (!mappedValue.equals(""))  {
                    index = 0;
                    try {
                       index = getFirstParameter(mappedValue);
                    } catch (Exception e) {
                        // Unbalanced quotes or brackets in the list stop the mapping with an error
                        // naming the item key.
                        throw new Exception("XDO_XBRL_MAPPING_ERROR" + "::" + "error source enumeration value string of item "+ itemPK);
                    }
                    int mappedValue_length = mappedValue.length();
                    if (index==mappedValue_length) {
                       sourceStr = mappedValue;
                       mappedValue = "";
                    } else {
                       sourceStr = mappedValue.substring(0, index).trim();                    
                       mappedValue = mappedValue.substring(index + 1).trim();
                    }

                    // create an object for EnumerationValue
                    if ("XBRL_OTHER_VALUE".equals(sourceStr) ) {
                        enumeration.setNofoundDefaultValue(xbrlValue);
                    } else {
                      // Empty tokens, such as those produced by ",," in the list, are skipped.
                      if (sourceStr == null || sourceStr.equals(""))
                            continue;
                      enumerationValueObject = new Enum.EnumerationValue();
                      Enum.EnumerationValue.EnumerationValue_Type eType = new Enum.EnumerationValue.EnumerationValue_Type(xbrlValue);
                      eType.setSourceValue(sourceStr);
                      enumerationValueObject.setType(eType);
                      enumeration.addEnumerationValue(enumerationValueObject);
                    }
                }
           }
       } catch (SQLException ex) {
            throw ex;
        } finally {
          if (pstResult != null)
             pstResult.close();
          if (statement != null)
             statement.close();
        }
        // The exception value is set even when no rows were found, but the caller attaches the
        // enumeration only when this method returns true.
        enumeration.setExceptionValue("Exception");
        return result;
    }

    /**
     * Returns the report parameter name bound to the mapped item, or "" when the item has no
     * parameter in this report.
     */
    private String paramterItem(long paramterPK) throws Exception {
        String sql = "";
        PreparedStatement statement = null;
        ResultSet pstResult = null;
        sql =
"\tSELECT xpar.name                                          "+
"\t  FROM xdo_element_mapping      tm                        "+
"\t     , xdo_XBRL_rep_params      xpar                      "+
"\t WHERE tm.xbrl_report_pk =:1"+
"\t   AND tm.mapping_item_pk =:2"+
"\t   AND tm.xbrl_param_pk  = xpar.xbrl_param_pk             "+
"\t   AND tm.xbrl_report_pk = xpar.xbrl_report_pk            ";

        try {
            statement = mJConn.prepareStatement(sql);
            statement.setLong(1,mXBRLReportID);
            statement.setLong(2,paramterPK);
            pstResult = statement.executeQuery();
            if (pstResult.next())
                return pstResult.getString(1);
        } catch (SQLException ex) {
            throw ex;
        } finally {
          if (pstResult != null)
             pstResult.close();
          if (statement != null)
             statement.close();
        }
        
        return "";
    }

    /**
     * Parses text of the form name(arg, ...) into a Func. Quotes must lie between the first '('
     * and the last ')', the name must be non-empty and nothing may follow the last ')'. Arguments
     * are split by getFirstParameter. parameter(x) becomes the parameter document path, text
     * starting with doc( becomes a source path, and anything else a constant. Parameters are named
     * Param_0, Param_1 and so on, and format errors throw with the whole string in the message.
     */
    private Func functionItem(String functionStr)
            throws Exception {
        Func function = new Func();
        FuncParam parameter;
        String functionName = "";

        // check if string format is OK
        int quatePK1 = functionStr.indexOf('"');
        int quatePK2 = functionStr.lastIndexOf('"');
        int signPK1 = functionStr.indexOf('(');
        int signPK2 = functionStr.lastIndexOf(')');
        if (signPK1 == -1 || signPK2 == -1 || (quatePK1 != -1 && quatePK1 < signPK1) ||
            (quatePK2 != -1 && quatePK2 > signPK2))
            throw new Exception("The function string is not in function format: " +
                                functionStr);

        // get function name
        try {
            functionName = functionStr.substring(0, signPK1).trim();
            if (functionName.equals("") )
               throw new Exception();
            function.setFuncName(functionName);
        } catch (Exception e) {
            throw new Exception("The function string is not in function format: " +
                                functionStr);
        }

        // get all parameters
        String allParameters = "";
        try {
            allParameters = functionStr.substring(signPK1 + 1, signPK2).trim();
            if (!functionStr.substring(signPK2 + 1).trim().equals(""))
               throw new Exception();
        } catch (Exception e) {
            throw new Exception("The function string is not in function format: " +
                                functionStr);
        }

        // "f()" gives a function with no parameters.
        if (allParameters.equals(""))
            return function;

        int index = 1;
        String subStr1, subStr2;
        // becomes false when the parameter list ends with a comma
        boolean test = true;
        int allParameters_Length = 0;
        int i = 0;

        while (!allParameters.equals(""))  {
            index = 0;
            try {
                index = getFirstParameter(allParameters);
            } catch (Exception e) {
                throw new Exception("The bracket signs in prameter string are not matched in function: " +
                                    functionStr);
            }
            allParameters_Length = allParameters.length();
            // When no top-level comma is left, the whole remainder is the last argument.
            if (index == allParameters_Length) {
               subStr1 = allParameters;
               allParameters = "";
            } else {
               subStr1 = allParameters.substring(0, index).trim();               
               subStr2 = allParameters.substring(index + 1).trim();
               // In this branch index is always inside the string, so the test reduces to the
               // remainder after the comma being empty.
               if (index > -1 && index < allParameters_Length && subStr2.equals(""))
                  test = false;
               allParameters = subStr2;               
            }

            Constant constant;
            // create an object for FuncParam
            parameter = new FuncParam();
            parameter.setParamType("String");
            parameter.setParamName("Param_" + String.valueOf(i++));

            if (subStr1.startsWith("parameter(") &&
                subStr1.endsWith(")")) {
                // parameter(P) reads P from doc(0)/Parameters/item[@name='P'], the same path
                // PARAMETER items use.
                String parameterName =
subStr1.substring(subStr1.indexOf('(') + 1, subStr1.lastIndexOf(')')).trim();
                SourceXMLElement sXMLElement = new SourceXMLElement();
                SourceXMLElement.Source source = new SourceXMLElement.Source();
                source.setType("doc(0)/Parameters/item[@name='" + parameterName +
                               "']");
                sXMLElement.addSource(source);
                FuncParam.SourceElement sourceElement = new FuncParam.SourceElement();
                sourceElement.setType(sXMLElement);
                parameter.addSourceElement(sourceElement);
            } else if (subStr1.startsWith("doc(")) {
                SourceXMLElement sXMLElement = new SourceXMLElement();
                SourceXMLElement.Source source = new SourceXMLElement.Source();
                source.setType(subStr1);
                sXMLElement.addSource(source);
                FuncParam.SourceElement sourceElement = new FuncParam.SourceElement();
                sourceElement.setType(sXMLElement);
                parameter.addSourceElement(sourceElement);
            } else {
                // Constants keep any quotes written in the text: the argument "-" is stored with
                // its quote characters.
                String parameterName = xmlTransfer(subStr1);
                constant = new Constant(parameterName);
                FuncParam.Constant pConstant = new FuncParam.Constant();
                pConstant.setType(constant);
                parameter.addConstant(pConstant);
            }
            // add this object to the function
            Func.FuncParam fps= new Func.FuncParam();
            fps.setType(parameter);
            function.addFuncParam(fps);
        }

        if (!test) {
            parameter = new FuncParam();
            parameter.setParamType("String");
            parameter.setParamName("Param_" + String.valueOf(i++) );
            Constant constant = new Constant("");
            FuncParam.Constant pConstant = new FuncParam.Constant();
            pConstant.setType(constant);
            parameter.addConstant(pConstant);
            Func.FuncParam fps= new Func.FuncParam();
            fps.setType(parameter);
            function.addFuncParam(fps);
        }
        return function;
    }

    // Returns the position of the comma that ends the first parameter, or the string length if there is none.
    private int getFirstParameter(String str) throws Exception {
        int comma = str.indexOf(',');
        int str_Length = str.length();

        int quoteOpen = str.indexOf('"', 0);
        int angleOpen = str.indexOf('<', 0);
        int roundOpen = str.indexOf('(', 0);
        int squareOpen = str.indexOf('[', 0);
        int braceOpen = str.indexOf('{', 0);
        int apostropheOpen = str.indexOf('\'', 0);
        int quoteClose = str.indexOf('"', quoteOpen + 1);
        int angleClose = str.indexOf('>', angleOpen + 1);
        int roundClose = str.indexOf(')', roundOpen + 1);
        int squareClose = str.indexOf(']', squareOpen + 1);
        int braceClose = str.indexOf('}', braceOpen + 1);
        int apostropheClose = str.indexOf('\'', apostropheOpen + 1);

        // Only the first occurrence of each sign and the first matching close after it are
        // compared, so for example "a>b" throws because it has a '>' with no '<' before it.
        if ( (quoteOpen == -1 && quoteClose != -1) || (quoteOpen != -1 && quoteClose == -1) ||
             (angleOpen == -1 && angleClose != -1) || (angleOpen != -1 && angleClose == -1) ||
             (roundOpen == -1 && roundClose != -1) || (roundOpen != -1 && roundClose == -1) ||
             (squareOpen == -1 && squareClose != -1) || (squareOpen != -1 && squareClose == -1) ||
             (braceOpen == -1 && braceClose != -1) || (braceOpen != -1 && braceClose == -1) ||
             (apostropheOpen == -1 && apostropheClose != -1) || (apostropheOpen != -1 && apostropheClose == -1) )
            throw new Exception("miss match");

        // no other segment
        if (comma == -1)
            return str_Length;

        // first opening sign
        int firstOpen = str_Length;
        if (quoteOpen < firstOpen && quoteOpen != -1)
            firstOpen = quoteOpen;
        if (angleOpen < firstOpen && angleOpen != -1)
            firstOpen = angleOpen;
        if (roundOpen < firstOpen && roundOpen != -1)
            firstOpen = roundOpen;
        if (squareOpen < firstOpen && squareOpen != -1)
            firstOpen = squareOpen;
        if (braceOpen < firstOpen && braceOpen != -1)
            firstOpen = braceOpen;
        if (apostropheOpen < firstOpen && apostropheOpen != -1)
            firstOpen = apostropheOpen;
        // firstOpen becomes -1 when the string has no opening sign, so the comma is returned
        // directly.
        if (firstOpen == str_Length)
            firstOpen = -1;

        // last closing sign
        int lastClose = -1;
        if (quoteClose > lastClose)
            lastClose = quoteClose;
        if (angleClose > lastClose)
            lastClose = angleClose;
        if (roundClose > lastClose)
            lastClose = roundClose;
        if (squareClose > lastClose)
            lastClose = squareClose;
        if (braceClose > lastClose)
            lastClose = braceClose;
        if (apostropheClose > lastClose)
            lastClose = apostropheClose;

        if (firstOpen != -1 && comma >= firstOpen) {
            // For `parameter(P), "-"` the comma at 12 lies before the quote's close at 16, so this
            // branch is skipped. The nearest close before it is the ')' at 11, and the recursion
            // on `, "-"` returns 0, giving 11 + 0 + 1 = 12.
            if (comma > lastClose)
                return lastClose + getFirstParameter(str.substring(lastClose + 1)) + 1;

            // the comma lies inside a pair of signs: continue after the enclosing closing sign
            int enclosingClose = comma;
            if (quoteOpen < comma && comma < quoteClose)
                enclosingClose = quoteClose;
            if (angleOpen < comma && comma < angleClose && enclosingClose < angleClose)
                enclosingClose = angleClose;
            if (roundOpen < comma && comma < roundClose && enclosingClose < roundClose)
                enclosingClose = roundClose;
            if (squareOpen < comma && comma < squareClose && enclosingClose < squareClose)
                enclosingClose = squareClose;
            if (braceOpen < comma && comma < braceClose && enclosingClose < braceClose)
                enclosingClose = braceClose;
            if (apostropheOpen < comma && comma < apostropheClose && enclosingClose < apostropheClose)
                enclosingClose = apostropheClose;
            if (enclosingClose > comma)
                return enclosingClose + getFirstParameter(str.substring(enclosingClose + 1)) + 1;

            // otherwise continue after the last closing sign before the comma
            int previousClose = 0;
            if (quoteClose != -1 && quoteClose < comma)
                previousClose = quoteClose;
            if (angleClose != -1 && angleClose < comma && previousClose < angleClose)
                previousClose = angleClose;
            if (roundClose != -1 && roundClose < comma && previousClose < roundClose)
                previousClose = roundClose;
            if (squareClose != -1 && squareClose < comma && previousClose < squareClose)
                previousClose = squareClose;
            if (braceClose != -1 && braceClose < comma && previousClose < braceClose)
                previousClose = braceClose;
            if (apostropheClose != -1 && apostropheClose < comma && previousClose < apostropheClose)
                previousClose = apostropheClose;
            // A comma after an opening sign with no closing sign before it and inside no pair
            // counts as unbalanced.
            if (previousClose == 0)
                throw new Exception("miss match");
            return previousClose + getFirstParameter(str.substring(previousClose + 1)) + 1;
        }
        return comma;
    }

    /**
     * Sets element's name and gives it one child named childName whose value is childSource as a
     * source path. processUnit uses it for unitNumerator and unitDenominator.
     */
    private void childElement(Element element, String name, String childName, String childSource) throws Exception {
        Value.Constant constant = new Value.Constant();
        constant.setType(new Constant(name));
        Value value = new Value();
        value.addConstant(constant);
        Element.ElementName eleName = new Element.ElementName();
        eleName.setType(value);
        element.addElementName(eleName);

        Element e = new Element();
        leafElement(e, childName, childSource);
        Element.ElementChild child = new Element.ElementChild();
        child.setType(e);
        element.addElement(child);
    }

    /**
     * Makes a named leaf whose value is a source path rather than literal text; leafElement4Value
     * does the naming.
     */
    private void leafElement(Element element, String name, String source) throws Exception {
        Value.SourceElement sourceElement = new Value.SourceElement();
        SourceXMLElement sXMLElement = new SourceXMLElement();
        SourceXMLElement.Source src = new SourceXMLElement.Source();
        src.setType(source);
        sXMLElement.addSource(src);
        sourceElement.setType(sXMLElement);
        Value value = new Value();
        value.addSourceElement(sourceElement);
        leafElement4Value(element, name, value);
    }

    /**
     * Adds the constant name and the given value to element. Callers pass a new Element, since the
     * name is added rather than replaced.
     */
    private void leafElement4Value(Element element, String name, Value value) throws Exception {
        Value.Constant constant = new Value.Constant();
        constant.setType(new Constant(name));
        Value nameValue = new Value();
        nameValue.addConstant(constant);
        Element.ElementName eleName = new Element.ElementName();
        eleName.setType(nameValue);
        element.addElementName(eleName);

        Element.ElementValue eleValue = new Element.ElementValue();
        eleValue.setType(value);
        element.addElementValue(eleValue);
    }

    /**
     * Builds an attribute whose value is the literal text constValue, after xmlTransfer.
     */
    private Element.Attribute elementConstAttr(String name, String constValue) throws Exception {
        Value.Constant constant = new Value.Constant();
        String content = xmlTransfer(constValue);
        constant.setType(new Constant(content));
        Value value = new Value();
        value.addConstant(constant);
        return elementAttr(name, value);
    }

    /**
     * Wraps a constant name and any Value (constant, source path or function) into the
     * Element.Attribute form the mapping schema expects.
     */
    private Element.Attribute elementAttr(String name, Value value) throws Exception {
        Value.Constant constant = new Value.Constant();
        constant.setType(new Constant(name));
        Value nameValue = new Value();
        nameValue.addConstant(constant);
        Attribute.AttributeName attributeName = new Attribute.AttributeName();
        attributeName.setType(nameValue);

        Attribute.AttributeValue attributeValue = new Attribute.AttributeValue();
        attributeValue.setType(value);

        Attribute attribute = new Attribute();
        attribute.addAttributeName(attributeName);
        attribute.addAttributeValue(attributeValue);

        Element.Attribute eleAttribute = new Element.Attribute();
        eleAttribute.setType(attribute);
        return eleAttribute;
    }

    public static URL createURL(String fileName) throws Exception {
        URL url;
        try {
            url = new URL(fileName);
        } catch (MalformedURLException ex) {
            // not a URL, so build a file URL from the local path
            File file = new File(fileName);
            String path = file.getAbsolutePath();
            String separator = System.getProperty("file.separator");
            if (separator.length() != 1)
                throw new Exception();
            char slash = separator.charAt(0);
            if (slash != '/')
                path = path.replace(slash, '/');
            if (path.charAt(0) != '/')
                path = '/' + path;
            url = new URL("file://" + path);
        }
        return url;
    }

    /**
     * Returns the prefix for namespaceURL. If the URL is already registered, its existing prefix
     * is returned. Otherwise shortName is extended with "_" until it is unused and then recorded.
     * With "xbrli" bound to one URI, a second URI asking for "xbrli" gets "xbrli_", and a third
     * gets "xbrli__". Through this method each URI is stored under one prefix only.
     */
    public static String namespaceChecker(HashMap namespaceStr, String namespaceURL, String shortName) throws Exception {
        String name = shortName;
        if (namespaceStr.containsValue(namespaceURL)) {
            name = getNamespaceShort(namespaceStr, namespaceURL);
        } else {
            // append "_" until the prefix is not used yet
            while (namespaceStr.containsKey(name))
                name = name + "_";
            namespaceStr.put(name, namespaceURL);
        }
        return name;
    }

    /**
     * Reverse lookup from URI to prefix. It returns "" for an unknown or null URI, and otherwise
     * the first key found whose value equals the URI.
     */
    public static String getNamespaceShort(HashMap namespaceStr, String namespaceURL) throws Exception {
        String shortName = "";
        if (!namespaceStr.containsValue(namespaceURL))
            return "";
        Iterator iterator = namespaceStr.keySet().iterator();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            if (namespaceURL.equals(String.valueOf(namespaceStr.get(key)))) {
                shortName = key;
                break;
            }
        }
        return shortName;
    }

    /**
     * Returns its argument as is, with null kept as null; callers that need empty text replace
     * null themselves.
     */
    public String xmlTransfer(String str) {
        if (str == null)
            return null;
        return str;
    }

    /**
     * Parses SRS content that contains markup into its top-level DOM nodes, which it appends to
     * nodes. It returns false when nodes or content is null, when content has no '<', or when
     * parsing fails. The content is wrapped in a constant element carrying mNamespaceStr, so
     * mNamespaceStr must already hold the current mapping's declarations, as generateSingleMapping
     * ensures.
     */
    public boolean checkOther(String content, Vector nodes) throws Exception {
        if (nodes == null || content == null || content.indexOf('<') == -1)
            return false;

        // wrap the content so that it can be parsed with all known namespace prefixes
        String xml = "<constant " + mNamespaceStr + ">" + content + "</constant>";
        try {
            DOMParser parser = new DOMParser();
            parser.setPreserveWhitespace(false);
            // getBytes uses the platform default charset, and the parser reads the bytes back from
            // that stream.
            parser.parse(new ByteArrayInputStream(xml.getBytes()));
            XMLDocument document = parser.getDocument();
            if (document != null) {
                NodeList childNodes = document.getFirstChild().getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++)
                    nodes.add(childNodes.item(i));
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Collects test/content pairs for the top-level xsl:if nodes and returns whether any exist.
     */
    public boolean checkIfTest(Vector nodes, Vector tests_if) {
        return checkTestNode(nodes, "if", tests_if);
    }

    /**
     * Looks for the first top-level xsl:choose, collects its xsl:when pairs into tests_when and
     * the text of each xsl:otherwise into otherwise. It returns true whenever a choose exists,
     * even with no when nodes.
     */
    public boolean checkChooseTest(Vector nodes, Vector tests_when, Vector otherwise) {
        Node chooseNode = null;
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node)nodes.elementAt(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Nodes are matched by the prefix in mXSLshort, not by namespace URI, so content
                // must use the same XSL prefix the mapping declares.
                if ("choose".equals(node.getLocalName()) && mXSLshort.equals(node.getPrefix())) {
                    chooseNode = node;
                    break;
                }
            }
        }
        if (chooseNode == null)
            return false;

        NodeList childNodes = chooseNode.getChildNodes();
        Vector whenNodes = new Vector();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && mXSLshort.equals(node.getPrefix())) {
                if ("when".equals(node.getLocalName()))
                    whenNodes.add(node);
                else if ("otherwise".equals(node.getLocalName()))
                    otherwise.add(node.getFirstChild().getNodeValue());
            }
        }
        checkTestNode(whenNodes, "when", tests_when);
        return true;
    }

    /**
     * Keeps the element nodes whose local name is type and whose prefix is the XSL prefix, and
     * stores an Entry of (test attribute, first child's text) for each. It returns false when none
     * match.
     */
    private boolean checkTestNode(Vector nodes, String type, Vector tests) {
        Vector testNodes = new Vector();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node)nodes.elementAt(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (type.equals(node.getLocalName()) && mXSLshort.equals(node.getPrefix()))
                    testNodes.add(node);
            }
        }
        if (testNodes.size() == 0)
            return false;

        // <test expression, content>
        for (int i = 0; i < testNodes.size(); i++) {
            Node node = (Node)testNodes.elementAt(i);
            String content = node.getFirstChild().getNodeValue();
            // DOM getAttribute returns "" when the test attribute is absent, so the pair is still
            // stored.
            String test = ((org.w3c.dom.Element)node).getAttribute("test");
            tests.add(new Entry(test, content));
        }
        return true;
    }

    ////////////////////////////// INNER CLASS /////////////////////////////////////
    private class Entry {
			/**
			 * A plain string pair used two ways: as a tuple edge (child id, parent id), and as an
			 * xsl test pair with mChild the test expression and mParent the node text.
			 */
			String mChild, mParent;

			public Entry(String mChild, String mParent) {
				this.mChild = mChild;
				this.mParent = mParent;
			}
	}

	private class Record4ParentTuple {
			/**
			 * One candidate placement of an element under a parent tuple: the parent id, the
			 * element id, the root of the parent's hierarchy, and the tuple nodes and edges built
			 * for it by checkSingleTuple.
			 */
			String mParentElementID, mElementID, mParent_TupleRoot;
			HashMap mParent_Tuple;
			Vector mParent_TupleStructures;

			public Record4ParentTuple(String mParentElementID, String mElementID,
																HashMap mParent_Tuple, Vector mTupleStructures, String mTupleRoot) {
				this.mParentElementID = mParentElementID;
				this.mElementID = mElementID;
				this.mParent_Tuple = mParent_Tuple;
				this.mParent_TupleStructures = mTupleStructures;
				this.mParent_TupleRoot = mTupleRoot;
			}
	}

	private class MappingItem {
			/**
			 * One mapping row, a tuple placeholder or a context part. Which fields are filled
			 * depends on the query it came from; unused ones hold "", 0 or null.
			 */
			long mMappingItemPK;
        /**
         * mTargetNamespace holds a namespace URI, which is turned into a prefix at output time.
         */
        String mMappingType, mSourceName, mMappingContent, mTargetNamespace;
        String mElementName, mFilter;
        String mDecimal, mPrecision;
        /**
         * The row and column numbers hold axis_seq values, which are 0 when the outer join found
         * no axis; processFSG looks labels up by them.
         */
        long mFSGRowSetID, mFSGRowNum;
        String mFSGRowDesc;
        long mFSGColSetID, mFSGColNum;
        String mFSGColDesc;
        /**
         * Keys of the referenced context mapping row and unit; 0 means none.
         */
        long mContextRef, mUnitRef;
        String mElementID;
        /**
         * Document id from mDocuments, or null when the row has no report key or the key is not
         * registered.
         */
        String mDocID;

        /**
         * Parent mapping key from parent_element_pk; -1 until set, 0 when the column was null.
         */
        long mLinkParentPK;
        /**
         * Tuple element id this fact belongs to; "" means it is emitted at the root.
         */
        String mParentID;

        /**
         * Set once the fact element is built, so addElements skips the item on a later pass.
         */
        boolean mProcessed;
        
        public MappingItem(long mappingItemPK, String mappingType, String sourceName, String mappingContent,
                                                                String targetNamespace,
                                                                String elementName, String filter, String decimal,
                                                                String precision,
                                                                long fsgRowSetID, long fsgRowNum, String fsgRowDesc,
                                                                long fsgColSetID, long fsgColNum, String fsgColDesc,
                                                                long contextRef, long unitRef, String elementID,
                                                                String docID) {
            mMappingItemPK = mappingItemPK;
                        mMappingType = mappingType;
                        mSourceName = sourceName;
                        mMappingContent = mappingContent;
                        mTargetNamespace = targetNamespace;
                        mElementName = elementName;
                        mFilter = filter;
                        mDecimal = decimal;
                        mPrecision = precision;
                        mFSGRowSetID = fsgRowSetID;
                        mFSGRowNum = fsgRowNum;
                        mFSGRowDesc = fsgRowDesc;
                        mFSGColSetID = fsgColSetID;
                        mFSGColNum = fsgColNum;
                        mFSGColDesc = fsgColDesc;
                        mContextRef = contextRef;
                        mUnitRef = unitRef;
                        mElementID = elementID;
                        mDocID = docID;

                        mLinkParentPK = -1;
                        mParentID = "";

                        mProcessed = false;
        }
    }
}
