/*
 * Reads an XML data template into a model of data sources, query links, parameters, lexicals,
 * triggers, groups and elements, then resolves bind and substitution values for that model while
 * data is produced. A constructor or setDataTemplate parses the XML and keeps the /dataTemplate
 * root. templateParser walks that root's children in document order and dispatches to the parsers
 * for parameters, properties, lexicals, dataQuery, dataTrigger and dataStructure, then links
 * summary columns to the elements they aggregate. Parsed objects are registered by upper-cased
 * name in two shared tables: _attributes, which decides what a bind variable of that name
 * receives, and _objects, which group-qualified and source-name lookups search. Values held in the
 * database are fetched by running anonymous PL/SQL blocks on the default connection.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.dataengine.datasource.http.HTTPParameter;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * DataTemplateParser parses the Datatemplate<br>
 */

public class DataTemplateParser {


  public static final String RCS_ID =
"$Header: DataTemplateParser.java 115.27 2006/11/22 23:59:18 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  
  /**
   * Parsed template document, returned by getDocument; it stays null if parsing failed.
   */
  private XMLDocument  doc;
  Element el;
  /**
   * Model lists filled by templateParser. Most are replaced with a new list when their section is
   * parsed, so a second pass does not append to the first pass's results.
   */
  ArrayList _dataSources = new ArrayList();
  ArrayList _groups = new ArrayList();
  ArrayList _dataColumns = new ArrayList();
  ArrayList _summaryColumns = new ArrayList();
  ArrayList _links =  new ArrayList();
  ArrayList _parameters = new ArrayList();
  ArrayList _lexicals = new ArrayList();
  ArrayList _bindAttributes = new ArrayList();
  ArrayList _plsql = new ArrayList();
  /**
   * Upper-cased name to model object: data sources, summary and format elements, and plain
   * elements under both their own name and their column source. Group-qualified names such as
   * G_LINES.AMOUNT are split at the dot and the part after it is looked up here.
   */
  Hashtable _objects = new Hashtable();
  /**
   * Upper-cased name to the object whose value a bind of that name receives: a Parameter,
   * DataElement, FlexField, or a BindAttribute parsed from a key-flexfield where string.
   * getBindValue, getSubstituteObject, isParameter and setDataType all read this table.
   */
  Hashtable _attributes = new Hashtable();
  /**
   * Filled by executeFlexCall with each lexical whose expression it has just set, keyed by trimmed
   * upper-cased name.
   */
  Hashtable _lexVariables = new Hashtable();
  Hashtable _parameterValue;
  /**
   * Default connection. Sources without their own dataSourceRef use it, and so do remote value
   * lookups and PL/SQL element calls.
   */
  Connection conn;
  /**
   * Data source reference to Connection, installed by setConnections. getConnection returns null
   * when this map is unset, empty, or lacks the reference.
   */
  Hashtable _connections;
  String _defaultPackage;
  String _defaultDataSourceRef;
  /**
   * Opening and closing tags built from the root's name attribute by templateParser.
   */
  String _header = "" , _footer;
  /**
   * The /dataTemplate root element; templateParser starts from it, so it must be set by a
   * successful parse first.
   */
  Element  retElem;
  String  _parameterPLSQLBlock;
  String _printParameters ;
  /**
   * Becomes true once query links have merged every query into the single Q_WITH source;
   * groupParser then points every named group at that one source.
   */
  boolean _withQuery = false;
  /**
   * Used by getParameterObject to turn date parameter text into date objects.
   */
  Format  format =  new Format();
  Hashtable _properties = new Hashtable();
  XMLPGEN _xmlpgen;
  /**
   * Cleared by the include-null-element property; groupParser copies false onto every named group
   * created after the property was read.
   */
  private boolean _includeNullElement = true;

  public DataTemplateParser() {
  }

  protected void setXMLPGEN(XMLPGEN xml) {
    _xmlpgen = xml;
  }

  /**
   * Parses the template text and keeps the document and its root. A parse error is only logged, so
   * on a fresh instance retElem stays null and a later templateParser call ends in an
   * XDOException.
   */
  public void setDataTemplate(String datatemplate) {

    DOMParser p = new DOMParser();
    // Keeps CDATA sections as nodes, so SQL written in CDATA reaches getText and GetNodeText
    // unchanged.
    p.retainCDATASection(true);
 
    try {
      
      p.parse(datatemplate);
      doc = p.getDocument();
      // Frees parser state; the document already taken from it remains usable.
      p.reset();    
      
      retElem = (Element) ((XMLNode) doc).selectSingleNode("/dataTemplate");
      _bindAttributes =  new ArrayList();

    } catch (Exception e) {
      Logger.log(e);
    }

  }

  /**
   * Same parse as setDataTemplate, but also records the generator whose output flags setProperty
   * may change.
   */
  public DataTemplateParser(String datatemplate, XMLPGEN xml) {

    _xmlpgen = xml;
	 
    DOMParser p = new DOMParser();
    p.retainCDATASection(true);
 
    try {
      
      p.parse(datatemplate);
      doc = p.getDocument();
    
      p.reset();    
      
     
      retElem = (Element) ((XMLNode) doc).selectSingleNode("/dataTemplate");
      _bindAttributes =  new ArrayList();

    } catch (Exception e) {
      Logger.log(e);
    }

  }

  /**
   * Stream form of the parse; it also writes the whole parsed document to the statement-level log.
   */
  public DataTemplateParser(InputStream datatemplate, XMLPGEN xml) {

    try {
     _xmlpgen = xml;

     DOMParser p = new DOMParser();
     p.retainCDATASection(true);
 
     p.parse(datatemplate);
     doc = p.getDocument();
     writeToDebugLog("Data Template ......");
     writeToDebugLog(doc.toString());
     retElem = (Element) ((XMLNode) doc).selectSingleNode("/dataTemplate");
     _bindAttributes =  new ArrayList();
    } catch (Exception e) {
      Logger.log(e);
    }

  }

  public DataTemplateParser(Reader datatemplate, XMLPGEN xml) {
    try {
     _xmlpgen = xml;
       
     DOMParser p = new DOMParser();
     p.retainCDATASection(true);
   
     p.parse(datatemplate);
     doc = p.getDocument();

     writeToDebugLog("Data Template ......");
     writeToDebugLog(doc.toString());
     retElem = (Element) ((XMLNode) doc).selectSingleNode("/dataTemplate");
     _bindAttributes =  new ArrayList();

   } catch (Exception e) {
      Logger.log(e);
    }

  }

  /**
   * Applies caller values in one of two modes. When the template declared no parameters, each
   * table entry becomes a new Parameter with the raw value and is registered in _attributes.
   * Otherwise only declared parameters are overridden, matching keys by exact case: with P_ORG
   * declared and a table of {P_ORG=101, X=1}, P_ORG becomes 101 and X is ignored.
   */
  public void setParameters(Hashtable para) {

    if (_parameters == null || _parameters.isEmpty()) {
      if (para != null && !para.isEmpty()) {

        _parameters = new ArrayList();

        Enumeration keys = para.keys();
        Object obj = null;
        Object value = null;

        while (keys.hasMoreElements()) {
          obj = keys.nextElement();
          value = para.get(obj);
          
          Parameter p = new Parameter();
          p.setName((String)obj);
          p.setValue(value);
          _parameters.add(p);
          // Registering under the upper-cased name lets :P_ORG or :p_org in SQL find this
          // parameter through getBindValue.
          _attributes.put(p.getName().toUpperCase(), p);
        }

      }

    } else {

     // override the defined parameter values
     // with the supplied values....
      
     Iterator params = getParameterList();
     while (params.hasNext()) {
        Parameter pram = (Parameter)params.next();
        if (para != null && para.containsKey(pram.getName())) {
          if (para.get(pram.getName()) != null) {
           pram.setValue(para.get(pram.getName()));
           Logger.getLog().write("***Paramter :" +pram.getName()+" Value :"+ para.get(pram.getName()), Logger.STATEMENT);
          }
        }
      
      }
    }

  }

  /**
   * Overrides declared parameter values from a list of Parameters, matching names
   * case-insensitively. A supplied value whose name matches no declared parameter is dropped, and
   * nothing happens when the template declared none.
   */
  public void setParameters(ArrayList values) {

    if (values == null || values.isEmpty()) {
      return;
    }

    // The values only override parameters the template declares.
    if (_parameters == null || _parameters.isEmpty()) {
      return;
    }

    Iterator params = values.iterator();
    Iterator params1;
    Parameter param;
    while (params.hasNext()) {
            param = (Parameter)params.next();
 
            if ((_parameters != null) && (!_parameters.isEmpty())) {
              params1 = getParameterList();
              while (params1.hasNext()) {
                 Parameter  tmp  = (Parameter)params1.next();
                  // Stops at the first declared parameter with that name, so only one declaration
                  // takes the value.
                  if (tmp.getName().equalsIgnoreCase(param.getName())) {
                    tmp.setValue(param.getValue());
                    break;
                  }
                }
             }
        }

  }

  /**
   * Child order in the template matters: dataQuery and parameters must come before dataStructure,
   * because groupParser looks up sources in _objects and isParameter reads _attributes. Each
   * dataTrigger before the first dataStructure is a before-report trigger; every later one is an
   * after-report trigger.
   */
  public void templateParser() throws XDOException {

    // Starts a fresh trigger list so that parsing twice does not repeat triggers.
    _plsql = new ArrayList();
    try {
      int num = 0;
      int cnt = 0;
      XMLNode cNode = null;
      String ctagname = null;
      Element el;
      boolean first = true;

      num = GetNodeNumChildren((XMLNode)retElem);
      NodeList list = retElem.getChildNodes();

      // The default package is upper-cased because later checks compare it with upper-cased
      // element sources and dotted names.
      _defaultPackage = retElem.getAttribute("defaultPackage").toUpperCase();
      _defaultDataSourceRef = retElem.getAttribute("dataSourceRef");
      // A connection given earlier through setConnection wins; otherwise the root's dataSourceRef
      // is looked up in the connection map, which may leave conn null.
      if ( conn == null) {
        conn = getConnection(_defaultDataSourceRef);
      }

      _header = "<" + retElem.getAttribute("name") + ">";
      _footer = "</" + retElem.getAttribute("name") + ">";

      for (cnt = 0; cnt < num; cnt++) {
        cNode = (XMLNode)list.item(cnt);
        ctagname = GetNodeText(cNode);

        if (ctagname.equalsIgnoreCase("parameters")) {
          parameterParser((Element)cNode);
        } else if (ctagname.equalsIgnoreCase("properties")) {
          propertiesParser((Element)cNode);
        } else if (ctagname.equalsIgnoreCase("lexicals")) {
            parseLexicals((Element)cNode);
        } else if (ctagname.equalsIgnoreCase("dataQuery")) {

            dataQueryParser((Element)cNode);

        } else if (ctagname.equalsIgnoreCase("dataTrigger")) {

            el = (Element)cNode;
            DataTrigger trigger = new DataTrigger(el.getAttribute("name"));
            // first stays true until a dataStructure has been parsed, which splits triggers into
            // before and after report.
            if (first == true) {
              trigger.setType(Definition.BEFORR_REPORT);
            } else {
              trigger.setType(Definition.AFTER_REPORT);
            }

            // The trigger's source expression is wrapped into a block that sets XDO_OUT_PARAMETER
            // to 1 when the expression is true, and the binds it names are recorded on the
            // trigger.
            String  code = constructGroupFilterCode(el.getAttribute("source"));
            trigger.setTriggerCode(code);
            extractBindVariables(trigger, null);          
            _plsql.add(trigger);

        } else if (ctagname.equalsIgnoreCase("dataStructure")) {

            dataStructureParser((Element)cNode);
            first = false;

        }

      }
   
      // Runs after every group is parsed, so each summary can find the element it aggregates,
      // whichever group came first.
      linkSummaryColumns();
    } catch (Exception e) {
      Logger.log(e);
      // XDOExceptions pass through unchanged; any other failure, including a null root, is logged
      // and rethrown as an XDOException carrying its text.
      if (e instanceof XDOException) {
        throw (XDOException)e;
      }
      throw new XDOException(e.toString());
    }

  }

  /**
   * Counts every child node, whitespace text included, and returns 0 for a node that is not an
   * element. Callers index the child list with this count and skip text nodes because GetNodeText
   * returns their text, not a tag name.
   */
  public static int GetNodeNumChildren(XMLNode name) {
    int result = 0;

    if (name.getNodeType() ==  XMLNode.ELEMENT_NODE) {
      Element el = (Element)name;

      if (name.hasChildNodes()) {
        result = el.getChildNodes().getLength();
      }

    }

    return result;
  }

  /**
   * Builds the data sources of one dataQuery section. sqlStatement entries take the connection
   * named by their own dataSourceRef, or the default connection; webService entries need an
   * operation attribute and a wsdl child, and xml entries need a url child, otherwise an
   * XDOException stops parsing. link entries are collected and, if any exist, replace all sources
   * with one merged query.
   */
  private void dataQueryParser(Element el) throws Exception {

    writeToDebugLog("Inside dataQueryParser...");
    _dataSources = new ArrayList();
    _links = new ArrayList();

    int num = 0;
    int cnt = 0;

    num = GetNodeNumChildren((XMLNode)el);
    NodeList list = el.getChildNodes();

    XMLNode       cNode;
    String        currentNodeName;
    String        expr;
    DataSource    dataSource;

    for (cnt = 0; cnt < num; cnt++) {
      cNode = (XMLNode)list.item(cnt);
      currentNodeName = GetNodeText(cNode);

      if ( currentNodeName.equalsIgnoreCase("sqlStatement"))  {

          el = (Element)cNode;
          dataSource = new DataSource(el.getAttribute("name"));         
          dataSource.dataSourceRef =  el.getAttribute("dataSourceRef");
          // A reference not yet in the connection map leaves the connection null here;
          // setConnections fills it in later if the map then holds the reference.
          if ( dataSource.dataSourceRef != null && dataSource.dataSourceRef.length() >0) {
          
            dataSource.connection = getConnection(dataSource.dataSourceRef);
          } else {
            dataSource.connection = conn;
          }
          
          
          // getText returns the element's text, CDATA included, as the query.
          dataSource.setSQLQuery(cNode.getText());
          _dataSources.add(dataSource);
 
      }  else if (currentNodeName.equalsIgnoreCase("link")) {       

        el = (XMLElement)cNode;
        QueryLink link= new QueryLink();
        link.parentQuery = el.getAttribute("parentQuery");
        link.parentColumn = el.getAttribute("parentColumn");
        link.childQuery =  el.getAttribute("childQuery");
        link.childColumn =  el.getAttribute("childColumn");
        link.condition =  el.getAttribute("condition");
        _links.add(link);

      } else if ( currentNodeName.equalsIgnoreCase("webService")) {

        el = (Element)cNode;
        dataSource = new DataSource(el.getAttribute("name"));
        dataSource.setDataSourceType("webService");
 
        expr  = el.getAttribute("operation");
          
        if( expr == null || expr.length() == 0) {
           throw new XDOException("Error : Missing or invalid Webservice Operation...");
        }
        
        dataSource.setParameter("operation", expr);

        el =  (XMLElement)cNode.selectSingleNode("./wsdl");

        if (el == null) {
          throw new XDOException("Error : Missing or invalid WSDL URL....");
        }

        // The WSDL location is the value of the wsdl element's first child node, so the text must
        // come first inside that element.
        expr = el.getChildNodes().item(0).getNodeValue();
        dataSource.setParameter("wsdl", expr);

        el =  (XMLElement)cNode.selectSingleNode("./parameters");
        if (el != null) {
           parseWSDLParameters(dataSource, (XMLElement)el);
        }

        _dataSources.add(dataSource);

      } else if ( currentNodeName.equalsIgnoreCase("xml")) {

        el = (Element)cNode;
        dataSource = new DataSource(el.getAttribute("name"));
        dataSource.setDataSourceType("xml");
        dataSource.setParameter("expressionPath", el.getAttribute("expressionPath"));

        el =  (XMLElement)cNode.selectSingleNode("./url");

        if (el == null) {
          throw new XDOException("Error : Missing or invalid HTTP/FILE Url...");
        }

        // The URL is trimmed because line breaks around it inside the url element would otherwise
        // become part of it.
        expr = el.getChildNodes().item(0).getNodeValue().trim();
        dataSource.setParameter("url", expr);

         
        // The realm, credentials and HTTP method are attributes of the url element and are passed
        // to the source as plain parameters.
        String realm = el.getAttribute("realm");
        String userName = el.getAttribute("username");
        String password = el.getAttribute("password");

        String http = el.getAttribute("method");         
        dataSource.setParameter("realm", realm);
        dataSource.setParameter("username", userName);
        dataSource.setParameter("password", password);
        dataSource.setParameter("http", http);
 

        el =  (XMLElement)cNode.selectSingleNode("./parameters");
        if (el != null) {
           parseWSDLParameters(dataSource, (XMLElement)el);
         }

        _dataSources.add(dataSource);

        
  
      } 

     }
 
   // With any link, the queries are ordered by their links and combined into a single WITH query
   // named Q_WITH on the default connection. That source replaces all others, including webService
   // and xml ones, so per-query connection references are no longer used.
   if (!_links.isEmpty()) {
     sortDataLink();
     String query = constructSingleQuery();
     _withQuery = true;
     dataSource = new DataSource("Q_WITH");
     dataSource.setSQLQuery(query);
     dataSource.connection = conn;
     _dataSources = new ArrayList();
     _dataSources.add(dataSource);
   }

    // Registers each remaining source under its upper-cased name, which is how groupParser
    // resolves a group's source attribute.
    Iterator f = _dataSources.iterator();

    while (f.hasNext()) {
       DataSource ds = (DataSource)f.next();
       _objects.put(ds.getName().toUpperCase() , ds);
    }

  }

  /**
   * Builds one SQL text joining all queries. With queries Q1 "select a from t1" and Q2 "select b
   * from t2" and a link with parentColumn ID, condition "=" and childColumn PID, the result is
   * "with \nQ1 as (select a from t1 ),\nQ2 as (select b from t2 )\n select Q1.* , Q2.* \nfrom Q1
   * left join Q2\n\ton Q1.ID=Q2.PID\n". The condition attribute supplies the comparison operator
   * text between the two columns.
   */
  private String constructSingleQuery() {

   writeToDebugLog("Inside constructSingleQuery...");
   StringBuffer query = new StringBuffer(10240*10);
   
   query.append("with \n");
   Iterator      dqueries;
   dqueries = _dataSources.iterator();
   
   Iterator        links;
   QueryLink link;
   DataSource dq;
   String select = "";
   boolean first = false;
   Hashtable queryTable = new Hashtable();

   // Every source becomes a named WITH block and contributes name.* to the select list, in the
   // order of _dataSources.
   while (dqueries.hasNext()) {
     if (first == false) {
        first = true;
     } else {
        query.append(",\n"); 
        select = select + ", ";
     }
   
     dq = (DataSource)dqueries.next();
     query.append (dq.getName() + " as (" + dq.getSQLQuery().trim() + " )");
     select = select + dq.getName() + ".* ";
   }

   query.append("\n select " + select +"\n");

   links = _links.iterator();
   boolean firstLink = false;
   QueryLink qlink;
     
   while (links.hasNext()) {
     qlink = (QueryLink)links.next();

     // The first link in the sorted order produces the FROM clause, and its two queries are marked
     // as already joined in queryTable.
     if (firstLink == false) {       
       qlink.linkStatement =  "from "+ qlink.parentQuery + " left join " + 
            qlink.childQuery + "\n\t" + "on " +
            qlink.parentQuery + "." + qlink.parentColumn  + qlink.condition  +
            qlink.childQuery + "." + qlink.childColumn + "\n";

       queryTable.put(qlink.parentQuery, "");
       queryTable.put( qlink.childQuery, "");
       qlink.include = true;
       firstLink = true;
     }

     // A later link becomes an extra "and" condition when both queries are already joined. It
     // left-joins whichever side is new when only one is joined, and left-joins the parent query
     // when neither is.
     if (qlink.include  == false) {

          if (queryTable.containsKey(qlink.parentQuery) &&
             queryTable.containsKey(qlink.childQuery)) {
          qlink.linkStatement = "\t and " + qlink.parentQuery + "." +
              qlink.parentColumn + qlink.condition +
              qlink.childQuery + "." + qlink.childColumn + "\n";
        } else if (queryTable.containsKey(qlink.parentQuery) &&
            !queryTable.containsKey(qlink.childQuery)) {
   
          qlink.linkStatement = "left join " + qlink.childQuery + " " +
                         "on " + qlink.parentQuery + "." +
                         qlink.parentColumn + qlink.condition +
                         qlink.childQuery + "." + qlink.childColumn + "\n";
          queryTable.put(qlink.childQuery, "");

        } else if (!queryTable.containsKey(qlink.parentQuery) &&
            queryTable.containsKey(qlink.childQuery)) {
          qlink.linkStatement = "left join " + qlink.parentQuery + " " +
                         "on " + qlink.parentQuery + "." +
                         qlink.parentColumn + qlink.condition +
                         qlink.childQuery + "." + qlink.childColumn + "\n";
          queryTable.put(qlink.parentQuery, "");
        } else {
          qlink.linkStatement = "left join " + qlink.parentQuery + " " +
                         "on " + qlink.parentQuery + "." +
                         qlink.parentColumn + qlink.condition +
                         qlink.childQuery + "." + qlink.childColumn + "\n";
          queryTable.put(qlink.parentQuery, "");
          queryTable.put(qlink.childQuery, "");
        }

        qlink.include = true;
     }

     // Other unused links between the same parent and child queries are folded into this link's
     // clause as extra "and" conditions and marked included, so each pair is joined only once.
     Iterator sublinks = _links.iterator();
     while (sublinks.hasNext()) {
        QueryLink sublink = (QueryLink)sublinks.next();
        if (sublink.parentQuery.equalsIgnoreCase(qlink.parentQuery)) {
             if (sublink.childQuery.equalsIgnoreCase(qlink.childQuery)) {
                 if (sublink.include == false) {

                   qlink.linkStatement =  qlink.linkStatement + "and " +
                      sublink.parentQuery + "." + sublink.parentColumn + sublink.condition +
                      sublink.childQuery + "." + sublink.childColumn   + "\n";

                   sublink.include = true;
                 }
             }

       }

      }

   }

   // Link clauses are appended in the sorted link order; a link whose statement was never set adds
   // nothing.
   links = _links.iterator();
   String  linkStatement  ="";

   while (links.hasNext()) {
    link = (QueryLink)links.next();
    if (link.linkStatement != null) {
      linkStatement = linkStatement + link.linkStatement;
    }

   }

   query.append(linkStatement);
   return query.toString();

  }


  /**
   * Reads each parameter's name, data type, output flag, value and default. The value is the
   * element's first child text, falling back to the defaultValue attribute, and both are converted
   * by getParameterObject using dataType and formatMask. Example: dataType="number",
   * defaultValue="10" and body text "2.5" give a default of Integer 10 and a value of BigDecimal
   * 2.5.
   */
  private void parameterParser(Element el) {
    int num = 0;
    int cnt = 0;
    XMLNode node = null;
    String dd = null;
    Element pEl;

    Logger.log("Inside parameterParser...", Logger.STATEMENT);

    // Declared parameters replace any set earlier, including ones created by
    // setParameters(Hashtable) before parsing.
    _parameters = new ArrayList();
    num = GetNodeNumChildren((XMLNode)el);
    NodeList list = el.getChildNodes();

    // Cleared here; constructParameterPLSQLBlock builds the block again from the parameter list.
    _parameterPLSQLBlock = "";
    _printParameters = "";

    Parameter p = null;
    String  def = null;
    String parameterName;
    String include;
    String fmask;

    for (cnt = 0; cnt < num; cnt++) {
      node = (XMLNode)list.item(cnt);
      dd = null;
      fmask = null;
      parameterName = GetNodeText(node);

      if (parameterName.equalsIgnoreCase("parameter")) {

        p = new Parameter();
        pEl = (Element)node;
    
        p.setName(pEl.getAttribute("name"));
        p.setDataType(pEl.getAttribute("dataType"));

        def = pEl.getAttribute("defaultValue");

        include = pEl.getAttribute(XDOProperties.INCLUDE_IN_OUTPUT);
        if (include != null && include.trim().length() > 0) {
            p._include_in_output = include;
        }

        if (pEl.hasChildNodes()) {
          // Only the first child node is read, so the value must be the parameter element's
          // leading text.
          dd = pEl.getChildNodes().item(0).getNodeValue();
        }

        if (dd == null || dd.equals("")) {
          dd = def;
        }

        Logger.log("Parameter:" + p.getName()+"  Default value: "+ dd, Logger.STATEMENT);
        fmask = pEl.getAttribute("formatMask");

        // An empty default or value becomes null rather than a converted object.
        if ( def != null && def.length() != 0) {
          p.setDefaultValue(getParameterObject(p.getDataType(), def, fmask));
        } else {
          p.setDefaultValue(null);
        }

        if ( dd != null && dd.length() != 0) {
           p.setValue(getParameterObject(p.getDataType(), dd, fmask));
        } else {
          p.setValue(null);
        }

        _parameters.add(p);
        _attributes.put(p.getName().toUpperCase(), p);

      }

    }

  }

  /**
   * Resets the group and column lists and parses the structure element as the top group with no
   * parent. Because it normally has no name it becomes the "report" group, first in _groups.
   */
  private void dataStructureParser(Element el) throws XDOException {
    writeToDebugLog("Inside dataStructureParser...");
    _groups = new ArrayList();
    _summaryColumns = new ArrayList();
    _dataColumns = new ArrayList();
    StringList l = StringList.createStringList(XMLPGEN.DEFAULT_STRING_LIST);
    l.removeSession();
    groupParser((XMLNode)el, null);

  }

  /**
   * Parses one group and, recursively, its nested groups and elements. Groups are added to _groups
   * before their children, so the list is in pre-order: report, G1, then a G2 nested in G1.
   * Elements with a function become summary or format elements; the rest become column elements
   * bound to the group's source.
   */
  private void groupParser(XMLNode el, DataGroup group) throws XDOException {

    int num = 0;
    int cnt = 0;
    XMLNode node = null;
    String tagname = null;
    DataGroup g;
    DataElement dataElement;
    String function;

    Element dataGroup = (Element)el;

    // A group without a name is the report-level group; it has no data source.
    if (dataGroup.getAttribute("name") == null ||
        dataGroup.getAttribute("name").length() <= 0) {
      g = new DataGroup("report");
      g.setDataSource(null);

    } else {
      g = new DataGroup(dataGroup.getAttribute("name"));

      if (!_includeNullElement) {
         g.includeNullElement = false;
      }

      // With a merged query, every named group reads from Q_WITH, and linkChild marks a group
      // whose source is the child side of any link.
      if (_withQuery) {
        g.setDataSource((DataSource)_dataSources.get(0));
        Iterator links = _links.iterator();
        while (links.hasNext())
          if (((QueryLink)links.next()).childQuery.equalsIgnoreCase(dataGroup.getAttribute("source")))
            g.linkChild = true;
      } else {
        // Without links, the source attribute must name a registered data source, compared
        // case-insensitively, or parsing stops with an XDOException.
        String source = dataGroup.getAttribute("source");
        if ((DataSource)_objects.get(source.toUpperCase()) == null) {
        throw new XDOException("Group " + g.getName() + " has incorrect  Query Source : " + source);
          }
        g.setDataSource((DataSource)_objects.get(dataGroup.getAttribute("source").toUpperCase()));
      }

    }

    g.setParent(group);
    _groups.add(g);
    writeToDebugLog("Group ..." + g.getName());

    // A group filter becomes a boolean PL/SQL block whose binds are recorded on the group, and
    // isGroupFilter marks it for evaluation.
    String groupFilter = dataGroup.getAttribute("groupFilter");

    if (groupFilter != null && !groupFilter.equals("")) {
      String t = constructGroupFilterCode(groupFilter);
      g.setGroupFilter(t);
      extractBindVariables(g, null);
      g.isGroupFilter = true;
    }

    // The child is attached to its parent before its own children are parsed.
    if (group != null) {
      group.addGroup(g);
    }

    num = GetNodeNumChildren(el);
    NodeList list = el.getChildNodes();

    for (cnt = 0; cnt < num; cnt++) {
      node = (XMLNode)list.item(cnt);
      tagname = GetNodeText(node);

      if (tagname.equalsIgnoreCase("group")) {
        // Counts direct child groups of this group.
        g.childGroupCount++;               
        groupParser(node, g);        
      } else if (tagname.equalsIgnoreCase("element")) {
        Element element = (Element)node;
        function = element.getAttribute("function");
        
        dataElement = new DataElement(element.getAttribute("name"));

        // The function name is upper-cased so that "sum", "Sum" and "SUM" all match the checks
        // below.
        if (function != null && !function.equals("")) {
         function = function.toUpperCase();
        }

        String valueIfNull = element.getAttribute("valueIfNull");
        if (valueIfNull != null) {
             dataElement.valueIfNull = valueIfNull;
        }


        // Functions are matched by prefix: SUM, AVG, MIN, MAX, COU for COUNT, a name ending in
        // _FORMAT for CURRENCY or DATE formatting, FIRST and LAST. A function that matches none of
        // these leaves the element out of every list and table.
        if (function != null && !function.equals("")) {
          if (function.startsWith("SUM")) {              
            dataElement.setDataGroup(g);
            dataElement.setColumnSource(element.getAttribute("value"));
            dataElement.setType("SUMMARY");
            dataElement.setAggFunType("SUM");
            g.addSummaryElement(dataElement);
            if (g.getDataSource() != null)
              g.getDataSource().addSummaryElement(dataElement);
            g.summaryElementCount++;
            _summaryColumns.add(dataElement);
            // Summary elements are registered under their own name in both tables, so binds and
            // group-qualified lookups can read their values.
            _attributes.put(dataElement.getName().toUpperCase(), dataElement);
            _objects.put(dataElement.getName().toUpperCase(), dataElement);
          } else if (function.startsWith("AVG")) {
            
            dataElement.setDataGroup(g);
            dataElement.setColumnSource(element.getAttribute("value"));
            dataElement.setType("SUMMARY");
            dataElement.setAggFunType("AVG");
            g.addSummaryElement(dataElement);
            if (g.getDataSource() != null) {
              g.getDataSource().addSummaryElement(dataElement);
            }

            g.summaryElementCount++;
            _summaryColumns.add(dataElement);
            _attributes.put(dataElement.getName().toUpperCase(), dataElement);
            _objects.put(dataElement.getName().toUpperCase(), dataElement);
          } else if (function.startsWith("MIN")) {
            
            dataElement.setDataGroup(g);
            dataElement.setColumnSource(element.getAttribute("value"));
            dataElement.setType("SUMMARY");
            dataElement.setAggFunType("MIN");
            g.addSummaryElement(dataElement);
            if (g.getDataSource() != null)
              g.getDataSource().addSummaryElement(dataElement);
            g.summaryElementCount++;
            _summaryColumns.add(dataElement);
            _attributes.put(dataElement.getName().toUpperCase(), dataElement);
            _objects.put(dataElement.getName().toUpperCase(), dataElement);
          } else if (function.startsWith("MAX")) {
            
            dataElement.setDataGroup(g);
            dataElement.setColumnSource(element.getAttribute("value"));
            dataElement.setType("SUMMARY");
            dataElement.setAggFunType("MAX");
            g.addSummaryElement(dataElement);
            g.summaryElementCount++;
            if (g.getDataSource() != null)
              g.getDataSource().addSummaryElement(dataElement);
            _summaryColumns.add(dataElement);
            _attributes.put(dataElement.getName().toUpperCase(), dataElement);
            _objects.put(dataElement.getName().toUpperCase(), dataElement);
          } else if (function.startsWith("COU")) {
            
            dataElement.setDataGroup(g);
            dataElement.setColumnSource(element.getAttribute("value"));
            dataElement.setType("SUMMARY");
            dataElement.setAggFunType("COUNT");
            g.addSummaryElement(dataElement);
            if (g.getDataSource() != null)
              g.getDataSource().addSummaryElement(dataElement);
            _summaryColumns.add(dataElement);
            g.summaryElementCount++;
            _attributes.put(dataElement.getName().toUpperCase(), dataElement);
            _objects.put(dataElement.getName().toUpperCase(), dataElement);
          } else if (function.endsWith("_FORMAT")) {
            
            dataElement.setDataGroup(g);
            dataElement.setColumnSource(element.getAttribute("value"));
            dataElement.setType("FORMAT");
            if (function.startsWith("CURRENCY")) {
              dataElement.setAggFunType("CURRENCY");
              dataElement.dataType = Definition.CURRENCY_FORMAT;
              dataElement.setCurrencyCode(element.getAttribute("currencyCode"));
            } else if (function.startsWith("DATE")) {
              dataElement.setAggFunType("DATE");
              dataElement.dataType = Definition.DATE_FORMAT;
            }
            g.addSummaryElement(dataElement);
            if (g.getDataSource() != null)
              g.getDataSource().addSummaryElement(dataElement);
              g.summaryElementCount++;
              _summaryColumns.add(dataElement);
              _attributes.put(dataElement.getName().toUpperCase(), dataElement);
              _objects.put(dataElement.getName().toUpperCase(), dataElement);
          } else if (function.startsWith("FIRST")) {
            
            dataElement.setDataGroup(g);
            dataElement.setColumnSource(element.getAttribute("value"));
            dataElement.setType("SUMMARY");
            dataElement.setAggFunType("FIRST");
            g.addSummaryElement(dataElement);
            if (g.getDataSource() != null)
              g.getDataSource().addSummaryElement(dataElement);
            g.summaryElementCount++;
            _summaryColumns.add(dataElement);
            _attributes.put(dataElement.getName().toUpperCase(), dataElement);
            _objects.put(dataElement.getName().toUpperCase(), dataElement);
          } else if (function.startsWith("LAST")) {
            
            dataElement.setDataGroup(g);
            dataElement.setColumnSource(element.getAttribute("value"));
            dataElement.setType("SUMMARY");
            dataElement.setAggFunType("LAST");
            g.addSummaryElement(dataElement);

            if (g.getDataSource() != null)
              g.getDataSource().addSummaryElement(dataElement);
            g.summaryElementCount++;
            _summaryColumns.add(dataElement);
            _attributes.put(dataElement.getName().toUpperCase(), dataElement);
            _objects.put(dataElement.getName().toUpperCase(), dataElement);
          }
        } else {
          // A plain element takes its value from the column named by its value attribute.
          dataElement.setDataGroup(g);
          dataElement.setColumnSource(element.getAttribute("value"));

          // A value such as PKG.GET_TOTAL(:P_ORG), whose prefix is the default package, is a
          // package function call. In the report group it is wrapped into a block that returns the
          // result through XDO_OUT_PARAMETER, and its binds are recorded; in any other group its
          // source is cleared.
          if ( dataElement.getColumnSource().indexOf(".") >0) {     
            if ( dataElement.getColumnSource().toUpperCase().startsWith(_defaultPackage+".")) {
              if (g.getName().equals("report")) {
                dataElement.elementType = "plSQL";            
                dataElement.setColumnSource(constructPLSQLFunctionCall(dataElement.getColumnSource()));
                extractBindVariables(dataElement, null);
              } else {
                dataElement.setColumnSource("");
              }
            }
            
          }
          
          g.addColumnElement(dataElement);
          if (g.getDataSource() != null)
            g.getDataSource().addColumnElement(dataElement);
              _dataColumns.add(dataElement);
              _attributes.put(dataElement.getName().toUpperCase(), dataElement);

              // A column source naming a parameter is not registered, so :NAME in SQL still binds
              // the parameter value. In _objects, unlike _attributes, a later element with the
              // same column name replaces the earlier one.
              if (!isParameter(dataElement.getColumnSource()))  {
                // A column of the same name in a child query keeps the element registered first,
                // so :NAME in the child query binds the parent row's value.
                if (!(_attributes.get(dataElement.getColumnSource().toUpperCase()) instanceof DataElement))
                  _attributes.put(dataElement.getColumnSource().toUpperCase(), dataElement);
                _objects.put(dataElement.getColumnSource().toUpperCase(), dataElement);
              }

              // The element is also reachable by its own name, which group-qualified lookups such
              // as G_LINES.AMOUNT use.
              _objects.put(dataElement.getName().toUpperCase(), dataElement);
        }
      }
    }
  }

  /**
   * Gives the tag name of an element and the text of a text or CDATA node; any other node type, or
   * null, gives the empty result.
   */
  private static String GetNodeText(XMLNode XMLnode) {
    String result = "";

    if (XMLnode != null) {
      switch (XMLnode.getNodeType()) {
      case XMLNode.ELEMENT_NODE:
        result = ((Element)XMLnode).getTagName();
        break;
      case XMLNode.CDATA_SECTION_NODE:
      case XMLNode.TEXT_NODE:
        result = XMLnode.getNodeValue();

        break;
      }// end switch
    }

    return result;
  }

  public Iterator getDataSourceList() {

    return _dataSources.iterator();
  }

  public Iterator getGroupList() {

    return _groups.iterator();
  }

  public Iterator getColumnElementList() {
    return _dataColumns.iterator();
  }

  public Iterator getSummaryElementList() {
    return _summaryColumns.iterator();
  }

  public Iterator getParameterList() {
    return _parameters.iterator();
  }

  /**
   * Returns the live list, so changes made through it affect later binding.
   */
  public ArrayList getParameters() {
    return _parameters;
  }

  /**
   * The first group added by groupParser is the top-level group, because groups are added in
   * pre-order.
   */
  public DataGroup getSartGroup() {
      if (!_groups.isEmpty()) {
          return (DataGroup)_groups.get(0);
      }

      return null;
  }

  public String getHeader() {
    return _header;
  }

  public String getFooter() {
    return _footer;
  }

  /**
   * Records the bind variables named in one object's text. SQL data sources are handed to
   * extractSQLBindVariables; an xml source's expressionPath is scanned for $name, and element
   * sources, trigger code, group filters or a bare subquery string are scanned for :name. Each
   * bind is numbered from 1 in the order found and attached to its object, or to parent for a
   * subquery. Example: in "a = :P_ORG and b" the scan records P_ORG with index 1.
   */
  protected void extractBindVariables(Object node, Object parent) {

    int index = 1;
    String var = "";
    String type = "" ;
    String prefix = ":";
    
    if (node instanceof DataSource && 
        ((DataSource)node).getDataSourceType().equals("sqlQuery")) {
      extractSQLBindVariables(node, parent );
      return;
      
    } else if (node instanceof DataSource && 
           ((DataSource)node).getDataSourceType().equals("xml")) {
        var = ((DataSource)node).getParameter("expressionPath");
        type ="XML";
        prefix = "$";
    } else {
      if (node instanceof DataElement) {
        var = ((DataElement)node).getColumnSource().trim();
        type = "DE";
      } else if (node instanceof DataTrigger) {
        var = ((DataTrigger)node).getTriggerCode().trim();
        type ="PLSQL";
      } else if (node instanceof DataGroup) {
        var =  ((DataGroup)node).getGroupFilter();
        type ="FILTER";
      } else if (node instanceof String) {
        var = (String)node;
        type = "SUBQUERY";
      } 
    }    

    // Nothing is recorded when the prefix is absent or appears only as the first character.
    if (var == null || var.lastIndexOf(prefix) <= 0) {
      return;
    }

    String  word = null;
    String  next = null;
    String  oneWord = null;
    String  pattern = null;
    boolean insideQuote = false;
    boolean insideComment = false;

  
    for (int i=0; i <var.length(); i++) {
      
      word = var.substring(i, i+1);
      
      // At the last character the look-ahead repeats the character itself, so the pair checks stay
      // within range.
      if (var.length() < i+2) {
        next = word;
         } else {
        next = var.substring(i+1, i+2);
      }
      
      pattern = word + next;
      
      // Each single quote toggles the quoted state, so a doubled quote inside a literal toggles
      // twice and leaves the state unchanged.
      if (word.equals("'")) {
        if (insideQuote == true) {
          insideQuote = false;
        } else {
          insideQuote = true;
        }
      }
      
      if (pattern.equals("/*") && !insideComment ) {
        insideComment = true;
        }

      if (pattern.equals("*/")) {
        if (insideComment) {
          insideComment = false;
        }
        
      }
      
      // Prefixes inside string literals or block comments are not binds.
      if (insideQuote || insideComment ) {
        continue;
      }
      
      // A prefix followed by punctuation does not start a name, so the ":=" assignment and "::"
      // are skipped.
      if (word != null && word.equals(prefix) && 
          !next.equals("'") &&
          !next.equals("~") &&
          !next.equals("-") &&
          !next.equals("[") &&
          !next.equals("]") &&
          !next.equals("\\") &&
          !next.equals(";") &&
          !next.equals("\"") &&
          !next.equals("@") &&
          !next.equals("#") &&
          !next.equals("$") &&
          !next.equals("*") &&
          !next.equals("(") &&
          !next.equals(")") &&
          !next.equals("<") &&
          !next.equals(">") &&
          !next.equals("?") &&
          !next.equals("-") &&
          !next.equals("+") && 
          !next.equals(":") &&
          !next.equals("=") &&
          !next.equals(",")) {
        
        boolean found = false;
        int ii = 1;
        int j = i+1;        
      
        // The name ends before the first delimiter seen one character ahead, or at the end of the
        // text. For :P_ORG followed by a space, the loop stops with ii at 5 and takes ":P_ORG".
        while (!found && j < var.length()) {
                   
          if (var.length()<j+2) {
             next = var.substring(j, j+1);
          } else {
             next = var.substring(j+1, j+2);
          }

          if (next.equals(" ") ||  next.equals(",") ||
              next.equals(")") || next.equals("( ") ||
              next.equals("<") || next.equals(">") ||
              next.equals("=") || next.equals("!") ||
              next.equals(";") || next.equals("+") ||
              next.equals("-") || next.equals("*") ||
              next.equals("]")  ||
              next.equals("//")  || next.equals("|") ||
              next.equals("\n") || next.equals("\r") || next.equals("\t") || 
              j == var.length() -1) {

            oneWord = var.substring(i, i+ii+1);
            found = true;
            BindAttribute para = new BindAttribute();
            para.name = oneWord.substring(1, oneWord.length());
            // A bind that shares its name with a data element takes that element's data type.
            setDataType(para); 
            para.index = index;
            index++;
            para.type = type;
            para.source = node;
            if (type.equals("SQL") || type.equals("XML")) {
              ((DataSource)node).addBindVariable(para);
            } else if (type.equals("PLSQL")) {
              ((DataTrigger)node).addBindVariable(para);
            } else if (type.equals("DE"))  {
              ((DataElement)node).addBindVariable(para);
            } else if (type.equals("FILTER"))  {
              ((DataGroup)node).addGroupFilterParameter(para);
            } else if (type.equals("SUBQUERY"))  {           
              ((DataSource)parent).addBindVariable(para);
            }
             
            _bindAttributes.add(para);
          } else {
            ii++;
            j++;
          }

        }

     }

  }

  if (node instanceof DataSource) {    
    if (((DataSource)node).connection != null &&
        ((DataSource)node).connection.getClass().toString().indexOf("oracle.jdbc.driver") > 0) {
      return;
    } 

    String str = DEUtil.getJavaBinding(var);
    ((DataSource)node).setSubsSQLQuery(str);
  }
 
  
  }

  /**
   * Re-reads the current value of each & substitution recorded on the source. If any value differs
   * from the cached one, the text is rebuilt from the original query with every current value, the
   * bind list is cleared and extracted again, and the source is marked parsed. Example: &P_WHERE
   * cached as "1=1" and now "org_id = 5" triggers a rebuild.
   */
  private void updateSubstituteVariables(DataSource dq) {

    String sqlStatement = dq.getSQLQuery();
    boolean isUpdated = false;

    Iterator bindVars= dq._substitueVariables.iterator();
	
    BindAttribute  param;
    String value;

    while (bindVars.hasNext()) {

      param = (BindAttribute)bindVars.next();
      value = getObjectVlaue(param.source);
      
      // A value counts as unchanged when both the old and new values are null or their strings are
      // equal.
      if ((value == null && param.value == null) ||
          (value != null && value.equals(param.value))) {
        continue;
  
      } else {
         param.value = value;
         isUpdated = true;
      }

    }

    if (isUpdated) {
      bindVars= dq._substitueVariables.iterator();
      while (bindVars.hasNext()) {
        param = (BindAttribute)bindVars.next();
        // Replacing in the original query, not the last substituted text, keeps each &name in
        // place for later rebuilds.
        sqlStatement = replace(sqlStatement, param.name, param.value);
      }

      dq.setSubsSQLQuery(sqlStatement);
      // The new text still names its binds; they are extracted again, as on the first parse.
      dq._bindVariables.clear();
      extractBindVariables(dq, null);
      dq.parsed = true;
    }

  }

  /**
   * On the first call for a source, scans its query for &name references outside single quotes,
   * resolves each through getSubstituteObject, replaces them with their current text and extracts
   * binds from the result. Later calls go to updateSubstituteVariables. Example: "select * from t
   * where &P_WHERE" becomes "select * from t where org_id = 5" when P_WHERE holds that text.
   */
  public void replaceSubstituteVariables(DataSource  dq) {

      if (!dq.first) {
        updateSubstituteVariables(dq);
        return;
      } else {
        dq.multiParse = false;
        dq.first = false;
        // The substitution list is created once, on the first call, and the rebuild path reuses
        // it.
        dq._substitueVariables = new ArrayList();
      }

      String  sqlStatement = dq.getSQLQuery();
      // Replacements are applied to a trimmed copy while the scan walks the untrimmed query.
      String statement = sqlStatement.trim();

      String  word = null;
      String  next = null;

      boolean insideQuote = false;

      for (int i=0; i <sqlStatement.length(); i++) {

        word = sqlStatement.substring(i, i+1);
        if (sqlStatement.length() < i+2) {
          next = word;
        } else {
          next = sqlStatement.substring(i+1, i+2);
        }

        if (word.equals("'")) {
          if (insideQuote == true) {
            insideQuote = false;
          } else {
            insideQuote = true;
          }
        }

      // An ampersand followed by punctuation, a dot included, is not the start of a substitution
      // name.
      if ( !insideQuote && word !=null &&
              word.equals("&") &&
              !next.equals("'") &&
              !next.equals("~") &&
              !next.equals("-") &&
              !next.equals("[") &&
              !next.equals("]") &&
              !next.equals("\\") &&
              !next.equals(";") &&
              !next.equals("\"") &&
              !next.equals(".") &&
              !next.equals("@") &&
              !next.equals("#") &&
              !next.equals("$") &&
              !next.equals("*") &&
              !next.equals("(") &&
              !next.equals(")") &&
              !next.equals("<") &&
              !next.equals(">") &&
              !next.equals("?") &&
              !next.equals("-") &&
              !next.equals("+") &&
              !next.equals(":") &&
              !next.equals("|") &&
              !next.equals(",")) {
          boolean    found =false;
              int ii = 1;
              int j = i+1;
              String   oneWord = null;
              BindAttribute  param = null;

              while (!found && j < sqlStatement.length()) {

                if (sqlStatement.length()<j+2) {
                  next = sqlStatement.substring(j, j+1);
                } else {
                  next = sqlStatement.substring(j+1, j+2);
                }
                
                if (next.equals(" ") ||  next.equals(",") ||
                    next.equals(")") || next.equals("( ") ||
                    next.equals("<") || next.equals(">") || next.equals(".") ||
                    next.equals("=") || next.equals("!") ||
                    next.equals(";") || next.equals("+") ||
                    next.equals("-") || next.equals("*") ||
                    next.equals("//") || next.equals("\t") || next.equals("\n") || next.equals("\r") ||
                    next.equals("|") || j == sqlStatement.length() - 1)  {
                  found = true;                 
                  oneWord = sqlStatement.substring(i, i+ii+1);
                  param = new BindAttribute();
                  param.name = oneWord;                              
                  setDataType(param);           
                  param.source = getSubstituteObject(oneWord.substring(1, oneWord.length()));
                 
                  // multiParse is set when any reference resolves to a DataElement or DataColumn,
                  // or to a FlexField that is itself flagged multiParse.
                  if ((param.source instanceof DataElement) ||
                      (param.source instanceof DataColumn) ||
                      param.source instanceof FlexField &&  ((FlexField)param.source).multiParse) {
                    dq.multiParse = true;
                  }         
                     
                  Logger.log(param.name, Logger.STATEMENT);                    
                  param.value = getObjectVlaue(param.source);
                  dq._substitueVariables.add(param);                         
                  // The whole token, ampersand included, is replaced; a null value is written as
                  // the text null by replace.
                  statement = replace(statement, oneWord, param.value);
                  break;
            
             } else {
                  ii++;
                  j++;
                }

             }
          }
       }

       dq.setSubsSQLQuery(statement);
       extractBindVariables(dq, null);

      }

  /**
   * Resolves a bind's value. A dotted name goes through group lookup; a name found in _attributes
   * gives the parameter value, the column's or element's last value, a PL/SQL element's result, or
   * a flexfield bind's default value. Any other name is fetched from the default package, giving
   * null on failure.
   */
  public Object getBindValue(BindAttribute param) {
   
    if (param.name.indexOf(".") > 0) {
      return getGroupBindVariable(param.name);

    } else if (_attributes.containsKey(param.name.toUpperCase())) {
      Object o = _attributes.get(param.name.toUpperCase());
      if (o instanceof Parameter) {
        return ((Parameter)o).getValue();
      } else if (o instanceof DataColumn) {
        return  ((DataColumn)o).oldvalue;
      } else if (o instanceof DataElement) {       
          return  getDataElementValue(((DataElement)o));       
      } else if (o instanceof BindAttribute) {
        return  ((BindAttribute)o).value;
      }
      
      return null;
    } else  {
        try {
          return getRemoteValue(param.name);
        } catch (Exception e) {
          Logger.log(e);
          return null;
        }

    }    
}

  /**
   * Same resolution order as the BindAttribute overload, keyed by a bare name.
   */
  public Object getBindValue(String name) {

    if (name.indexOf(".") > 0) {
      return getGroupBindVariable(name);        
    } else if  (_attributes.containsKey(name.toUpperCase())) {
      Object o = _attributes.get(name.toUpperCase());

      if (o instanceof Parameter) {
        return ((Parameter)o).getValue();
      } else if (o instanceof  DataElement) { 
        return getDataElementValue(((DataElement)o));
      } else if (o instanceof DataColumn) {
        return  ((DataColumn)o).oldvalue;
      } else if (o instanceof BindAttribute) {
        return  ((BindAttribute)o).value;
      }
      
      return null;
      
    } else {
      
      try {
          return getRemoteValue(name);
      } catch (Exception e) {
          Logger.log(e);
        return null;
      }
    }    
  }

  /**
   * A PL/SQL element runs its block on each call, so its value reflects the binds at that moment;
   * any other element returns its last fetched value.
   */
  private String getDataElementValue(DataElement de) {
     String str= null;

      if (de.elementType != null &&  de.elementType.equals("plSQL")) {
        str = executePLSQLFunction(de.getColumnSource(), conn, de.getBindVariableList());        
      } else {
        str = de.getOldValue();
      }

      return   str;        
  
  }

  /**
   * Resolves an &name reference to text. A dotted name goes through group lookup; next comes a
   * lexical whose expression is not null, re-run first if it is multiParse; then a registered
   * parameter, element or column. A name registered as anything else, such as a lexical with a
   * null expression, is fetched from the default package.
   */
  public String getSubstituteVariables(String parameter) {

   String str = null;

    if (parameter.indexOf(".") > 0) {
      return getGroupBindVariable(parameter);
    }

    Iterator lexVars = _lexicals.iterator();
    FlexField ff;

    while (lexVars.hasNext()) {
      ff =  (FlexField)lexVars.next();
      if (!ff.name.equalsIgnoreCase(parameter)) {
          continue;
      }
      
      if (ff.multiParse) {
        executeFlexCall(ff);
      } 
      
      str = ff.flexExpression;
      break;
      
    }

    if (str != null) {
      return str;
    }

    if (_attributes.containsKey(parameter.toUpperCase())) {

       Object o = _attributes.get(parameter.toUpperCase());  
       if (o instanceof Parameter && ((Parameter)o).getValue() == null) {
         return null;
       } else if (o instanceof Parameter) {
         return ((Parameter)o).getValue().toString();                      
       } else if (o instanceof DataElement) {
         return  ((DataElement)o).getOldValue();
       } else if (o instanceof DataColumn) {
         return ((DataColumn)o).oldvalue;
       } else {
          return getRemoteValue(parameter);
       }
                   
    } 

    return null;
   
  }

   /**
    * Like getSubstituteVariables but returns the source object itself, so its value can be re-read
    * later through getObjectVlaue. Names not found in the model resolve to a database value, then
    * to an element's valueIfNull, then to null.
    */
   public Object getSubstituteObject(String parameter) {

    FlexField ff =null;

    if (parameter.indexOf(".") > 0) {
       return getGroupBindObject(parameter);
    }

    Iterator lexVars = _lexicals.iterator();

    while (lexVars.hasNext()) {

        ff =  (FlexField)lexVars.next();

        // ff is cleared on each mismatch, so it is non-null after the loop only when a lexical
        // matched.
        if (!ff.name.equalsIgnoreCase(parameter)) {
          ff = null;
        } else {
          break;
        }

    }

    if (ff != null) {
      return ff;
    }

    if (_attributes.containsKey(parameter.toUpperCase())) {

        return _attributes.get(parameter.toUpperCase());
    } else {
      String str =  getRemoteValue(parameter);

      if (str != null) {
        return str;
      }

      if (_objects.containsKey(parameter.toUpperCase())) {
        Object o = _objects.get(parameter.toUpperCase());      
        if (o instanceof DataElement) {
          
          if (((DataElement)o).valueIfNull != null) {
             return ((DataElement)o).valueIfNull;
          }

        }
        
        return null;
      } else {
        return null;
      }

    }

   }


  /**
   * Resolves "GROUP.NAME". When NAME is a registered element, its last value is returned only if
   * it belongs to GROUP, otherwise null. When GROUP is the default package, the name is read from
   * the package: with default package PKG, "PKG.G_TITLE" runs a block assigning PKG.G_TITLE, and
   * an element's valueIfNull is the fallback when that gives null.
   */
  private String getGroupBindVariable(String var) {

    int cnt = var.indexOf(".");    
    String gName = var.substring(0, cnt);
    String eName =  var.substring(cnt +1);
    Object object;

    if (_objects.containsKey(eName.toUpperCase()))  {
         object = _objects.get(eName.toUpperCase());

         if (object instanceof DataElement) {           
          if (((DataElement)object).getDataGroup().getName().equalsIgnoreCase(gName)) {               
             return ((DataElement)object).getOldValue();
          } else {
              return null;
          }

         } else {
          return null;
        }

    } else if (gName.equalsIgnoreCase(_defaultPackage)) {

      String value = null;
      Object de = null; 

      if (_objects.containsKey(var.toUpperCase())) {
        de = _objects.get(var.toUpperCase());
      }

      if (de != null && de instanceof DataElement) {
        // An expression containing a colon is a call with binds, so it is run with the binds
        // recorded on the element registered under the full name.
        if ( var.indexOf(":") >0) {
           value = executePLSQLFunction(var, conn, ((DataElement)de).getBindVariableList());
         } else {
           value = getRemoteValue(eName);
         }
      } else {
         value = getRemoteValue(eName);
      }

      if (value != null) {
         return value;
      }

      if (de ==null && _objects.containsKey(eName.toUpperCase())) {           
        de = _objects.get(eName.toUpperCase());
      }

      if (de instanceof DataElement && ((DataElement)de).valueIfNull != null) {
        return ((DataElement)de).valueIfNull;
      } else {
          return null;
      }

    } else {
       return null;
    
    }
   
  }

  /**
   * Object form of getGroupBindVariable: it returns the matching element itself, or for a
   * default-package prefix the value just read from the database.
   */
  private Object getGroupBindObject(String var) {
   
    int cnt = var.indexOf(".");
    String gName = var.substring(0,cnt);
    String eName = var.substring(cnt+1);


    if (_objects.containsKey(eName.toUpperCase())) {

      Object o = _objects.get(eName.toUpperCase());
      if (o instanceof DataElement) {
      if (((DataElement)o).getDataGroup().getName().equalsIgnoreCase(gName)) {
         return o;
      } else {
         return null;
      }

      } else {
       return null;
      }

    } else if (gName.equalsIgnoreCase(_defaultPackage)) {
       return getRemoteValue(eName);
    } else {
      return null;
    }
  
  }

  /**
   * Gives the current text of a substitution source. Flexfields flagged multiParse re-run their
   * call first, and PL/SQL elements run their block. Elements with a dotted source resolve through
   * their group, and plain strings, which were resolved earlier, are returned as they are.
   */
  private String getObjectVlaue(Object o) {

    if (o instanceof Parameter) {
      if (((Parameter)o).getValue() == null) {
        return null;
      }
      return ((Parameter)o).getValue().toString();
    } else if (o instanceof FlexField) {
       FlexField ff = (FlexField)o;
       if (ff.multiParse) {
        executeFlexCall(ff);
       } 

       return ff.flexExpression;
    } else if (o instanceof DataElement) {

      DataElement de = (DataElement)o;         

      if (de.elementType != null &&  de.elementType.equals("plSQL")) {
        return   executePLSQLFunction(de.getColumnSource(), conn, de.getBindVariableList()); 
      } else if ( de.getColumnSource().indexOf(".") >0) {
          return getGroupBindVariable(((DataElement)o).getColumnSource());
      } else {
          return ((DataElement)o).getOldValue();
      }

    } else if (o instanceof DataColumn) {
      return  ((DataColumn)o).oldvalue;
    } else if (o instanceof String) {
      return (String)o;
    } else {
       return null;
    }

  }

  /**
   * Same result as getSartGroup, but also tolerates a null group list.
   */
  public DataGroup getRootGroup() {
  
    if (_groups == null) {
      return null;
   }

   if ( _groups.size() > 0 ) {      
     return (DataGroup)_groups.get(0);         
   } 

   return null;
  
  }


  /**
   * The first source, which is Q_WITH when links were present. An empty list makes ArrayList.get
   * throw.
   */
  public DataSource getParentDataSource() {
     return (DataSource)_dataSources.get(0);
  }


  /**
   * Evaluates a package expression by wrapping it in a block that copies it into a varchar2(32000)
   * local and returns it through out bind 1. An undotted name is qualified with the default
   * package, so "G_TITLE" with package PKG reads PKG.G_TITLE. A SQLException is logged and null
   * returned.
   */
  public String getRemoteValue(String field) {
        
        String dd = null;
        String fdd = null;
        CallableStatement csr = null;

        if (field.indexOf(".") > 0) {
           dd = " Declare l_value varchar2(32000);\n" + "Begin l_value := " + field + ";\n" + ":1 := l_value; end;";
       } else {
           dd = " Declare l_value varchar2(32000);\n" + "Begin l_value := " + _defaultPackage + "." + field + ";\n" + ":1 := l_value; end;";
        }

      
        
        try {

          csr = conn.prepareCall(dd);
          csr.registerOutParameter(1, Types.VARCHAR);        
          csr.execute();
          fdd = csr.getString(1);
          csr.close();
  
        } catch (SQLException e) {
          if (csr != null) {
            try { csr.close(); } catch (SQLException ce) { }
          }
          Logger.log("Variable '" + field + "' is missing....", Logger.ERROR);        
          Logger.log(e);
        }

        return fdd;
    }

    public Hashtable getObjectTable() {
      return _attributes;
    }

    /**
     * Links each summary or format element to the element it aggregates. A source "G.COL" must
     * name element COL in group G; an undotted source may be in any group. The aggregated element
     * and its group count the summaries, the first summary becomes the element's groupColumn, and
     * every summary is added to its group elements. Example: TOTAL summing G_LINES.AMOUNT gives
     * AMOUNT summaryCount 1 and groupColumn TOTAL.
     */
    private void linkSummaryColumns() {

          Iterator cols = _summaryColumns.iterator();
          DataElement dataCol =null;

          while (cols.hasNext()) {

            dataCol = (DataElement)cols.next();

            String name = dataCol.getColumnSource();
            int pos = name.indexOf(".");

            if (pos >0) {
               String groupName = name.substring(0, pos);
               String str = name.substring(pos+1);

            if (_objects.containsKey(str.toUpperCase())) {

               Object o = _objects.get(str.toUpperCase());

               if (o instanceof DataElement) {

                 if (((DataElement)o).getDataGroup().getName().equalsIgnoreCase(groupName)) {
                   
                    ((DataElement)o).summaryCount++;
                    ((DataElement)o).getDataGroup().summaryCount++;

                    if (((DataElement)o).summaryCount == 1) {                     
                      ((DataElement)o).groupColumn = dataCol;
                    }
                   
                    ((DataElement)o).addGroupElement(dataCol);
                    
                  } 
               }
                             
            }  

          } else {
                if (_objects.containsKey(name.toUpperCase())) {
                  Object o = _objects.get(name.toUpperCase());

                  if (o instanceof DataElement) {
                    ((DataElement)o).summaryCount++;
                    ((DataElement)o).getDataGroup().summaryCount++;
                    if (((DataElement)o).summaryCount == 1) {
                      ((DataElement)o).groupColumn = dataCol;
                    }

                    ((DataElement)o).addGroupElement(dataCol);
                  }

                }

          }

       }

    }

    public Hashtable getAttributeList()  {

           return _attributes;
    }

    /**
     * Null when there is no default package; otherwise the block last built by
     * constructParameterPLSQLBlock, which is null when there were no parameters.
     */
    public String getParameterPLSQLBlock() {

         if (_defaultPackage == null  ||  _defaultPackage.length() <= 0) {
          return null ;
        }

         return _parameterPLSQLBlock;

    }

    public Iterator getDataTriggersList() {
      return _plsql.iterator();
    }

    /**
     * Sets the default connection and gives it to already parsed sources that have no
     * dataSourceRef; sources with a reference keep their own. Called before templateParser, it
     * also becomes the connection that new sources without a reference receive.
     */
    public void setConnection(Connection conn) {   
      this.conn = conn;

      if (_dataSources == null || _dataSources.size() <= 0) {
         return;
      }

      Iterator  datasources = _dataSources.iterator();      
      DataSource ds = null;

      while (datasources.hasNext()) {
        ds = (DataSource)datasources.next();
        if (ds.dataSourceRef == null  || ds.dataSourceRef.length() == 0) {
           ds.connection = this.conn;
        }

     }

   }

    /**
     * Replaces fromString only where the character after it, trimmed, is a comma, semicolon, close
     * parenthesis, pipe, quote, whitespace or the end of text. Replacing "&P" in "&P2 and &P)"
     * leaves "&P2" and replaces the second one. A null replacement is written as the text null.
     */
    private String replace(String srcString, String fromString,
                           String toString) {

      if (srcString == null ||  fromString == null) {
        return  srcString;
      }

      if (toString == null) {
        toString = "null";
      }

      StringBuffer modifyText = new StringBuffer();
      int pos = 0;
      int result = srcString.indexOf(fromString, pos);

      if (result == -1) {
        return srcString;
      }

      String s;

      // modify text till the end
      while (result != -1) {
        if ( srcString.length() >  result + fromString.length()) {
            // Only the single character after the match is checked.
            s = srcString.substring(result+fromString.length(), fromString.length()+ result+ 1);
         } else {
          s="";
        }

        s = s.trim();
  
        if ( s.equals(",") ||  s.equals(";") ||
             s.equals(")") ||  s.length() == 0 ||
             s.equals("|") || s.equals("'")) {
       modifyText.append(srcString.substring(pos, result)).append(toString);

        } else {
           modifyText.append(srcString.substring(pos, result)).append(fromString);
        }

        pos = result + fromString.length();
        result = srcString.indexOf(fromString, pos);
        
      }

      modifyText.append(srcString.substring(pos));

     return modifyText.toString();
    }


    /**
     * A filter "amount > 0" becomes a block that assigns amount > 0 to l_flag and sets
     * :XDO_OUT_PARAMETER to 1 only when it is true, so a false filter leaves the out bind unset.
     */
    private String constructGroupFilterCode(String gFilter) {
      return "Declare \n"+ "l_flag Boolean; \n"+
            "BEGIN \n" +"l_flag := " + gFilter + " ;\n" + 
             "if (l_flag) then \n" + ":" + "XDO_OUT_PARAMETER" +" := 1; \n" + " end if; \n" + " end; \n";
    }


    /**
     * The call's result is returned through XDO_OUT_PARAMETER, which executePLSQLFunction
     * registers as a VARCHAR out bind.
     */
    private String constructPLSQLFunctionCall(String fCall) {
      return " Declare l_value varchar2(32000);\n"
                       + "Begin l_value := " +  fCall + ";\n"
                       + ":"+ "XDO_OUT_PARAMETER" + " := l_value; end;";
    }


    private void writeToDebugLog(String m) {
        Logger.log(m,Logger.STATEMENT);
    }

  /**
   * Turns each named child of the lexicals section into a FlexField through LexicalParser and
   * registers it in _lexicals and _attributes. Sections with fewer than two child nodes are
   * skipped; null results are logged as warnings.
   */
  private void parseLexicals(Element el) {
 
    int i = 0;
    int num = GetNodeNumChildren((XMLElement) el);
    NodeList list = el.getChildNodes();
     XMLNode node;
    String tagName;
    
    if(num  < 2) {
       return;
    }

    FlexField ff = null;
    LexicalParser lex = new LexicalParser();    

       for (i = 0; i < num; i++) {
          node = (XMLNode)list.item(i);        
          tagName = GetNodeText(node);
          
           if (tagName.trim().length() > 0) {
            ff = lex.getFlexField((Element)node); 

            if (ff != null) {
               _lexicals.add(ff);               
               _attributes.put(ff.name.toUpperCase(), ff);
               writeToDebugLog("Lexical Definition'" + tagName + "' : " + ff.plSqlCall);

            } else {
              Logger.log("Warning : Lexical Definition '" + tagName + "' returns null expression...", Logger.STATEMENT);
            }
            
        }//end if 

    }//end for 
  }
  
  /**
   * Marks as multiParse each lexical with any parameter that names a data element, because its
   * expression depends on row values. Lexicals not marked that have a call are run once now;
   * marked ones are run whenever their value is read.
   */
  public void getFlexExpression() {
     if (_lexicals.isEmpty()) return;

     Iterator    lexicals = _lexicals.iterator();
     Iterator parameter;
     FlexField ff;
     BindAttribute param = null;
     Object source;

     while(lexicals.hasNext()) {
        ff = (FlexField)lexicals.next();
    
        parameter = ff.parameters.iterator();
        while (parameter.hasNext()) {
            param = (BindAttribute)parameter.next();
            source  = _attributes.get(param.name.toUpperCase());
            if ((source instanceof DataElement) || (source instanceof DataElement)) {
              ff.multiParse = true;
           }
                 
        }

        if ((ff.plSqlCall != null && ff.plSqlCall.length() > 0) && (ff.multiParse == false)) {
              executeFlexCall(ff);
          }
   
     }
  }
  
  public void executeFlexCall(FlexField ff) {
        BindAttribute param;
        Iterator bindParameters;
        CallableStatement stmt = null;

        Logger.log(ff.plSqlCall, Logger.STATEMENT);
     
        try {

          stmt = conn.prepareCall(ff.plSqlCall);
          bindParameters = ff.parameters.iterator();
        
          while (bindParameters.hasNext()) {
            param = (BindAttribute)bindParameters.next();    
              if (param.type.equals("I")) {
                Object o = getBindValue(param);         
                Logger.log(param.name + "->" + o, Logger.STATEMENT);
                if ( o == null) {
                  stmt.setString(param.index, null);
                } else {
                  stmt.setObject(param.index, o);
                }

              } else if (param.type.equals("O")) {              
                stmt.registerOutParameter(param.index, param.dataType);
                Logger.log(param.name + "->" + "out parameter", Logger.STATEMENT);            
              }

          }

       long start = System.currentTimeMillis();
       stmt.execute();
       long end =  System.currentTimeMillis();
       Logger.log("Total time for " + ff.type + " : "+ getFormattedTime(start, end), Logger.STATEMENT);
       
       bindParameters = ff.parameters.iterator();

       while (bindParameters.hasNext()) {
          param = (BindAttribute)bindParameters.next();
          if (param.type.equals("O")  && !ff.type.equalsIgnoreCase("kff_segment_metadata") ) {
             param.value =  stmt.getString(param.index);

             // For a kff_where lexical, the bindString output lists extra bind names and defaults,
             // which are parsed into _attributes; any other output becomes the lexical's
             // expression, the last one read winning.
             if (ff.type.equalsIgnoreCase("kff_where") && param.name.equals("bindString") ) {
                parseFlexWhereBindngVariables(param.value);
               Logger.log(ff.name + "-->" + param.value, Logger.STATEMENT); 
             } else { 
                ff.flexExpression = param.value;
                 if (param.value == null || param.value.length() == 0) {
                 Logger.log("!!Warning: FlexAPI returns null for '"+ param.name
                            + "' lexical definition...", Logger.STATEMENT);
                 }

                 Logger.log(ff.name + "-->" + ff.flexExpression, Logger.STATEMENT);   
                 _lexVariables.put(ff.name.toUpperCase().trim(), ff);
                
             }
              
          }

       }

       stmt.close();
       
    } catch (SQLException e) {
      Logger.log(e);      
    } finally {
      if (stmt != null) {
        try { stmt.close(); } catch (SQLException ce) { }
      }
    }

   }

  /**
   * Parses a list of entries, each "name=default%TYPE" ended by a semicolon. For
   * "X_1=10%NUMBER;Y=abc%VARCHAR2;" it registers X_1 with value "10" as a number and Y with value
   * "abc" as a varchar, so getBindValue returns these defaults. A type other than VARCHAR2, NUMBER
   * or DATE is treated as varchar, and text after the last semicolon is ignored.
   */
  private void parseFlexWhereBindngVariables (String values) {
 
    String str =  "";
    String varibaleName;
    String defaultValue;
    String attrName = null;
    String chek;
    int start = 0;
    int end =0;
    BindAttribute  param;
         
       
    if (values == null || values.trim().length() == 0) {
      return;
    }
   
     
    for (int i=0; i < values.length(); i++) {

      chek = values.substring(i, i+1);
 
      if (chek.equals(";")) {
        start = 0;
        end  = str.indexOf("=");      
        varibaleName = str.substring(start, end);
        start = end + 1;
        end  = str.indexOf("%");              
        defaultValue = str.substring(start, end);     
        attrName = str.substring(end+1 , str.length());        
     
        param = new BindAttribute();
        param.name = varibaleName;
        param.value = defaultValue;
        
        if (attrName.equals("VARCHAR2")) {
          param.dataType  = Definition.DATA_TYPE_VARCHAR;
        } else if (attrName.equals("NUMBER")) {
          param.dataType = Definition.DATA_TYPE_NUMBER;
        } else if (attrName.equals("DATE")) {
          param.dataType = Definition.DATA_TYPE_DATE;
        } else {
          param.dataType = Definition.DATA_TYPE_VARCHAR;
        }
      
         _attributes.put(param.name.toUpperCase(), param);
         str = "";
      } else {
        str = str + chek;
      }
     
    }
     
    

  }


  /**
   * Renders one report-level element as an XML element. A PL/SQL element runs its call; an AVG
   * summary divides its numeric total by its row count, so a total of 30 over 4 rows gives 7.5;
   * COUNT gives the row count; FIRST and LAST give the last stored value; other summaries give the
   * total. FORMAT elements go through formatCurrency, and plain elements take their source's bind
   * value.
   */
  public String getReportElement(DataElement de) {

       String val = "";

       if (de.elementType != null &&  de.elementType.equals("plSQL")) {  
          val =DEUtil.escapeText(executePLSQLFunction(de.getColumnSource(), conn, de.getBindVariableList()));
          de.updateGroupColumn();
       } else if (de.getType() != null && de.getType().length() != 0)  {        
  
         if (de.getType().equals("SUMMARY"))  {
                
            if (de.getAggFunType().equals("AVG") == true) {
              val = String.valueOf(Format.formatCanonicalNumber(de.numericValue / de.rowCount));             
            } else if (de.getAggFunType().equals("COUNT")) {
              val = String.valueOf(de.rowCount);              
            } else if (de.getAggFunType().equals("FIRST") || de.getAggFunType().equals("LAST")) {
              val = DEUtil.escapeText(String.valueOf(de._oldValue));              
            } else {
               val =  String.valueOf(Format.formatCanonicalNumber(de.numericValue));
            }
                
            } else if (de.getType().equals("FORMAT")) {
                  val = Format.formatCurrency(de.currencyCode,de.numericValue);                
            }

       
       } else {
         val = DEUtil.escapeText(((String)getBindValue(de.getColumnSource())));
         de.updateGroupColumn();
       }

         String elementTagName = de.getName();
  
         // Tag case follows the shared xml_tag_case setting; any other value keeps the name as
         // written.
         if (Definition.XML_TAG_CASE.equalsIgnoreCase("upper")) {
           elementTagName = elementTagName.toUpperCase();
         } else if (Definition.XML_TAG_CASE.equalsIgnoreCase("lower")) {
           elementTagName = elementTagName.toLowerCase();
         }
         
         return "<"+elementTagName+">"+val+ "</"+elementTagName+">"; 

     }

  /**
   * Converts milliseconds to text: above 60 seconds in unrounded minutes, otherwise in rounded
   * seconds. 90500 ms gives "1.5083333333333333 minutes" and 2400 ms gives "2.0 seconds".
   */
  public String getFormattedTime(long start, long end) {

        double num;
        double tmp;
        String str = "";

        num = (end - start)/1000.0;

        if (num > 60) {
           tmp = num/60;  
           str = String.valueOf(tmp) + " minutes";
        } else {
              num = Math.round(num);               
              str = String.valueOf(num) + " seconds";
        }

      return str;
  }

  /**
   * Adds a start tag, value and end tag to the list for each currency-format summary of the group,
   * taking the value from its source's bind value. Any exception is logged and ends the loop.
   */
  public void addDisplayElementNodeList( DataGroup group, StringList list) {

            Iterator elements = group.getSummaryElementList();
            DataElement de =null;
            Object o = null;

            try {

              while(elements.hasNext()) {

                  de = (DataElement)elements.next();
              
                  if (de.getType().equals("FORMAT") &&  
                          de.getAggFunType().equals("CURRENCY")) {
                    o = getBindValue(de.getColumnSource());
                    list.add(de.getStartNameTag(), (String)o, de.getEndNameTag());
                  }

                 }

            } catch (Exception e) {
              Logger.log(e);
            }

     }

    /**
     * Converts parameter text by data type. A DATE uses the format mask if given, otherwise a
     * date-time pattern when a "T" or ":" appears after the first character, otherwise a date
     * pattern. A NUMBER with a dot after the first character is a BigDecimal, otherwise an
     * Integer; any other type keeps the text. A failed conversion, such as "99999999999" or ".5"
     * as an Integer, is logged and gives null.
     */
    private Object getParameterObject(String type, String value, String formatMask) {

      try {    
     
        if (value == null || value.trim().length() <=0 ) {
          return null;  
        }

        
        if (type.equalsIgnoreCase("DATE")) {

          if (formatMask != null && formatMask.length() > 0) {
            return format.getDateObject(formatMask, value);
          } else if (value.indexOf("T") > 0) {
            return format.getDateObject(Definition.ConDateTimeFormat, value);
          } else if (value.indexOf(":") > 0) {
            return format.getDateObject(Definition.DateTimeFormat, value);
          } else {
           return format.getDateObject(Definition.ConDateFormat, value);
          }

         } else if (type.equalsIgnoreCase("NUMBER")) {

          if (value.indexOf(".") > 0) {
            return new BigDecimal(value);
          } else {
            return new Integer(value);
          }

         } else {
           return value;
         }

       } catch (Exception e) {
      
        Logger.log(e);

           return null;
       }
    
   }

    /**
     * Builds a block that copies each parameter into a default-package variable. With package PKG
     * and parameters P_ORG and P_DEPT it gives "BEGIN\nPKG.P_ORG := :P_ORG ;\nPKG.P_DEPT :=
     * :P_DEPT ;\n\n :XDO_OUT_PARAMETER := 1; \nEND;\n". The trigger is added to the list that
     * templateParser resets, so this must run after templateParser.
     */
    public void constructParameterPLSQLBlock() {

    Iterator params = _parameters.iterator();
    Parameter param;
    String paramName;
    _parameterPLSQLBlock = "";

    while (params.hasNext()) {
      param = (Parameter)params.next();  
      if (_defaultPackage != null  && _defaultPackage.length() >0) {
        paramName = param.getName().trim();

          _parameterPLSQLBlock = _parameterPLSQLBlock
                      + _defaultPackage + "." + paramName +  " := " + ":" + paramName + " ;\n";
      }
    
    }

    if (_parameterPLSQLBlock.trim().length() > 0) {
      _parameterPLSQLBlock =  "BEGIN\n" + _parameterPLSQLBlock + "\n :" + "XDO_OUT_PARAMETER" + " := 1; \n"
                                + "END;\n";
      DataTrigger paramTrigger = new DataTrigger("globalVariables");
      paramTrigger.setType(Definition.PARAMETER);
      paramTrigger.setTriggerCode(_parameterPLSQLBlock);   
      // The ":=" assignments are not taken as binds, so only :P_ORG, :P_DEPT and the out parameter
      // are recorded.
      extractBindVariables(paramTrigger, null);  
      _plsql.add(paramTrigger);
    } else {  
      _parameterPLSQLBlock = null;
    }
      
  }

  protected XMLDocument getDocument() {
      
       return doc;
  
  }

  /**
   * Reorders links so the root link comes first, followed by the links that getChildLinks collects
   * from it. Links the walk does not reach are left out of _links. Example: with A-B, A-C and C-D,
   * the order becomes A-B, A-C, C-D.
   */
  private void sortDataLink() {
    ArrayList  linkedList = new ArrayList();    
    QueryLink parentLink = getParentLink();
    parentLink.sort = true;
    linkedList.add(parentLink);
    linkedList.addAll(getChildLinks(parentLink, 0));         
    _links = linkedList;
    linkedList =null;
  }

  /**
   * Returns the first link whose parent query is not any link's child query; if every parent is
   * also a child, the last link is returned.
   */
  private QueryLink getParentLink() {

    Iterator alllinks  = _links.iterator();
    QueryLink dlink = null;
    boolean   parentLink = true;
 
    while (alllinks.hasNext()) {
      dlink =  (QueryLink)alllinks.next();
      parentLink = true;
      Iterator alllinks1  = _links.iterator();
      while (alllinks1.hasNext()) { 
        QueryLink dlink1 =  (QueryLink)alllinks1.next();
        if (dlink.parentQuery.equalsIgnoreCase(dlink1.childQuery)) {
          parentLink = false;
        }
      }

      if (parentLink) {
        return dlink;
      }

    }

    return dlink;
  }

  /**
   * With type 0, collects the other links that share pLink's parent query; otherwise collects
   * links whose parent is pLink's child query. It then recurses with type 1 on each collected link
   * and appends those results after the whole level. The sort flag stops a link from being
   * collected twice.
   */
  private ArrayList getChildLinks(QueryLink pLink, int ltype) {
     
     int type = ltype;
     ArrayList linkedList = new ArrayList();
     Iterator alllinks  = _links.iterator();
     QueryLink dlink;

     while (alllinks.hasNext()) {
          dlink =  (QueryLink)alllinks.next();
  
        if (type == 0) {
             if (dlink != pLink && dlink.parentQuery.equalsIgnoreCase(pLink.parentQuery)) {
                if (!dlink.sort) {                                        
                   dlink.sort = true;
                   linkedList.add(dlink);
                }
            }
         } else if (dlink != pLink && dlink.parentQuery.equalsIgnoreCase(pLink.childQuery)) {
             if (!dlink.sort) {              
               dlink.sort = true;
               linkedList.add(dlink);
            }
         }

   }
    
    Iterator list  = linkedList.iterator();
    QueryLink  n = null;
    ArrayList childList = new ArrayList();

    while ( list.hasNext()) {
      n = (QueryLink)list.next();      
      childList.addAll(getChildLinks(n, 1));
    }

    linkedList.addAll(childList);
    childList = null;
    list = null;
    return linkedList;

  }


  public void extractSQLBindVariables(Object    bindObject, Object dataSource) {
     char       lastChar;
     char       quoteChar = '\0';
   
     StringBuffer re;
     String string = "";
     String type ="";
    

     if (bindObject instanceof DataSource) {
       string = ((DataSource)bindObject).getSubsSQLQuery().trim();
       type = "SQL";
 
     } else if (bindObject instanceof DataTrigger) {
        string = ((DataTrigger)bindObject).getTriggerCode().trim();
        type ="PLSQL";
     } else if (bindObject instanceof DataGroup) {
        string =  ((DataGroup)bindObject).getGroupFilter();
        type ="FILTER";
     } else if (bindObject instanceof String) {

       string = (String)bindObject;
       type = "SUBQUERY";
     }

    
     if (string.lastIndexOf(":") <= 0) {
         
        return;
     }


    int lexStates;

      char      oneWord;

      final int    normal = 0;
      final int  doubleDash = 3;
      final int  cString = 1;
      final int  classC = 2;
      int         orderNum = 0;
      int         chPos;
      lastChar = '.';

      re = new StringBuffer(200);

    try {

      String sqlStatement = string;
      lexStates = normal;
      chPos = 0;
      
      final int  end = sqlStatement.length();

      for (int i = 0; i < end; i++) {

        // Each character is appended one step late, as oneWord, so a bind's colon and name can be
        // left out when the "?" is written.
        oneWord = lastChar;
        lastChar = sqlStatement.charAt(i);

        if (chPos != 0){
            re.append(oneWord);
        }

        chPos++;

        switch (lexStates) {      

        case normal:

          switch (lastChar) {
          case '"':
          case '\'':
            lexStates = cString;
            quoteChar = lastChar;

            break;
         case ':':


            orderNum++;
            re.append('?');

            StringBuffer tem =  new StringBuffer(30);

             // The name runs until whitespace, pipe, close parenthesis, comma, plus, minus or
             // equals; the delimiter is kept and appended on the next step.
             for (i++; i < end; i++) {
               lastChar = sqlStatement.charAt(i);

               if( lastChar == '\n' || lastChar == '\r' || lastChar == '\t' || lastChar == '|' || lastChar == ' ' || lastChar == ')' || lastChar == ',' || lastChar == '+' || lastChar == '-'
                   || lastChar == '='){
                break;
               }

               tem.append(lastChar);
             
             }

             BindAttribute para = new BindAttribute();
             para.name = tem.toString();
             setDataType(para);          
             para.index = orderNum;
             para.type = type;
             para.source = bindObject;
           
             if (type.equals("SQL")) {
               ((DataSource)bindObject).addBindVariable(para);
             } else if (type.equals("PLSQL")) {
               ((DataTrigger)bindObject).addBindVariable(para);
             } else if (type.equals("FILTER")){
               ((DataGroup)bindObject).addGroupFilterParameter(para);
             } else if (type.equals("SUBQUERY"))  {           
               ((DataSource)dataSource).addBindVariable(para);
             }
             _bindAttributes.add(para);


            break;

        case '*':
   
            if (oneWord == '/') {
              lexStates = classC;
            }

            break;

        case '-':

            if (oneWord == '-') {
              lexStates = doubleDash;
            }

            break;
          }

          break;

        case doubleDash:
          if (lastChar == '\n') {
            lexStates = normal;
          }

          break;

        case cString:

          if (lastChar == quoteChar) {
            lexStates = normal;
          }

          break;

        case classC:

           if (oneWord == '*' && lastChar == '/') {
            lexStates = normal;
          }

          break;

        default:
          break;
        }

        // The final character is written here because the delayed append would otherwise drop it.
        if(i+1 == end) {
          re.append(lastChar);
        }
      }

      if (bindObject instanceof DataSource) {

        // When the connection class name contains oracle.jdbc.driver, the rebuilt "?" text is not
        // stored and the source keeps its named-bind text.
        if (((DataSource)bindObject).connection != null &&
            ((DataSource)bindObject).connection.getClass().toString().indexOf("oracle.jdbc.driver") > 0) {
          return;
        } 

        ((DataSource)bindObject).setSubsSQLQuery(re.toString());
      }

    } catch ( Exception e ) {     
      e.printStackTrace();
    }
      
  }

  /**
   * Installs the reference-to-connection map and connects each parsed source whose dataSourceRef
   * is in it; other sources keep their connection. Set before templateParser, the map also serves
   * the lookups made during parsing.
   */
  protected void setConnections(Hashtable connections) {
    if (connections == null) {
      return;
    }
    
    _connections = connections;

    if (_dataSources == null || _dataSources.size() <= 0) {
       return;
    }

    Iterator  datasources = _dataSources.iterator();      
    DataSource ds = null;
   
    while (datasources.hasNext()) {
      ds = (DataSource)datasources.next();
      if ( ds.dataSourceRef != null  && ds.dataSourceRef.length() > 0) {
        if (_connections.containsKey(ds.dataSourceRef)) {
          ds.connection = (Connection)_connections.get(ds.dataSourceRef);
        }
      }
   }
       
 }
  
  private Connection getConnection(String dsrc) {
    if (_connections == null || _connections.size() <= 0) {
       return null;
    }

    if (_connections.containsKey(dsrc)) {
      return (Connection)_connections.get(dsrc);
    }

    return null;

  }

  /**
   * Passes each property element with a non-empty name and value to setProperty; other children
   * are ignored.
   */
  private void propertiesParser(Element el) {

    int i = 0;
    Logger.log("Inside properties Parser...", Logger.STATEMENT);
    int num = GetNodeNumChildren((XMLNode) el);
    NodeList list = el.getChildNodes();
    XMLNode   node;
    Element   pEl;

    String propertyName;
    String propertyValue;

    for (i = 0; i < num; i++) {
        /*Step 1:get a child node for elements */
        node = (XMLNode)list.item(i);
        propertyName = null;

        if (GetNodeText(node).equalsIgnoreCase("property")) {
           pEl = (Element)node;
           propertyName =  pEl.getAttribute("name");
           propertyValue = pEl.getAttribute("value");
           if (propertyName != null &&  propertyName.length() > 0) {
             if (propertyValue != null &&  propertyValue.length() > 0) {
                setProperty(propertyName, propertyValue);
            }
         }

      }

   }

  }

  /**
   * True only when the name is registered in _attributes as a Parameter.
   */
  private boolean isParameter(String var) {

    if (!_attributes.containsKey(var.toUpperCase()) ) {
       return false;
    } else if (_attributes.get(var.toUpperCase()) instanceof Parameter) {
      return true;
    }
    
    return false;
    
  }


  /**
   * Applies one recognized name and value pair, and logs a warning for any other pair. Scalable
   * mode, fetch size and tag case write shared static settings, and debug raises the logger level,
   * so these affect every parser in the same JVM. The include-parameters and row-set-tag flags
   * need the XMLPGEN to be set, and a non-numeric db_fetch_size throws NumberFormatException,
   * which templateParser turns into an XDOException.
   */
  private void setProperty(String pName, String pValue) {
  
      if ( pName.trim().equalsIgnoreCase("scalable_mode") && 
           pValue.trim().equalsIgnoreCase(XDOProperties.ON)) {

         XMLPGEN.DEFAULT_STRING_LIST = 2;
      
         Logger.log(pName + "=" + pValue);
         return;
     } else  if (pName.equalsIgnoreCase(XDOProperties.INCLUDE_PARAMETERS) &&           
                 pValue.equalsIgnoreCase(XDOProperties.FALSE) ) {
        _xmlpgen._includeParameter = false;
        Logger.log(pName + "=" + pValue);
        return;
    } else  if (pName.equalsIgnoreCase(XDOProperties.DEBUG_FLAG) &&           
                pValue.equalsIgnoreCase(XDOProperties.ON) ) {
         
        Logger.setLevel(Logger.STATEMENT);
        Logger.log(pName + "=" + pValue);
        return;
    } else  if (pName.equalsIgnoreCase(XDOProperties.INCLUDE_ROW_SET_TAG) &&   
                pValue.equalsIgnoreCase(XDOProperties.FALSE) ) {
         
        _xmlpgen._includeRowSetTag = false;
        Logger.log(pName + "=" + pValue);
        return;
    } else if (pName.equalsIgnoreCase("db_fetch_size")) { 
      
         Definition.MAX_ROW_FETCH = Integer.parseInt(pValue);      
         Logger.log(pName + "=" + pValue);
         return;
   } else if (pName.equalsIgnoreCase(XDOProperties.INCLUDE_NULL_ELEMENT) && 
               pValue.equalsIgnoreCase(XDOProperties.FALSE) ) {

        _includeNullElement = false;
        Logger.log(pName + "=" + pValue);
        return;   
    } else if (pName.equalsIgnoreCase("xml_tag_case")) { 

        Definition.XML_TAG_CASE = pValue;
        Logger.log(pName + "=" + pValue);
  
        return;   
    } 

    Logger.log("!!! Warning " + pName+"="+pValue
                  +" Invalid property/value combination");

 }

 /**
  * Adds one HTTP parameter per parameter child, with its value trimmed and kept as both source and
  * initial value.
  */
 private void parseWSDLParameters(DataSource el, XMLElement xel) {
    int  num =   GetNodeNumChildren(xel);
    NodeList list = ((XMLNode)xel).getChildNodes();
    XMLNode  tNode;

      for (int i = 0; i < num; i++) {
         tNode = (XMLNode )list.item(i);        
         if (GetNodeText(tNode).equalsIgnoreCase("parameter")) {          
             HTTPParameter param = new HTTPParameter();
             param.name =  ((Element)tNode).getAttribute("name");
             param.source =  ((Element)tNode).getAttribute("value").trim();
             param.value = param.source;
             el.setWSParameter(param);
         }
      }
  }


  /**
   * Runs a PL/SQL block on the given connection and returns its XDO_OUT_PARAMETER as text. That
   * bind is registered as a VARCHAR out parameter at its recorded index; every other bind is set
   * from getBindValue, with null sent as a null string. Without that bind the index stays 0,
   * reading it fails, and the error is logged and null returned.
   */
  private String executePLSQLFunction(String str,Connection connEx, ArrayList bindVariables) {

    CallableStatement csr = null;
    String fdd = null;
    int outParmIndex = 0;

    try {
      csr = connEx.prepareCall(str);

      if (bindVariables != null) {
        Iterator parameters = bindVariables.iterator();
        BindAttribute field;
        Object oo;

        while (parameters.hasNext()) {                         
           field = (BindAttribute)parameters.next();
           if (field.name.equals("XDO_OUT_PARAMETER")) {
             outParmIndex = field.index;                 
             csr.registerOutParameter(outParmIndex, Types.VARCHAR);
             continue;
            }

          oo = getBindValue(field);  
          if ( oo == null) {
                   csr.setString(field.index, null);
           } else {
               csr.setObject(field.index, oo);
          }

         Logger.log(field.name+":"+field.index+":"+oo + " :" , Logger.STATEMENT);
          
        }

      }

        csr.execute();          
        fdd = csr.getString(outParmIndex);
        csr.close();
        csr = null;
        Logger.log(fdd, Logger.STATEMENT);
                      
     } catch (SQLException e) {
      Logger.log(e);      
     } catch (Throwable tt) {
      Logger.log(tt.toString(), Logger.ERROR);
     } finally {
      if (csr != null) {
        try { csr.close(); } catch (SQLException ce) { }
      }
  }

    return  fdd;
  }


/**
 * Lists the default reference followed by each source's non-empty reference, with duplicates kept.
 * After a link merge only the default reference can appear, since Q_WITH has none.
 */
public Vector getDataSourceRef() {

    Vector dataSourceRefs = new Vector();

    if (_defaultDataSourceRef != null) {
      dataSourceRefs.addElement(_defaultDataSourceRef);
    }

    if (_dataSources == null) {
      return dataSourceRefs;
    }

    Iterator  datasources = _dataSources.iterator();      
    DataSource ds = null;

    while (datasources.hasNext()) {
      ds = (DataSource)datasources.next();
      if (ds.dataSourceRef != null  && ds.dataSourceRef.length() > 0) {
        dataSourceRefs.addElement(ds.dataSourceRef);
        
      }
    }

    return dataSourceRefs;

}


  /**
   * Copies the data type of a same-named data element onto the bind, together with the canonical
   * date-time format; binds named after parameters or anything else are left unchanged.
   */
  private void setDataType(BindAttribute para) {
       
     String name = para.name;
    
     if (_attributes.containsKey(name.toUpperCase())) {
       Object o = _attributes.get(name.toUpperCase());
       if (o instanceof DataElement) {
           para.dataType =  ((DataElement)o).dataType;
         
           para.dataFormat  = Definition.ConDateTimeFormat;
       } 

     }
  
   }
  
}//end class
