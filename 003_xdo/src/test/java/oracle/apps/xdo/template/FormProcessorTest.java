/*
 * Drives FormProcessor end to end: each test builds or loads a PDF form template in memory, feeds
 * it XML or XFDF data and optional Properties settings, runs process, and then reopens the output
 * with PDFBox to check field values, page counts, page text or raw bytes. The run helper fixes the
 * call order most tests use: template, data, output, optional config, flat flag, then process,
 * which must return true. Other helpers build templates with a particular structure: buttons with
 * inline appearance states, a field carrying a calculate script, and nested table fields. Several
 * tests edit a generated template with PDFBox and save it first, so the processor reads exactly
 * those edited bytes.
 */
package oracle.apps.xdo.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Filling a PDF form from XML, repeating rows over pages, one document per record,
 * flattening and security.
 */
public class FormProcessorTest
{
  /**
   * Field names shared by the invoice tests; INVOICE_XY gives each field's x and y in the same
   * order, so NAME sits at (72, 700) and AMOUNT at (72, 670).
   */
  private static final String[] INVOICE = { "NAME", "AMOUNT" };
  private static final float[][] INVOICE_XY = { { 72, 700 }, { 72, 670 } };

  /**
   * Fills one template into memory and returns the output bytes. A null config skips setConfig and
   * leaves the default settings. A false result from process fails the test here, so tests that
   * expect a failure call FormProcessor directly.
   */
  private static byte[] run(byte[] template, String xml, Properties config, boolean flat)
    throws Exception
  {
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(new ByteArrayInputStream(template));
    // The data is encoded as UTF-8 explicitly, so non-ASCII values reach the processor the same
    // way whatever the platform's default charset is.
    fp.setData(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    fp.setOutput(out);
    if (config != null)
      fp.setConfig(config);
    // false keeps the fields interactive in the output; true asks for the values to be drawn and
    // the fields removed.
    fp.makeOutputFlat(flat);
    assertTrue(fp.process());
    return out.toByteArray();
  }

  @Test
  public void fillsFieldsFromXml() throws Exception
  {
    // Parentheses delimit PDF literal strings, so reading the value back unchanged shows they
    // survived being written into the field.
    byte[] out = run(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY),
                     "<INVOICE><NAME>John (Smith)</NAME><AMOUNT>12.50</AMOUNT></INVOICE>", null,
                     false);
    try (PDDocument doc = PDDocument.load(out))
    {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      assertEquals("John (Smith)", form.getField("NAME").getValueAsString());
      assertEquals("12.50", form.getField("AMOUNT").getValueAsString());
      // A filled field comes back read-only even though the output was not flattened.
      assertTrue(form.getField("NAME").isReadOnly());
    }
  }

  @Test
  public void flattenDrawsValuesAndDropsFields() throws Exception
  {
    byte[] out = run(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY),
                     "<INVOICE><NAME>Ann</NAME><AMOUNT>7</AMOUNT></INVOICE>", null, true);
    try (PDDocument doc = PDDocument.load(out))
    {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      // Either outcome means no interactive fields are left: no AcroForm at all, or one with an
      // empty field list.
      assertTrue(form == null || form.getFields().isEmpty());
    }
    // The values must still show in the text extracted from page 1, which means they were drawn
    // into the page content; the text is passed as the failure message.
    String text = PDFTestFiles.text(out, 1);
    assertTrue(text.contains("Ann") && text.contains("7"), text);
  }

  @Test
  public void repeatedRowsFlowOntoNewPages() throws Exception
  {
    // The body runs from y 700 to 600; rows are 20 points apart, so four fit on a page.
    byte[] template = PDFTestFiles.form("Order", new String[] {
        "BODY_START|@{rep_field=\"BODY_START\"}@", "ITEM|@{rep_field=\"T1_G1\"}@",
        "QTY|@{rep_field=\"T1_G1\"}@", "BODY_END|@{rep_field=\"BODY_END\"}@" },
      new float[][] { { 72, 700 }, { 72, 680 }, { 300, 680 }, { 72, 600 } });
    // Six LINE records, item1 to item6, each with QTY i * 10, so the last quantity is 60.
    StringBuffer xml = new StringBuffer("<ORDER>");
    for (int i = 1; i <= 6; i++)
      xml.append("<LINE><ITEM>item").append(i).append("</ITEM><QTY>").append(i * 10)
         .append("</QTY></LINE>");
    byte[] out = run(template, xml.append("</ORDER>").toString(), null, false);

    // Six rows at four per page need two pages: rows 1 to 4 on page 1 and rows 5 and 6 on page 2.
    assertEquals(2, PDFTestFiles.pageCount(out));
    String page1 = PDFTestFiles.text(out, 1);
    String page2 = PDFTestFiles.text(out, 2);
    // The check that item5 is absent shows the page break comes after exactly four rows, not
    // later.
    assertTrue(page1.contains("item1") && page1.contains("item4") && !page1.contains("item5"),
               page1);
    assertTrue(page2.contains("item5") && page2.contains("item6") && page2.contains("60"), page2);
  }

  @Test
  public void repeatedPagesKeepTheCropBox() throws Exception
  {
    // The same body from y 700 to 600 with 20-point rows, reduced to one repeated column.
    byte[] template = PDFTestFiles.form("Order", new String[] {
        "BODY_START|@{rep_field=\"BODY_START\"}@", "ITEM|@{rep_field=\"T1_G1\"}@",
        "BODY_END|@{rep_field=\"BODY_END\"}@" },
      new float[][] { { 72, 700 }, { 72, 680 }, { 72, 600 } });
    ByteArrayOutputStream cropped = new ByteArrayOutputStream();
    try (PDDocument doc = PDDocument.load(template))
    {
      // A crop box 540 wide from (36, 36); the template is saved again so the processor reads the
      // cropped version.
      doc.getPage(0).setCropBox(new PDRectangle(36, 36, 540, 720));
      doc.save(cropped);
    }
    StringBuffer xml = new StringBuffer("<ORDER>");
    for (int i = 1; i <= 6; i++)
      xml.append("<LINE><ITEM>item").append(i).append("</ITEM></LINE>");
    byte[] out = run(cropped.toByteArray(), xml.append("</ORDER>").toString(), null, false);
    try (PDDocument doc = PDDocument.load(out))
    {
      assertEquals(2, doc.getNumberOfPages());
      // Both the first page and the page added for the overflow rows must keep the 540-point
      // width, within 0.01.
      for (PDPage page : doc.getPages())
        assertEquals(540f, page.getCropBox().getWidth(), 0.01f);
    }
  }

  @Test
  public void documentRepeatMakesOnePagePerRecord() throws Exception
  {
    Properties config = new Properties();
    // document-repeat-elementname names the element that marks one record. The two INVOICE
    // elements under LIST give two pages, and the second page holds the second record's name.
    config.put("document-repeat-elementname", "INVOICE");
    byte[] out = run(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY),
                     "<LIST><INVOICE><NAME>Ann</NAME><AMOUNT>1</AMOUNT></INVOICE>"
                     + "<INVOICE><NAME>Bob</NAME><AMOUNT>2</AMOUNT></INVOICE></LIST>", config,
                     false);
    assertEquals(2, PDFTestFiles.pageCount(out));
    assertTrue(PDFTestFiles.text(out, 2).contains("Bob"));
  }

  /**
   * The DAY entry carries extra bar-separated parts for the template helper; a later test expects
   * its appearance to show the date in a reformatted form.
   */
  private static final String[] ORDER = { "NAME", "LOCAL", "DAY||date" };
  private static final float[][] ORDER_XY = { { 72, 700 }, { 72, 670 }, { 72, 640 } };

  /**
   * Returns the content stream of the first widget's normal appearance. ISO-8859-1 maps each byte
   * to one char, so operators such as rg, Tf and Tj can be searched as plain strings.
   */
  private static String appearance(PDAcroForm form, String field) throws Exception
  {
    return new String(form.getField(field).getWidgets().get(0).getNormalAppearanceStream()
                      .getContentStream().toByteArray(), "ISO-8859-1");
  }

  @Test
  public void fillsAFormWrittenLikeLibreOffice() throws Exception
  {
    // NAME holds an &amp; entity and parentheses, and LOCAL holds non-Latin letters; the expected
    // values below have the entity resolved.
    byte[] out = run(PDFTestFiles.libreOfficeForm("Order", ORDER, ORDER_XY),
                     "<R><NAME>A &amp; B (x)</NAME><LOCAL>\u0395\u03bb\u03bb\u03ac\u03b4\u03b1</LOCAL>"
                     + "<DAY>2026-03-04</DAY></R>", null, false);
    try (PDDocument doc = PDDocument.load(out))
    {
      // no fix-up, which would redraw the appearances as /NeedAppearances asks
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm(null);
      assertEquals("A & B (x)", form.getField("NAME").getValueAsString());
      assertEquals("\u0395\u03bb\u03bb\u03ac\u03b4\u03b1", form.getField("LOCAL").getValueAsString());
      // the font and colour of /DA "0 0 0 rg /He 10 Tf", and the date format of the /AA action
      assertTrue(appearance(form, "NAME").contains("0 0 0 rg"), appearance(form, "NAME"));
      assertTrue(appearance(form, "NAME").contains("/He 10 Tf"), appearance(form, "NAME"));
      // The date in the data must be redrawn in the two-digit month/day/year form that the field's
      // action asks for, not copied as given.
      assertTrue(appearance(form, "DAY").contains("(03/04/26) Tj"), appearance(form, "DAY"));
      // Acrobat's MM is minutes and HH the 24-hour hour, both in two digits
      assertEquals("M/d/yy HH:mm:ss", oracle.apps.xdo.template.pdf.util.FormUtil.convertDateFormatFromPDF2JAVA("m/d/yy HH:MM:ss"));
      // The output must carry a Producer ending in the expected version suffix and must have a
      // creation date set.
      assertTrue(doc.getDocumentInformation().getProducer().endsWith(" 5.6.3"));
      assertNotNull(doc.getDocumentInformation().getCreationDate());
    }
  }

  @Test
  public void repeatsRowsAndRecordsOfALibreOfficeForm() throws Exception
  {
    // hexadecimal tooltips, and the AcroForm inside the catalog
    byte[] template = PDFTestFiles.libreOfficeForm("Order", new String[] {
        "HEAD", "BODY_START|@{rep_field=\"BODY_START\"}@", "ITEM|@{rep_field=\"T1_G1\"}@",
        "BODY_END|@{rep_field=\"BODY_END\"}@" },
      new float[][] { { 72, 720 }, { 72, 700 }, { 72, 680 }, { 72, 640 } });
    // HEAD lies outside the repeated body. Three LINE records in a body from y 700 to 640 overflow
    // onto a second page, and item3 lands there.
    StringBuffer xml = new StringBuffer("<ORDER><HEAD>h</HEAD>");
    for (int i = 1; i <= 3; i++)
      xml.append("<LINE><ITEM>item").append(i).append("</ITEM></LINE>");
    byte[] out = run(template, xml.append("</ORDER>").toString(), null, false);
    assertEquals(2, PDFTestFiles.pageCount(out));
    assertTrue(PDFTestFiles.text(out, 2).contains("item3"));
    try (PDDocument doc = PDDocument.load(out))
    {
      // On the added page HEAD is copied under its name plus _xdo_dup_0, and the copy keeps the
      // value h.
      assertEquals("h", doc.getDocumentCatalog().getAcroForm().getField("HEAD_xdo_dup_0")
                           .getValueAsString());
    }

    Properties config = new Properties();
    config.put("document-repeat-elementname", "R");
    // The same kind of template, now repeated per record: R marks one record, so two R elements
    // give two pages.
    out = run(PDFTestFiles.libreOfficeForm("Order", ORDER, ORDER_XY),
              "<L><R><NAME>Ann</NAME></R><R><NAME>Bob</NAME></R></L>", config, false);
    assertEquals(2, PDFTestFiles.pageCount(out));
  }

  @Test
  public void readsHexValuesOfALibreOfficeForm() throws Exception
  {
    // getFieldValue reads the values already stored in the template, here one with a non-ASCII
    // letter and parentheses; it needs no data, output or process call.
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(new ByteArrayInputStream(PDFTestFiles.libreOfficeForm("Order",
      new String[] { "NAME|||Ann \u00dcnal (x)", "LOCAL" }, INVOICE_XY)));
    assertEquals("Ann \u00dcnal (x)", fp.getFieldValue("NAME"));
    // an empty value, <feff>
    assertEquals("", fp.getFieldValue("LOCAL"));
  }

  @Test
  public void substitutedTrueTypeFontIsEmbeddedAsSubset() throws Exception
  {
    Properties config = new Properties();
    // font-substitute.<name> maps Helvetica to a TrueType file given after the truetype. prefix;
    // the test needs that font file to exist on the machine.
    config.put("font-substitute.Helvetica",
               "truetype./usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
    byte[] out = run(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY),
                     "<INVOICE><NAME>Zo\u00eb</NAME><AMOUNT>1</AMOUNT></INVOICE>", config, false);
    String raw = new String(out, "ISO-8859-1");
    // A subset font's BaseFont starts with six capital letters and a plus sign, as the PDF
    // standard names subsets. (?s) lets .* run across line breaks in the raw bytes.
    assertTrue(raw.matches("(?s).*/BaseFont\\s*/[A-Z]{6}\\+DejaVu.*"));
    // /FontFile2 is the key of an embedded TrueType font program, so its presence shows the font
    // was embedded and not just named.
    assertTrue(raw.contains("/FontFile2"));
  }

  /**
   * JUnit gives each test a fresh, empty directory here; tests write into it or count what is left
   * in it.
   */
  @TempDir
  Path dir;

  /** A widget with the appearance states on and Off, inline as most forms write them. */
  private static PDAnnotationWidget button(PDDocument doc, PDPage page, String on, float y)
    throws Exception
  {
    PDAnnotationWidget w = new PDAnnotationWidget();
    w.setRectangle(new PDRectangle(72, y, 12, 12));
    w.setPage(page);
    // The normal appearance holds two states, the on name and Off. setDirect(true) writes the
    // dictionary inline inside the widget rather than as a separate indirect object.
    COSDictionary n = new COSDictionary();
    n.setItem(on, new PDAppearanceStream(doc));
    n.setItem("Off", new PDAppearanceStream(doc));
    n.setDirect(true);
    PDAppearanceDictionary ap = new PDAppearanceDictionary();
    ap.getCOSObject().setDirect(true);
    ap.setNormalAppearance(new PDAppearanceEntry(n));
    w.setAppearance(ap);
    // The widget starts Off, so any on state in the output can only come from the processor.
    w.setAppearanceState("Off");
    // The widget must also be in the page's annotation list to be part of the page at all.
    page.getAnnotations().add(w);
    return w;
  }

  @Test
  public void buttonsShowTheirOnStateForDataInAnotherCase() throws Exception
  {
    ByteArrayOutputStream template = new ByteArrayOutputStream();
    try (PDDocument doc = new PDDocument())
    {
      PDPage page = new PDPage();
      doc.addPage(page);
      PDAcroForm form = new PDAcroForm(doc);
      doc.getDocumentCatalog().setAcroForm(form);
      PDRadioButton size = new PDRadioButton(form);
      size.setPartialName("SIZE");
      // SIZE gets two widgets: Small at index 0 and Large at index 1, which the assertion below
      // checks.
      size.setWidgets(Arrays.asList(button(doc, page, "Small", 700),
                                    button(doc, page, "Large", 680)));
      PDCheckBox ok = new PDCheckBox(form);
      ok.setPartialName("OK");
      ok.setWidgets(Arrays.asList(button(doc, page, "Yes", 650)));
      form.getFields().addAll(Arrays.asList(size, ok));
      doc.save(template);
    }
    // The data says large and yes in lowercase while the states are Large and Yes, so values must
    // match states regardless of case; the state set keeps the template's spelling.
    byte[] out = run(template.toByteArray(), "<R><SIZE>large</SIZE><OK>yes</OK></R>", null, false);
    try (PDDocument doc = PDDocument.load(out))
    {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      assertEquals(COSName.getPDFName("Large"),
                   form.getField("SIZE").getWidgets().get(1).getAppearanceState());
      assertEquals(COSName.getPDFName("Yes"),
                   form.getField("OK").getWidgets().get(0).getAppearanceState());
    }
  }

  /**
   * Builds a form with fields A, B and C, gives C an additional-actions dictionary whose calculate
   * entry runs the script, fills it with the data, and returns C's value from the output.
   */
  private static String calculate(String script, String xml) throws Exception
  {
    ByteArrayOutputStream template = new ByteArrayOutputStream();
    try (PDDocument doc = PDDocument.load(PDFTestFiles.form("Calc", new String[] { "A", "B", "C" },
           new float[][] { { 72, 700 }, { 72, 670 }, { 72, 640 } })))
    {
      // /AA << /C n 0 R >> on the field C
      COSDictionary aa = new COSDictionary();
      // Wrapping the action in a COSObject writes it as an indirect reference, n 0 R, and not
      // inline.
      aa.setItem(COSName.C, new COSObject(new PDActionJavaScript(script).getCOSObject()));
      aa.setDirect(true);
      // /AA goes straight into the field's own dictionary, where the processor is expected to find
      // the script.
      doc.getDocumentCatalog().getAcroForm().getField("C").getCOSObject().setItem(COSName.AA, aa);
      doc.save(template);
    }
    try (PDDocument doc = PDDocument.load(run(template.toByteArray(), xml, null, false)))
    {
      return doc.getDocumentCatalog().getAcroForm().getField("C").getValueAsString();
    }
  }

  @Test
  public void calculatedFieldsTakeTheProductAndAverage() throws Exception
  {
    // The product over one field is that field's value, so A = 2.5 gives 2.5.
    assertEquals("2.5", calculate("AFSimple_Calculate(\"PRD\", new Array (\"A\"));",
                                  "<R><A>2.5</A></R>"));
    // The average of A and B is (0.5 + 0.1) / 2 = 0.3, and the value must read exactly 0.3.
    assertEquals("0.3", calculate("AFSimple_Calculate(\"AVG\", new Array (\"A\", \"B\"));",
                                  "<R><A>0.5</A><B>0.1</B></R>"));
  }

  @Test
  public void failedDocumentRepeatLeavesNoTempFiles() throws Exception
  {
    Properties config = new Properties();
    config.put("document-repeat-elementname", "R");
    // Temporary files go into the JUnit directory, so any file left behind would be counted below.
    config.put("system-temp-dir", dir.toString());
    FormProcessor fp = new FormProcessor();
    // The template path names a file that was never created, so process must fail and return false
    // rather than throw.
    fp.setTemplate(new File(dir.toFile(), "missing.pdf").getPath());
    fp.setData(new ByteArrayInputStream("<L><R/></L>".getBytes("UTF-8")));
    fp.setOutput(new ByteArrayOutputStream());
    fp.setConfig(config);
    assertFalse(fp.process());
    // The directory must be empty: missing.pdf never existed and no temporary file may remain
    // after the failure.
    assertEquals(0, dir.toFile().list().length);
  }

  @Test
  public void documentRepeatReaderFailsOnADamagedCrossReferenceTable() throws Exception
  {
    // the document repeat's reader: cross-reference entries one byte short
    String pdf = new String(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY), "ISO-8859-1");
    // xref is the start of the last cross-reference table and trailer is the next trailer keyword;
    // only the text between them is edited.
    int xref = pdf.lastIndexOf("\nxref"), trailer = pdf.indexOf("trailer", xref);
    // Each in-use entry loses the space before its n flag, so the flag runs into the generation
    // number; free entries ending in f are left as they were.
    pdf = pdf.substring(0, xref) + pdf.substring(xref, trailer).replace(" n\r", "n\r") + pdf.substring(trailer);
    File file = new File(dir.toFile(), "damaged.pdf");
    java.nio.file.Files.write(file.toPath(), pdf.getBytes("ISO-8859-1"));
    // The method reference creates the reader before assertThrows runs, so only parsePDF is
    // expected to throw the IOException.
    org.junit.jupiter.api.Assertions.assertThrows(java.io.IOException.class,
      new oracle.apps.xdo.template.pdf.scalable.PDFReader(file.getPath())::parsePDF);
  }

  @Test
  public void securitySettingsEncryptTheOutput() throws Exception
  {
    Properties config = new Properties();
    // Security is on, with separate open and permissions passwords; level 1 is expected below to
    // produce encryption revision 3.
    config.put("pdf-security", "true");
    config.put("pdf-open-password", "user");
    config.put("pdf-permissions-password", "owner");
    config.put("pdf-encryption-level", "1");
    byte[] out = run(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY),
                     "<INVOICE><NAME>Ann</NAME><AMOUNT>1</AMOUNT></INVOICE>", config, false);
    // Loading with the open password must decrypt the document and give back the filled value.
    try (PDDocument doc = PDDocument.load(out, "user"))
    {
      assertEquals(3, doc.getEncryption().getRevision());
      assertEquals("Ann", doc.getDocumentCatalog().getAcroForm().getField("NAME")
                              .getValueAsString());
    }
  }

  @Test
  public void securityEncryptsTheStringAfterOneWithParentheses() throws Exception
  {
    Properties config = new Properties();
    config.put("pdf-security", "true");
    config.put("pdf-open-password", "user");
    config.put("pdf-permissions-password", "owner");
    config.put("pdf-encryption-level", "1");
    // The tooltip holds several parenthesized parts. The check is that the next string in the same
    // field dictionary, the /DA, still decrypts to its exact text.
    byte[] out = run(PDFTestFiles.form("Invoice", new String[] {
        "NAME|Name (first) (middle) (last)", "AMOUNT" }, INVOICE_XY),
                     "<INVOICE><NAME>Ann</NAME><AMOUNT>1</AMOUNT></INVOICE>", config, false);
    try (PDDocument doc = PDDocument.load(out, "user"))
    {
      // the /DA that follows the tooltip in the field's dictionary
      assertEquals("/Helv 10 Tf 0 g", doc.getDocumentCatalog().getAcroForm().getField("NAME")
                                         .getCOSObject().getString(COSName.DA));
    }
  }

  @Test
  public void documentRepeatReadsIndentedXml() throws Exception
  {
    // Newlines and indentation put whitespace text between the elements, which the record reader
    // must skip.
    String xml = "<LIST>\n  <INVOICE>\n    <NAME>Ann</NAME>\n    <AMOUNT>1</AMOUNT>\n  </INVOICE>\n</LIST>";
    Properties config = new Properties();
    // The full-path setting names the record by its dot-separated path from the root. The aliases
    // map each form field to its path relative to the record.
    config.put("document-repeat-fullpath-elementname", "LIST.INVOICE");
    Hashtable aliases = new Hashtable();
    aliases.put("NAME", "INVOICE.NAME");
    aliases.put("AMOUNT", "INVOICE.AMOUNT");
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(new ByteArrayInputStream(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY)));
    fp.setData(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    fp.setOutput(out);
    fp.setConfig(config);
    fp.setAliases(aliases);
    assertTrue(fp.process());
    String raw = new String(out.toByteArray(), "ISO-8859-1");
    // Searching the raw bytes for the Tj operators only finds them because the page content is
    // written unencoded.
    assertTrue(raw.contains("(Ann) Tj") && raw.contains("(1) Tj"));

    // by element name, after an empty element
    config = new Properties();
    config.put("document-repeat-elementname", "INVOICE");
    // NAME is now an empty element; the record is still read, and AMOUNT is still drawn.
    raw = new String(run(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY),
                         xml.replace("<NAME>Ann</NAME>", "<NAME/>"), config, false), "ISO-8859-1");
    assertTrue(raw.contains("(1) Tj"));
  }

  @Test
  public void documentRepeatReadsATemplateWithANullEntry() throws Exception
  {
    ByteArrayOutputStream template = new ByteArrayOutputStream();
    try (PDDocument doc = PDDocument.load(PDFTestFiles.form("Invoice", INVOICE, INVOICE_XY)))
    {
      // Puts a key whose value is the PDF null object into the NAME field, which the record-repeat
      // reader must accept.
      doc.getDocumentCatalog().getAcroForm().getField("NAME").getCOSObject()
         .setItem(COSName.getPDFName("Foo"), COSNull.NULL);
      doc.save(template);
    }
    Properties config = new Properties();
    config.put("document-repeat-elementname", "INVOICE");
    byte[] out = run(template.toByteArray(),
                     "<LIST><INVOICE><NAME>Ann</NAME></INVOICE><INVOICE><NAME>Bob</NAME></INVOICE></LIST>",
                     config, false);
    // Two INVOICE records still give two pages, with the second record on page 2.
    assertEquals(2, PDFTestFiles.pageCount(out));
    assertTrue(PDFTestFiles.text(out, 2).contains("Bob"));
  }

  /** A table name.row.0 of one-column rows, 20 points apart from y down. */
  private static void table(PDAcroForm form, PDPage page, String name, int rows, float y)
    throws Exception
  {
    PDNonTerminalField table = new PDNonTerminalField(form);
    table.setPartialName(name);
    List<PDField> kids = new ArrayList<PDField>();
    for (int r = 0; r < rows; r++)
    {
      PDNonTerminalField row = new PDNonTerminalField(form);
      row.setPartialName(Integer.toString(r));
      // The parent links are set by hand so each cell's full name resolves as table.row.0, for
      // example A.1.0.
      row.getCOSObject().setItem(COSName.PARENT, table);
      PDTextField cell = new PDTextField(form);
      cell.setPartialName("0");
      cell.getCOSObject().setItem(COSName.PARENT, row);
      cell.setDefaultAppearance("/Helv 10 Tf 0 g");
      PDAnnotationWidget w = cell.getWidgets().get(0);
      // Row r sits 20 points below the top; for table A at y 720 that gives rows at 720 and 700,
      // each 200 wide and 16 high.
      w.setRectangle(new PDRectangle(72, y - 20 * r, 200, 16));
      w.setPage(page);
      page.getAnnotations().add(w);
      row.setChildren(Arrays.asList((PDField)cell));
      kids.add(row);
    }
    table.setChildren(kids);
    form.getFields().add(table);
  }

  @Test
  public void overflowingTablesFillAndDuplicate() throws Exception
  {
    ByteArrayOutputStream template = new ByteArrayOutputStream();
    try (PDDocument doc = new PDDocument())
    {
      PDPage page = new PDPage();
      doc.addPage(page);
      PDAcroForm form = new PDAcroForm(doc);
      doc.getDocumentCatalog().setAcroForm(form);
      PDResources dr = new PDResources();
      dr.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
      form.setDefaultResources(dr);
      // Five tables: A and B with two rows each, and C, D and E with one row each.
      table(form, page, "A", 2, 720);
      table(form, page, "C", 1, 660);
      table(form, page, "B", 2, 620);
      table(form, page, "D", 1, 560);
      table(form, page, "E", 1, 520);
      doc.save(template);
    }
    // A's rest fills C only; B's rest goes to duplicated pages, as rows of D and E
    String xtm = "<xtm><fields>"
      + "<field name=\"A\"><table-overflow-action><fill overflow-field=\"C\"/></table-overflow-action></field>"
      + "<field name=\"B\"><table-overflow-action><duplicate><fill overflow-field=\"D\"/>"
      + "<fill overflow-field=\"E\"/></duplicate></table-overflow-action></field></fields></xtm>";
    StringBuffer xml = new StringBuffer("<R>");
    // Five values each for A and B, named like A.0.0 to match the full field names; only two fit
    // in each table's own rows.
    for (int i = 0; i < 5; i++)
      xml.append("<A.").append(i).append(".0>a").append(i).append("</A.").append(i).append(".0>")
         .append("<B.").append(i).append(".0>b").append(i).append("</B.").append(i).append(".0>");
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(new ByteArrayInputStream(template.toByteArray()));
    fp.setData(new ByteArrayInputStream(xml.append("</R>").toString().getBytes("UTF-8")));
    // The xtm document supplies the overflow rules, keyed by field name.
    fp.setMetaInfo(new ByteArrayInputStream(xtm.getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    fp.setOutput(out);
    assertTrue(fp.process());
    // B's rest, b2 to b4, takes two rows per duplicated page (D and E), so two copies are added:
    // three pages in all. b4 lands in D on the second copy, suffix _xdo_dup_1.
    assertEquals(3, PDFTestFiles.pageCount(out.toByteArray()));
    try (PDDocument doc = PDDocument.load(out.toByteArray()))
    {
      assertEquals("b4", doc.getDocumentCatalog().getAcroForm().getField("D.0.0_xdo_dup_1")
                            .getValueAsString());
    }
  }

  @Test
  public void xfdfFieldNamedLikeAnAliasedFieldLeavesTheNextFieldAlone() throws Exception
  {
    // HEAD takes its data from TITLE; the data's own HEAD is dropped, values and all
    FormProcessor fp = new FormProcessor();
    // A form with HEAD, NOTE and a repeated body; HEAD comes right before NOTE in the data as
    // well.
    fp.setTemplate(new ByteArrayInputStream(PDFTestFiles.libreOfficeForm("Order", new String[] {
        "HEAD", "NOTE", "BODY_START|@{rep_field=\"BODY_START\"}@", "ITEM|@{rep_field=\"T1_G1\"}@",
        "BODY_END|@{rep_field=\"BODY_END\"}@" },
      new float[][] { { 72, 720 }, { 72, 700 }, { 72, 680 }, { 72, 660 }, { 72, 620 } })));
    Hashtable aliases = new Hashtable();
    // HEAD takes its value from the data's TITLE field.
    aliases.put("HEAD", "TITLE");
    fp.setAliases(aliases);
    // The data is XFDF with a fields list instead of plain XML elements.
    fp.setData(new ByteArrayInputStream(("<?xml version=\"1.0\"?><xfdf xmlns=\"http://ns.adobe.com"
      + "/xfdf/\"><fields><field name=\"HEAD\"><value>old</value></field><field name=\"NOTE\">"
      + "<value>note</value></field><field name=\"TITLE\"><value>title</value></field>"
      + "<field name=\"ITEM\"><value>i1</value></field></fields></xfdf>").getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    fp.setOutput(out);
    assertTrue(fp.process());

    try (PDDocument doc = PDDocument.load(out.toByteArray()))
    {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      // NOTE must keep its own value, so dropping the data's HEAD entry must not take the NOTE
      // entry after it.
      assertEquals("note", form.getField("NOTE").getValueAsString());
      assertEquals("title", form.getField("HEAD").getValueAsString());
    }
  }
}
