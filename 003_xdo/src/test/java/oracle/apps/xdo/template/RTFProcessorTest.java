package oracle.apps.xdo.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.URL;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;
import oracle.apps.xdo.template.rtf.XSLTFunctions;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

import org.junit.jupiter.api.Test;
import org.w3c.dom.NodeList;
import org.junit.jupiter.api.io.TempDir;

public class RTFProcessorTest
{
  static final String HEAD = "{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0\\fswiss\\fcharset0 Arial;}" +
    "{\\f1\\fnil\\fcharset128 MS Mincho;}}\n\\sectd\n";

  static final String XML = "<INVOICE><CUSTOMER_NAME>ACME</CUSTOMER_NAME><TOTAL>250</TOTAL>" +
    "<ITEM><NAME>Bolt</NAME><PRICE>10</PRICE></ITEM><ITEM><NAME>Nut</NAME><PRICE>5</PRICE></ITEM>" +
    "</INVOICE>";

  /** RTF template to XSL stylesheet through RTFProcessor. */
  static String toXSL(String rtf) throws Exception
  {
    RTFProcessor p = new RTFProcessor(new ByteArrayInputStream(rtf.getBytes("ISO-8859-1")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.process();
    return out.toString("UTF-8");
  }

  /** The stylesheet applied to XML with the served XSLT processor. */
  public static String toFO(String xsl, String xml, URL base) throws Exception
  {
    DOMParser dp = new DOMParser();
    dp.parse(new StringReader(xsl));
    XSLStylesheet ss = new XSLStylesheet(dp.getDocument(), base);
    dp = new DOMParser();
    dp.parse(new StringReader(xml));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new XSLProcessor().processXSL(ss, (XMLDocument)dp.getDocument(), out);
    return out.toString("UTF-8");
  }

  @Test
  void templateRendersTheData() throws Exception
  {
    String rtf = HEAD +
      "\\pard\\plain{\\f0\\fs24 Invoice for <?CUSTOMER_NAME?> caf\\'e9 \\u8364?}\\par\n" +
      "\\pard\\plain{\\f0 <?if:TOTAL>100?>Big order<?end if?>}\\par\n" +
      "\\pard\\plain{\\f0 <?if:TOTAL>1000?>Huge<?end if?>}\\par\n" +
      "\\pard\\plain{\\f1 \\'82\\'a0}\\par\n" +
      "\\pard\\plain{\\f0 Form: }{\\field{\\*\\fldinst{ FORMTEXT {\\*\\formfield{\\fftype0\\ffownhelp" +
      "{\\*\\ffname T1}{\\*\\ffhelptext <?TOTAL?>}}}}}{\\fldrslt{\\f0 Sum}}}\\par\n" +
      "\\pard\\plain{\\f0 Pic }{\\pict\\pngblip\\picw1\\pich1\\picwgoal20\\pichgoal20 " +
      "89504e470d0a1a0a0000000d49484452000000010000000108020000009077" +
      "53de0000000c4944415478da63f8cfc0000003010100c9fe92ef0000000049454e44ae426082}\\par\n" +
      "\\pard\\plain{\\f0 Box }{\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright1440\\shpbottom720" +
      "\\shpbypara\\shplid1025{\\sp{\\sn shapeType}{\\sv 3}}{\\sp{\\sn fillColor}{\\sv 255}}" +
      "{\\sp{\\sn fFilled}{\\sv 1}}{\\sp{\\sn posrelv}{\\sv 2}}}}\\par\n}";
    String fo = toFO(toXSL(rtf), XML, null);
    assertTrue(fo.contains("Invoice for ACME caf\u00e9 \u20ac"), fo);
    assertTrue(fo.contains("Big order"));
    assertTrue(!fo.contains("Huge"));
    assertTrue(fo.contains("\u3042"), "Shift-JIS text of the fcharset128 font");
    assertTrue(fo.contains("Form: 250"));
    assertTrue(fo.contains("content-type=\"image/png\""));
    assertTrue(fo.contains("<ellipse") && fo.contains("fill=\"#FF0000\""), "shape drawn as SVG");
  }

  @Test
  void tableWithRepeatingRow() throws Exception
  {
    String row = "\\trowd\\cellx3000\\cellx6000\n";
    String rtf = HEAD + "\\pard" + row + "\\pard\\intbl\\plain{\\f0 Name}\\cell{\\f0 Price}\\cell\\row\n" + row +
      "\\pard\\intbl\\plain{\\f0 <?for-each:ITEM?><?NAME?>}\\cell{\\f0 <?PRICE?><?end for-each?>}" +
      "\\cell\\row\n\\pard\\plain{\\f0 End}\\par\n}";
    String xsl = toXSL(rtf);
    assertTrue(xsl.contains("<fo:table-column column-width=\"150.0pt\"/>"), xsl);
    String fo = toFO(xsl, XML, null);
    assertEquals(3, fo.split("<fo:table-row").length - 1, fo);
    assertTrue(fo.replaceAll("\\s+", "").matches(
      ".*Name.*Price.*>Bolt<.*>10<.*>Nut<.*>5<.*End.*"), fo);

    // a Word table formula reads the rendered cells by row and column
    DOMParser dp = new DOMParser();
    dp.parse(new StringReader(fo));
    NodeList table = dp.getDocument().getElementsByTagName("table");
    assertEquals("Nut", XSLTFunctions.getCellValue(table, 3, 1));
    assertEquals("10", XSLTFunctions.getCellValue(table, 2, 2));
    assertEquals("", XSLTFunctions.getCellValue(table, 4, 1));
  }

  /** A table nested in the second row keeps the first row of the outer table. */
  @Test
  void nestedTableKeepsTheOuterTable() throws Exception
  {
    String row = "\\trowd\\cellx6000\n";
    String xsl = toXSL(HEAD + row + "\\pard\\plain\\intbl\\itap1 First\\cell\n" + row + "\\row\n" + row +
      "\\pard\\plain\\intbl\\itap1 Outer\\par\n\\pard\\plain\\intbl\\itap2 Inner\\nestcell" +
      "{\\*\\nesttableprops\\trowd\\cellx2000\\nestrow}{\\nonesttables\\par}\n" +
      "\\pard\\plain\\intbl\\itap1 After\\cell\n" + row + "\\row\n\\pard\\plain End\\par\n}");
    assertEquals(2, xsl.split("<fo:table ").length - 1, xsl);
    assertTrue(xsl.replaceAll("\\s+", " ").matches(
      ".*<fo:table .*>First<.*>Outer<.*<fo:table .*>Inner<.*</fo:table>.*>After<.*</fo:table>.*>End<.*"), xsl);
  }

  @Test
  void paragraphsOutsideGroupsEndAtPar() throws Exception
  {
    // no text in groups: a row right after \sectd, paragraphs ended by \par without \pard, one
    // right before a row definition, and a last paragraph without \par
    String xsl = toXSL(HEAD + "\\trowd\\cellx3000\\pard\\intbl\\plain A\\cell\\row\n" +
      "\\pard\\plain Line one\\par Line two\\par\n\\trowd\\cellx3000\\pard\\intbl B\\cell\\row\n" +
      "\\pard Line three}");
    assertEquals(2, xsl.split("<fo:table ").length - 1, xsl);
    assertTrue(xsl.replaceAll("\\s+", " ").matches(
      ".*>A<.*>Line one<.*>Line two<.*<fo:table .*>B<.*>Line three<.*"), xsl);
  }

  /** Text right in the document group (no \sectd, no \pard) is the body. */
  @Test
  void documentWithoutParagraphMark() throws Exception
  {
    assertTrue(toFO(toXSL("{\\rtf1\\ansi Hi <?CUSTOMER_NAME?>\\par}"), XML, null).contains("Hi ACME"));
  }

  /** A number field on an empty or missing element renders empty, as a text field does. */
  @Test
  void numberFieldOnEmptyValue() throws Exception
  {
    String xsl = toXSL(HEAD + "\\pard\\plain{\\f0 [<?#TOTAL?>][<?#NONE?>]}\\par\n}");
    assertTrue(toFO(xsl, XML, null).contains("[250.00][]"));
    assertTrue(toFO(xsl, "<INVOICE><TOTAL/></INVOICE>", null).contains("[][]"));
  }

  @Test
  void libreOfficeHeadersAndShapes() throws Exception
  {
    // a page style table repeating the header, header text outside groups, and a shape placed
    // by posrelh alone (\shpbyignore) with a fill color but no fFilled
    String xsl = toXSL(HEAD.replace("\\sectd\n", "") +
      "{\\*\\pgdsctbl{\\pgdsc0{\\header\\pard\\plain Old\\par}\\pgdscnxt0 Default;}}\\sectd\n" +
      "{\\header\\pard\\plain Head text\\par}{\\footer\\pard\\plain Foot text\\par}\n" +
      "\\pard\\plain{\\f0 Box }{\\field{\\*\\fldinst SHAPE }{\\fldrslt{\\shp{\\*\\shpinst\\shpleft0" +
      "\\shptop0\\shpright1440\\shpbottom720\\shpbxignore\\shpbyignore\\shpz0\\shplid1025" +
      "{\\sp{\\sn shapeType}{\\sv 1}}{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn fillColor}{\\sv 33023}}}}}}\\par\n}");
    assertEquals(1, xsl.split("<fo:simple-page-master ").length - 1, xsl);
    String s = xsl.replaceAll("\\s+", " ");
    assertTrue(s.matches(".*flow-name=\"region-header\">[^/]*>Head text<.*") &&
               s.matches(".*flow-name=\"region-footer\">[^/]*>Foot text<.*"), xsl);
    String fo = toFO(xsl, XML, null);
    String flow = fo.substring(fo.indexOf("<fo:flow"));
    assertTrue(flow.contains("<fo:instream-foreign-object") && flow.contains("fill=\"#FF8000\""), fo);
  }

  /** Each section prints its own headers: the first-page one only where its section has \titlepg,
   *  written before its first group (Word) or after it (LibreOffice). */
  @Test
  void titlePageHeaderPerSection() throws Exception
  {
    String fo = toFO(toXSL(HEAD + "\\titlepg{\\headerf\\pard F-S1\\par}{\\header\\pard N-S1\\par}" +
      "\\pard B1\\par\\sect\\sectd{\\header\\pard N-S2\\par}\\titlepg{\\headerf\\pard F-S2\\par}" +
      "\\pard B2\\par\\sect\\sectd{\\header\\pard N-S3\\par}\\pard B3\\par}"), XML, null);
    String[] seq = fo.split("<fo:page-sequence ");
    assertEquals(4, seq.length, fo);
    assertTrue(seq[1].contains("F-S1") && seq[1].contains("N-S1"), seq[1]);
    assertTrue(seq[2].contains("F-S2") && seq[2].contains("N-S2"), seq[2]);
    assertTrue(!seq[3].contains("F-S") && seq[3].contains("N-S3"), seq[3]);
  }

  /** An if opened and closed in two paragraphs of a cell: the first paragraph keeps its top
   *  border, the part inside the if does not take it. */
  @Test
  void ifAcrossParagraphsInCellKeepsBorderOnFirstPart() throws Exception
  {
    String xsl = toXSL(HEAD + "\\trowd\\cellx6000\\pard\\intbl\\brdrt\\brdrs\\brdrw10\\plain{\\f0 Lead " +
      "<?if:TOTAL>100?>One}\\par\\pard\\intbl\\plain{\\f0 Two<?end if?> Tail}\\cell\\row\n}");
    String s = xsl.replaceAll("\\s+", " ");
    assertTrue(s.matches(".*border-top=\"[^\"]*\"> <fo:inline[^>]*>Lead <.*") &&
               !s.matches(".*border-top=\"[^\"]*\"> <fo:inline[^>]*>One<.*"), xsl);
  }

  /** XSL in a Word comment whose end tag also closes an inner element left open: the loop around
   *  the comment stays open until its own end. */
  @Test
  void commentEndTagClosesTheElementLeftOpen() throws Exception
  {
    String fo = toFO(toXSL(HEAD + "\\pard\\plain <?for-each:ITEM?>\\par\n\\pard\\plain Item {\\*\\atrfstart 1}x" +
      "{\\*\\atrfend 1}{\\*\\atnid X}\\chatn{\\*\\annotation{\\*\\atnref 1}\\pard\\plain " +
      "<xsl:if test=\"PRICE=10\"><fo:inline>Big</xsl:if>}\\par\n\\pard\\plain <?NAME?><?end for-each?>\\par\n}"),
      XML, null);
    assertTrue(fo.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").contains("Item Big Bolt Item Nut"), fo);
  }

  /** A last-page section whose body start sits inside an if still adds its header and footer
   *  as the last page of the section before. */
  @Test
  void lastPageLayoutInsideIf() throws Exception
  {
    String fo = toFO(toXSL(HEAD + "\\pard\\plain{\\f0 Main}\\par\\sect\\sectd\\pard\\plain{\\f0 " +
      "<?if:TOTAL>100?>}\\par\\pard\\plain{\\f0 <?start@last-page:body?>}\\par\\pard\\plain{\\f0 " +
      "<?end body?>}\\par\\pard\\plain{\\f0 LP foot}\\par\\pard\\plain{\\f0 <?end if?>}\\par\n}"), XML, null);
    assertEquals(1, fo.split("<fo:page-sequence ").length - 1, fo);
    assertTrue(fo.replaceAll("\\s+", " ").matches(
      ".*page-position=\"last\".*flow-name=\"region-footer-lp\">[^/]*>LP foot<.*"), fo);
  }

  /** A hyperlink whose target is not quoted links to that target. */
  @Test
  void unquotedHyperlink() throws Exception
  {
    String xsl = toXSL(HEAD + "\\pard\\plain{\\f0 See }{\\field{\\*\\fldinst{ HYPERLINK http://example.com/a }}" +
      "{\\fldrslt{\\f0 site}}}\\par\n}");
    assertTrue(xsl.contains("external-destination=\"http://example.com/a\""), xsl);
  }

  @Test
  void subTemplateImport(@TempDir Path dir) throws Exception
  {
    XDOStreamHandlerFactory.registerNewProtocols();
    XDOStreamHandlerFactory.registerNewProtocols();
    assertEquals(1, Arrays.stream(System.getProperty("java.protocol.handler.pkgs").split("\\|"))
                          .filter("oracle.apps.xdo.common.net.protocol"::equals).count());
    File sub = dir.resolve("sub.rtf").toFile();
    Files.write(sub.toPath(), (HEAD + "\\pard\\plain{\\f0 <?template:greet?>}\\par\n" +
      "\\pard\\plain{\\f0 Hello <?CUSTOMER_NAME?> from the sub-template}\\par\n" +
      "\\pard\\plain{\\f0 <?end template?>}\\par\n}").getBytes(StandardCharsets.ISO_8859_1));
    String rtf = HEAD + "\\pard\\plain{\\f0 <?import:" + sub.toURI() + "?>Start}\\par\n" +
      "\\pard\\plain{\\f0 <?call-template:greet?>}\\par\n}";
    String xsl = toXSL(rtf);
    assertTrue(xsl.contains("href=\"rtf2xsl://file_"), xsl);
    assertTrue(toFO(xsl, XML, null).contains("Hello ACME from the sub-template"));
  }

  /** A date field whose picture switch is not quoted takes the picture as written. */
  @Test
  void dateFieldWithUnquotedPicture() throws Exception
  {
    String xsl = toXSL(HEAD + "\\pard\\plain{\\f0 Date: }{\\field{\\*\\fldinst DATE \\\\@ dd/MM/yyyy }" +
      "{\\fldrslt 01/02/2024}}\\par\n}");
    assertTrue(xsl.contains("sysdate(&quot;dd/MM/yyyy&quot;"), xsl);
  }

  /** A merge field with an empty result keeps the empty text, and the template still renders. */
  @Test
  void mergeFieldWithEmptyResult() throws Exception
  {
    String fo = toFO(toXSL(HEAD + "\\pard\\plain{\\f0 [}{\\field{\\*\\fldinst MERGEFIELD CUSTOMER_NAME }" +
      "{\\fldrslt }}{\\f0 ]}\\par\n}"), XML, null);
    assertTrue(fo.contains("[") && fo.contains("]"), fo);
  }

  /** A group after the page background shape, inside the background group. */
  @Test
  void backgroundShapeFollowedByAnotherGroup() throws Exception
  {
    String xsl = toXSL(HEAD.replace("\\sectd\n", "") + "{\\*\\background{\\shp{\\*\\shpinst" +
      "{\\sp{\\sn shapeType}{\\sv 1}}{\\sp{\\sn fillColor}{\\sv 65280}}}}{\\*\\foo bar}}\\sectd\n" +
      "\\pard\\plain{\\f0 Body}\\par\n}");
    assertTrue(xsl.contains("fill=\"#00FF00\"") && xsl.contains(">Body<"), xsl);
  }

  /** An xdo- custom property with an empty value is left out; the others are written. */
  @Test
  void emptyUserPropertyIsSkipped() throws Exception
  {
    String xsl = toXSL(HEAD.replace("\\sectd\n", "") + "{\\*\\userprops {\\propname xdo-foo}\\proptype30" +
      "{\\staticval}{\\propname xdo-bar}\\proptype30{\\staticval baz}}\\sectd\n\\pard\\plain{\\f0 Body}\\par\n}");
    assertTrue(xsl.contains("<xdofo:property name=\"bar\">baz</xdofo:property>"), xsl);
  }

  /** A font table that lists its font without a group around the entry. */
  @Test
  void fontTableWithoutEntryGroups() throws Exception
  {
    String rtf = "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Arial;}\\sectd\n\\pard\\plain{\\f0 Hi <?CUSTOMER_NAME?>}\\par\n}";
    assertTrue(toFO(toXSL(rtf), XML, null).contains("Hi ACME"));
  }

  /** A calculated form field with a decimal constant and parentheses nested four deep. */
  @Test
  void formulaWithDecimalAndNestedParentheses() throws Exception
  {
    String fo = toFO(toXSL(HEAD + "\\pard\\plain{\\f0 Calc: }{\\field{\\*\\fldinst{ FORMTEXT {\\*\\formfield" +
      "{\\fftype0\\ffownhelp\\fftypetxt5{\\*\\ffname T1}{\\*\\ffhelptext calc}" +
      "{\\*\\ffdeftext =(2*(1+(1*(1+1)+1)+0.5))}}}}}{\\fldrslt{\\f0 0}}}\\par\n}"), XML, null);
    assertTrue(fo.contains(">9<"), fo);
  }

  /** A template with a calculated form field holding formula. */
  static String calcField(String formula)
  {
    return HEAD + "\\pard\\plain{\\f0 Calc: }{\\field{\\*\\fldinst{ FORMTEXT {\\*\\formfield{\\fftype0\\ffownhelp" +
      "\\fftypetxt5{\\*\\ffname T1}{\\*\\ffhelptext calc}{\\*\\ffdeftext " + formula + "}}}}}{\\fldrslt{\\f0 0}}}\\par\n}";
  }

  /** Function arguments holding an operator or a parenthesised sub-expression reach the function. */
  @Test
  void functionArgumentsWithOperatorsAndParenthesesReachTheFunction() throws Exception
  {
    String fo = toFO(toXSL(calcField("=SUM(1+2,(2*3),4)")), XML, null);
    assertTrue(fo.contains(">13<"), fo);
  }

  /** Sums of several cells are joined by plus signs. */
  @Test
  void sumOfTwoCellsAddsThem() throws Exception
  {
    assertTrue(toXSL(calcField("=SUM(a1,b2)")).matches("(?s).*\"sum\\(\\$var\\d+\\)\\+sum\\(\\$var\\d+\\)\".*"));
  }

  /** A header_height that is not a whole number gives the margin-derived regions in every section. */
  @Test
  void headerHeightWithUnitInEverySection() throws Exception
  {
    String sect = "\\sectd\\headery500\\footery600{\\header\\pard H\\par}{\\footer\\pard F\\par}\n";
    String xsl = toXSL(HEAD.replace("\\sectd\n", "") + sect + "\\pard\\plain{\\f0 A}" +
      "{\\field{\\*\\fldinst SET header_height 30pt}{\\fldrslt }}\\par\n\\sect" + sect + "\\pard B\\par}");
    assertEquals(2, xsl.split("region-header\" extent=\"47.0pt\"").length - 1, xsl);
    assertEquals(2, xsl.split("region-footer\" extent=\"42.0pt\"").length - 1, xsl);
  }

  @Test
  void patternedCellWithAutomaticForegroundColour() throws Exception
  {
    String rtf = HEAD + "{\\colortbl;\\red0\\green0\\blue0;\\red255\\green0\\blue0;}\n" +
      "\\trowd\\clbgdkhor\\clcbpat2\\clcfpat0\\cellx3000\n" +
      "\\pard\\plain\\intbl{\\f0 Shaded}\\cell\\row\n\\pard\\plain\\par\n}";
    String xsl = toXSL(rtf);
    assertTrue(xsl.contains("background-image=") && xsl.contains("Shaded"), xsl);
  }

  @Test
  void verticallyMergedCellKeepsTheTextOfItsContinuation()
  {
    String rtf = HEAD +
      "\\trowd\\clvmgf\\cellx3000\\cellx6000\n" +
      "\\pard\\plain\\intbl{\\f0 Top}\\cell\\pard\\plain\\intbl{\\f0 B1}\\cell\\row\n" +
      "\\trowd\\clvmrg\\cellx3000\\cellx6000\n" +
      "\\pard\\plain\\intbl{\\f0 More}\\par{\\f0 Last}\\cell\\pard\\plain\\intbl{\\f0 B2}\\cell\\row\n" +
      "\\pard\\plain\\par\n}";
    String xsl = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> toXSL(rtf));
    String merged = xsl.substring(xsl.indexOf("number-rows-spanned=\"2\""), xsl.indexOf("B1"));
    assertTrue(merged.contains("Top") && merged.contains("More") && merged.contains("Last"), xsl);
  }

  /** A list paragraph whose list override is not defined keeps its list item and text. */
  @Test
  void listParagraphWithoutListDefinition() throws Exception
  {
    String xsl = toXSL(HEAD + "{\\listtext\\pard\\plain\\f0 1.\\tab}\\pard\\plain\\ls7\\ilvl0\\fi-360\\li720" +
      "{\\f0 Item one}\\par\n}");
    assertTrue(xsl.contains("xdofo:list-style=\"7\"") && xsl.contains(">Item one<"), xsl);
  }

  /** Shading and highlight numbers past the end of the color table set no background. */
  @Test
  void shadingPastTheColorTable() throws Exception
  {
    String fo = toFO(toXSL(HEAD.replace("\\sectd", "{\\colortbl;\\red255\\green0\\blue0;}\\sectd") +
      "\\pard\\plain\\cbpat5{\\f0 Shaded}\\par\n\\pard\\plain{\\chcbpat5\\highlight5\\f0 Marked}\\par\n}"), XML, null);
    assertTrue(fo.contains("Shaded") && fo.contains("Marked") && !fo.contains("background-color"), fo);
  }

  /** A magnetic tape shape (type 131) is a path with no transform. */
  @Test
  void magneticTapeShapeHasNoTransform() throws Exception
  {
    String xsl = toXSL(HEAD + "\\pard\\plain{\\f0 Box }{\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright1440" +
      "\\shpbottom1440\\shpbypara\\shplid1025{\\sp{\\sn shapeType}{\\sv 131}}{\\sp{\\sn posrelv}{\\sv 2}}}}\\par\n}");
    assertTrue(xsl.contains("<path d=\"M72.0,72.0 L36.0,72.0 A") && !xsl.contains("transform=\"M"), xsl);
  }

  /** An encoder registered by a template gets the encoding first and the data second. */
  public static class UpperEncoder implements oracle.apps.xdo.template.rtf.util.XDOBarcodeEncoder
  {
    public String getVendorID() { return "U"; }
    public boolean isSupported(String encoding) { return "upper".equals(encoding); }
    public String encode(String encoding, String data) { return "upper".equals(encoding) ? data.toUpperCase() : data; }
  }

  @Test
  void registeredBarcodeEncoderGetsTheEncodingFirst() throws Exception
  {
    String fo = toFO(toXSL(HEAD + "\\pard\\plain{\\f0 <?register-barcode-vendor:'" + UpperEncoder.class.getName() +
      "';'U'?>[<?format-barcode:NAME;'upper';'U'?>][<?format-barcode:TOTAL;'postnet'?>]}\\par\n}"),
      "<INVOICE><NAME>acme</NAME><TOTAL>250</TOTAL></INVOICE>", null);
    assertTrue(fo.contains("[ACME][2503]"), fo);
  }

  /** A template stream that fails while it is read fails the process instead of giving a part. */
  @Test
  void readErrorFailsTheProcess() throws Exception
  {
    String rtf = HEAD + "\\pard\\plain{\\f0 First}\\par\n\\pard\\plain{\\f0 Second}\\par\n}";
    InputStream in = new SequenceInputStream(
      new ByteArrayInputStream(rtf.getBytes("ISO-8859-1"), 0, rtf.indexOf("Second")),
      new InputStream() { public int read() throws IOException { throw new IOException("reset"); } });
    RTFProcessor p = new RTFProcessor(in);
    p.setOutput(new ByteArrayOutputStream());
    assertThrows(XDOException.class, p::process);
  }
}
