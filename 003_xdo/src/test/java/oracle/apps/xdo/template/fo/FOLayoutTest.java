/*
 * Builds small XSL-FO documents as strings, runs them through FOProcessingEngine into an in-memory
 * stream, and checks the layout by searching the output as text. page() wraps a flow in a fixed
 * page master, and render() produces uncompressed PDF or HTML. pages(), pageOf(), textX() and
 * textY() cut the PDF into per-page slices and read text positions from the text-showing and
 * text-matrix operators. lines(), spanTable() and totals() generate the flow content, and count()
 * tallies a marker in the output. Each test builds its own input; the only static data is the
 * constant ABC.
 */
package oracle.apps.xdo.template.fo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Layout rules of the formatting engine: page breaks, keeps, regions, table column widths and
 * row/column spans, also across a page break.
 */
public class FOLayoutTest
{
  /**
   * Wraps a flow in a one-master document. Pages are 200pt wide with 10pt margins, so the content
   * area is 180pt wide. The body starts 20pt down, leaving room for the 15pt before-region, which
   * shows "Header" on each page. Tests that need other attributes edit the returned string with
   * String.replace, so its exact text, such as "master-reference='p'>" or
   * "<fo:block>Header</fo:block>", is relied on below.
   */
  static String page(String height, String flow)
  {
    return "<fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'><fo:layout-master-set>"
      + "<fo:simple-page-master master-name='p' page-width='200pt' page-height='" + height + "'"
      + " margin='10pt'><fo:region-body margin-top='20pt'/><fo:region-before extent='15pt'/>"
      + "</fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference='p'>"
      + "<fo:static-content flow-name='xsl-region-before'><fo:block>Header</fo:block></fo:static-content>"
      + "<fo:flow flow-name='xsl-region-body' font-size='12pt'>" + flow
      + "</fo:flow></fo:page-sequence></fo:root>";
  }

  /**
   * Runs one FO document through a new engine and returns the output bytes as a string.
   * Compression is turned off so that PDF content streams hold readable operators such as
   * "(text)Tj" and "Tm", which the other helpers search for.
   */
  static String render(String fo, byte format) throws Exception
  {
    FOProcessingEngine engine = new FOProcessingEngine();
    Properties props = new Properties();
    props.setProperty("pdf-compression", "false");
    engine.setProperties(props);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    engine.setOutput(out);
    engine.setOutputFormat(format);
    engine.setXSLFO(new ByteArrayInputStream(fo.getBytes(StandardCharsets.UTF_8)));
    engine.process();
    // ISO-8859-1 maps each byte to one character, so binary PDF data survives the decoding and
    // string offsets match byte offsets.
    return out.toString(StandardCharsets.ISO_8859_1.name());
  }

  /** Text shown on each page of an uncompressed PDF (each page object precedes its contents). */
  static List<String> pages(String pdf)
  {
    List<String> pages = new ArrayList<>();
    // Splitting on "/Type /Page" plus a line break leaves out the "/Type /Pages" tree node, where
    // an "s" follows instead. parts[0] is the document head before the first page and is skipped,
    // so page 1 ends up at index 0.
    String[] parts = pdf.split("/Type /Page\r?\n");
    for (int i = 1; i < parts.length; i++)
      pages.add(parts[i]);
    return pages;
  }

  /**
   * Returns the 1-based number of the first page whose slice shows the text with a Tj operator, or
   * -1 if none does. The match is literal, so text that is written escaped or split over several
   * Tj operators is not found.
   */
  static int pageOf(List<String> pages, String text)
  {
    for (int i = 0; i < pages.size(); i++)
      if (pages.get(i).contains("(" + text + ")Tj"))
        return i + 1;
    return -1;
  }

  static String lines(int n)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 1; i <= n; i++)
      sb.append("<fo:block>Line ").append(i).append("</fo:block>");
    return sb.toString();
  }

  /**
   * Three short blocks whose placement around the end of a page shows how the keep properties act.
   */
  static final String ABC =
    "<fo:block>Keep A</fo:block><fo:block>Keep B</fo:block><fo:block>Keep C</fo:block>";

  /**
   * Three pages are expected: break-after on "Two" ends page 1, so "Three" opens page 2, and
   * break-before on "Four" opens page 3.
   */
  @Test
  public void pageBreaksAndTheBeforeRegion() throws Exception
  {
    List<String> p = pages(render(page("300pt",
      "<fo:block>One</fo:block><fo:block break-after='page'>Two</fo:block>"
      + "<fo:block>Three</fo:block><fo:block break-before='page'>Four</fo:block>"), FOProcessingEngine.FORMAT_PDF));
    assertEquals(3, p.size());
    assertEquals(1, pageOf(p, "Two"));
    assertEquals(2, pageOf(p, "Three"));
    assertEquals(3, pageOf(p, "Four"));
    // region-before is at the top of the page: its text is above the body's first line
    String first = p.get(0);
    // PDF y coordinates grow upward, so a larger y means higher on the page.
    assertTrue(textY(first, "Header") > textY(first, "One"));
  }

  /**
   * Reads the y coordinate from the last "1 0 0 1 x y Tm" text matrix written before the text's
   * Tj; 8 is the length of "1 0 0 1 ". Only matrices without rotation or scaling have that prefix.
   * If the text is missing, indexOf gives -1 and substring throws, which fails the test with an
   * exception.
   */
  private static double textY(String page, String text)
  {
    int at = page.indexOf("(" + text + ")Tj");
    String before = page.substring(0, at);
    String tm = before.substring(before.lastIndexOf("1 0 0 1 ") + 8, before.lastIndexOf(" Tm"));
    return Double.parseDouble(tm.split(" ")[1]);
  }

  @Test
  public void keepRulesMoveBlocksTogether() throws Exception
  {
    // 160pt pages take the 8 lines and "Keep A"; "Keep B" goes over
    List<String> plain = pages(render(page("180pt", lines(8) + ABC), FOProcessingEngine.FORMAT_PDF));
    // With no keep property, the break falls between "Keep A" and "Keep B"; the two variants below
    // are compared against this baseline.
    assertEquals(1, pageOf(plain, "Keep A"));
    assertEquals(2, pageOf(plain, "Keep B"));

    List<String> together = pages(render(page("180pt", lines(8)
      + "<fo:block keep-together.within-page='always'>" + ABC + "</fo:block>"), FOProcessingEngine.FORMAT_PDF));
    assertEquals(2, pageOf(together, "Keep A"));
    assertEquals(1, pageOf(together, "Line 8"));

    // keep-with-next on "Keep A" binds it to "Keep B", which does not fit on page 1, so "Keep A"
    // follows it to page 2.
    List<String> withNext = pages(render(page("180pt", lines(8)
      + ABC.replace("<fo:block>Keep A", "<fo:block keep-with-next.within-page='always'>Keep A")), FOProcessingEngine.FORMAT_PDF));
    assertEquals(2, pageOf(withNext, "Keep A"));
  }

  /**
   * Builds a four-column table: a fixed 50pt column, a fixed 30pt column, a proportional column
   * and a column at 25% of the table width. Rows 1, 6, 11 and so on open with a bordered cell that
   * spans five rows, so the four rows under it hold only cells for columns 2 to 4. Every fourth
   * row merges its B and C cells into one cell spanning two columns.
   */
  static String spanTable(int rows)
  {
    StringBuilder sb = new StringBuilder("<fo:table font-size='8pt'>"
      + "<fo:table-column column-width='50pt'/><fo:table-column column-width='30pt'/>"
      + "<fo:table-column column-width='proportional-column-width(1)'/>"
      + "<fo:table-column column-width='25%'/><fo:table-body>");
    for (int i = 1; i <= rows; i++)
    {
      sb.append("<fo:table-row>");
      // i % 5 == 1 selects the first row of each group of five, and (i - 1) / 5 + 1 numbers the
      // groups; for example, i = 6 gives G2.
      if (i % 5 == 1)
        sb.append("<fo:table-cell number-rows-spanned='5' border='0.5pt solid black'><fo:block>G")
          .append((i - 1) / 5 + 1).append("</fo:block></fo:table-cell>");
      sb.append("<fo:table-cell><fo:block>R").append(i).append("A</fo:block></fo:table-cell>");
      if (i % 4 == 0)
        sb.append("<fo:table-cell number-columns-spanned='2'><fo:block>R").append(i)
          .append("BC</fo:block></fo:table-cell>");
      else
        sb.append("<fo:table-cell><fo:block>R").append(i).append("B</fo:block></fo:table-cell>")
          .append("<fo:table-cell><fo:block>R").append(i).append("C</fo:block></fo:table-cell>");
      sb.append("</fo:table-row>");
    }
    return sb.append("</fo:table-body></fo:table>").toString();
  }

  @Test
  public void columnWidthsAndSpansInFlowOutput() throws Exception
  {
    // HTML output is used here because it writes column widths and span attributes as plain text.
    // 100pt is the width of a merged BC cell, which covers the proportional and percentage
    // columns: 55pt + 45pt.
    String html = render(page("300pt", spanTable(10)), FOProcessingEngine.FORMAT_HTML);
    // 180pt wide: 50pt, 30pt, 25% = 45pt, and the proportional column takes the rest, 55pt
    for (String w : new String[] { "width:50.0pt", "width:30.0pt", "width:55.0pt", "width:45.0pt",
                                   "width:100.0pt" })
      assertTrue(html.contains(w), w);
    // spanTable(10) has two groups of five (G1 and G2) and two rows divisible by four (rows 4 and
    // 8), hence two of each attribute.
    assertEquals(2, count(html, "rowspan=\"5\""));
    assertEquals(2, count(html, "colspan=\"2\""));
  }

  @Test
  public void spannedCellsPlaceLaterCellsAndContinueOverAPageBreak() throws Exception
  {
    // Forty rows are expected to need more than one 300pt page, so a five-row span can be cut by a
    // page break.
    List<String> p = pages(render(page("300pt", spanTable(40)), FOProcessingEngine.FORMAT_PDF));
    assertTrue(p.size() >= 2);
    // in a row under a spanning cell, the first cell sits in the second column
    String first = p.get(0);
    // Row 2 lies under the span of G1, so its first cell must skip the 50pt first column. A gap of
    // more than 45pt between the x positions rules out drawing it in column 1. Rows 1 and 2 then
    // share column 2, and row 3's C cell lines up with row 1's.
    assertTrue(textX(first, "R2A") > textX(first, "G1") + 45);
    assertEquals(textX(first, "R1A"), textX(first, "R2A"), 0.01);
    assertEquals(textX(first, "R1C"), textX(first, "R3C"), 0.01);
    // every row is printed once, in order, across the pages
    int last = 0;
    // pageOf returns -1 for a missing row and last starts at 0, so the loop also fails if any
    // row's A cell is absent. Otherwise it checks that the page number never goes backward from
    // one row to the next.
    for (int i = 1; i <= 40; i++)
    {
      int pg = pageOf(p, "R" + i + "A");
      assertTrue(pg >= last, "row " + i);
      last = pg;
    }
    // Forty rows make eight groups, G1 to G8. Finding "(G" exactly eight times across all pages
    // means a span carried onto a new page does not print its label again.
    assertEquals(8, count(String.join("", p), "(G"));
  }

  /**
   * A horizontal-break table wider than the body is cut into column slices placed on separate
   * pages; row-header-count='1' repeats the first column in each slice.
   */
  @Test
  public void horizontalBreakCutsTheRowBackgroundWithItsColumns() throws Exception
  {
    // 40pt + 4 x 60pt in a 180pt body: two slices of the first column and two more, 160pt each
    StringBuilder t = new StringBuilder("<xdofo:horizontal-break-table row-header-count='1'"
      + " xmlns:xdofo='http://xmlns.oracle.com/oxp/fo/extensions'><fo:table>"
      + "<fo:table-column column-width='40pt'/><fo:table-column column-width='60pt'"
      + " number-columns-repeated='4'/><fo:table-body><fo:table-row background-color='#00FF00'>");
    // Five cells, C0 to C4, fill the single green row, one cell per column.
    for (int i = 0; i < 5; i++)
      t.append("<fo:table-cell><fo:block>C").append(i).append("</fo:block></fo:table-cell>");
    List<String> p = pages(render(page("300pt", t + "</fo:table-row></fo:table-body></fo:table>"
                                              + "</xdofo:horizontal-break-table>"), FOProcessingEngine.FORMAT_PDF));
    // The table is 40pt + 240pt = 280pt wide, more than the 180pt body, so there are two slices
    // and two pages.
    assertEquals(2, p.size());
    // The pattern looks for the green fill "0.0 1.0 0.0 rg", the end of a text object, and a
    // filled rectangle 160pt wide. The row background must be cut to each slice's width, not drawn
    // across the full 280pt of the table.
    for (String pg : p)
      assertTrue(pg.matches("(?s).*0\\.0 1\\.0 0\\.0 rg\\s+ET\\s+[\\d.]+ [\\d.]+ 160\\.0 [\\d.]+ re f.*"), pg);
  }

  @Test
  public void horizontalBreakSlicesKeepRomanPageNumbers() throws Exception
  {
    // With no row-header column, the five 60pt columns split into three that fill the 180pt body
    // exactly and two more, giving two pages.
    StringBuilder t = new StringBuilder("<xdofo:horizontal-break-table"
      + " xmlns:xdofo='http://xmlns.oracle.com/oxp/fo/extensions'><fo:table>"
      + "<fo:table-column column-width='60pt' number-columns-repeated='5'/><fo:table-body><fo:table-row>");
    for (int i = 0; i < 5; i++)
      t.append("<fo:table-cell><fo:block>C").append(i).append("</fo:block></fo:table-cell>");
    // Both replacements act on the FO text before rendering: the header becomes "P" plus the page
    // number, and the sequence gets format='i', so each slice page must carry its own roman
    // number.
    List<String> p = pages(render(page("300pt", t + "</fo:table-row></fo:table-body></fo:table>"
      + "</xdofo:horizontal-break-table>")
      .replace("<fo:block>Header</fo:block>", "<fo:block>P<fo:page-number/></fo:block>")
      .replace("master-reference='p'>", "master-reference='p' format='i'>"), FOProcessingEngine.FORMAT_PDF));
    assertEquals(2, p.size());
    assertTrue(p.get(0).contains("(i)Tj"));
    assertTrue(p.get(1).contains("(ii)Tj"));
  }

  /**
   * Both images carry an empty xdofo:image-uid. The PDF must still hold two image XObjects, so two
   * images with equal uid attributes are not merged into one.
   */
  @Test
  public void svgImagesWithoutUidAreNotMixedUp() throws Exception
  {
    // a red and a blue pixel with an empty uid, as RTF pictures without \blipuid give
    String svg = "<fo:block><fo:instream-foreign-object content-type='image/svg+xml'>"
      + "<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink'"
      + " xmlns:xdofo='http://xmlns.oracle.com/oxp/fo/extensions' width='20' height='20'>"
      + "<image x='0' y='0' width='20' height='20' xdofo:image-uid='' xlink:href='data:image/png;base64,"
      + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVQI12%s'/></svg>"
      + "</fo:instream-foreign-object></fo:block>";
    // The two data URIs share the prefix in svg and differ only in the tail passed to
    // String.format, so the images differ in content while their uid attributes are identical.
    String pdf = render(page("300pt", String.format(svg, "P4z8AAAAMBAQAY3Y2wAAAAAElFTkSuQmCC")
      + String.format(svg, "NgYPgPAAEDAQDZqt2zAAAAAElFTkSuQmCC")), FOProcessingEngine.FORMAT_PDF);
    assertEquals(2, count(pdf, "/Subtype /Image"));
  }

  /**
   * The engine is built for HTML and then switched to PDF with setOutputFormat. The output must
   * start with the "%PDF" header, so the later setter decides the format.
   */
  @Test
  public void engineSwitchedFromHtmlToPdfWritesPdf() throws Exception
  {
    FOProcessingEngine engine = new FOProcessingEngine(FOProcessingEngine.FORMAT_HTML);
    engine.setProperties(new Properties());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    engine.setOutput(out);
    engine.setOutputFormat(FOProcessingEngine.FORMAT_PDF);
    engine.setXSLFO(new ByteArrayInputStream(page("300pt", "<fo:block>One</fo:block>")
                                               .getBytes(StandardCharsets.UTF_8)));
    engine.process();
    assertTrue(out.toString(StandardCharsets.ISO_8859_1.name()).startsWith("%PDF"));
  }

  /**
   * With initial-page-number='0', the second page is number 1, which format='i' writes as "i".
   * Format 'A' has no zero digit: 1353 = 1·676 + 26·26 + 1 gives A, Z, A. So "AZA" checks that a
   * digit value of 26 is written as Z instead of carrying.
   */
  @Test
  public void pageNumbersInRomanFromZeroAndInLettersPastAZ() throws Exception
  {
    // This is the exact opening tag that page() writes; it is replaced to add the numbering
    // attributes.
    String seq = "<fo:page-sequence master-reference='p'>";
    List<String> roman = pages(render(page("300pt", "<fo:block>P<fo:page-number/></fo:block>"
      + "<fo:block break-before='page'>P<fo:page-number/></fo:block>")
      .replace(seq, "<fo:page-sequence master-reference='p' initial-page-number='0' format='i'>"), FOProcessingEngine.FORMAT_PDF));
    assertTrue(roman.get(1).contains("(i)Tj"));
    List<String> letters = pages(render(page("300pt", "<fo:block>P<fo:page-number/></fo:block>")
      .replace(seq, "<fo:page-sequence master-reference='p' initial-page-number='1353' format='A'>"), FOProcessingEngine.FORMAT_PDF));
    assertTrue(letters.get(0).contains("(AZA)Tj"));
  }

  /**
   * Builds a document with 180pt pages whose header shows "BF" with the brought-forward total and
   * "CF" with the carry-forward total of the running total named T. initialValue is raw attribute
   * text spliced into the show-brought-forward element, so "" leaves the attribute out and "
   * initial-value=''" sets it empty.
   */
  static String totals(String initialValue, String flow)
  {
    String ns = " xmlns:xdofo='http://xmlns.oracle.com/oxp/fo/extensions'";
    return page("180pt", flow).replace("<fo:block>Header</fo:block>",
      "<fo:block>BF<xdofo:show-brought-forward" + ns + " name='T'" + initialValue + "/>"
      + " CF<xdofo:show-carry-forward" + ns + " name='T'/></fo:block>");
  }

  @Test
  public void carriedTotalsWithoutRowsShowZero() throws Exception
  {
    // The flow has no add-page-total, so both shown totals are expected to print 0, which gives
    // the two "(0)Tj" matches.
    String pdf = render(totals("", "<fo:block>No rows</fo:block>"), FOProcessingEngine.FORMAT_PDF);
    assertEquals(2, count(pdf, "(0)Tj"));
  }

  @Test
  public void broughtForwardWithAnEmptyInitialValue() throws Exception
  {
    StringBuilder rows = new StringBuilder();
    // Each of the 12 rows adds 1 to total T, so the running total equals the number of rows placed
    // so far.
    for (int i = 1; i <= 12; i++)
      rows.append("<fo:block>Row ").append(i).append("<xdofo:add-page-total"
        + " xmlns:xdofo='http://xmlns.oracle.com/oxp/fo/extensions' name='T' value='1'/></fo:block>");
    // An empty initial-value must behave like no initial value, so the count starts from zero and
    // page 2 brings forward exactly the rows of page 1.
    List<String> p = pages(render(totals(" initial-value=''", rows.toString()), FOProcessingEngine.FORMAT_PDF));
    assertEquals(2, p.size());
    // page 2 brings forward the 9 rows of page 1
    assertTrue(p.get(1).contains("(9)Tj"));
  }

  @Test
  public void overlineIsDrawnAboveTheText() throws Exception
  {
    String pdf = render(page("300pt", "<fo:block text-decoration='overline'>Over</fo:block>"), FOProcessingEngine.FORMAT_PDF);
    // Matches a stroked line "x y m x y l S" whose two y values are forced equal by the
    // back-reference \1, that is, a horizontal line, and captures its y.
    Matcher m = Pattern.compile("[\\d.]+ ([\\d.]+) m [\\d.]+ \\1 l S").matcher(pdf);
    assertTrue(m.find());
    // the line sits above the baseline, at the top of the text
    assertTrue(Double.parseDouble(m.group(1)) > textY(pdf, "Over") + 5);
  }

  @Test
  public void shortHexColorsAreExpanded() throws Exception
  {
    // "#0f0" must be read as "#00ff00". PDF writes the fill colour as RGB components from 0 to 1,
    // so pure green is "0.0 1.0 0.0 rg".
    String pdf = render(page("300pt", "<fo:block background-color='#0f0'>Green</fo:block>"), FOProcessingEngine.FORMAT_PDF);
    assertTrue(pdf.contains("0.0 1.0 0.0 rg"));
  }

  @Test
  public void centeredRotatedRegionKeepsItsTextOnThePage() throws Exception
  {
    // Adds a 40pt start region, rotated 90 degrees with centred content, and static text "Side"
    // for it, both inserted into the page() string before rendering. The threshold of 10 is the
    // left page margin, where the start region begins.
    String fo = page("300pt", "<fo:block>One</fo:block>")
      .replace("<fo:region-before extent='15pt'/>", "<fo:region-before extent='15pt'/>"
        + "<fo:region-start extent='40pt' reference-orientation='90' display-align='center'/>")
      .replace("<fo:flow ", "<fo:static-content flow-name='xsl-region-start'><fo:block>Side</fo:block>"
        + "</fo:static-content><fo:flow ");
    // the rotated text starts inside the region, not below the page
    assertTrue(textX(render(fo, FOProcessingEngine.FORMAT_PDF), "Side") >= 10);
  }

  /**
   * Same parsing as textY, but takes the first number of the matrix's translation, which is the x
   * coordinate.
   */
  private static double textX(String page, String text)
  {
    int at = page.indexOf("(" + text + ")Tj");
    String before = page.substring(0, at);
    String tm = before.substring(before.lastIndexOf("1 0 0 1 ") + 8, before.lastIndexOf(" Tm"));
    return Double.parseDouble(tm.split(" ")[0]);
  }

  /**
   * Counts the occurrences of what in s. The search resumes one character after each match, so
   * overlapping matches are counted too.
   */
  private static int count(String s, String what)
  {
    int n = 0;
    for (int i = s.indexOf(what); i >= 0; i = s.indexOf(what, i + 1))
      n++;
    return n;
  }
}
