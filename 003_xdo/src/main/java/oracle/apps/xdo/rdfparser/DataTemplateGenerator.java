/*
 * The constructor does all the work, in a fixed order. readData fills _components, _queries,
 * _groups and _reportItems from /report/data. readProgramUnits turns flexfield user exits into
 * lexical strings and resolves their names against _components. applyFlexValues and applyLinks
 * then rewrite the query text and regroup using what the earlier steps built. buildTemplate writes
 * the result in _rdf's document, and the constructor prints it into a new document.
 */
package oracle.apps.xdo.rdfparser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes the data template of a report definition (the report exported as XML) beside it, as
 * name_template.xml for name.xml; the input is only read. The template holds the user parameters,
 * the flexfield user exits of the program units as lexicals, one sqlStatement per query, the
 * before and after report triggers, and the groups with their columns and summaries. A link
 * between queries becomes a condition on the child query that binds the parent column, so the
 * child query runs once per parent row. Group and column names follow xmlSettings@xmlTag, as the
 * RTF layout does.
 */
public class DataTemplateGenerator
{
  public static final String RCS_ID = "$Header: DataTemplateGenerator.java 115.0 2007/01/10 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.rdfparser");

  /**
   * Group 1 is the exit type and group 2 the argument text up to the next single quote. In
   * srw.user_exit('FND FLEXSQL CODE="GL#" OUTPUT=":P_FLEX" MODE="WHERE"'), group 1 is FLEXSQL and
   * group 2 is CODE="GL#" OUTPUT=":P_FLEX" MODE="WHERE".
   */
  private static final Pattern USER_EXIT = Pattern.compile(
    "srw\\.user_exit\\s*\\(\\s*'\\s*FND\\s+(FLEXSQL|FLEXIDVAL)\\s+([^']*)'",
    Pattern.CASE_INSENSITIVE);
  /**
   * Splits argument text into NAME="value" pairs. The example above gives CODE→GL#, OUTPUT→:P_FLEX
   * and MODE→WHERE.
   */
  private static final Pattern TOKEN = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
  /**
   * The FLEXIDVAL tokens whose values name placeholders; applyFlexValues makes each named
   * placeholder a query column.
   */
  private static final String[] FLEX_VALUES =
    { "VALUE", "PADDED_VALUE", "DESCRIPTION", "FULL_DESCRIPTION", "SECURITY" };

  /**
   * Also the owner document of every element the template is built from.
   */
  private RDFParser _rdf;
  /** Every parameter and column by name, for FlexDefinition to tell binds from literals. */
  private DataComponent _components = new DataComponent("report");
  /**
   * Kept in document order, which is the order of the sqlStatements and of the top groups in
   * dataStructure.
   */
  private ArrayList _queries = new ArrayList();
  /**
   * Summaries, formulas and placeholders directly under data, outside every group. They have no
   * parent component, and they are written after the groups.
   */
  private ArrayList _reportItems = new ArrayList();
  /**
   * Keyed by upper-cased name, so links find groups without regard to case. A later group with the
   * same name replaces an earlier one.
   */
  private Hashtable _groups = new Hashtable();
  /**
   * Lexical XML text, one entry per user exit that produced any. addLexicals parses each entry.
   */
  private ArrayList _lexicals = new ArrayList();
  /**
   * The upper-cased report name, or the file's base name. It prefixes trigger sources and
   * report-level formula values.
   */
  private String _package;
  private String _outputFile;

  /**
   * Reads the report definition and writes its data template.
   * @param rdfXmlPath the report definition exported as XML
   */
  public DataTemplateGenerator(String rdfXmlPath) throws Exception
  {
    _rdf = new RDFParser(rdfXmlPath);
    XMLNode data = _rdf.DataComponent();
    if (data == null)
      throw new Exception("No /report/data in " + rdfXmlPath);

    XMLElement report = _rdf.findNode("report");
    // The extension is cut only when the dot is not the first character: "emp.xml" gives "emp",
    // but ".xml" stays whole. The output is emp_template.xml in the input's directory.
    String name = new File(rdfXmlPath).getName();
    if (name.lastIndexOf('.') > 0)
      name = name.substring(0, name.lastIndexOf('.'));
    _outputFile = new File(new File(rdfXmlPath).getAbsoluteFile().getParentFile(),
                           name + "_template.xml").getPath();
    // The report's name attribute replaces the file name for the package and the template name;
    // the output file name is already fixed by then.
    if (_rdf.hasAttribute(report, "name"))
      name = report.getAttribute("name");
    _package = name.toUpperCase();

    // readProgramUnits needs the parameters and columns in place to resolve flex names.
    // applyFlexValues needs the flex list that readProgramUnits fills. applyLinks needs every
    // query and group, and a link may come before the queries it names.
    readData((XMLElement)data);
    readProgramUnits();
    applyFlexValues();
    applyLinks();

    XMLElement template = buildTemplate(report, name);
    XMLDocument out = new XMLDocument();
    out.setVersion("1.0");
    out.setEncoding("UTF-8");
    // The template is imported deep, so the new document has it as its root under its own
    // declaration.
    out.appendChild(out.importNode(template, true));
    OutputStream os = new FileOutputStream(_outputFile);
    try
    {
      out.print(os, "UTF-8");
    }
    finally
    {
      os.close();
    }
    Logger.log("Data template " + _outputFile + " has been generated", Logger.STATEMENT);
  }

  /**
   * The file written beside the input.
   */
  public String getDataTemplateFile()
  {
    return _outputFile;
  }

  // ---------------------------------------------------------------- reading the report

  private void readData(XMLElement data)
  {
    NodeList children = data.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      // Only direct element children are read; other tags are ignored.
      if (!(children.item(i) instanceof XMLElement))
        continue;
      XMLElement e = (XMLElement)children.item(i);
      String tag = e.getTagName();
      if (tag.equals("userParameter"))
      {
        DataComponent p = component(e, "parameter");
        p.setDefaultValue(e.getAttribute("initialValue"));
        _components.addComponent(p);
      }
      else if (tag.equals("dataSource"))
        readQuery(e);
      else if (tag.equals("link"))
      {
        // Links are only stored here. They are applied after all queries and groups exist.
        DataComponent l = new DataComponent(e.getAttribute("name"));
        l.setType("link");
        l.setLinkParentGroup(e.getAttribute("parentGroup"));
        l.setLinkParentColumn(e.getAttribute("parentColumn"));
        l.setLinkChildQuery(e.getAttribute("childQuery"));
        l.setLinkChildColumn(e.getAttribute("childColumn"));
        l.setLinkCondition(e.getAttribute("condition"));
        l.setLinkSqlClause(e.getAttribute("sqlClause"));
        _components.addComponent(l);
      }
      else if (tag.equals("summary") || tag.equals("formula") || tag.equals("placeholder"))
      {
        // With no group, the item's parent stays null; addElement reads this as report-level.
        DataComponent c = item(e, null);
        _reportItems.add(c);
      }
    }
  }

  /**
   * The groups of one query form a chain: each group is the parent of the next one (a group
   * written inside another group is its child too).
   */
  private void readQuery(XMLElement e)
  {
    DataComponent query = component(e, "query");
    XMLElement select = (XMLElement)selectNode(e, "./select");
    // A dataSource without a select gets an empty query text.
    query.setText(select == null ? "" : select.getText().trim());
    _queries.add(query);

    // parent carries over between sibling groups: groups G1 then G2 give query→G1→G2.
    DataComponent parent = null;
    NodeList children = e.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node n = children.item(i);
      if (n instanceof XMLElement && ((XMLElement)n).getTagName().equals("group"))
        parent = readGroup((XMLElement)n, query, parent);
    }
  }

  private DataComponent readGroup(XMLElement g, DataComponent query, DataComponent parent)
  {
    DataComponent group = component(g, "group");
    group.setDataSource(query);
    group.setParentComponent(parent);
    if (parent == null)
      query.addComponent(group);
    else
      parent.addComponent(group);
    // Nested groups register too, so a link may name any group of any query.
    _groups.put(group.getName().toUpperCase(), group);

    NodeList items = g.getChildNodes();
    for (int j = 0; j < items.getLength(); j++)
    {
      if (!(items.item(j) instanceof XMLElement))
        continue;
      XMLElement e = (XMLElement)items.item(j);
      if (e.getTagName().equals("group"))
        readGroup(e, query, group);
      else
        item(e, group);
    }
    // Returned so readQuery can put the next sibling group under this one.
    return group;
  }

  /**
   * A column, formula, summary or placeholder; it is added to group (when given) and to the
   * components that flexfield definitions resolve names against.
   */
  private DataComponent item(XMLElement e, DataComponent group)
  {
    String tag = e.getTagName();
    // Any other tag is not recorded, and callers ignore the null.
    if (!tag.equals("dataItem") && !tag.equals("formula") && !tag.equals("summary") &&
        !tag.equals("placeholder"))
      return null;
    DataComponent c = component(e, tag);
    c.setSource(e.getAttribute("source"));
    // Set only when the report has the attribute, so the template gets valueIfNull only then.
    if (_rdf.hasAttribute(e, "valueIfNull"))
      c.valueIfNull = e.getAttribute("valueIfNull");
    XMLElement descriptor = (XMLElement)selectNode(e, "./dataDescriptor");
    if (descriptor != null)
    {
      // expression is the column's SQL, used in link conditions. descriptiveExpression is the
      // alias that addElement prefers as a column's value.
      c.setExpression(descriptor.getAttribute("expression"));
      c.setAlaisName(descriptor.getAttribute("descriptiveExpression"));
    }
    c.setParentComponent(group);
    if (group != null)
      group.addComponent(c);
    // Items of every group also go here, so findComponent searches all groups at once.
    _components.addComponent(c);
    return c;
  }

  private DataComponent component(XMLElement e, String type)
  {
    DataComponent c = new DataComponent(e.getAttribute("name"));
    c.setType(type);
    // datatype is used when present, otherwise oracleDatatype.
    c.setDataType(_rdf.hasAttribute(e, "datatype") ? e.getAttribute("datatype")
                                                    : e.getAttribute("oracleDatatype"));
    c.setWidth(e.getAttribute("width"));
    c.setPrecision(e.getAttribute("precision"));
    XMLElement settings = (XMLElement)selectNode(e, "./xmlSettings");
    if (settings != null)
      c.setXmlTag(settings.getAttribute("xmlTag"));
    return c;
  }

  /**
   * Flexfield user exits in the program units that are not format triggers become lexicals:
   * FLEXSQL by its MODE (select, where or order by), FLEXIDVAL for each value it gives.
   */
  private void readProgramUnits()
  {
    XMLNode units = _rdf.ProgramUnitComponent();
    if (units == null)
      return;
    // FLEXSQL definitions in the order found. A FLEXIDVAL can only take its TABLEALIAS from one
    // found before it.
    ArrayList flexSql = new ArrayList();
    // OUTPUT names that already have a lexical. A later FLEXSQL with the same OUTPUT adds none.
    // The set is also handed to getFlexIdLexicalCallALL.
    Hashtable done = new Hashtable();
    NodeList functions = units.getChildNodes();
    for (int i = 0; i < functions.getLength(); i++)
    {
      if (!(functions.item(i) instanceof XMLElement))
        continue;
      XMLElement f = (XMLElement)functions.item(i);
      // Format triggers are skipped.
      if (_rdf.isFormatTrigger(f.getAttribute("name")))
        continue;
      XMLElement source = (XMLElement)selectNode(f, "./textSource");
      if (source == null)
        continue;
      Matcher m = USER_EXIT.matcher(source.getText());
      while (m.find())
      {
        FlexDefinition flex = new FlexDefinition(f.getAttribute("name"), m.group(1), _components);
        Matcher t = TOKEN.matcher(m.group(2));
        while (t.find())
        {
          String value = t.group(2).trim();
          // A leading colon is dropped, so ":P_FLEX" and "P_FLEX" name the same thing.
          flex.putValue(t.group(1), value.startsWith(":") ? value.substring(1) : value);
        }
        // Every definition is kept, FLEXSQL and FLEXIDVAL alike, for applyFlexValues.
        _components.flexList.add(flex);
        if (flex.getType().equals("FLEXSQL"))
        {
          flexSql.add(flex);
          // With no MODE the definition is treated as SELECT. The prefix test accepts "WHERE" as
          // well as "ORDER BY".
          String mode = flex.getValue("MODE") == null ? "SELECT" : flex.getValue("MODE").toUpperCase();
          String output = flex.getValue("OUTPUT");
          // With no OUTPUT there is no lexical, but the definition stays in flexSql.
          if (output == null || done.containsKey(output))
            continue;
          done.put(output, "");
          if (mode.startsWith("WHERE"))
            _lexicals.add(flex.getFlexSQLWhereLexStructure());
          else if (mode.startsWith("ORDER"))
            _lexicals.add(flex.getFlexSQLOrderByLexStructure());
          else
          {
            // In select mode the lexical is built for the OUTPUT name, passed as VALUE.
            flex.putValue("VALUE", output);
            _lexicals.add(flex.getFlexIdLexStructure("VALUE"));
          }
        }
        else
        {
          // The table alias of the FLEXSQL select that fills DATA (directly, or through the
          // column selected as its lexical) applies to its values too.
          DataComponent data = findComponent(flex.getValue("DATA"));
          // If DATA names a column whose expression is "&P_FLEX", then P_FLEX is compared with
          // OUTPUT; otherwise DATA itself is. A FLEXSQL with OUTPUT=P_FLEX and TABLEALIAS=GCC then
          // gives GCC to this FLEXIDVAL.
          String filled = data != null && data.getExpression() != null &&
                          data.getExpression().startsWith("&")
                          ? data.getExpression().substring(1) : flex.getValue("DATA");
          Iterator s = flexSql.iterator();
          // Stops once TABLEALIAS is set. The first matching FLEXSQL wins, and an alias the
          // FLEXIDVAL already has is kept.
          while (s.hasNext() && flex.getValue("TABLEALIAS") == null)
          {
            FlexDefinition sql = (FlexDefinition)s.next();
            if (sql.getValue("TABLEALIAS") != null && filled != null &&
                filled.trim().equalsIgnoreCase(sql.getValue("OUTPUT")))
              flex.putValue("TABLEALIAS", sql.getValue("TABLEALIAS"));
          }
          String calls = flex.getFlexIdLexicalCallALL(done);
          // Blank results add nothing.
          if (calls.trim().length() > 0)
            _lexicals.add(calls);
        }
      }
    }
  }

  /**
   * A placeholder filled by FLEXIDVAL becomes a column of its group's query: the lexical goes
   * into the select list under the placeholder's name.
   */
  private void applyFlexValues()
  {
    Iterator flexes = _components.flexList.iterator();
    while (flexes.hasNext())
    {
      FlexDefinition flex = (FlexDefinition)flexes.next();
      if (!flex.getType().equals("FLEXIDVAL"))
        continue;
      for (int i = 0; i < FLEX_VALUES.length; i++)
      {
        DataComponent c = findComponent(flex.getValue(FLEX_VALUES[i]));
        // Unknown names and report-level items are skipped. Placeholders already selected are
        // skipped too, so one named twice is inserted once.
        if (c == null || c.getParentComponent() == null || c.selectFlag)
          continue;
        DataComponent query = c.getParentComponent().getDataSource();
        // The query is parsed again for each value, so the positions include columns inserted
        // earlier.
        QueryParser qp = new QueryParser(query.getText());
        // Without a FROM the column cannot be placed. The placeholder stays unselected, and
        // addElement writes it as a comment.
        if (!hasClause(qp, "FROM"))
          continue;
        c.internalFunctionCall = "&" + c.getName();
        c.selectFlag = true;
        String sql = qp._query;
        // The text before fromIndex is kept, then ", &NAME NAME" and a newline, then the rest from
        // fromIndex. The lexical value is selected under the placeholder's name.
        query.setText(sql.substring(0, qp.fromIndex).trim() + ", " + c.internalFunctionCall + " " +
                      c.getName() + "\n" + sql.substring(qp.fromIndex));
      }
    }
  }

  /**
   * Each link adds "child expression, operator, :parent column" to the where clause (or the
   * having clause) of the child query, and puts the child query's top group under the parent
   * group.
   */
  private void applyLinks()
  {
    // Links live among the components read by readData.
    Iterator links = _components.iterator();
    while (links.hasNext())
    {
      DataComponent link = (DataComponent)links.next();
      if (!"link".equals(link.getType()))
        continue;
      DataComponent parentGroup = (DataComponent)_groups.get(link.getLinkParentGroup().toUpperCase());
      DataComponent query = findQuery(link.getLinkChildQuery());
      // A link to an unknown group or query, or to a query without groups, is logged and skipped.
      if (parentGroup == null || query == null || query.getComponentsList().isEmpty())
      {
        Logger.log("Link " + link.getName() + " names no group or query; left out", Logger.EXCEPTION);
        continue;
      }
      DataComponent childGroup = (DataComponent)query.getComponentsList().get(0);
      // The group is added only when it is not already under this parent, so a second link between
      // the same groups adds no duplicate. It stays in its query's list too, but buildTemplate
      // skips it there because it now has a parent.
      if (childGroup.getParentComponent() != parentGroup)
        parentGroup.addComponent(childGroup);
      childGroup.setParentComponent(parentGroup);

      // With either column empty, the groups are still nested but no condition is added.
      if (link.getChildColumn().length() > 0 && link.getParentColumn().length() > 0)
      {
        DataComponent childColumn = findComponent(link.getChildColumn());
        DataComponent parentColumn = findComponent(link.getParentColumn());
        String expression = childColumn != null && childColumn.getExpression() != null &&
                            childColumn.getExpression().length() > 0
                            ? childColumn.getExpression() : link.getChildColumn();
        // The bind uses the parent column's xmlTag, the element name the parent group writes.
        // Child expression "e.deptno", parent tag DEPTNO1 and condition "eq" give "e.deptno =
        // :DEPTNO1".
        String bind = parentColumn != null ? parentColumn.xmlTag : link.getParentColumn();
        query.setWhereClause(expression + " " + getOperator(link.getLinkCondition()) + " :" + bind);
        // Each link to the same query adds another condition.
        query.setText(addCondition(query.getText(), link.getLinkSqlClause(), query.getWhereClause()));
      }
    }
  }

  private static String getOperator(String condition)
  {
    // Case does not matter. Null, "eq" and any other word give "=".
    if (condition == null) return "=";
    String c = condition.toLowerCase();
    if (c.equals("lt")) return "<";
    if (c.equals("le")) return "<=";
    if (c.equals("gt")) return ">";
    if (c.equals("ge")) return ">=";
    if (c.equals("ne")) return "<>";
    if (c.equals("like")) return "like";
    if (c.equals("notlike")) return "not like";
    return "=";
  }

  /**
   * The condition goes at the end of the where clause, before group by, having and order by; the
   * existing where condition is put in parentheses first. With sqlClause "having" it goes into the
   * having clause instead.
   */
  static String addCondition(String sql, String sqlClause, String condition)
  {
    QueryParser qp = new QueryParser(sql);
    boolean having = "having".equalsIgnoreCase(sqlClause);
    String keyword = having ? "HAVING" : "WHERE";
    // For having, the end is orderIndex, or lastIndex when orderIndex equals havingIndex.
    int end = having ? (qp.orderIndex != qp.havingIndex ? qp.orderIndex : qp.lastIndex)
                     : qp.getwhereClauseIndexEnd();
    if (hasClause(qp, keyword))
    {
      int start = (having ? qp.havingIndex : qp.whereIndex) + keyword.length();
      // The existing condition is wrapped in parentheses: "select * from emp where sal > 0 order
      // by ename" becomes "...where (sal > 0) and deptno = :D" plus a newline before "order by
      // ename".
      return sql.substring(0, start) + " (" + sql.substring(start, end).trim() + ") and " +
        condition + "\n" + sql.substring(end);
    }
    // With no such clause, the text up to end is trimmed, and a new lower-case keyword line holds
    // the condition: "select * from emp" gets "\nwhere deptno = :D\n".
    return sql.substring(0, end).trim() + "\n" + keyword.toLowerCase() + " " + condition + "\n" +
      sql.substring(end);
  }

  private static boolean hasClause(QueryParser qp, String name)
  {
    Iterator clauses = qp.list.iterator();
    // Names are compared exactly, as QueryParser stores them.
    while (clauses.hasNext())
      if (((SQLClause)clauses.next()).name.equals(name))
        return true;
    return false;
  }

  private DataComponent findQuery(String name)
  {
    Iterator queries = _queries.iterator();
    while (queries.hasNext())
    {
      DataComponent q = (DataComponent)queries.next();
      if (q.getName().equalsIgnoreCase(name))
        return q;
    }
    return null;
  }

  private DataComponent findComponent(String name)
  {
    // A null name finds nothing.
    if (name == null)
      return null;
    Iterator all = _components.iterator();
    while (all.hasNext())
    {
      DataComponent c = (DataComponent)all.next();
      // Trimmed and case-insensitive. The first component in reading order wins, so a parameter
      // read earlier hides a column with the same name.
      if (c.getName().equalsIgnoreCase(name.trim()))
        return c;
    }
    return null;
  }

  // ---------------------------------------------------------------- writing the template

  private XMLElement buildTemplate(XMLElement report, String name)
  {
    XMLElement template = _rdf.createElemente("dataTemplate");
    XMLElement settings = (XMLElement)selectNode(report, "./xmlSettings");
    // The report's xmlSettings xmlTag is used, or else the upper-cased name.
    template.setAttribute("name", settings != null && _rdf.hasAttribute(settings, "xmlTag")
                                  ? settings.getAttribute("xmlTag") : name.toUpperCase());
    template.setAttribute("version", "1.0");

    ArrayList before = new ArrayList();
    ArrayList after = new ArrayList();
    addTrigger(before, "beforeParameterForm", report.getAttribute("beforeParameterFormTrigger"));
    addTrigger(before, "afterParameterForm", report.getAttribute("afterParameterFormTrigger"));
    addTrigger(before, "beforeReport", report.getAttribute("beforeReportTrigger"));
    addTrigger(after, "afterReport", report.getAttribute("afterReportTrigger"));
    // Group-level formulas do not count: only triggers and report-level formulas make the template
    // name the package.
    boolean plsql = !before.isEmpty() || !after.isEmpty();
    Iterator r = _reportItems.iterator();
    while (r.hasNext())
      plsql |= "formula".equals(((DataComponent)r.next()).getType());
    if (plsql)
      template.setAttribute("defaultPackage", _package);

    XMLElement properties = child(template, "properties");
    XMLElement property = child(properties, "property");
    property.setAttribute("name", "xml_tag_case");
    property.setAttribute("value", "upper");

    // Created at the first parameter, so a report with none has no parameters element.
    XMLElement parameters = null;
    Iterator all = _components.iterator();
    while (all.hasNext())
    {
      DataComponent c = (DataComponent)all.next();
      if (!"parameter".equals(c.getType()))
        continue;
      if (parameters == null)
        parameters = child(template, "parameters");
      XMLElement p = child(parameters, "parameter");
      p.setAttribute("name", c.getName());
      // A missing datatype becomes "character"; any other is lower-cased.
      p.setAttribute("dataType", c.getDataType() == null || c.getDataType().length() == 0
                                 ? "character" : c.getDataType().toLowerCase());
      if (c.getDefaultValue() != null && c.getDefaultValue().length() > 0)
        p.setAttribute("defaultValue", c.getDefaultValue());
    }

    if (!_lexicals.isEmpty())
    {
      XMLElement lexicals = child(template, "lexicals");
      Iterator l = _lexicals.iterator();
      while (l.hasNext())
        addLexicals(lexicals, (String)l.next());
    }

    // The children are appended in template order: properties, parameters, lexicals, dataQuery,
    // before triggers, dataStructure, after triggers.
    XMLElement dataQuery = child(template, "dataQuery");
    Iterator queries = _queries.iterator();
    while (queries.hasNext())
    {
      DataComponent q = (DataComponent)queries.next();
      XMLElement statement = child(dataQuery, "sqlStatement");
      statement.setAttribute("name", q.getName());
      // CDATA keeps <, > and the & of lexical references unescaped in the SQL.
      statement.appendChild(_rdf.createCDATASection(q.getText()));
    }

    Iterator triggers = before.iterator();
    while (triggers.hasNext())
      template.appendChild((Node)triggers.next());

    XMLElement structure = child(template, "dataStructure");
    queries = _queries.iterator();
    while (queries.hasNext())
    {
      DataComponent q = (DataComponent)queries.next();
      if (q.getComponentsList().isEmpty())
        continue;
      DataComponent top = (DataComponent)q.getComponentsList().get(0);
      // Only groups without a parent start a tree; linked child groups are written inside their
      // parent by addGroup.
      if (top.getParentComponent() == null)
        addGroup(structure, top);
    }
    r = _reportItems.iterator();
    while (r.hasNext())
      addElement(structure, (DataComponent)r.next());

    triggers = after.iterator();
    while (triggers.hasNext())
      template.appendChild((Node)triggers.next());
    return template;
  }

  private void addTrigger(ArrayList list, String name, String function)
  {
    // A missing or blank trigger attribute adds no trigger.
    if (function == null || function.trim().length() == 0)
      return;
    XMLElement trigger = _rdf.createElemente("dataTrigger");
    trigger.setAttribute("name", name);
    trigger.setAttribute("source", _package + "." + function);
    list.add(trigger);
  }

  /**
   * Columns and formulas first, then child groups, then summaries.
   */
  private void addGroup(XMLElement parent, DataComponent group)
  {
    XMLElement g = child(parent, "group");
    g.setAttribute("name", group.xmlTag);
    // The query name matches the sqlStatement name written in dataQuery.
    g.setAttribute("source", group.getDataSource().getName());
    ArrayList summaries = new ArrayList();
    Iterator items = group.iterator();
    while (items.hasNext())
    {
      DataComponent c = (DataComponent)items.next();
      if ("group".equals(c.getType()))
        continue;
      if ("summary".equals(c.getType()))
        summaries.add(c);
      else
        addElement(g, c);
    }
    items = group.iterator();
    while (items.hasNext())
    {
      DataComponent c = (DataComponent)items.next();
      if ("group".equals(c.getType()))
        addGroup(g, c);
    }
    items = summaries.iterator();
    while (items.hasNext())
      addElement(g, (DataComponent)items.next());
  }

  /**
   * A column takes its query column name; a summary names the column it totals and its function;
   * a report-level formula calls its function in the default package. A group-level formula or a
   * placeholder that no flexfield fills has no source in the data engine and is noted in a
   * comment.
   */
  private void addElement(XMLElement parent, DataComponent c)
  {
    String type = c.getType();
    String value = null;
    String function = null;
    if (type.equals("dataItem"))
    {
      value = c.getAliasName() != null && c.getAliasName().length() > 0 ? c.getAliasName()
                                                                           : c.getExpression();
      // The table qualifier is dropped: "e.ename" gives "ename". A leading dot is kept, because
      // the test is > 0.
      if (value != null && value.indexOf('.') > 0)
        value = value.substring(value.lastIndexOf('.') + 1);
    }
    else if (c.selectFlag)
      value = c.getName();
    else if (type.equals("summary"))
    {
      // The function is read from the report node of the same name.
      function = getFunction(_rdf.findNode(c.getName()).getAttribute("function"));
      DataComponent source = findComponent(c.getSource());
      // The summed column's xmlTag is used, falling back to the raw source name.
      value = source != null ? source.xmlTag : c.getSource();
    }
    else if (type.equals("formula") && c.getParentComponent() == null)
      value = _package + "." + c.getSource();

    // A missing value, or a summary function getFunction does not know, gives a comment instead of
    // an element.
    if (value == null || (type.equals("summary") && function == null))
    {
      parent.appendChild(_rdf.doc.createComment(" " + type + " " + c.getName() +
        (c.getSource() != null && c.getSource().length() > 0 ? " (" + c.getSource() + ")" : "") +
        " is not converted "));
      return;
    }
    XMLElement e = child(parent, "element");
    e.setAttribute("name", c.xmlTag);
    e.setAttribute("value", value);
    if (function != null)
      e.setAttribute("function", function);
    if (c.valueIfNull != null)
      e.setAttribute("valueIfNull", c.valueIfNull);
  }

  private static String getFunction(String function)
  {
    if (function == null) return null;
    String f = function.toLowerCase();
    // "sum", "count", "first" and "last" must match exactly. Prefixes map longer names: "average"
    // gives avg, "minimum" gives min. Anything else gives null.
    if (f.equals("sum") || f.equals("count") || f.equals("first") || f.equals("last"))
      return f;
    if (f.startsWith("av")) return "avg";
    if (f.startsWith("min")) return "min";
    if (f.startsWith("max")) return "max";
    return null;
  }

  /**
   * The lexical text FlexDefinition builds, one element a line, parsed into the template.
   */
  private void addLexicals(XMLElement lexicals, String text)
  {
    try
    {
      DOMParser p = new DOMParser();
      // Wrapping in a root lets several sibling elements parse together. Only element children are
      // imported, so whitespace text is dropped.
      p.parse(new java.io.StringReader("<lexicals>" + text + "</lexicals>"));
      NodeList list = p.getDocument().getDocumentElement().getChildNodes();
      for (int i = 0; i < list.getLength(); i++)
        if (list.item(i) instanceof Element)
          lexicals.appendChild(_rdf.doc.importNode(list.item(i), true));
    }
    catch (Exception e)
    {
      // A text that fails to parse is left out whole; the remaining lexicals still go in.
      Logger.log("Lexical left out: " + text, Logger.EXCEPTION);
      Logger.log(e);
    }
  }

  private XMLElement child(XMLElement parent, String tag)
  {
    // Created in _rdf's document, like every other template node.
    XMLElement e = _rdf.createElemente(tag);
    parent.appendChild(e);
    return e;
  }

  private static Node selectNode(XMLElement e, String xpath)
  {
    try
    {
      return e.selectSingleNode(xpath);
    }
    catch (Exception ex)
    {
      // Any XPath error counts as no node, and callers treat it as absent.
      return null;
    }
  }
}
