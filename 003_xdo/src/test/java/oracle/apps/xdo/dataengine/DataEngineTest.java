/*
 * Runs data templates through DataProcessor, XMLPGEN and the template parser against a PostgreSQL
 * database that createTables fills with four departments and eight employees. It checks the
 * produced XML, schemas, layouts and report definitions. All tests share one static connection,
 * opened before the first test and closed after the last. Most tests build a processor through
 * processor, which loads a template and attaches that connection, then call run, which writes the
 * output and flattens it for string comparison. Some templates come from files next to the class,
 * others are inline, and a few tests call the parser directly to inspect binds and parameters.
 */
package oracle.apps.xdo.dataengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.rdfparser.DataTemplateGenerator;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Data templates run through DataProcessor against PostgreSQL. The database comes from the system
 * properties (or environment variables) xdo.test.db.url (XDO_TEST_DB_URL), xdo.test.db.user
 * (XDO_TEST_DB_USER) and xdo.test.db.password (XDO_TEST_DB_PASSWORD), by default
 * jdbc:postgresql://localhost:5432/xdotest, user xdo, password xdo. The tests create their own
 * tables dept and emp there.
 */
public class DataEngineTest
{
  /**
   * Opened once in createTables, shared by every test and closed in close.
   */
  private static Connection conn;

  @TempDir
  Path dir;

  /**
   * Looks up the system property first, then the environment variable made by upper-casing the
   * name and turning dots into underscores (xdo.test.db.url becomes XDO_TEST_DB_URL), and falls
   * back to def.
   */
  private static String setting(String name, String def)
  {
    String v = System.getProperty(name);
    if (v == null)
      v = System.getenv(name.toUpperCase().replace('.', '_'));
    return v == null ? def : v;
  }

  @BeforeAll
  static void createTables() throws Exception
  {
    Properties p = new Properties();
    p.setProperty("user", setting("xdo.test.db.user", "xdo"));
    p.setProperty("password", setting("xdo.test.db.password", "xdo"));
    // Parent-column values and number parameters are bound as strings.
    p.setProperty("stringtype", "unspecified");
    conn = DriverManager.getConnection(setting("xdo.test.db.url", "jdbc:postgresql://localhost:5432/xdotest"), p);
    try (Statement s = conn.createStatement())
    {
      // Both tables are dropped and recreated, so every run starts from the same rows whatever an
      // earlier run left behind.
      s.execute("drop table if exists emp");
      s.execute("drop table if exists dept");
      s.execute("create table dept(deptno int primary key, dname varchar(20))");
      s.execute("create table emp(empno int primary key, ename varchar(20), sal numeric(8,2), hiredate date, deptno int)");
      // Salaries by department: 10 has 2450, 5000 and 1300 (8750); 20 has 800, 2975 and 3000
      // (6775); 30 has 1600 and 1250 (2850); 40 has no employees. The sum is 18375.
      s.execute("insert into dept values (10,'ACCOUNTING'),(20,'RESEARCH'),(30,'SALES'),(40,'OPERATIONS')");
      s.execute("insert into emp values (7782,'CLARK',2450,'1981-06-09',10),(7839,'KING',5000,'1981-11-17',10)," +
                "(7934,'MILLER',1300,'1982-01-23',10),(7369,'SMITH',800,'1980-12-17',20)," +
                "(7566,'JONES',2975,'1981-04-02',20),(7788,'SCOTT',3000,'1987-04-19',20)," +
                "(7499,'ALLEN',1600,'1981-02-20',30),(7521,'WARD',1250,'1981-02-22',30)");
    }
  }

  @AfterAll
  static void close() throws Exception
  {
    conn.close();
  }

  private static InputStream template(String text)
  {
    // Encodes with the platform charset, so an inline template that is not plain ASCII must encode
    // its own bytes, as the non-ASCII column test does.
    return new ByteArrayInputStream(text.getBytes());
  }

  /** The XML without the line breaks between tags. */
  private static String run(DataProcessor dp) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    dp.setOutput(out);
    dp.processData();
    // Whitespace between tags is removed only where it contains a line break, and the result is
    // trimmed, so expected strings can be written on one line.
    return out.toString("UTF-8").replaceAll(">\\s*\n\\s*<", "><").trim();
  }

  private static DataProcessor processor(InputStream template) throws Exception
  {
    DataProcessor dp = new DataProcessor();
    dp.setDataTemplate(template);
    dp.setConnection(conn);
    return dp;
  }

  private static String emp(int no, String name, String sal)
  {
    // Stops at the opening HIREDATE tag because the date text follows; callers append the start of
    // the date they expect.
    return "<G_EMP><EMPNO>" + no + "</EMPNO><ENAME>" + name + "</ENAME><SAL>" + sal + "</SAL><HIREDATE>";
  }

  @Test
  public void bindsLexicalsParametersSummariesAndDates() throws Exception
  {
    String xml = run(processor(DataEngineTest.class.getResourceAsStream("empbydept.xml")));

    // Department 10 comes first with CLARK, the first name in order, and dates are written with
    // their time and milliseconds.
    assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><EMPBYDEPT><P_MIN_SAL>1000</P_MIN_SAL><P_ORDER>ename</P_ORDER>" +
                              "<LIST_G_DEPT><G_DEPT><DEPTNO>10</DEPTNO><DNAME>ACCOUNTING</DNAME><LIST_G_EMP>" + emp(7782, "CLARK", "2450.00") +
                              "1981-06-09T00:00:00.000"), xml);
    // The child query also selects deptno: each department still gets its own rows, ordered by
    // the lexical, with the default minimum salary (SMITH is left out).
    assertTrue(xml.contains("<DEPTNO>20</DEPTNO><DNAME>RESEARCH</DNAME><LIST_G_EMP>" + emp(7566, "JONES", "2975.00")), xml);
    assertTrue(xml.contains("</HIREDATE></G_EMP>" + emp(7788, "SCOTT", "3000.00") + "1987-04-19T"), xml);
    // RESEARCH sums to 2975 + 3000 = 5975, because SMITH's 800 is below the minimum of 1000.
    assertTrue(xml.contains("</LIST_G_EMP><DEPT_SAL>5975</DEPT_SAL></G_DEPT>"), xml);
    assertTrue(xml.contains("<DEPTNO>40</DEPTNO><DNAME>OPERATIONS</DNAME><DEPT_SAL>0</DEPT_SAL></G_DEPT>"), xml);
    // 17575 is the sum of all salaries, 18375, less SMITH's 800.
    assertTrue(xml.endsWith("</LIST_G_DEPT><TOTAL_SAL>17575</TOTAL_SAL></EMPBYDEPT>"), xml);
    // split gives one more piece than there are G_EMP tags, so 8 pieces mean the seven employees
    // left after SMITH.
    assertEquals(8, xml.split("<G_EMP>").length);
  }

  @Test
  public void parameterListOverridesDeclaredValues() throws Exception
  {
    DataProcessor dp = processor(DataEngineTest.class.getResourceAsStream("empbydept.xml"));
    // Parameter 0 is the template's P_MIN_SAL, declared as a number with default 1000.
    Parameter declared = (Parameter)dp.getParameters().get(0);
    assertEquals("number", declared.getDataType());
    assertEquals(Integer.valueOf(1000), declared.getValue());

    Parameter minSal = new Parameter();
    minSal.setName("P_MIN_SAL");
    minSal.setValue(Integer.valueOf(2900));
    Parameter order = new Parameter();
    order.setName("P_ORDER");
    order.setValue("sal desc");
    ArrayList values = new ArrayList();
    values.add(minSal);
    values.add(order);
    // The new list supplies values by parameter name only, and afterwards the declared parameter
    // must still report type number.
    dp.setParameters(values);
    assertEquals("number", declared.getDataType());

    String xml = run(dp);
    // With a minimum of 2900 and salaries in descending order, department 10 keeps only KING
    // (5000). Department 20 lists SCOTT at 3000 before JONES at 2975, 5975 in all, and 5000 + 5975
    // = 10975.
    assertTrue(xml.contains("<LIST_G_EMP>" + emp(7839, "KING", "5000.00")), xml);
    assertTrue(xml.contains("</LIST_G_EMP><DEPT_SAL>5000</DEPT_SAL>"), xml);
    assertTrue(xml.contains("<LIST_G_EMP>" + emp(7788, "SCOTT", "3000.00")), xml);
    assertTrue(xml.contains("<TOTAL_SAL>10975</TOTAL_SAL>"), xml);
  }

  @Test
  public void generatorOnATemplateFileTakesHashtableValues() throws Exception
  {
    Path file = dir.resolve("t.xml");
    Files.write(file, ("<dataTemplate name=\"T\"><dataQuery><sqlStatement name=\"Q\"><![CDATA[select ename from emp" +
                       " where sal > :P_SAL order by 1]]></sqlStatement></dataQuery></dataTemplate>").getBytes());
    // XMLPGEN takes the template as a URI and the parameter values as a Hashtable of strings.
    XMLPGEN gen = new XMLPGEN(file.toUri().toString(), conn);
    Hashtable values = new Hashtable();
    values.put("P_SAL", "2975");
    gen.setParameters(values);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    gen.writeXML(out);
    String xml = out.toString("UTF-8").replaceAll(">\\s*\n\\s*<", "><").trim();
    // sal > 2975 leaves KING and SCOTT, since JONES at exactly 2975 is excluded. With no
    // dataStructure, the rows go into LIST_Q and Q, with elements named after the column labels as
    // the driver returns them.
    assertTrue(xml.endsWith("<T><P_SAL>2975</P_SAL><LIST_Q><Q><ename>KING</ename></Q><Q><ename>SCOTT</ename></Q></LIST_Q></T>"), xml);
  }

  @Test
  public void linkJoinsTheQueries() throws Exception
  {
    String xml = run(processor(DataEngineTest.class.getResourceAsStream("deptlink.xml")));
    assertTrue(xml.contains("<LIST_G_DEPT><G_DEPT><DEPTNO>10</DEPTNO><DNAME>ACCOUNTING</DNAME><LIST_G_EMP><G_EMP><ENAME>CLARK</ENAME>"), xml);
    // MAX of negative numbers, MAX of text, LAST.
    assertTrue(xml.contains("<ENAME>MILLER</ENAME><SAL>1300.00</SAL><NEG>-1300.00</NEG></G_EMP></LIST_G_EMP><EMP_COUNT>3</EMP_COUNT>" +
                            "<MAX_SAL>5000</MAX_SAL><MAX_NEG>-1300</MAX_NEG><MAX_NAME>MILLER</MAX_NAME><LAST_EMP>MILLER</LAST_EMP></G_DEPT>"), xml);
    // Department 20's largest negated salary is -800, SMITH's, and SMITH is also its largest name.
    assertTrue(xml.contains("<EMP_COUNT>3</EMP_COUNT><MAX_SAL>3000</MAX_SAL><MAX_NEG>-800</MAX_NEG><MAX_NAME>SMITH</MAX_NAME><LAST_EMP>SCOTT</LAST_EMP>"), xml);
    // A department without employees gets no employee row from the outer join, nor the last one's values.
    assertTrue(xml.contains("<DNAME>OPERATIONS</DNAME><LIST_G_EMP></LIST_G_EMP><EMP_COUNT>0</EMP_COUNT><MAX_SAL>0</MAX_SAL>"), xml);
    assertTrue(xml.endsWith("<LAST_EMP></LAST_EMP></G_DEPT></LIST_G_DEPT></DEPTLINK>"), xml);
    // Five pieces mean four departments, OPERATIONS included, and nine mean all eight employees.
    assertEquals(5, xml.split("<G_DEPT>").length);
    assertEquals(9, xml.split("<G_EMP>").length);
  }

  @Test
  public void groupsBreakOnTheirColumnsInOneQuery() throws Exception
  {
    // Both groups read the same query Q. G_DEPT starts a new element when its column values
    // change, and its summaries cover the rows of its nested G_EMP.
    String xml = run(processor(template(
      "<dataTemplate name=\"B\"><dataQuery><sqlStatement name=\"Q\"><![CDATA[select d.deptno, d.dname, e.ename, e.sal" +
      " from dept d join emp e on e.deptno = d.deptno order by d.deptno, e.ename]]></sqlStatement></dataQuery><dataStructure>" +
      "<group name=\"G_DEPT\" source=\"Q\"><element name=\"DNAME\" value=\"dname\"/><group name=\"G_EMP\" source=\"Q\">" +
      "<element name=\"ENAME\" value=\"ename\"/><element name=\"SAL\" value=\"sal\"/></group>" +
      "<element name=\"AVG_SAL\" value=\"SAL\" function=\"avg\"/><element name=\"FIRST_EMP\" value=\"ENAME\" function=\"first\"/>" +
      "</group></dataStructure></dataTemplate>")));
    assertTrue(xml.contains("<G_DEPT><DNAME>ACCOUNTING</DNAME><LIST_G_EMP><G_EMP><ENAME>CLARK</ENAME><SAL>2450.00</SAL></G_EMP>" +
                            "<G_EMP><ENAME>KING</ENAME><SAL>5000.00</SAL></G_EMP><G_EMP><ENAME>MILLER</ENAME><SAL>1300.00</SAL></G_EMP>" +
                            "</LIST_G_EMP><AVG_SAL>2916.667</AVG_SAL><FIRST_EMP>CLARK</FIRST_EMP></G_DEPT><G_DEPT><DNAME>RESEARCH</DNAME>"), xml);
    // Department 30 averages (1600 + 1250) / 2 = 1425. The inner join leaves out department 40, so
    // four pieces mean three departments.
    assertTrue(xml.contains("<AVG_SAL>1425</AVG_SAL><FIRST_EMP>ALLEN</FIRST_EMP></G_DEPT></LIST_G_DEPT>"), xml);
    assertEquals(4, xml.split("<G_DEPT>").length);
  }

  @Test
  public void textSummariesAreEscapedLikeTheirColumns() throws Exception
  {
    String xml = run(processor(template(
      "<dataTemplate name=\"E\"><dataQuery><sqlStatement name=\"Q\"><![CDATA[select deptno, ename || ' & Co' as ename from emp" +
      " where deptno = 10 order by ename]]></sqlStatement></dataQuery><dataStructure><group name=\"G_DEPT\" source=\"Q\">" +
      "<element name=\"DEPTNO\" value=\"deptno\"/><group name=\"G_EMP\" source=\"Q\"><element name=\"ENAME\" value=\"ename\"/></group>" +
      "<element name=\"FIRST_EMP\" value=\"ENAME\" function=\"first\"/><element name=\"MAX_NAME\" value=\"ENAME\" function=\"max\"/>" +
      "</group><element name=\"LAST_EMP\" value=\"ENAME\" function=\"last\"/></dataStructure></dataTemplate>")));
    // The appended & must appear as &amp; both in the column element and in the first, max and
    // last summaries, including LAST_EMP at the top level outside any group.
    assertTrue(xml.contains("<ENAME>CLARK &amp; Co</ENAME>"), xml);
    assertTrue(xml.contains("</LIST_G_EMP><FIRST_EMP>CLARK &amp; Co</FIRST_EMP><MAX_NAME>MILLER &amp; Co</MAX_NAME></G_DEPT>"), xml);
    assertTrue(xml.endsWith("</LIST_G_DEPT><LAST_EMP>MILLER &amp; Co</LAST_EMP></E>"), xml);
  }

  @Test
  public void schemaWithoutRowsetTagsIsValid() throws Exception
  {
    DataProcessor dp = processor(template(
      "<dataTemplate name=\"N\"><properties><property name=\"include_rowsettag\" value=\"false\"/></properties><dataQuery>" +
      "<sqlStatement name=\"Q\"><![CDATA[select d.deptno, e.ename from dept d join emp e on e.deptno = d.deptno" +
      " order by d.deptno, e.ename]]></sqlStatement></dataQuery><dataStructure><group name=\"G_DEPT\" source=\"Q\">" +
      "<element name=\"DEPTNO\" value=\"deptno\"/><group name=\"G_EMP\" source=\"Q\"><element name=\"ENAME\" value=\"ename\"/>" +
      "</group></group></dataStructure></dataTemplate>"));
    // The schema is written before the run, and the flattened output is then validated against it;
    // validate throws if the XML does not conform.
    Path xsd = dir.resolve("n.xsd");
    dp.writeXMLSchema(xsd.toString());
    String xml = run(dp);
    // With include_rowsettag set to false there are no LIST_ wrapper elements, so G_EMP sits
    // directly inside G_DEPT.
    assertTrue(xml.contains("<G_DEPT><DEPTNO>10</DEPTNO><G_EMP><ENAME>CLARK</ENAME></G_EMP>"), xml);
    SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd.toFile()).newValidator()
      .validate(new StreamSource(new StringReader(xml)));
  }

  @Test
  public void schemaOfATemplateWithoutStructureKeepsNonAsciiColumnNames() throws Exception
  {
    DataProcessor dp = processor(new ByteArrayInputStream(
      ("<dataTemplate name=\"S\"><dataQuery><sqlStatement name=\"Q\"><![CDATA[select dname as \"stra\u00dfe\" from dept]]>" +
       "</sqlStatement></dataQuery></dataTemplate>").getBytes("UTF-8")));
    ByteArrayOutputStream xsd = new ByteArrayOutputStream();
    dp.writeXMLSchema(xsd);
    // The column label straße appears in the schema upper-cased, with ß becoming SS.
    assertTrue(xsd.toString("UTF-8").contains("<xsd:element name=\"STRASSE\" type=\"xsd:string\"/>"), xsd.toString("UTF-8"));
  }

  @Test
  public void lexicalOfAParentColumnIsSubstitutedForEachParentRow() throws Exception
  {
    String xml = run(processor(template(
      "<dataTemplate name=\"L\"><parameters><parameter name=\"P_MIN\" dataType=\"number\" defaultValue=\"1500\"/></parameters>" +
      "<dataQuery><sqlStatement name=\"Q1\"><![CDATA[select deptno from dept where deptno < 40 order by 1]]></sqlStatement>" +
      "<sqlStatement name=\"Q2\"><![CDATA[select count(*) as n from emp where deptno = &DEPTNO and sal > :P_MIN]]></sqlStatement>" +
      "</dataQuery><dataStructure><group name=\"G1\" source=\"Q1\"><element name=\"DEPTNO\" value=\"deptno\"/>" +
      "<group name=\"G2\" source=\"Q2\"><element name=\"N\" value=\"n\"/></group></group></dataStructure></dataTemplate>")));
    // &DEPTNO takes each parent row's deptno before Q2 runs. With P_MIN at 1500, department 10
    // counts CLARK and KING, 20 counts JONES and SCOTT, and 30 counts only ALLEN.
    assertTrue(xml.contains("<DEPTNO>10</DEPTNO><LIST_G2><G2><N>2</N></G2></LIST_G2></G1><G1><DEPTNO>20</DEPTNO><LIST_G2><G2><N>2</N>" +
                            "</G2></LIST_G2></G1><G1><DEPTNO>30</DEPTNO><LIST_G2><G2><N>1</N></G2></LIST_G2></G1>"), xml);
  }

  @Test
  public void bindNamesEndAtCarriageReturnAndTab() throws Exception
  {
    // &#13; puts a real carriage return into the SQL text, so the first bind name must stop there
    // and the second at a tab.
    DataTemplateParser parser = new DataTemplateParser(template(
      "<dataTemplate name=\"C\"><dataQuery><sqlStatement name=\"Q\">select a from t where a = :P_A&#13;\nand b =\t:P_B\tand c = 1" +
      "</sqlStatement></dataQuery></dataTemplate>"), null);
    parser.templateParser();
    DataSource q = (DataSource)parser.getDataSourceList().next();
    parser.extractSQLBindVariables(q, null);
    ArrayList names = new ArrayList();
    for (Iterator b = q.getBindVariableList(); b.hasNext(); )
      names.add(((BindAttribute)b.next()).name);
    assertEquals("[P_A, P_B]", names.toString());
    // Each bind becomes a question mark while the carriage return and tabs around it stay in
    // place, and bind names are listed in order of appearance.
    assertEquals("select a from t where a = ?\r\nand b =\t?\tand c = 1", q.getSubsSQLQuery());
  }

  @Test
  public void segmentsMetadataLexicalBindsEachAttributeAtItsPlaceholder() throws Exception
  {
    DataTemplateParser parser = new DataTemplateParser(template(
      "<dataTemplate name=\"F\"><lexicals>\n<lexical type=\"oracle.apps.fnd.flex.kff.segments_metadata\" name=\"FLEX_META\"" +
      " application_short_name=\"SQLGL\" id_flex_code=\"GL#\" id_flex_num=\":P_STRUCT\" multiple_id_flex_num=\":P_MULTI\"" +
      " code_combination_table_alias=\"gcc\" segments=\"ALL\" show_parent_segments=\"Y\" metadata_type=\":P_TYPE\"/>\n" +
      "</lexicals><dataQuery><sqlStatement name=\"Q\">select 1 from t</sqlStatement></dataQuery></dataTemplate>"), null);
    parser.templateParser();
    FlexField flex = (FlexField)parser._lexicals.get(0);
    ArrayList placeholders = new ArrayList();
    // Collects the :name placeholders of the call text in plSqlCall, in order of appearance.
    for (Matcher m = Pattern.compile(":(\\w+)").matcher(flex.plSqlCall); m.find(); )
      placeholders.add(m.group(1));
    String[] binds = new String[flex.parameters.size()];
    for (Iterator b = flex.parameters.iterator(); b.hasNext(); )
    {
      BindAttribute bind = (BindAttribute)b.next();
      // Each parameter carries a 1-based position. Placing its name there must reproduce the
      // placeholder order, so every attribute is bound at its own placeholder.
      binds[bind.index - 1] = bind.name;
    }
    assertEquals(Arrays.asList(binds), placeholders);
  }

  @Test
  public void dateParameterDefaultIsReadWithItsFormatMask() throws Exception
  {
    DataTemplateParser parser = new DataTemplateParser(template(
      "<dataTemplate name=\"D\"><parameters><parameter name=\"P_FROM\" dataType=\"date\" defaultValue=\"01-FEB-2024\"" +
      " formatMask=\"DD-MON-YYYY\"/></parameters><dataQuery><sqlStatement name=\"Q\">select 1 from t</sqlStatement></dataQuery>" +
      "</dataTemplate>"), null);
    parser.templateParser();
    // The default text is parsed with the DD-MON-YYYY mask into a Timestamp at midnight.
    assertEquals(java.sql.Timestamp.valueOf("2024-02-01 00:00:00"), ((Parameter)parser.getParameters().get(0)).getValue());
  }

  @Test
  public void convertedReportDefinitionRuns() throws Exception
  {
    Path report = dir.resolve("empdept.xml");
    try (InputStream in = DataTemplateGenerator.class.getResourceAsStream("empdept.xml"))
    {
      // The generator is given a file path, so the resource is first copied into the temporary
      // directory.
      Files.copy(in, report);
    }
    DataTemplateGenerator generator = new DataTemplateGenerator(report.toString());
    DataProcessor dp = new DataProcessor();
    dp.setDataTemplate(generator.getDataTemplateFile());
    dp.setConnection(conn);
    String xml = run(dp);
    assertTrue(xml.contains("<EMPDEPT><P_MIN_SAL>1000</P_MIN_SAL><LIST_DEPARTMENT><DEPARTMENT><DEPTNO>10</DEPTNO><DNAME>ACCOUNTING</DNAME>" +
                            "<LIST_G_EMP><G_EMP><ENAME>CLARK</ENAME><SAL>2450.00</SAL><HIREDATE>1981-06-09T"), xml);
    // Department 10's computed sum is 2450 + 5000 + 1300 = 8750, and the total of 17575 again
    // leaves out SMITH's 800.
    assertTrue(xml.contains("<DEPTNO1>10</DEPTNO1></G_EMP></LIST_G_EMP><CS_DEPT_SAL>8750</CS_DEPT_SAL></DEPARTMENT>"), xml);
    assertTrue(xml.endsWith("<CS_TOTAL>17575</CS_TOTAL></EMPDEPT>"), xml);
  }

  @Test
  public void dataWithoutChildRowsValidatesAgainstTheSchema() throws Exception
  {
    DataProcessor dp = processor(DataEngineTest.class.getResourceAsStream("empbydept.xml"));
    Path xsd = dir.resolve("t.xsd");
    dp.writeXMLSchema(xsd.toString());
    String xml = run(dp); // OPERATIONS has no employees, so no LIST_G_EMP
    SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd.toFile()).newValidator()
      .validate(new StreamSource(new StringReader(xml)));
  }

  @Test
  public void schemaLayoutAndReportDefinitionFollowTheTemplate() throws Exception
  {
    // No connection is set: the schema and default layout are derived from the template alone.
    DataProcessor dp = new DataProcessor();
    dp.setDataTemplate(DataEngineTest.class.getResourceAsStream("empbydept.xml"));
    Path xsd = dir.resolve("t.xsd");
    Path rtf = dir.resolve("t.rtf");
    dp.writeXMLSchema(xsd.toString());
    dp.writeDefaultLayout(rtf.toString());

    String schema = new String(Files.readAllBytes(xsd)).replaceAll(">\\s+<", "><");
    assertTrue(schema.contains("<xsd:element name=\"EMPBYDEPT\"><xsd:complexType><xsd:sequence>" +
                               "<xsd:element name=\"P_MIN_SAL\" type=\"xsd:string\" minOccurs=\"0\"/>"), schema);
    // LIST_G_EMP is optional, matching a department with no employees, while G_EMP may repeat
    // without bound.
    assertTrue(schema.contains("<xsd:element name=\"LIST_G_EMP\" minOccurs=\"0\"><xsd:complexType><xsd:sequence><xsd:element name=\"G_EMP\" maxOccurs=\"unbounded\">"), schema);
    assertTrue(schema.contains("<xsd:element name=\"DEPT_SAL\" type=\"xsd:string\"/></xsd:all>"), schema);
    // The first child of the schema document's root is the declaration of the EMPBYDEPT element.
    assertEquals("EMPBYDEPT", ((org.w3c.dom.Element)dp.getXMLSchema().getDocumentElement().getFirstChild()).getAttribute("name"));

    String layout = new String(Files.readAllBytes(rtf), "ISO-8859-1");
    assertTrue(layout.startsWith("{\\rtf1"));
    // The G_DEPT loop opens before the G_EMP loop, following the group nesting.
    assertTrue(layout.indexOf("<?for-each:G_DEPT?>") < layout.indexOf("<?for-each:G_EMP?>"));
    assertTrue(layout.contains("<?HIREDATE?>") && layout.contains("<?TOTAL_SAL?>"));

    ByteArrayOutputStream xdo = new ByteArrayOutputStream();
    // XDOReport wraps the same template into a report definition that carries the data source
    // reference, the query, the parameter defaults and the layout URL.
    XDOReport report = new XDOReport(DataEngineTest.class.getResourceAsStream("empbydept.xml"));
    report.setDataSourceRef("demo");
    report.setLayoytTemplate("empbydept.rtf");
    report.writeXDOReport(xdo);
    String definition = xdo.toString("UTF-8");
    assertTrue(definition.contains("defaultDataSourceRef=\"demo\""), definition);
    assertTrue(definition.contains("<sqlStatement name=\"Q_EMP\">"), definition);
    assertTrue(definition.contains("<parameter id=\"P_MIN_SAL\" defaultValue=\"1000\""), definition);
    assertTrue(definition.contains("url=\"empbydept.rtf\""), definition);
  }

  @Test
  public void reportDefinitionOfAnUnparsableTemplateFailsTheWrite()
  {
    XDOReport report = new XDOReport(template("not a template"));
    // Construction succeeds; the unparsable text fails only when the definition is written.
    assertThrows(XDOException.class, () -> report.writeXDOReport(new ByteArrayOutputStream()));
  }

  @Test
  public void xmlDataSourceThatCannotBeReadFailsTheRun() throws Exception
  {
    // The XML data source points at a file that does not exist in the fresh temporary directory,
    // and the read failure surfaces from run as a SQLException.
    DataProcessor dp = processor(template(
      "<dataTemplate name=\"X\"><dataQuery><xml name=\"Q\"><url method=\"GET\">" + dir.resolve("missing.xml").toUri() +
      "</url></xml></dataQuery><dataStructure><group name=\"G\" source=\"Q\"><element name=\"NAME\" value=\"NAME\"/>" +
      "</group></dataStructure></dataTemplate>"));
    assertThrows(SQLException.class, () -> run(dp));
  }
}
