/*
 * Tests the book binder, the report binder, the page overlay and the outline processor by building
 * small PDFs with PDFTestFiles, running each component, and checking page counts, page text and
 * bookmarks of the result. The book tests write chapter PDFs and an outline XML into the temporary
 * directory, point both the output directory and the "system-temp-dir" setting at it, and then
 * read book.pdf back from there. The overlay and outline tests work only in memory, passing byte
 * streams in and reading the output stream.
 */
package oracle.apps.xdo.template.pdf.book;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import oracle.apps.xdo.common.pdf.util.PDFDocMerger;
import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Overlays and bookmarks of the book binder.
 */
public class PDFBookTest
{
  /**
   * JUnit fills this with a new temporary directory before each test, so input, output and scratch
   * files of one test never meet those of another.
   */
  @TempDir
  Path dir;

  /**
   * Files.write replaces an existing file, so a test may write "book.xml" or "toc.rtf" again under
   * the same name; the File is returned so its path can go into the outline XML.
   */
  private File write(String name, byte[] data) throws Exception
  {
    File f = new File(dir.toFile(), name);
    Files.write(f.toPath(), data);
    return f;
  }

  /**
   * The binders get only this setting, so any scratch files they make land in the per-test
   * directory.
   */
  private Properties tmpConfig()
  {
    Properties config = new Properties();
    config.put("system-temp-dir", dir.toString());
    return config;
  }

  @Test
  public void bookBinderJoinsChaptersInOrder() throws Exception
  {
    String a = write("a.pdf", PDFTestFiles.pages("A", 1)).getPath();
    String b = write("b.pdf", PDFTestFiles.pages("B", 2)).getPath();
    // b (2 pages) comes first and a (1 page) is nested inside item One, so the expected order is B
    // page 1, B page 2, A page 1: 3 pages, with "B page 2" on page 2 and "A page 1" on page 3.
    File xml = write("book.xml", ("<outline xmlns='http://xmlns.oracle.com/oxp/book/'>"
      + "<item><title>One</title><content>" + b + "</content>"
      + "<item><title>Two</title><content>" + a + "</content></item></item></outline>")
      .getBytes("UTF-8"));
    // The binder takes the outline path and a bare output name; the directory set next decides
    // where book.pdf is written.
    PDFBookBinder binder = new PDFBookBinder(xml.getPath(), "book.pdf");
    binder.setOutputDir(dir.toString());
    binder.setConfig(tmpConfig());
    binder.process();

    byte[] book = Files.readAllBytes(new File(dir.toFile(), "book.pdf").toPath());
    assertEquals(3, PDFTestFiles.pageCount(book));
    assertTrue(PDFTestFiles.text(book, 2).contains("B page 2"));
    assertTrue(PDFTestFiles.text(book, 3).contains("A page 1"));
  }

  @Test
  public void chapterWithTwoContentsNeedsNoPageNumberTemplate() throws Exception
  {
    String a = write("a.pdf", PDFTestFiles.pages("A", 1)).getPath();
    String b = write("b.pdf", PDFTestFiles.pages("B", 2)).getPath();
    // One item lists two contents and the outline has no toc-template element.
    File xml = write("book.xml", ("<outline xmlns='http://xmlns.oracle.com/oxp/book/'><item>"
      + "<title>Both</title><content>" + a + "</content><content>" + b + "</content></item>"
      + "</outline>").getBytes("UTF-8"));
    PDFBookBinder binder = new PDFBookBinder(xml.getPath(), "book.pdf");
    binder.setOutputDir(dir.toString());
    binder.setConfig(tmpConfig());
    binder.process();

    byte[] book = Files.readAllBytes(new File(dir.toFile(), "book.pdf").toPath());
    // 1 + 2 pages, and B's last page is page 3, so both contents were appended in the order
    // listed.
    assertEquals(3, PDFTestFiles.pageCount(book));
    assertTrue(PDFTestFiles.text(book, 3).contains("B page 2"));
  }

  @Test
  public void bookBinderAddsTocFromRtfTemplateAndBookmarks() throws Exception
  {
    // A Word-style TOC line: a HYPERLINK field around the title and a PAGEREF field.
    File rtf = write("toc.rtf", ("{\\rtf1\\ansi{\\fonttbl{\\f0 Helvetica;}}"
      + "\\pard\\f0 Contents\\par \\pard <?namespace:xdobb=http://xmlns.oracle.com/oxp/book/?>"
      + "<?for-each:.//xdobb:item?>"
      + "{\\field{\\*\\fldinst {HYPERLINK \\\\l \"_Toc1\"}}{\\fldrslt {L<?@level?> <?./xdobb:title?> ... "
      + "{\\field{\\*\\fldinst {PAGEREF _Toc1 \\\\h}}{\\fldrslt {1}}}}}}\\par <?end for-each?>}")
      .getBytes("ISO-8859-1"));
    String a = write("a.pdf", PDFTestFiles.pages("A", 1)).getPath();
    String b = write("b.pdf", PDFTestFiles.pages("B", 2)).getPath();
    // The outline names the RTF file as its TOC template; Two is nested inside One.
    File xml = write("book.xml", ("<outline xmlns='http://xmlns.oracle.com/oxp/book/'>"
      + "<toc-template>" + rtf.getPath() + "</toc-template>"
      + "<item><title>One</title><content>" + a + "</content>"
      + "<item><title>Two</title><content>" + b + "</content></item></item></outline>")
      .getBytes("UTF-8"));
    PDFBookBinder binder = new PDFBookBinder(xml.getPath(), "book.pdf");
    binder.setOutputDir(dir.toString());
    binder.setConfig(tmpConfig());
    binder.process();

    byte[] book = Files.readAllBytes(new File(dir.toFile(), "book.pdf").toPath());
    // One TOC page plus 1 + 2 chapter pages gives 4, so B's last page moves to page 4.
    assertEquals(4, PDFTestFiles.pageCount(book));
    String toc = PDFTestFiles.text(book, 1);
    // the nested item is on level 2
    assertTrue(toc.contains("L1 One ... 1") && toc.contains("L2 Two ... 2"), toc);
    assertTrue(PDFTestFiles.text(book, 4).contains("B page 2"));
    try (PDDocument doc = PDDocument.load(book))
    {
      // The bookmarks keep the outline's nesting: Two is the first child of One.
      PDOutlineItem one = doc.getDocumentCatalog().getDocumentOutline().getFirstChild();
      assertEquals("One", one.getTitle());
      assertEquals("Two", one.getFirstChild().getTitle());
    }
  }

  @Test
  public void bookWithPrefixedElementsGetsItsBookmarks() throws Exception
  {
    // The TOC template has no loop; the test only checks that namespace-prefixed outline elements
    // still yield a bookmark.
    File rtf = write("toc.rtf", "{\\rtf1\\ansi\\pard Contents\\par}".getBytes("ISO-8859-1"));
    String a = write("a.pdf", PDFTestFiles.pages("A", 1)).getPath();
    File xml = write("book.xml", ("<b:outline xmlns:b='http://xmlns.oracle.com/oxp/book/'>"
      + "<b:toc-template>" + rtf.getPath() + "</b:toc-template><b:item><b:title>One</b:title>"
      + "<b:content>" + a + "</b:content></b:item></b:outline>").getBytes("UTF-8"));
    PDFBookBinder binder = new PDFBookBinder(xml.getPath(), "book.pdf");
    binder.setOutputDir(dir.toString());
    binder.setConfig(tmpConfig());
    binder.process();

    try (PDDocument doc = PDDocument.load(new File(dir.toFile(), "book.pdf")))
    {
      assertEquals("One", doc.getDocumentCatalog().getDocumentOutline().getFirstChild().getTitle());
    }
  }

  /**
   * Returns book.pdf at index 0 and each named volume at index i + 1, in the order given; a volume
   * name that was not written makes readAllBytes throw.
   */
  private byte[][] bind(String xml, String... volumes) throws Exception
  {
    PDFBookBinder binder = new PDFBookBinder(write("book.xml", xml.getBytes("UTF-8")).getPath(),
                                             "book.pdf");
    binder.setOutputDir(dir.toString());
    binder.setConfig(tmpConfig());
    binder.process();
    byte[][] out = new byte[volumes.length + 1][];
    out[0] = Files.readAllBytes(new File(dir.toFile(), "book.pdf").toPath());
    for (int i = 0; i < volumes.length; i++)
      out[i + 1] = Files.readAllBytes(new File(dir.toFile(), volumes[i]).toPath());
    return out;
  }

  @Test
  public void prefixedVolumeBreakStartsAVolume() throws Exception
  {
    File rtf = write("toc.rtf", ("{\\rtf1\\ansi\\pard "
      + "<?namespace:xdobb=http://xmlns.oracle.com/oxp/book/?><?for-each:.//xdobb:item?>"
      + "{\\field{\\*\\fldinst {HYPERLINK \\\\l \"_Toc1\"}}{\\fldrslt {<?./xdobb:title?> "
      + "{\\field{\\*\\fldinst {PAGEREF _Toc1 \\\\h}}{\\fldrslt {1}}}}}}\\par "
      + "<?end for-each?>}").getBytes("ISO-8859-1"));
    String a = write("a.pdf", PDFTestFiles.pages("A", 1)).getPath();
    String b = write("b.pdf", PDFTestFiles.pages("B", 2)).getPath();
    // The volume break between the items sends Two into v2.pdf.
    byte[][] out = bind("<b:outline xmlns:b='http://xmlns.oracle.com/oxp/book/'><b:toc-template>"
      + rtf.getPath() + "</b:toc-template><b:item><b:title>One</b:title><b:content>" + a
      + "</b:content></b:item><b:volume-break><b:filename>v2.pdf</b:filename></b:volume-break>"
      + "<b:item><b:title>Two</b:title><b:content>" + b + "</b:content></b:item></b:outline>",
      "v2.pdf");
    // The first volume holds its TOC page and A's single page.
    assertEquals(2, PDFTestFiles.pageCount(out[0]));
    // The second volume starts with its own TOC page listing Two as "2-1"; B's two pages follow,
    // so "B page 2" lands on page 3.
    assertTrue(PDFTestFiles.text(out[1], 1).contains("Two 2-1"), PDFTestFiles.text(out[1], 1));
    assertTrue(PDFTestFiles.text(out[1], 3).contains("B page 2"));
  }

  @Test
  public void volumeBreakAfterTheLastItem() throws Exception
  {
    String a = write("a.pdf", PDFTestFiles.pages("A", 1)).getPath();
    // Nothing follows the break, so no volume name is passed and only book.pdf is read back.
    byte[][] out = bind("<outline xmlns='http://xmlns.oracle.com/oxp/book/'><item><title>One"
      + "</title><content>" + a + "</content></item><volume-break><filename>v2.pdf</filename>"
      + "</volume-break></outline>");
    assertTrue(PDFTestFiles.text(out[0], 1).contains("A page 1"));
  }

  @Test
  public void reportBinderWorksInADirectoryWithAnAmpersand() throws Exception
  {
    // The temporary directory's path contains an ampersand.
    File tmp = new File(dir.toFile(), "R&D");
    tmp.mkdir();
    Properties config = new Properties();
    config.put("system-temp-dir", tmp.getPath());
    PDFReportBinder binder = new PDFReportBinder();
    binder.setConfig(config);
    binder.setMaxPages(2);
    binder.setInputPDF(write("report.pdf", PDFTestFiles.pages("R", 3)).getPath());
    // 3 pages with at most 2 per volume gives 2 volumes.
    assertEquals(2, binder.process().length);
  }

  @Test
  public void reportBinderSplitsIntoVolumes() throws Exception
  {
    PDFReportBinder binder = new PDFReportBinder();
    binder.setConfig(tmpConfig());
    binder.setMaxPages(2);
    binder.setInputPDF(write("report.pdf", PDFTestFiles.pages("R", 3)).getPath());
    // process returns the paths of the volume files it wrote.
    String[] volumes = binder.process();

    assertEquals(2, volumes.length);
    byte[] second = Files.readAllBytes(new File(volumes[1]).toPath());
    // The 3 pages split 2 + 1, so the second volume holds only R's last page.
    assertEquals(1, PDFTestFiles.pageCount(second));
    assertTrue(PDFTestFiles.text(second, 1).contains("R page 3"));
  }

  /**
   * Merges A (1 page) and B (2 pages) into 3 pages reading "A page 1", "B page 1", "B page 2"; the
   * overlay and outline tests use it as their main document.
   */
  private static byte[] mergedBook() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new PDFDocMerger(new InputStream[] {
        new ByteArrayInputStream(PDFTestFiles.pages("A", 1)),
        new ByteArrayInputStream(PDFTestFiles.pages("B", 2)) }, out).process();
    return out.toByteArray();
  }

  private static byte[] overlay(byte[] main, byte[] template, boolean interweave)
    throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFOverlay overlay = new PDFOverlay(new ByteArrayInputStream(main),
                                        new ByteArrayInputStream(template), out);
    // The half transparency is what the "/CA 0.5" check in overlayDrawsTemplateOnEveryPage looks
    // for.
    overlay.setTransparency(0.5);
    overlay.setInterweave(interweave);
    overlay.process().clean();
    return out.toByteArray();
  }

  @Test
  public void overlayDrawsTemplateOnEveryPage() throws Exception
  {
    // Without interweaving, the one template page is drawn on each of the 3 main pages.
    byte[] out = overlay(mergedBook(), PDFTestFiles.pages("T", 1), false);

    assertEquals(3, PDFTestFiles.pageCount(out));
    String[] mains = { "A page 1", "B page 1", "B page 2" };
    for (int i = 0; i < 3; i++)
    {
      String text = PDFTestFiles.text(out, i + 1);
      assertTrue(text.contains(mains[i]) && text.contains("T page 1"), text);
    }
    // /CA is the PDF constant-alpha key; a raw byte search finds it only while the dictionary
    // holding it is not stored inside a compressed object stream.
    assertTrue(new String(out, "ISO-8859-1").contains("/CA 0.5"));
  }

  @Test
  public void overlayTurnsWithARotatedPage() throws Exception
  {
    ByteArrayOutputStream main = new ByteArrayOutputStream();
    try (PDDocument doc = PDDocument.load(PDFTestFiles.pages("M", 1)))
    {
      // Turning the page makes the overlay handle a page whose rotation is not 0.
      doc.getPage(0).setRotation(-90);
      doc.save(main);
    }
    String text =
      PDFTestFiles.text(overlay(main.toByteArray(), PDFTestFiles.pages("T", 1), false), 1);
    // the template is turned with the page, so its line reads across the turned page
    assertTrue(text.contains("T page 1"), text);
  }

  @Test
  public void interweavePutsTemplatePageOnSamePage() throws Exception
  {
    // With interweaving, template page i goes onto main page i; the template has 2 pages and the
    // main document 3.
    byte[] out = overlay(PDFTestFiles.pages("M", 3), PDFTestFiles.pages("T", 2), true);

    assertEquals(3, PDFTestFiles.pageCount(out));
    assertTrue(PDFTestFiles.text(out, 2).contains("T page 2"));
    // Main page 3 has no template page to match, so it keeps only its own text.
    assertTrue(!PDFTestFiles.text(out, 3).contains("T page"));
  }

  @Test
  public void outlineProcessorAddsNestedBookmarks() throws Exception
  {
    // The outline has no namespace and gives each bookmark its target page; B again is nested
    // inside Part B.
    String xml = "<outline><item><title>Part A</title><page-number>1</page-number></item>"
      + "<item><title>Part B</title><page-number>2</page-number>"
      + "<item><title>B again</title><page-number>3</page-number></item></item></outline>";
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new OutlineProcessor(new ByteArrayInputStream(xml.getBytes("UTF-8")),
                         new ByteArrayInputStream(mergedBook()), out).process();

    try (PDDocument doc = PDDocument.load(out.toByteArray()))
    {
      PDOutlineItem first = doc.getDocumentCatalog().getDocumentOutline().getFirstChild();
      assertEquals("Part A", first.getTitle());
      PDOutlineItem second = first.getNextSibling();
      assertEquals("Part B", second.getTitle());
      assertEquals("B again", second.getFirstChild().getTitle());
      // Adding bookmarks leaves the 3 merged pages unchanged.
      assertEquals(3, doc.getNumberOfPages());
    }
  }
}
