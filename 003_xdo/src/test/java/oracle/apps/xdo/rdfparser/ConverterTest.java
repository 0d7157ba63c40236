/*
 * Converts a report definition into a data template and an RTF layout, then checks the results by
 * reading them back. Each test copies a resource into a JUnit temporary directory, sometimes
 * replacing one text in it first. It then runs DataTemplateGenerator or RTFTemplateGenerator.main.
 * Output is inspected through DataTemplateParser (parameters, groups, columns, summaries, queries,
 * triggers and substitutes), through XPath over the parsed XML, or as raw RTF text.
 */
package oracle.apps.xdo.rdfparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.xdo.dataengine.DataElement;
import oracle.apps.xdo.dataengine.DataGroup;
import oracle.apps.xdo.dataengine.DataSource;
import oracle.apps.xdo.dataengine.DataTemplateParser;
import oracle.apps.xdo.dataengine.DataTrigger;
import oracle.apps.xdo.dataengine.FlexField;
import oracle.apps.xdo.dataengine.Parameter;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The report definition converter: data template (DataTemplateGenerator) and RTF layout
 * (RTFTemplateGenerator).
 */
public class ConverterTest
{
  /**
   * JUnit injects a fresh directory for each test, so files written by one test are not seen by
   * another.
   */
  @TempDir
  Path dir;

  /**
   * Copies the named class-path resource, looked up relative to this class's package, into dir
   * under the same name.
   */
  private Path copy(String name) throws Exception
  {
    Path p = dir.resolve(name);
    try (InputStream in = ConverterTest.class.getResourceAsStream(name))
    {
      Files.copy(in, p);
    }
    return p;
  }

  private Path convert(String name) throws Exception
  {
    Path report = copy(name);
    // Reads the bytes before conversion so the check below can prove the generator leaves its
    // input file unchanged.
    byte[] before = Files.readAllBytes(report);
    DataTemplateGenerator generator = new DataTemplateGenerator(report.toString());
    assertTrue(java.util.Arrays.equals(before, Files.readAllBytes(report)), "input untouched");
    // The expected output replaces ".xml" in the name: empdept.xml gives empdept_template.xml in
    // the same directory.
    Path template = dir.resolve(name.replace(".xml", "_template.xml"));
    assertEquals(template.toString(), generator.getDataTemplateFile());
    return template;
  }

  private static DataTemplateParser read(Path template) throws Exception
  {
    try (InputStream in = new FileInputStream(template.toFile()))
    {
      // Parsing happens in templateParser(), which is called here before the parser is handed back
      // to the tests.
      DataTemplateParser parser = new DataTemplateParser(in, null);
      parser.templateParser();
      return parser;
    }
  }

  private static XMLDocument parse(Path file) throws Exception
  {
    // Builds a DOM with the XML parser so the tests can run XPath through selectNodes and
    // selectSingleNode.
    DOMParser p = new DOMParser();
    p.parse(file.toUri().toURL());
    return p.getDocument();
  }

  @Test
  public void dataTemplateHoldsParametersQueriesGroupsAndSummaries() throws Exception
  {
    DataTemplateParser parser = read(convert("empdept.xml"));

    Parameter p = (Parameter)parser.getParameters().get(0);
    assertEquals("P_MIN_SAL", p.getName());
    assertEquals("number", p.getDataType());
    // The default is compared as Integer 1000, so it must come back typed as a number, not as the
    // text "1000".
    assertEquals(Integer.valueOf(1000), p.getDefaultValue());

    // Group names follow xmlSettings@xmlTag; the linked query's group sits under its parent.
    ArrayList names = new ArrayList();
    for (Iterator g = parser.getGroupList(); g.hasNext(); )
    {
      DataGroup group = (DataGroup)g.next();
      // Each entry reads name<parent@query, with an empty parent and no @ part for the root group;
      // for example, G_EMP<DEPARTMENT@Q_EMP.
      names.add(group.getName() + "<" + (group.getParent() == null ? "" : group.getParent().getName()) +
                (group.getDataSource() == null ? "" : "@" + group.getDataSource().getName()));
    }
    assertEquals("[report<, DEPARTMENT<report@Q_DEPT, G_EMP<DEPARTMENT@Q_EMP]", names.toString());

    ArrayList columns = new ArrayList();
    for (Iterator c = parser.getColumnElementList(); c.hasNext(); )
    {
      DataElement e = (DataElement)c.next();
      columns.add(e.getName() + "=" + e.getColumnSource());
    }
    // DEPTNO1 is the child query's deptno, named apart from the parent's DEPTNO, while its column
    // source stays DEPTNO.
    assertEquals("[DEPTNO=DEPTNO, DNAME=DNAME, ENAME=ENAME, SAL=SAL, HIREDATE=HIREDATE, DEPTNO1=DEPTNO]",
                 columns.toString());

    ArrayList summaries = new ArrayList();
    for (Iterator s = parser.getSummaryElementList(); s.hasNext(); )
    {
      DataElement e = (DataElement)s.next();
      summaries.add(e.getDataGroup().getName() + "." + e.getName() + "=" + e.getAggFunType() + "(" +
                    e.getColumnSource() + ")");
    }
    // Entries read group.name=function(column): one sum of SAL per department and one total on the
    // root group.
    assertEquals("[DEPARTMENT.CS_DEPT_SAL=SUM(SAL), report.CS_TOTAL=SUM(SAL)]", summaries.toString());
  }

  @Test
  public void linkBindsTheParentColumnInTheChildQuery() throws Exception
  {
    DataTemplateParser parser = read(convert("empdept.xml"));
    Iterator sources = parser.getDataSourceList();
    assertEquals("select deptno, dname from dept order by deptno",
                 ((DataSource)sources.next()).getSQLQuery().trim());
    // The child query's own condition is kept with its :P_MIN_SAL bind, and the link adds "and
    // deptno = :DEPTNO", binding the parent group's column by name.
    assertEquals("select empno, ename, sal, hiredate, deptno\nfrom emp\n" +
                 "where (sal >= :P_MIN_SAL) and deptno = :DEPTNO\norder by empno",
                 ((DataSource)sources.next()).getSQLQuery().trim());
  }

  /** empdept.xml with one text replaced, converted to a data template. */
  private Path convertChanged(String from, String to) throws Exception
  {
    Path report = dir.resolve("changed.xml");
    // Reads the copy as UTF-8, replaces every occurrence of from with to, and writes the result as
    // changed.xml for the generator.
    Files.write(report, new String(Files.readAllBytes(copy("empdept.xml")), "UTF-8").replace(from, to)
                          .getBytes("UTF-8"));
    return Path.of(new DataTemplateGenerator(report.toString()).getDataTemplateFile());
  }

  @Test
  public void secondLinkOfTheSameGroupsNestsTheChildGroupOnce() throws Exception
  {
    // Inserts a second link between the same two query groups, on DNAME ne ENAME, just before the
    // CS_TOTAL summary.
    Path template = convertChanged("<summary name=\"CS_TOTAL\"",
      "<link name=\"L_2\" parentGroup=\"G_DEPT\" parentColumn=\"DNAME\" childQuery=\"Q_EMP\"" +
      " childColumn=\"ENAME\" condition=\"ne\" sqlClause=\"where\"/><summary name=\"CS_TOTAL\"");
    // The child group must appear once in the template, not once per link.
    assertEquals(1, parse(template).selectNodes("//group[@name='G_EMP']").getLength());
  }

  @Test
  public void parenthesisInALiteralKeepsTheLinkInTheWhereClause() throws Exception
  {
    // The changed select list holds '(' inside a string literal; the link condition must still be
    // appended to the where clause rather than tied to that parenthesis.
    Iterator sources = read(convertChanged("select empno, ename,",
                                           "select empno, replace(ename, '(', '') ename,")).getDataSourceList();
    // Skips the parent query.
    sources.next();
    assertEquals("select empno, replace(ename, '(', '') ename, sal, hiredate, deptno\nfrom emp\n" +
                 "where (sal >= :P_MIN_SAL) and deptno = :DEPTNO\norder by empno",
                 ((DataSource)sources.next()).getSQLQuery().trim());
  }

  @Test
  public void flexfieldUserExitsBecomeLexicalsAndTriggersCallThePackage() throws Exception
  {
    Path template = convert("glflex.xml");
    XMLDocument doc = parse(template);
    XMLElement root = (XMLElement)doc.getDocumentElement();
    // The report's trigger package becomes defaultPackage, and the beforeReport trigger's source
    // names the package function.
    assertEquals("GLFLEX", root.getAttribute("defaultPackage"));
    assertEquals("GLFLEX.beforereport",
                 ((XMLElement)doc.selectSingleNode("/dataTemplate/dataTrigger[@name='beforeReport']")).getAttribute("source"));

    // The where user exit becomes a kff.where lexical that keeps its operator and the structure
    // number bind.
    XMLElement where = (XMLElement)doc.selectSingleNode("//lexical[@name='P_WHERE']");
    assertEquals("oracle.apps.fnd.flex.kff.where", where.getAttribute("type"));
    assertEquals("<", where.getAttribute("operator"));
    assertEquals(":P_STRUCT_NUM", where.getAttribute("id_flex_num"));
    // The description lexical outputs DESCRIPTION and keeps the code combination table alias GCC;
    // P_FLEXDATA outputs VALUE.
    XMLElement desc = (XMLElement)doc.selectSingleNode("//lexical[@name='CP_ACCOUNT_DESC']");
    assertEquals("DESCRIPTION", desc.getAttribute("output_type"));
    assertEquals("GCC", desc.getAttribute("code_combination_table_alias"));
    assertEquals("VALUE", ((XMLElement)doc.selectSingleNode("//lexical[@name='P_FLEXDATA']")).getAttribute("output_type"));

    // The placeholders FLEXIDVAL fills are selected through their lexicals; the formula is not.
    DataTemplateParser parser = read(template);
    String sql = ((DataSource)parser.getDataSourceList().next()).getSQLQuery();
    // Each placeholder is selected as &NAME NAME, so the lexical's text is substituted and the
    // column keeps the placeholder's name.
    assertTrue(sql.contains("gcc.code_combination_id, &CP_ACCOUNT CP_ACCOUNT, &CP_ACCOUNT_DESC CP_ACCOUNT_DESC\nfrom"), sql);
    assertTrue(parser.getSubstituteObject("CP_ACCOUNT") instanceof FlexField);
    assertTrue(parser.getSubstituteObject("P_WHERE") instanceof FlexField);
    // The formula CF_FLEX gets no element, while CP_ACCOUNT is an element whose value is its own
    // column.
    assertNull(doc.selectSingleNode("//element[@name='CF_FLEX']"));
    assertNotNull(doc.selectSingleNode("//element[@name='CP_ACCOUNT'][@value='CP_ACCOUNT']"));
    DataTrigger trigger = (DataTrigger)parser.getDataTriggersList().next();
    // The generated trigger assigns the package function's result to l_flag.
    assertTrue(trigger.getTriggerCode().contains("l_flag := GLFLEX.beforereport"));
  }

  @Test
  public void rtfTemplateGeneratorWritesGroupsFieldsAndLog() throws Exception
  {
    Path report = copy("empdept.xml");
    Path rtf = dir.resolve("out.rtf");
    Path log = dir.resolve("out.log");
    // main takes the report, the RTF output path and the log path, in that order.
    RTFTemplateGenerator.main(new String[] { report.toString(), rtf.toString(), log.toString() });

    // Read as ISO-8859-1 so each byte maps to one character and the index comparisons work on the
    // raw RTF.
    String text = new String(Files.readAllBytes(rtf), "ISO-8859-1");
    assertTrue(text.startsWith("{\\rtf1"));
    int dept = text.indexOf("<?for-each:DEPARTMENT?>");
    int emp = text.indexOf("<?for-each:G_EMP?>");
    // The G_EMP loop must open after the DEPARTMENT loop, nested inside it, and neither may sit at
    // position 0.
    assertTrue(dept > 0 && emp > dept, "groups nested in order");
    assertTrue(text.indexOf("<?ENAME?>") > emp);
    // The field after an item without geometryInfo is still there.
    assertTrue(text.contains("<?DNAME?>"));
    // The report's date field becomes an xdoxslt sysdate call with its format mask.
    assertTrue(text.contains("<?xdoxslt:sysdate('DD-MON-YYYY')?>"));
    // A format trigger's end marker names its trigger.
    assertTrue(text.contains("<!-- end if r_g_deptformattrigger -->"));
    // An end marker without the trigger name must not appear.
    assertFalse(text.contains("<!-- end if --"));
    // The log holds the format trigger's body.
    assertTrue(new String(Files.readAllBytes(log)).contains("return (:DEPTNO <> 40);"));
  }

  /** A frame with a format trigger beside a group: its end marker follows the group. */
  @Test
  public void frameBesideAGroupEndsItsTriggerAfterTheGroup() throws Exception
  {
    Path report = dir.resolve("frame.xml");
    // Inserts a frame with its own format trigger and text before the department repeating frame,
    // and moves that repeating frame to x 0.7 so the two sit side by side.
    Files.write(report, new String(Files.readAllBytes(copy("empdept.xml")), "UTF-8").replace(
      "<repeatingFrame name=\"R_G_DEPT\" source=\"G_DEPT\">\n          <geometryInfo x=\"0.2\"",
      "<frame name=\"M_INFO\"><geometryInfo x=\"0.1\" y=\"0.6\" width=\"0.5\" height=\"0.3\"/>" +
      "<advancedLayout formatTrigger=\"m_infoformattrigger\"/><text name=\"B_INFO\">" +
      "<geometryInfo x=\"0.1\" y=\"0.6\" width=\"0.4\" height=\"0.2\"/><textSegment><string>Info</string>" +
      "</textSegment></text></frame>\n<repeatingFrame name=\"R_G_DEPT\" source=\"G_DEPT\">" +
      "<geometryInfo x=\"0.7\"").getBytes("UTF-8"));
    Path rtf = dir.resolve("frame.rtf");
    RTFTemplateGenerator.main(new String[] { report.toString(), rtf.toString(), dir.resolve("frame.log").toString() });
    String text = new String(Files.readAllBytes(rtf), "ISO-8859-1");
    // The last for-each end must come before the frame's end-if marker, so the frame's condition
    // closes after the group.
    assertTrue(text.lastIndexOf("<?end for-each?>") < text.indexOf("<!-- end if m_infoformattrigger -->"), text);
  }
}
