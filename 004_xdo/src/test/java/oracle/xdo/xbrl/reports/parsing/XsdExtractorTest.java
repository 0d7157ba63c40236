/*
 * Tests two parts of report parsing. XsdExtractor.reportBuilderXsd turns a report definition into
 * an XML Schema file, and XsdParser.getRelativePath computes XPaths between nodes of a schema
 * tree. The first test writes the definition to a temporary directory, parses the XSD that comes
 * out, and compares the names of its element declarations in document order. It then compiles the
 * file as a schema. The second test compares pairs of paths.
 */
package oracle.xdo.xbrl.reports.parsing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.v2.DOMParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class XsdExtractorTest
{
  /**
   * The root tag comes from the report's xmlTag. DNAME is renamed through its own xmlSettings, and
   * SECRET is marked excludeFromXmlOutput, so the expected list must show one item renamed and one
   * left out.
   */
  static final String REPORT =
    "<report name=\"R_EMP\"><xmlSettings xmlTag=\"EMPLOYEES\"/><data>"
    + "<dataSource name=\"Q_DEPT\"><group name=\"G_DEPT\"><dataItem name=\"DEPTNO\"/>"
    + "<dataItem name=\"DNAME\"><xmlSettings xmlTag=\"DEPT_NAME\"/></dataItem>"
    + "<dataItem name=\"SECRET\"><xmlSettings excludeFromXmlOutput=\"yes\"/></dataItem>"
    + "<summary name=\"TOTAL_SAL\"/><formula name=\"CF_BONUS\"/></group></dataSource>"
    + "<dataSource name=\"Q_LOC\"><group name=\"G_LOC\"><dataItem name=\"LOC\"/></group></dataSource>"
    + "</data></report>";

  /** A report definition gives an XSD of its groups (LIST_ wrappers) and items. */
  @Test
  void reportDefinitionBecomesSchemaOfGroupsAndItems(@TempDir Path dir) throws Exception
  {
    File report = dir.resolve("r.xml").toFile();
    File xsd = dir.resolve("r.xsd").toFile();
    Files.write(report.toPath(), REPORT.getBytes(StandardCharsets.UTF_8));
    new XsdExtractor().reportBuilderXsd(report.getPath(), "UTF-8", xsd.getPath());

    DOMParser parser = new DOMParser();
    parser.parse(xsd.toURI().toURL());
    NodeList list = parser.getDocument().getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "element");
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < list.getLength(); i++)
      names.add(((Element)list.item(i)).getAttribute("name"));
    // Each group is preceded by its LIST_ wrapper and followed by its items in definition order.
    // The list has DEPT_NAME instead of DNAME, no SECRET, and the summary and formula items beside
    // the data items.
    assertEquals(List.of("EMPLOYEES", "LIST_G_DEPT", "G_DEPT", "DEPTNO", "DEPT_NAME", "TOTAL_SAL",
                         "CF_BONUS", "LIST_G_LOC", "G_LOC", "LOC"), names);
    // the items sit in the group's sequence, the group in its LIST_ wrapper
    Element deptno = (Element)list.item(3);
    // The third ancestor of DEPTNO's declaration must be G_DEPT's declaration, so the items are
    // nested under their group rather than declared at top level.
    assertEquals("G_DEPT", ((Element)deptno.getParentNode().getParentNode().getParentNode()).getAttribute("name"));
    // XSDBuilder.build compiles the written file, so the test also fails when the output is not a
    // usable schema, not only when a name differs.
    new XSDBuilder().build(new FileReader(xsd), null);
  }

  /** Relative XPaths between schema tree nodes, as mappings use them below a base node. */
  @Test
  void relativePathBetweenSchemaNodes()
  {
    // A null argument is enough here, since getRelativePath only works on the two path strings.
    XsdParser parser = new XsdParser(null);
    // Traced: /r/a/x and /r/b share /r, so the path climbs two steps (past x and a) and then goes
    // down to b.
    assertEquals("../../b", parser.getRelativePath("/r/a/x", "/r/b"));
    assertEquals("x/y", parser.getRelativePath("/r/a", "/r/a/x/y"));
    assertEquals("..", parser.getRelativePath("/r/a/x", "/r/a"));
    assertEquals("../../s", parser.getRelativePath("/r/a", "/s"));
    // With an empty starting path there is nothing to climb from, so the target comes back
    // unchanged as an absolute path.
    assertEquals("/r/b", parser.getRelativePath("", "/r/b"));
  }
}
