/*
 * Tests TaxonomyProcessor.parseTaxonomy, which reads the acme.xsd test resource into a Taxonomy
 * model. The model holds linkbase refs, imported schemas, role and arcrole types, and elements
 * with their tuple content. A second test checks that ImportedSchemaDAO reports a schema it cannot
 * parse as an SQLException.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.xdo.xbrl.taxonomy.parsing.ImportedSchemaDAO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaxonomyProcessorTest
{
  /** A taxonomy schema fills the model that registerTaxonomy then stores. */
  @Test
  void parsesTaxonomySchemaIntoModel() throws Exception
  {
    String path = new File(getClass().getResource("/oracle/xdo/xbrl/xbrlview/acme.xsd").toURI())
      .getPath();
    Taxonomy t = new TaxonomyProcessor().parseTaxonomy(path);

    assertEquals("http://example.com/acme", t.getTargetNameSpace());
    assertEquals("acme.xsd", t.getTaxonomyFileName());
    assertEquals("2.1", t.getSpecVersion());
    // The user-defined name is the full path with backslashes turned into forward slashes, so the
    // assertion converts the expected path the same way.
    assertEquals(path.replace('\\', '/'), t.getUserDefinedName());
    assertEquals("acme_lab.xml", t.getLinkbaseRef()[0].getHref());
    assertEquals("http://www.xbrl.org/2003/role/labelLinkbaseRef", t.getLinkbaseRef()[0].getRole());
    // Each imported schema is a TaxonomyReference, and getNamespace gives the namespace it
    // imports.
    assertEquals("http://www.xbrl.org/2003/instance", t.getReference()[0].getNamespace());

    TaxonomyRoleType role = t.getRoleType()[0];
    assertEquals("http://example.com/acme/role/Balance", role.getRoleURI());
    assertEquals("Balance sheet", role.getDefinition());
    // usedOn is a raw list, so the test checks its size rather than its contents.
    assertEquals(2, role.getUsedOn().size());
    assertEquals("none", t.getArcroleType()[0].getCyclesAllowed());

    TaxonomyElement[] elements = t.getElement();
    assertEquals(3, elements.length);
    assertEquals("acme_Salary", elements[0].getId());
    assertEquals("instant", elements[0].getPeriodType());
    assertEquals("credit", elements[0].getBalance());
    assertEquals(0, elements[0].getTuple().length);

    // The third element is a tuple with two members. The second member refers to acme:Salary, with
    // the namespace resolved from the acme prefix, and may occur from 0 to unbounded times.
    TaxonomyTuple[] tuple = elements[2].getTuple();
    assertEquals(2, tuple.length);
    assertEquals("acme:Salary", tuple[1].getRef());
    assertEquals("http://example.com/acme", tuple[1].getNamespace());
    assertEquals("0", tuple[1].getMinOccurs());
    assertEquals("unbounded", tuple[1].getMaxOccurs());
    assertEquals("1", tuple[0].getMinOccurs());
  }

  /** A DTS schema that cannot be read stops the import analysis instead of passing as having none. */
  @Test
  void unreadableSchemaFailsImportAnalysis(@TempDir Path dir) throws Exception
  {
    // The schema element is never closed, so this text cannot be parsed. The DAO must throw rather
    // than return an empty list of imports.
    Path broken = Files.writeString(dir.resolve("broken.xsd"),
      "<schema xmlns='http://www.w3.org/2001/XMLSchema'><import schemaLocation='a.xsd'/>");
    assertThrows(SQLException.class, () -> new ImportedSchemaDAO()
      .findAllUnrgstedImportedSchema(broken.toString(), new ArrayList(), new HashMap(), null));
  }
}
