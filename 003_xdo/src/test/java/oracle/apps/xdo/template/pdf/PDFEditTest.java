/*
 * Exercises the PDF editing classes on small forms that PDFTestFiles builds in memory. FieldEditor
 * adds text fields and buttons, JavascriptEditor stores document, document-action and field
 * scripts, RepeatEngine composes repeated pages, PDFConverter flattens forms, and XFDFObject
 * supplies field data to FormProcessor. Each editor wraps a PDFParser over bytes or a file path
 * and writes its result with generatePDF or a PDFWriter. Results are read back with PDFBox or with
 * PDFTestFiles.text and pageCount, and files go to the per-test temporary directory.
 */
package oracle.apps.xdo.template.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import oracle.apps.xdo.template.FormProcessor;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.convert.PDFConverter;
import oracle.apps.xdo.template.pdf.js.JavascriptEditor;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.apps.xdo.template.pdf.xfdf.XFDFObject;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDFormFieldAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Adding fields, JavaScript, flattening and XFDF data.
 */
public class PDFEditTest
{
  /**
   * JUnit creates this directory before each test and deletes it afterwards, so tests can reuse
   * file names such as "fields.pdf".
   */
  @TempDir
  Path dir;

  /**
   * Two positions with the same x, 30pt apart vertically; both the one-field and the two-field
   * forms below use them.
   */
  private static final float[][] XY = { { 72, 700 }, { 72, 670 } };

  /**
   * Page indexes are 0-based here: page 0 receives both fields, and doc.getPage(0) is checked.
   */
  @Test
  public void fieldEditorAddsFieldsToAPlainPdf() throws Exception
  {
    FieldEditor editor = new FieldEditor(new PDFParser(
      new ByteArrayInputStream(PDFTestFiles.pages("P", 1))));
    editor.addTextField("COMMENT", 0, new float[] { 72, 500, 300, 520 });
    editor.addButton("HELLO", "Say hello", 10, "app.alert('hi');",
                     new float[] { 72, 400, 200, 430 }, 0,
                     FieldEditor.BUTTON_ACTIONTYPE_RUN_JAVASCRIPT);
    String out = new File(dir.toFile(), "fields.pdf").getPath();
    assertTrue(editor.generatePDF(out));

    try (PDDocument doc = PDDocument.load(new File(out)))
    {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      assertEquals("COMMENT", form.getFields().get(0).getPartialName());
      assertTrue(form.getField("HELLO") instanceof PDPushButton);
      // Each field has one widget annotation on the page, so two fields give two annotations.
      assertEquals(2, doc.getPage(0).getAnnotations().size());
    }
  }

  /**
   * Parentheses delimit PDF literal strings, so unbalanced ones such as those in "1) Name" and "Go
   * :)" must be escaped when written. Reading the names back with PDFBox shows they survive
   * unchanged.
   */
  @Test
  public void fieldEditorKeepsParenthesesInNamesAndCaptions() throws Exception
  {
    FieldEditor editor = new FieldEditor(new PDFParser(
      new ByteArrayInputStream(PDFTestFiles.pages("P", 1))));
    editor.addTextField("1) Name", 0, new float[] { 72, 500, 300, 520 });
    editor.addButton("2) Go", "Go :)", 10, "app.alert('hi');", new float[] { 72, 400, 200, 430 },
                     0, FieldEditor.BUTTON_ACTIONTYPE_RUN_JAVASCRIPT);
    String out = new File(dir.toFile(), "fields.pdf").getPath();
    assertTrue(editor.generatePDF(out));

    try (PDDocument doc = PDDocument.load(new File(out)))
    {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      assertEquals("1) Name", form.getFields().get(0).getPartialName());
      assertEquals("Go :)", ((PDPushButton)form.getField("2) Go")).getWidgets().get(0)
                              .getAppearanceCharacteristics().getNormalCaption());
    }
  }

  @Test
  public void missingPdfIsReportedAtOnce()
  {
    // The path constructor opens the file at once, so a missing file throws FatalException from
    // the constructor and not from a later call.
    assertThrows(FatalException.class,
                 () -> new PDFParser(new File(dir.toFile(), "missing.pdf").getPath()));
  }

  @Test
  public void fieldTableWithoutValuesLeavesTheValues() throws Exception
  {
    // The spec "NAME|||Ann" gives the NAME field the value Ann in the template.
    FormInfoCollector fields = new PDFParser(new ByteArrayInputStream(PDFTestFiles.libreOfficeForm(
      "Form", new String[] { "NAME|||Ann" }, XY))).getFormCollector();
    // getFieldInfo(false) leaves the values out of each field's table, so FieldValue is null,
    // while the no-argument form includes it.
    assertNull(((Hashtable)fields.getFieldInfo(false).get("NAME")).get("FieldValue"));
    assertEquals("Ann", ((Hashtable)fields.getFieldInfo().get("NAME")).get("FieldValue"));
  }

  @Test
  public void repeatEngineFromAParserAndRowsComposesPages() throws Exception
  {
    // Each field's value holds a rep_field marker: BODY_START and BODY_END surround ITEM, whose
    // marker names T1_G1.
    PDFParser parser = new PDFParser(new ByteArrayInputStream(PDFTestFiles.form("Order",
      new String[] { "BODY_START|@{rep_field=\"BODY_START\"}@", "ITEM|@{rep_field=\"T1_G1\"}@",
                     "BODY_END|@{rep_field=\"BODY_END\"}@" },
      new float[][] { { 72, 700 }, { 72, 680 }, { 72, 600 } })));
    XDOTable rows = new XDOTable();
    // Six values for ITEM, one row each.
    for (int i = 1; i <= 6; i++)
      rows.addFieldInfo("ITEM", "item" + i);
    // The order matters: the repeatable widgets are removed from the page, composePages then
    // builds the pages from the rows, and PDFWriter writes the parser's resulting state.
    FormUtil.removeRepeatableWidgetsFromPage(parser);
    new RepeatEngine(parser, rows).composePages();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new PDFWriter(parser).generate(out);

    byte[] pdf = out.toByteArray();
    assertEquals(2, PDFTestFiles.pageCount(pdf));
    // Page 1 takes the first four items and page 2 the last two, with "Order" shown on page 2 as
    // well.
    assertEquals("Order | item5 | item6", PDFTestFiles.text(pdf, 2));
  }

  @Test
  public void javascriptEditorStoresDocumentScript() throws Exception
  {
    JavascriptEditor js = new JavascriptEditor(new PDFParser(new ByteArrayInputStream(
      PDFTestFiles.form("Form", new String[] { "NAME" }, XY))));
    // The script is given with its parentheses already escaped by backslashes. After a write and a
    // re-parse, getDocumentLevelJavascript returns it in the same escaped form.
    js.putDocumentJavascript("welcome", "app.alert\\('Welcome'\\);");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(js.generatePDF(out));

    JavascriptEditor reread =
      new JavascriptEditor(new PDFParser(new ByteArrayInputStream(out.toByteArray())));
    assertEquals("app.alert\\('Welcome'\\);", reread.getDocumentLevelJavascript("welcome"));
  }

  @Test
  public void javascriptEditorReadsScriptsWithParentheses() throws Exception
  {
    JavascriptEditor js = new JavascriptEditor(new PDFParser(new ByteArrayInputStream(
      PDFTestFiles.form("Form", new String[] { "NAME" }, XY))));
    // This script has balanced, unescaped parentheses, some of them nested; read back through
    // getDocumentLevelJavascripts, it must come back unchanged.
    js.putDocumentJavascript("greet", "app.alert(util.printd('mm', new Date()));");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(js.generatePDF(out));

    assertEquals("app.alert(util.printd('mm', new Date()));", new JavascriptEditor(new PDFParser(
      new ByteArrayInputStream(out.toByteArray()))).getDocumentLevelJavascripts().get("greet"));
  }

  @Test
  public void javascriptEditorReplacesAScriptWithParentheses() throws Exception
  {
    JavascriptEditor js = new JavascriptEditor(new PDFParser(new ByteArrayInputStream(
      PDFTestFiles.form("Form", new String[] { "NAME" }, XY))));
    js.putDocumentJavascript("greet", "app.alert(1); app.beep(2);");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(js.generatePDF(out));
    // The second editor parses the first output and replaces the script under the same name with a
    // shorter one. out.reset() clears the stream so that only the second document is searched, as
    // ISO-8859-1 text with one character per byte.
    js = new JavascriptEditor(new PDFParser(new ByteArrayInputStream(out.toByteArray())));
    js.putDocumentJavascript("greet", "app.beep(0);");
    out.reset();
    assertTrue(js.generatePDF(out));

    // nothing of the old script is left behind the new one
    assertFalse(new String(out.toByteArray(), "ISO-8859-1").contains("beep(2)"));
  }

  @Test
  public void javascriptEditorAddsADocumentActionBesideAnIndirectOne() throws Exception
  {
    // PDFBox writes the catalog's actions as an object of their own, /AA 3 0 R
    ByteArrayOutputStream in = new ByteArrayOutputStream();
    try (PDDocument doc = PDDocument.load(PDFTestFiles.pages("P", 1)))
    {
      // setWC stores a document-will-close JavaScript action. The test later checks that it is
      // kept beside the new will-print action.
      doc.getDocumentCatalog().getActions().setWC(new PDActionJavaScript("app.alert('bye');"));
      doc.save(in);
    }
    JavascriptEditor js =
      new JavascriptEditor(new PDFParser(new ByteArrayInputStream(in.toByteArray())));
    // The script is passed with escaped parentheses, and PDFBox reads it back unescaped as
    // "app.alert('print');". So the given text lands inside a PDF literal string as it is, and the
    // string syntax removes the escapes.
    js.putDocumentActionJavascript(JavascriptEditor.DOCUMENT_WILL_PRINT, "app.alert\\('print'\\);");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(js.generatePDF(out));

    try (PDDocument doc = PDDocument.load(out.toByteArray()))
    {
      assertEquals("app.alert('print');",
                   ((PDActionJavaScript)doc.getDocumentCatalog().getActions().getWP()).getAction());
      assertEquals("app.alert('bye');",
                   ((PDActionJavaScript)doc.getDocumentCatalog().getActions().getWC()).getAction());
    }
  }

  @Test
  public void javascriptEditorReplacesAnInlineFieldAction() throws Exception
  {
    // /AA << /F << /JS (AFDate_FormatEx...) /S /JavaScript >> >>, as LibreOffice writes it
    JavascriptEditor js = new JavascriptEditor(new PDFParser(new ByteArrayInputStream(
      PDFTestFiles.libreOfficeForm("Form", new String[] { "DAY||date" }, XY))));
    // The template already holds the field's format action inline, so EVENT_FORMAT replaces it
    // while EVENT_KEY_PRESSED adds a new action. PDFBox reads them back as the F and K entries of
    // the field's additional actions.
    js.putJavascript("DAY", JavascriptEditor.EVENT_FORMAT, "app.alert\\('f'\\);");
    js.putJavascript("DAY", JavascriptEditor.EVENT_KEY_PRESSED, "app.alert\\('k'\\);");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(js.generatePDF(out));

    try (PDDocument doc = PDDocument.load(out.toByteArray()))
    {
      PDFormFieldAdditionalActions aa =
        doc.getDocumentCatalog().getAcroForm().getField("DAY").getActions();
      assertEquals("app.alert('f');", ((PDActionJavaScript)aa.getF()).getAction());
      assertEquals("app.alert('k');", ((PDActionJavaScript)aa.getK()).getAction());
    }
  }

  @Test
  public void converterFlattensRepeatedPagesAndPagesWithoutAppearances() throws Exception
  {
    // Three files are chained by path: FormProcessor fills the repeating template and writes it,
    // FieldEditor edits that result and writes it again, and PDFConverter flattens the edited file
    // into a third one.
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(new ByteArrayInputStream(PDFTestFiles.libreOfficeForm("Order", new String[] {
        "HEAD", "BODY_START|@{rep_field=\"BODY_START\"}@", "ITEM|@{rep_field=\"T1_G1\"}@",
        "BODY_END|@{rep_field=\"BODY_END\"}@" },
      new float[][] { { 72, 720 }, { 72, 700 }, { 72, 680 }, { 72, 640 } })));
    // HEAD is a single value, and each L element gives one ITEM row.
    fp.setData(new ByteArrayInputStream(("<O><HEAD>head</HEAD><L><ITEM>i1</ITEM></L><L><ITEM>i2"
      + "</ITEM></L><L><ITEM>i3</ITEM></L></O>").getBytes("UTF-8")));
    String filled = new File(dir.toFile(), "filled.pdf").getPath();
    fp.setOutput(filled);
    assertTrue(fp.process());
    // a second page whose only field has no appearance
    FieldEditor editor = new FieldEditor(new PDFParser(filled));
    // Page index 1 is the second page of the filled output.
    editor.addTextField("EMPTY", 1, new float[] { 72, 500, 300, 520 });
    String edited = new File(dir.toFile(), "edited.pdf").getPath();
    assertTrue(editor.generatePDF(edited));

    PDFConverter converter = new PDFConverter(edited);
    converter.convertToFlat();
    String flat = new File(dir.toFile(), "flat.pdf").getPath();
    assertTrue(converter.generatePDF(flat));

    byte[] pdf = Files.readAllBytes(new File(flat).toPath());
    for (int page = 1; page <= 2; page++)
    {
      // the header field shares one appearance on both pages
      String text = PDFTestFiles.text(pdf, page);
      assertTrue(text.contains("head"), text);
    }
    try (PDDocument doc = PDDocument.load(pdf))
    {
      // After flattening, the second page has no /Annots entry left, and that includes the EMPTY
      // field, which had no appearance to draw.
      assertNull(doc.getPage(1).getCOSObject().getDictionaryObject(COSName.ANNOTS));
    }
  }

  @Test
  public void xfdfDataFillsAndConverterFlattens() throws Exception
  {
    // XFDFObject takes a table that maps each field name to a table holding its "FieldValue";
    // append adds one more field by name and value.
    Hashtable fields = new Hashtable();
    Hashtable name = new Hashtable();
    name.put("FieldValue", "Xavier");
    fields.put("NAME", name);
    XFDFObject xfdf = new XFDFObject(fields);
    xfdf.append("AMOUNT", "99");

    FormProcessor fp = new FormProcessor();
    fp.setTemplate(new ByteArrayInputStream(
      PDFTestFiles.form("Form", new String[] { "NAME", "AMOUNT" }, XY)));
    fp.setData(xfdf.toInputStream());
    String filled = new File(dir.toFile(), "filled.pdf").getPath();
    fp.setOutput(filled);
    assertTrue(fp.process());

    PDFConverter converter = new PDFConverter(filled);
    converter.convertToFlat();
    String flat = new File(dir.toFile(), "flat.pdf").getPath();
    assertTrue(converter.generatePDF(flat));

    // Flattening turns the field values into page content: afterwards the AcroForm is either
    // absent or has no fields, yet the values still appear in the extracted text.
    byte[] pdf = Files.readAllBytes(new File(flat).toPath());
    try (PDDocument doc = PDDocument.load(pdf))
    {
      PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
      assertTrue(form == null || form.getFields().isEmpty());
    }
    String text = PDFTestFiles.text(pdf, 1);
    assertTrue(text.contains("Xavier") && text.contains("99"), text);
  }

  @Test
  public void xfdfValueOverridesAnIndentedField() throws Exception
  {
    XFDFObject xfdf = new XFDFObject();
    // The stylesheet copies every /fields/field element of the appended XML, and that XML is
    // indented, so whitespace text surrounds the field and value elements.
    xfdf.setStylesheet(new ByteArrayInputStream(("<xsl:stylesheet version=\"1.0\" "
      + "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:template match=\"/\">"
      + "<xsl:copy-of select=\"/fields/field\"/></xsl:template></xsl:stylesheet>")
      .getBytes("UTF-8")));
    xfdf.appendXML("<fields>\n  <field name=\"NAME\">\n    <value>Old</value>\n  </field>\n"
                   + "</fields>");
    // A value appended later for the same field name is expected to override "Old", so the filled
    // field reads "New".
    xfdf.append("NAME", "New");

    FormProcessor fp = new FormProcessor();
    fp.setTemplate(new ByteArrayInputStream(
      PDFTestFiles.form("Form", new String[] { "NAME" }, XY)));
    fp.setData(xfdf.toInputStream());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    fp.setOutput(out);
    assertTrue(fp.process());

    try (PDDocument doc = PDDocument.load(out.toByteArray()))
    {
      assertEquals("New", doc.getDocumentCatalog().getAcroForm().getField("NAME")
                             .getValueAsString());
    }
  }
}
