/*
 * Tests linkbase handling. LinkbaseProcessor.parse reads a file into a DOM, and parseLinkbase
 * fills a Linkbase model of role refs, arcrole refs, links, locators, resources and arcs.
 * LinkbaseValidation checks the spec version, and RegisteredDocInfoMap finds a registered document
 * by namespace, file path and spec version. The last two tests check that a linkbase path built
 * from a taxonomy directory and a relative href matches the registry keys.
 */
package oracle.xdo.xbrl.xbrlview.linkbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.xml.parser.v2.XMLDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinkbaseProcessorTest
{
  /** A linkbase fills the model that LinkbaseHandler.saveLinkbase stores. */
  @Test
  void parsesLinkbaseIntoModel() throws Exception
  {
    // The classpath resource URL goes through toURI before the File is made, so escaped characters
    // in the path are decoded before parse reads it.
    String path = new File(getClass().getResource("/oracle/xdo/xbrl/xbrlview/acme_lab.xml").toURI())
      .getPath();
    XMLDocument doc = LinkbaseProcessor.parse(path);
    Linkbase lb = new LinkbaseProcessor().parseLinkbase(doc, path, "2.1");

    // Only the last segment of the full path is kept as the linkbase file name.
    assertEquals("acme_lab.xml", lb.getLinkbaseFileName());
    assertEquals("acmeLab", lb.getLinkbaseId());
    assertEquals("acme.xsd#Balance", lb.getRoleRef()[0].getRoleHref());
    assertEquals("http://example.com/acme/arcrole/part", lb.getArcRoleRef()[0].getArcroleUri());

    LinkbaseLink[] links = lb.getLinks();
    assertEquals(2, links.length);
    assertEquals("labelLink", links[0].getXlExtended());
    assertEquals("acme.xsd#acme_Salary", links[0].getLinkbaseLocators()[0].getHref());
    LinkbaseResource label = links[0].getLinkbaseResources()[0];
    assertEquals("Salary paid", label.getValue());
    assertEquals("en", label.getLang());
    LinkbaseArc arc = links[0].getLinkbaseArcs()[0];
    assertEquals("Salary", arc.getFrom());
    assertEquals("Salary_lbl", arc.getTo());
    // The arc's order comes back as a double, while use and priority stay strings.
    assertEquals(1.0, arc.getOrder());
    assertEquals("optional", arc.getUse());
    assertEquals("0", arc.getPriority());

    // The second link's arc carries a calculation weight of -1.0 and is prohibited at priority 1.
    LinkbaseArc calc = links[1].getLinkbaseArcs()[0];
    assertEquals(-1.0, calc.getCalcWeight());
    assertEquals("prohibited", calc.getUse());
    assertEquals("1", calc.getPriority());
    assertEquals(2, links[1].getLinkbaseLocators().length);

    // No registered documents are passed in. The version check accepts "2.1" and rejects "2.0" for
    // this document.
    LinkbaseValidation validation = new LinkbaseValidation(doc, new RegisteredDocInfoMap(null));
    assertTrue(validation.isSpecVersionCompatible("2.1"));
    assertFalse(validation.isSpecVersionCompatible("2.0"));
  }

  /** A reference's parts keep apart: number 6 paragraph 78 is not "678". */
  @Test
  void referencePartsAreJoinedBySpaces(@TempDir Path dir) throws Exception
  {
    // The reference parts are separated by whitespace text nodes. The value must join the part
    // texts with single spaces and drop the surrounding whitespace, giving "FAS 6 78".
    Path path = Files.write(dir.resolve("ref.xml"), (
      "<link:linkbase xmlns:link='http://www.xbrl.org/2003/linkbase' xmlns:xlink='http://www.w3.org/1999/xlink'"
      + " xmlns:ref='http://www.xbrl.org/2004/ref'>"
      + "<link:referenceLink xlink:type='extended'><link:reference xlink:type='resource' xlink:label='r'>"
      + " <ref:Name>FAS</ref:Name> <ref:Number>6</ref:Number> <ref:Paragraph>78</ref:Paragraph>"
      + " </link:reference>"
      + "</link:referenceLink></link:linkbase>").getBytes(StandardCharsets.UTF_8));
    Linkbase lb = new LinkbaseProcessor().parseLinkbase(LinkbaseProcessor.parse(path.toString()),
                                                         path.toString(), "2.1");
    assertEquals("FAS 6 78", lb.getLinks()[0].getLinkbaseResources()[0].getValue());
  }

  /** The linkbase path must match the taxonomy directory joined with a linkbaseRef href. */
  @Test
  void linkbasePathFoldsParentSegmentsAsTheRegistryKeys()
  {
    // The registry entry pairs the directory of /dts/us/gaap/acme.xsd with the href ../lab.xml.
    // normalize folds "/dts/us/gaap/../lab.xml" to "/dts/us/lab.xml", and the lookup only succeeds
    // if the map folds its keys the same way.
    RegisteredDocInfo info = new RegisteredDocInfo();
    info.setTargetnamespace("http://example.com/acme");
    info.setFilePath("/dts/us/gaap/acme.xsd");
    info.setHref("../lab.xml");
    info.setSpecVersion("2.1");
    RegisteredDocInfoMap map = new RegisteredDocInfoMap(new RegisteredDocInfo[] { info });
    assertEquals(info, map.get("http://example.com/acme",
                               LinkbaseProcessor.normalize("/dts/us/gaap/../lab.xml"), "2.1"));
  }

  /** A stored taxonomy one directory deep whose linkbaseRef steps up leaves the others usable. */
  @Test
  void registryKeepsOtherRefsBesideOneSteppingToTheTopDirectory()
  {
    // Joined with its directory, the first entry's href "us/../top_lab.xml" folds away its only
    // directory. The lookup of the second, unrelated entry must still find it once both are in the
    // map.
    RegisteredDocInfo top = new RegisteredDocInfo();
    top.setTargetnamespace("http://example.com/top");
    top.setFilePath("us/top.xsd");
    top.setHref("../top_lab.xml");
    top.setSpecVersion("2.1");
    RegisteredDocInfo info = new RegisteredDocInfo();
    info.setTargetnamespace("http://example.com/acme");
    info.setFilePath("/dts/us/acme.xsd");
    info.setHref("acme_lab.xml");
    info.setSpecVersion("2.1");
    RegisteredDocInfoMap map = new RegisteredDocInfoMap(new RegisteredDocInfo[] { top, info });
    assertEquals(info, map.get("http://example.com/acme", "/dts/us/acme_lab.xml", "2.1"));
  }
}
