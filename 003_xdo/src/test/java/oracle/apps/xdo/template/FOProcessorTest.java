/*
 * Runs XML data and XSL-FO stylesheets through FOProcessor and checks the bytes of each output
 * format. PDFs are made with compression off, so text operators such as "(Person 1)Tj" and colour
 * operators can be found as plain strings. XSL lays out a bold title, a two-column table of EMP
 * rows and a footer "Page n of N", where N comes from a citation of the empty block 'end' at the
 * end of the flow. Helpers vary the data, splice other FO into that stylesheet, or wrap bare FO as
 * a template. Further tests drive failure paths and the flow generators directly.
 */
package oracle.apps.xdo.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.html.HTMLGenerator;
import oracle.apps.xdo.flowgenerator.rtf.RTFGenerator;
import oracle.apps.xdo.template.fo.FOProcessingEngine;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Hand-made XML and an XSL-FO stylesheet through FOProcessor into each output format.
 */
public class FOProcessorTest
{
  /**
   * Each page is 300pt by 250pt with a 20pt margin; the footer sits in the 15pt region-after,
   * which the body's 20pt bottom margin leaves free.
   */
  static final String XSL =
    "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
    + " xmlns:fo='http://www.w3.org/1999/XSL/Format'><xsl:template match='/'><fo:root>"
    + "<fo:layout-master-set><fo:simple-page-master master-name='p' page-width='300pt'"
    + " page-height='250pt' margin='20pt'><fo:region-body margin-bottom='20pt'/>"
    + "<fo:region-after extent='15pt'/></fo:simple-page-master></fo:layout-master-set>"
    + "<fo:page-sequence master-reference='p'><fo:static-content flow-name='xsl-region-after'>"
    + "<fo:block>Page <fo:page-number/> of <fo:page-number-citation ref-id='end'/></fo:block>"
    + "</fo:static-content><fo:flow flow-name='xsl-region-body'>"
    + "<fo:block font-weight='bold'><xsl:value-of select='/ROWSET/TITLE'/></fo:block>"
    + "<fo:table><fo:table-column column-width='40pt'/><fo:table-column column-width='proportional-column-width(1)'/>"
    + "<fo:table-header><fo:table-row><fo:table-cell><fo:block>ID</fo:block></fo:table-cell>"
    + "<fo:table-cell><fo:block>Name</fo:block></fo:table-cell></fo:table-row></fo:table-header>"
    + "<fo:table-body><xsl:for-each select='/ROWSET/EMP'><fo:table-row>"
    + "<fo:table-cell><fo:block><xsl:value-of select='ID'/></fo:block></fo:table-cell>"
    + "<fo:table-cell><fo:block><xsl:value-of select='NAME'/></fo:block></fo:table-cell>"
    + "</fo:table-row></xsl:for-each></fo:table-body></fo:table>"
    + "<fo:block id='end'/></fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>";

  @TempDir
  Path dir;

  /**
   * Rows are numbered from first to first + count - 1, so data("Second", 3, 2) gives Person 3 and
   * Person 4. The title goes into the XML unescaped.
   */
  static String data(String title, int first, int count)
  {
    StringBuilder sb = new StringBuilder("<ROWSET><TITLE>" + title + "</TITLE>");
    for (int i = first; i < first + count; i++)
      sb.append("<EMP><ID>").append(i).append("</ID><NAME>Person ").append(i).append("</NAME></EMP>");
    return sb.append("</ROWSET>").toString();
  }

  static InputStream in(String s)
  {
    return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
  }

  static Properties uncompressed()
  {
    Properties p = new Properties();
    // Uncompressed page streams keep the Tj, Tf and rg operators readable to the string searches
    // below.
    p.setProperty("pdf-compression", "false");
    return p;
  }

  @Test
  public void xmlAndStylesheetFilesGiveAPdfAcrossPages() throws Exception
  {
    Path xml = Files.writeString(dir.resolve("data.xml"), data("Staff", 1, 40));
    Path xsl = Files.writeString(dir.resolve("t.xsl"), XSL);
    Path pdf = dir.resolve("out.pdf");

    FOProcessor p = new FOProcessor();
    p.setData(xml.toString());
    p.setTemplate(xsl.toString());
    p.setOutput(pdf.toString());
    p.setConfig(uncompressed());
    // process() reports success as a boolean; the bad-template test shows it returns false on
    // failure.
    assertTrue(p.process());

    int pages = p.getTotalPageNumber();
    assertTrue(pages > 1, "40 rows need more than one page");
    String s = new String(Files.readAllBytes(pdf), StandardCharsets.ISO_8859_1);
    assertTrue(s.startsWith("%PDF-"));
    assertTrue(s.contains("(Staff)Tj") && s.contains("(Person 1)Tj") && s.contains("(Person 40)Tj"));
    // every page footer ends with the total page count from the citation
    Matcher m = Pattern.compile("\\( of \\)Tj[^(]*\\((\\d+)\\)Tj").matcher(s);
    int footers = 0;
    while (m.find())
    {
      assertEquals(String.valueOf(pages), m.group(1));
      footers++;
    }
    assertEquals(pages, footers);
  }

  @Test
  public void sameInputGivesTheOtherFormats() throws Exception
  {
    // The raw format code 19 is checked below as FO output.
    String rtf = run(FOProcessingEngine.FORMAT_RTF), html = run(FOProcessingEngine.FORMAT_HTML), excel = run(FOProcessingEngine.FORMAT_EXCEL);
    String fo = run((byte) 19), mht = run(FOProcessingEngine.FORMAT_PPTMHT);

    assertTrue(rtf.startsWith("{\\rtf1") && rtf.contains("Person 7"));
    assertTrue(html.contains("<html") && html.contains("Person 7") && html.contains("<table"));
    assertTrue(excel.contains("<html") && excel.contains("Person 7"));
    // No "xsl:" may be left, so the FO is the result of the transformation, not the stylesheet.
    assertTrue(fo.contains("<fo:root") && fo.contains("Person 7") && !fo.contains("xsl:"));
    assertTrue(mht.startsWith("MIME-Version: 1.0") && mht.contains("slide0001.htm")
               && mht.contains("master03_stylesheet.css") && mht.contains("Person 7"));
  }

  private String run(byte format) throws Exception
  {
    FOProcessor p = new FOProcessor();
    p.setData(in(data("Staff", 1, 10)));
    p.setTemplate(in(XSL));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.setOutputFormat(format);
    // generate() throws on failure, unlike process().
    p.generate();
    return out.toString(StandardCharsets.UTF_8.name());
  }

  @Test
  public void dataArraysAreMergedIntoOneDocument() throws Exception
  {
    FOProcessor p = new FOProcessor();
    // Each data document is rendered through the stylesheet in turn, and the two documents end up
    // as two pages in total, First before Second.
    p.setData(new InputStream[] { in(data("First", 1, 2)), in(data("Second", 3, 2)) });
    p.setTemplate(in(XSL));
    p.setConfig(uncompressed());
    p.setLocale("C"); // a one-letter locale must not break the PDF generator
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();

    assertEquals(2, p.getTotalPageNumber());
    String s = out.toString(StandardCharsets.ISO_8859_1.name());
    assertTrue(s.indexOf("(First)Tj") < s.indexOf("(Second)Tj") && s.contains("(Person 4)Tj"));
  }

  @Test
  public void badTemplateFailsWithXDOExceptionAndLeavesNoFile() throws Exception
  {
    Path pdf = dir.resolve("bad.pdf");
    FOProcessor p = new FOProcessor();
    p.setData(in(data("x", 1, 1)));
    p.setTemplate(in("<not-xsl"));
    p.setOutput(pdf.toString());
    // The failure surfaces as XDOException, and no output file may be created.
    assertThrows(XDOException.class, p::generate);
    assertFalse(Files.exists(pdf));
    // After the same failure, process() returns false instead of throwing.
    assertFalse(p.process());
  }

  @Test
  public void scalableModeRemovesItsTemporaryFileWhenTheDataDoesNotParse() throws Exception
  {
    Properties config = uncompressed();
    // Scalable mode writes its temporary file into dir, so anything left behind shows in dir's
    // listing.
    config.setProperty("xslt-scalable", "true");
    config.setProperty("system-temp-dir", dir.toString());
    FOProcessor p = new FOProcessor();
    p.setData(in("<ROWSET><EMP>"));
    p.setTemplate(in(XSL));
    p.setConfig(config);
    p.setOutput(new ByteArrayOutputStream());
    assertThrows(XDOException.class, p::generate);
    // The message lists any leftover names, so a failure shows which file remained.
    assertEquals(0, dir.toFile().list().length, String.join(",", dir.toFile().list()));
  }

  /** An output that fails while the PDF is written (a full disk) fails the generation. */
  @Test
  public void pdfWriteErrorFailsTheGeneration() throws Exception
  {
    FOProcessor p = new FOProcessor();
    p.setData(in(data("Staff", 1, 40)));
    p.setTemplate(in(XSL));
    // The stream throws after its 3000th byte, and that IOException must come out of generate() as
    // XDOException.
    p.setOutput(new java.io.OutputStream()
    {
      int n;
      public void write(int b) throws java.io.IOException
      {
        if (++n > 3000) throw new java.io.IOException("disk full");
      }
    });
    assertThrows(XDOException.class, p::generate);
  }

  @Test
  public void rtfListGetsItsOwnSpaceAfter() throws Exception
  {
    // The greedy ".*" runs from the first <fo:table> to the last </fo:table>, which is the one
    // table in XSL.
    String xsl = XSL.replaceFirst("<fo:table>.*</fo:table>",
      "<fo:list-block space-before='2pt' space-after='10pt'><xsl:for-each select='/ROWSET/EMP'>"
      + "<fo:list-item><fo:list-item-label end-indent='label-end()'><fo:block>*</fo:block>"
      + "</fo:list-item-label><fo:list-item-body start-indent='body-start()'><fo:block>"
      + "<xsl:value-of select='NAME'/></fo:block></fo:list-item-body></fo:list-item>"
      + "</xsl:for-each></fo:list-block>");
    FOProcessor p = new FOProcessor();
    p.setData(in(data("Staff", 1, 3)));
    p.setTemplate(in(xsl));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.setOutputFormat(FOProcessingEngine.FORMAT_RTF);
    p.generate();
    String rtf = out.toString(StandardCharsets.UTF_8.name());
    // RTF measures spacing in twips, 20 per point: 2pt before gives \sb40 and 10pt after gives
    // \sa200.
    assertTrue(rtf.contains("\\sb40\\") && rtf.contains("\\sa200\\"), rtf);
  }

  /** The RTF of the test stylesheet with the given FO in place of the table. */
  private String rtfInsteadOfTable(String fo) throws Exception
  {
    FOProcessor p = new FOProcessor();
    p.setData(in(data("Staff", 1, 1)));
    p.setTemplate(in(XSL.replaceFirst("<fo:table>.*</fo:table>", fo)));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.setOutputFormat(FOProcessingEngine.FORMAT_RTF);
    p.generate();
    return out.toString(StandardCharsets.UTF_8.name());
  }

  @Test
  public void nestedListKeepsTheOuterItems() throws Exception
  {
    String item = "<fo:list-item><fo:list-item-label end-indent='label-end()'><fo:block>*</fo:block>"
      + "</fo:list-item-label><fo:list-item-body start-indent='body-start()'><fo:block>";
    String end = "</fo:list-item-body></fo:list-item>";
    String rtf = rtfInsteadOfTable("<fo:list-block>" + item + "One</fo:block>" + end + item + "Two</fo:block>"
      + "<fo:list-block>" + item + "Inner</fo:block>" + end + "</fo:list-block>" + end + item + "Three</fo:block>"
      + end + "</fo:list-block>");
    // (?s) lets "." cross newlines; the order check requires that Three, the outer item after the
    // nested list, is still written.
    assertTrue(rtf.matches("(?s).*One.*Two.*Inner.*Three.*"), rtf);
  }

  @Test
  public void inlineIdBookmarkEndsWithTheInline() throws Exception
  {
    String rtf = rtfInsteadOfTable("<fo:block>Before <fo:inline id='x'>target</fo:inline> after</fo:block>");
    // The bookmark end must come right after "target", not at the end of the block.
    assertTrue(rtf.contains("target}{\\*\\bkmkend x}"), rtf);
  }

  /** An FO document (fo and xdofo prefixes bound) as a template, rendered to an uncompressed PDF. */
  static String pdf(String fo, Properties config) throws Exception
  {
    FOProcessor p = new FOProcessor();
    p.setData(in("<R/>"));
    // The match on '/' copies the FO literally, so the <R/> data is never read; the xdofo prefix
    // is bound for extension attributes.
    p.setTemplate(in("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
      + " xmlns:fo='http://www.w3.org/1999/XSL/Format' xmlns:xdofo='http://xmlns.oracle.com/oxp/fo/extensions'>"
      + "<xsl:template match='/'>" + fo + "</xsl:template></xsl:stylesheet>"));
    // Writes into the caller's Properties object, so the config passed in is changed.
    config.setProperty("pdf-compression", "false");
    p.setConfig(config);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();
    return out.toString(StandardCharsets.ISO_8859_1.name());
  }

  /** Three small pages, each footer showing its page number. */
  static String threePages(String attrs)
  {
    // Each page is 200pt square, and the two page breaks put A, B and C on pages of their own.
    return "<fo:root><fo:layout-master-set><fo:simple-page-master master-name='p' page-width='200pt'"
      + " page-height='200pt' margin='10pt'><fo:region-body margin-bottom='20pt'/>"
      + "<fo:region-after extent='15pt'/></fo:simple-page-master></fo:layout-master-set>"
      + "<fo:page-sequence master-reference='p'" + attrs + "><fo:static-content flow-name='xsl-region-after'>"
      + "<fo:block>Page <fo:page-number/></fo:block></fo:static-content><fo:flow flow-name='xsl-region-body'>"
      + "<fo:block>A</fo:block><fo:block break-before='page'>B</fo:block>"
      + "<fo:block break-before='page'>C</fo:block></fo:flow></fo:page-sequence></fo:root>";
  }

  @Test
  public void percentFontSizeOnTheRootScalesTheDefault() throws Exception
  {
    String s = pdf(threePages("").replace("<fo:root>", "<fo:root font-size='150%'>"), new Properties());
    // 18.0 is 150% of 12, so the default font size is 12pt.
    assertTrue(s.contains(" 18.0 Tf"));
  }

  @Test
  public void letterPaperIsEightAndAHalfInchesWide() throws Exception
  {
    Properties config = new Properties();
    config.setProperty("fo-papersize-override", "Letter");
    // Letter is 8.5 × 72 = 612pt by 11 × 72 = 792pt, and it replaces the 200pt page master.
    assertTrue(pdf(threePages(""), config).contains("/MediaBox[ 0 0 612.0 792.0 ]"));
  }

  @Test
  public void autoOddMakesOnlyTheFirstPageNumberOdd() throws Exception
  {
    // The first number, 1, is already odd, so the pages are numbered 1, 2, 3. Making every page
    // odd would show 5 instead of 2.
    String s = pdf(threePages(" initial-page-number='auto-odd'"), new Properties());
    assertTrue(s.contains("(2)Tj") && s.contains("(3)Tj") && !s.contains("(5)Tj"));
  }

  @Test
  public void attributeSetsAfterEmptyOnesStillApply() throws Exception
  {
    // 'big' is followed by two empty sets in the use-attribute-sets list, and its 20pt must still
    // reach block A.
    String s = pdf(threePages("").replace("<fo:root>", "<fo:root><xdofo:attribute-set name='big'>"
      + "<xdofo:attribute name='font-size'>20pt</xdofo:attribute></xdofo:attribute-set>"
      + "<xdofo:attribute-set name='e1'/><xdofo:attribute-set name='e2'/>")
      .replace("<fo:block>A", "<fo:block xdofo:use-attribute-sets='big e1 e2'>A"), new Properties());
    assertTrue(s.contains(" 20.0 Tf"));
  }

  @Test
  public void flowGeneratorsKeepTheBodyWhenTheTempDirFails() throws Exception
  {
    Properties p = new Properties();
    // The temp folder is never created, so each generator must still write its body without it.
    p.setProperty("system-temp-dir", dir.resolve("missing").toString());
    FlowGenerator[] gens = { new RTFGenerator(), new HTMLGenerator() };
    for (FlowGenerator g : gens)
    {
      g.setProperties(p);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      g.open(out);
      g.addParagraph(new Paragraph("Person 7", new Font("Helvetica", 0, 12f, 0)));
      g.close();
      assertTrue(out.toString(StandardCharsets.UTF_8.name()).contains("Person 7"));
    }
  }

  @Test
  public void flowGeneratorOpenedByFileNameTakesAParagraph() throws Exception
  {
    Path rtf = dir.resolve("g.rtf");
    oracle.apps.xdo.generator.pseudo.FlowRTFGenerator g =
      new oracle.apps.xdo.generator.pseudo.FlowRTFGenerator();
    g.open(rtf.toString());
    g.newPage();
    // A page and a paragraph are opened before the font is set and the text drawn; the file is
    // read only after close().
    g.startParagraph((byte) 0, 0f, 0f, 36f, 576f, new float[0], new int[0], new String[0]);
    g.setFont(g.getFont("Helvetica", 0, 12f));
    g.drawText("Hello");
    g.close();
    assertTrue(new String(Files.readAllBytes(rtf), StandardCharsets.ISO_8859_1).contains("Hello"));
  }

  /** The PDF, uncompressed, of the test stylesheet with an SVG island after the table. */
  private String pdfWithSvg(String svg) throws Exception
  {
    FOProcessor p = new FOProcessor();
    p.setData(in(data("Staff", 1, 1)));
    // The SVG gets its own block just before 'end', so it follows the table.
    p.setTemplate(in(XSL.replace("<fo:block id='end'/>", "<fo:block><fo:instream-foreign-object"
      + " content-type='image/svg+xml'>" + svg + "</fo:instream-foreign-object></fo:block><fo:block id='end'/>")));
    p.setConfig(uncompressed());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();
    return out.toString(StandardCharsets.ISO_8859_1.name());
  }

  @Test
  public void svgUseDrawsEveryChildOfTheGroup() throws Exception
  {
    String s = pdfWithSvg("<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink'"
      + " width='100' height='50'><defs><g id='pair'><rect width='20' height='10' fill='red'/>"
      + "<rect x='30' width='20' height='10' fill='blue'/></g></defs><use xlink:href='#pair'/></svg>");
    // "r g b rg" sets the fill colour in PDF: red is 1 0 0 and blue is 0 0 1, so both rects of the
    // used group must be drawn.
    assertTrue(s.contains("1.0 0.0 0.0 rg") && s.contains("0.0 0.0 1.0 rg"), s);
  }

  @Test
  public void svgRadialGradientWithOneStop() throws Exception
  {
    String s = pdfWithSvg("<svg xmlns='http://www.w3.org/2000/svg' width='100' height='50'><defs>"
      + "<radialGradient id='g'><stop offset='0' stop-color='red'/></radialGradient></defs>"
      + "<rect width='40' height='40' fill='url(#g)'/><rect x='50' width='40' height='40' fill='blue'/></svg>");
    // The blue rect after the one-stop gradient must still be painted.
    assertTrue(s.contains("0.0 0.0 1.0 rg"), s);
  }

  @Test
  public void svgViewBoxWithCommas() throws Exception
  {
    String s = pdfWithSvg("<svg xmlns='http://www.w3.org/2000/svg' width='100' height='50'"
      + " viewBox='0,0,200,100'><rect width='200' height='100' fill='blue'/></svg>");
    // The 200 by 100 viewBox is shown in a 100 by 50 viewport, and the rect appears as 75 by 37.5,
    // which is 0.375 of its size in user units each way.
    assertTrue(s.contains("0.0 0.0 1.0 rg") && s.contains(" 75.0 37.5 re"), s);
  }
}
