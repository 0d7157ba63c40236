/*
 * Runs the Excel tools on the bundled employees.xls template and on the workbook it produces. fill
 * gives ExcelController the template, the EMPLOYEES data, optionally an XLIFF translation, and an
 * output stream, then returns the filled workbook bytes. Tests reopen those bytes with Workbook,
 * Excel2Data or XLS2XSLParser and check cell text, exported XML and CSV, and computed FO blocks.
 * Every file is written under the test's own temporary directory, copied there first when it comes
 * from a class resource. The later tests also cover starter templates from XML2Excel, a corrupt
 * file and ExcelToJava.
 */
package oracle.apps.xdo.template.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import oracle.apps.xdo.excel.calcmodel.XLS2XSLParser;
import oracle.apps.xdo.excel.dom.XDOWorkbook;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.excel.user.bimpl.BNumberFormat;
import oracle.apps.xdo.template.excel.generator.XML2Excel;
import oracle.apps.xdo.template.excel.util.ExcelToJava;
import oracle.apps.xdo.template.excel.xliff.XLIFFExtractor;
import oracle.xml.parser.v2.DOMParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Excel tools on the employees template and on its filled output.
 */
public class ExcelToolsTest
{
  /**
   * The escaped ampersand checks that "Ward & Co" survives filling, XML export and CSV export. The
   * salaries 800 and 1250.5 give the formula results checked later: their sum is 2050.5, and
   * 1250.5*2 = 2501.
   */
  private static final String EMPLOYEES =
    "<ROWSET><EMP><ENAME>Smith</ENAME><SAL>800</SAL></EMP>" +
    "<EMP><ENAME>Ward &amp; Co</ENAME><SAL>1250.5</SAL></EMP></ROWSET>";

  /**
   * Files.copy fails if the target already exists, so each call needs a new file name. The input
   * stream is closed here once it has been copied.
   */
  private static File copy(InputStream in, File file) throws Exception
  {
    Files.copy(in, file.toPath());
    in.close();
    return file;
  }

  private static File template(File dir) throws Exception
  {
    // The resource is looked up relative to this class's package.
    return copy(ExcelToolsTest.class.getResourceAsStream("employees.xls"),
                new File(dir, "employees.xls"));
  }

  private static byte[] fill(File template, File xliff) throws Exception
  {
    ExcelController c = new ExcelController();
    c.setTemplate(template.getPath());
    c.setData(new ByteArrayInputStream(EMPLOYEES.getBytes("UTF-8")));
    // The XLIFF input and output are set together, and only when a translation is given. The
    // translated XLIFF output goes to a buffer that is never read.
    if (xliff != null)
    {
      c.setXLIFFInput(xliff.getPath());
      c.setXLIFFOutput(new ByteArrayOutputStream());
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    c.setOutput(out);
    // All setters must be called before process. The output stream holds the whole workbook when
    // it returns.
    c.process();
    return out.toByteArray();
  }

  @Test
  public void xliffExtractorWritesTheTextAndTranslationsApply(@TempDir File dir) throws Exception
  {
    File xls = template(dir);
    File xlf = new File(dir, "employees.xlf");
    // The extractor takes the template path and then the XLIFF path to write. Only static text is
    // written, so the data placeholder cell is absent.
    XLIFFExtractor.main(new String[] { xls.getPath(), xlf.getPath() });
    String text = new String(Files.readAllBytes(xlf.toPath()), "UTF-8");
    assertTrue(text.contains("<source>Total</source>"));
    assertTrue(!text.contains("<source>x</source>")); // the data cell is no static text

    File de = new File(dir, "de.xlf");
    // Only the Total target is changed. The test then checks that the filled workbook shows the
    // translation while the untranslated Name label stays as it was.
    Files.write(de.toPath(), text.replace("<target>Total</target>", "<target>Summe</target>")
                                 .getBytes("UTF-8"));
    Workbook wb = new Workbook(new ByteArrayInputStream(fill(xls, de)), null);
    assertEquals("Summe", wb.getSheet(0).getRow(4).getCell(0).getStringValue());
    assertEquals("Name", wb.getSheet(0).getRow(1).getCell(0).getStringValue());
    wb.close();
  }

  @Test
  public void excel2DataReadsTheFilledWorkbook(@TempDir File dir) throws Exception
  {
    // One filled workbook is read twice, and each Excel2Data gets a new stream over the same
    // bytes. In the CSV, text is quoted and numbers are not, e.g. "Ward & Co",1250.5.
    byte[] filled = fill(template(dir), null);
    Excel2Data e = new Excel2Data();
    e.setOutputType(Excel2Data.OUTPUT_TYPE_XDOXML);
    e.loadExcel(new ByteArrayInputStream(filled));
    ByteArrayOutputStream xml = new ByteArrayOutputStream();
    e.generate(xml);
    DOMParser p = new DOMParser();
    p.parse(new ByteArrayInputStream(xml.toByteArray()));
    assertEquals("Ward & Co",
                 p.getDocument().getElementsByTagName("ENAME").item(1).getTextContent());

    e = new Excel2Data();
    e.setOutputType(Excel2Data.OUTPUT_TYPE_CSV);
    e.loadExcel(new ByteArrayInputStream(filled));
    ByteArrayOutputStream csv = new ByteArrayOutputStream();
    e.generate(csv);
    assertTrue(csv.toString("UTF-8").contains("\"Ward & Co\",1250.5,"));
  }

  @Test
  public void excel2DataXmlKeepsASheetNameWithAnAmpersand(@TempDir File dir) throws Exception
  {
    Workbook wb = new Workbook(template(dir).getPath(), null);
    // After the rename the workbook is saved to a new file. The XML export must escape the
    // ampersand for the parsed name element to read back as R&D.
    wb.getSheet(0).setSheetName("R&D");
    File xls = new File(dir, "rd.xls");
    wb.saveAs(xls.getPath());
    wb.close();
    Excel2Data e = new Excel2Data();
    e.setOutputType(Excel2Data.OUTPUT_TYPE_XML);
    e.loadExcel(xls.getPath());
    ByteArrayOutputStream xml = new ByteArrayOutputStream();
    e.generate(xml);
    DOMParser p = new DOMParser();
    p.parse(new ByteArrayInputStream(xml.toByteArray()));
    assertEquals("R&D", p.getDocument().getElementsByTagName("name").item(0).getTextContent());
  }

  @Test
  public void xls2xslComputesTheFormulas(@TempDir File dir) throws Exception
  {
    File filled = new File(dir, "filled.xls");
    // XLS2XSLParser takes a File, so the filled bytes are written to disk first. setTmpDir keeps
    // its temporary files in the test directory.
    Files.write(filled.toPath(), fill(template(dir), null));
    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    XLS2XSLParser parser = new XLS2XSLParser(filled, fo);
    parser.setTmpDir(dir.getPath());
    parser.process();
    String xsl = fo.toString("UTF-8");
    assertTrue(xsl.contains(">2050.5</fo:block>")); // SUM(B$3:B4)
    assertTrue(xsl.contains(">2501</fo:block>"));   // B4*2
    assertTrue(xsl.contains(">1250.5</fo:block>")); // General number
    // Parsing the output fails if it is not well-formed XML.
    new DOMParser().parse(new ByteArrayInputStream(fo.toByteArray()));
  }

  @Test
  public void xls2xslShowsTwelveHourTimesBesideAmPm(@TempDir File dir) throws Exception
  {
    Workbook wb = new Workbook(template(dir).getPath(), null);
    Cell cell = wb.getSheet(0).getRow(2).getCell(1);
    CellStyle style = cell.getStyle();
    style.setNumberFormat(new BNumberFormat(-1, "h:mm AM/PM"));
    cell.setStyle(style);
    // Excel stores a time as a fraction of a day: 13/24 + 5/1440 is 13:05, and h:mm AM/PM should
    // show it as 1:05 PM.
    cell.setNumericValue(13 / 24.0 + 5 / 1440.0); // 13:05
    File xls = new File(dir, "time.xls");
    wb.saveAs(xls.getPath());
    wb.close();
    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    XLS2XSLParser parser = new XLS2XSLParser(xls, fo);
    parser.setTmpDir(dir.getPath());
    parser.process();
    assertTrue(fo.toString("UTF-8").contains(">1:05 PM</fo:block>"));
  }

  @Test
  public void excel2XslParserClosesTheTemplate(@TempDir File dir) throws Exception
  {
    Excel2XSLParser p = new Excel2XSLParser();
    p.setConfig("system-temp-dir", dir.getPath());
    p.setTemplate(ExcelToolsTest.class.getResourceAsStream("employees.xls"));
    p.setXSLOutput(new File(dir, "employees.xsl").getPath());
    p.process();
    // The directory should then hold only employees.xsl, which shows that the temporary copy made
    // under system-temp-dir was removed.
    assertEquals(1, dir.list().length); // the workbook's temporary copy is gone
  }

  @Test
  public void libreOfficeMergesLocaleTaggedFormatsAndCsvColumns(@TempDir File dir) throws Exception
  {
    // stock.xls: A1:D1 merged (written before the sheet's window record), D3 formatted
    // [$-409]#,##0.00, data from column B
    File xls = copy(ExcelToolsTest.class.getResourceAsStream("stock.xls"), new File(dir, "s.xls"));
    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    XLS2XSLParser parser = new XLS2XSLParser(xls, fo);
    parser.setTmpDir(dir.getPath());
    parser.process();
    String xsl = fo.toString("UTF-8");
    assertTrue(xsl.contains("number-columns-spanned=\"4\""));
    assertTrue(xsl.contains(">1.00</fo:block>"));
    assertTrue(!xsl.contains("color=\"$-409\""));
    // In this format mm is the month, so the stored date prints as year-month-day.
    assertTrue(xsl.contains(">2023-03-15</fo:block>")); // [$-409]yyyy\-mm\-dd: Excel's mm is the month

    Excel2Data e = new Excel2Data();
    e.setOutputType(Excel2Data.OUTPUT_TYPE_CSV);
    e.loadExcel(xls.getPath());
    ByteArrayOutputStream csv = new ByteArrayOutputStream();
    e.generate(csv);
    // The row starts with a comma because column A is empty; the data begins in column B.
    assertTrue(csv.toString("UTF-8").contains("\n,\"Item\",\"Received\",\"Qty\""));
  }

  @Test
  public void xml2ExcelMakesAStarterTemplate(@TempDir File dir) throws Exception
  {
    File xml = new File(dir, "dept.xml");
    Files.write(xml.toPath(), ("<DEPTS><DEPT><DNAME>Sales</DNAME><EMP><ENAME>Smith</ENAME>" +
                               "</EMP></DEPT></DEPTS>").getBytes("UTF-8"));
    File xls = new File(dir, "dept.xls");
    // The starter template defines names XDO_?element? for fields and XDO_GROUP_?element? for
    // repeating groups. The ENAME label is looked for in column 1 of the row just above the
    // field's named row.
    new XML2Excel(xml.getPath()).writeXLS(xls.getPath());
    Workbook wb = new Workbook(xls.getPath(), null);
    assertNotNull(wb.getName("XDO_?DNAME?"));
    assertNotNull(wb.getName("XDO_GROUP_?EMP?"));
    int row = wb.getName("XDO_?ENAME?").getFirstRowNo();
    assertEquals("ENAME", wb.getSheet(0).getRow(row - 1).getCell(1).getStringValue());
    wb.close();
  }

  @Test
  public void starterTemplateTakesAnEmptyElement(@TempDir File dir) throws Exception
  {
    File xml = new File(dir, "items.xml");
    Files.write(xml.toPath(), "<ITEMS><ITEM><QTY>1</QTY></ITEM></ITEMS>".getBytes("UTF-8"));
    File xls = new File(dir, "items.xls");
    new XML2Excel(xml.getPath()).writeXLS(xls.getPath());
    ExcelController c = new ExcelController();
    c.setTemplate(xls.getPath());
    c.setData(new ByteArrayInputStream(
      "<ITEMS><ITEM><QTY></QTY></ITEM><ITEM><QTY>2</QTY></ITEM></ITEMS>".getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    c.setOutput(out);
    c.process();
    Workbook wb = new Workbook(new ByteArrayInputStream(out.toByteArray()), null);
    int row = wb.getName("XDO_?QTY?").getFirstRowNo();
    // The empty QTY leaves an empty cell, and the second record fills the next row.
    assertEquals("", wb.getSheet(0).getRow(row).getCell(1).getStringValue());
    assertEquals("2", wb.getSheet(0).getRow(row + 1).getCell(1).getStringValue());
    wb.close();
  }

  @Test
  public void workbookFromACorruptFileFailsToLoad(@TempDir File dir) throws Exception
  {
    File xls = new File(dir, "bad.xls");
    Files.write(xls.toPath(), "not a workbook".getBytes("US-ASCII"));
    // Bytes that are not a workbook make loadExcel throw IOException rather than return an empty
    // workbook.
    assertThrows(IOException.class, () -> new XDOWorkbook().loadExcel(xls.getPath()));
  }

  @Test
  public void excelToJavaWritesTheBytes(@TempDir File dir) throws Exception
  {
    File xls = template(dir);
    ExcelToJava.main(new String[] { "-excel", xls.getPath(), "-dir", dir.getPath(),
                                    "-class", "Employees" });
    String java = new String(Files.readAllBytes(new File(dir, "Employees.java").toPath()));
    assertTrue(java.contains("public class Employees"));
    // The workbook bytes are written as Java literals. Values above 0x7f carry a (byte) cast
    // because Java bytes are signed.
    assertTrue(java.contains("(byte)0xd0,(byte)0xcf,0x11,(byte)0xe0"));
  }
}
