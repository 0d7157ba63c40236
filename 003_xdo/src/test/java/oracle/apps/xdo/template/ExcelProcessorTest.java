/*
 * Tests ExcelProcessor, which fills the named cells and groups of an .xls template from XML and
 * writes a workbook. Results are read back with Workbook and Sheet using zero-based rows and
 * columns, and formula results are evaluated through FormulaCell. fill() runs the employees
 * template over a string and returns the bytes. Other tests write to files, build a crosstab
 * template on the fly, use a workbook with no names, or go through ExcelController to keep the
 * generated XSL.
 */
package oracle.apps.xdo.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

import oracle.apps.xdo.excel.calcmodel.FormulaCell;
import oracle.apps.xdo.excel.dom.ExcelTemplate;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.ExcelController;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An Excel template (made with LibreOffice: the names XDO_?ENAME?, XDO_?SAL? and the group
 * XDO_GROUP_?EMP? on row 3, C3 = B3*2 and B4 = SUM(B$3:B3)) filled from XML records.
 */
public class ExcelProcessorTest
{
  /**
   * "&amp;" checks entity decoding into "Ward & Co", and 1250.5 checks that a fractional number
   * survives.
   */
  static final String EMPLOYEES =
    "<ROWSET><EMP><ENAME>Smith</ENAME><SAL>800</SAL></EMP>" +
    "<EMP><ENAME>Allen</ENAME><SAL>1600</SAL></EMP>" +
    "<EMP><ENAME>Ward &amp; Co</ENAME><SAL>1250.5</SAL></EMP></ROWSET>";

  static InputStream template()
  {
    // A name without a leading slash resolves inside this class's package, under its excel folder.
    return ExcelProcessorTest.class.getResourceAsStream("excel/employees.xls");
  }

  static byte[] fill(String xml) throws Exception
  {
    ExcelProcessor ep = new ExcelProcessor();
    ep.setTemplate(template());
    ep.setData(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ep.setOutput(out);
    ep.process();
    return out.toByteArray();
  }

  static Object value(Workbook wb, int row, int col)
  {
    // Evaluates the cell on sheet 0 at the zero-based row and column; a new Hashtable is passed on
    // each call.
    return new FormulaCell(wb, 0, row, col, new Hashtable()).getCellValue();
  }

  @Test
  public void fillsGroupRowsAndComputesFormulas() throws Exception
  {
    // Template row 3 is index 2, so the three records take indices 2 to 4 and push the Total row
    // down to index 5.
    Workbook wb = new Workbook(new ByteArrayInputStream(fill(EMPLOYEES)), null);
    Sheet sheet = wb.getSheet(0);
    assertEquals("Smith", sheet.getRow(2).getCell(0).getStringValue());
    assertEquals("Ward & Co", sheet.getRow(4).getCell(0).getStringValue());
    assertEquals(1250.5, sheet.getRow(4).getCell(1).getNumericValue(), 0);
    assertEquals("Total", sheet.getRow(5).getCell(0).getStringValue());
    // the row formula is copied per record, the total's range grows with the group
    assertEquals(2501.0, ((Number)value(wb, 4, 2)).doubleValue(), 0);
    assertEquals(3650.5, ((Number)value(wb, 5, 1)).doubleValue(), 0);
    Name sal = wb.getName("XDO_?SAL?");
    // The name first covered only index 2 and now stretches over the three filled rows.
    assertEquals(2, sal.getFirstRowNo());
    assertEquals(4, sal.getLastRowNo());
    wb.close();
  }

  @Test
  public void outputThatCannotBeWrittenFails(@TempDir File dir) throws Exception
  {
    ExcelProcessor ep = new ExcelProcessor();
    ep.setTemplate(template());
    ep.setData(new ByteArrayInputStream(EMPLOYEES.getBytes("UTF-8")));
    ep.setOutput(new File(dir, "missing/out.xls").getPath()); // no such folder
    // The parent folder does not exist, so writing the output fails and process() must throw.
    assertThrows(Exception.class, ep::process);
  }

  @Test
  public void libreOfficeTemplateTakesDatesAndTextAndKeepsSheetsWithoutNames(@TempDir File dir)
    throws Exception
  {
    // stock.xls (LibreOffice): XDO_GROUP_?ITEM? on B3:D3 with a date cell (C3) and an amount
    // cell (D3); the sheet Notes holds no names
    ExcelProcessor ep = new ExcelProcessor();
    ep.setTemplate(ExcelProcessorTest.class.getResourceAsStream("excel/stock.xls"));
    ep.setData(new ByteArrayInputStream(("<ITEMS><ITEM><NAME>Bolt</NAME><RECEIVED>2024-03-15" +
      "</RECEIVED><QTY>1234.5</QTY></ITEM><ITEM><NAME>Nut</NAME><QTY>n/a</QTY></ITEM></ITEMS>")
      .getBytes("UTF-8")));
    File xls = new File(dir, "stock.xls");
    ep.setOutput(xls.getPath());
    ep.process();
    Workbook wb = new Workbook(xls.getPath(), null);
    Sheet items = wb.getSheet(0);
    // In the 1900 date system, 2024-01-01 is 45292, and March 15 is 74 days later, giving 45366.
    assertEquals(45366.0, items.getRow(2).getCell(2).getNumericValue(), 0); // the day's serial
    assertEquals(1234.5, items.getRow(2).getCell(3).getNumericValue(), 0);
    // Nut has no RECEIVED element, and its QTY "n/a" does not parse as a number, so it stays a
    // string.
    assertEquals("n/a", items.getRow(3).getCell(3).getStringValue());     // no number: text
    assertEquals("kept", wb.getSheet("Notes").getRow(0).getCell(0).getStringValue());
    wb.close();
  }

  @Test
  public void crosstabTakesFractionalValues(@TempDir File dir) throws Exception
  {
    // the crosstab Sales on A9:D10 of the employees template, its parts on one cell each
    Workbook wb = new Workbook(template(), null);
    String[] parts = { "PAGE_?Label?", "PAGE_?Value?", "COLUMN_?Value?", "COLUMN_?Detail?",
                       "ROW_?Value?", "ROW_?Detail?", "DATA_?Value?", "DATA_?Detail?" };
    Sheet sheet = wb.getSheet(0);
    // Lays out four parts per row on zero-based rows 8 and 9, columns 0 to 3. For example, i = 6
    // (DATA_?Value?) lands on row 9, column 2, which is where the value is read back at the end.
    for (int i = 0; i < parts.length; i++)
    {
      if (i % 4 == 0)
        sheet.createRow(8 + i / 4);
      sheet.getRow(8 + i / 4).createCell(i % 4).setStringValue("x");
      wb.createName("XDO_CROSSTAB_" + parts[i]).setRange(0, i % 4, 8 + i / 4, i % 4, 8 + i / 4);
    }
    // The same argument order as above, here spanning columns 0 to 3 and rows 8 to 9, which is
    // A9:D10.
    wb.createName("XDO_CROSSTAB_?Sales?").setRange(0, 0, 8, 3, 9);
    File template = new File(dir, "crosstab.xls");
    wb.saveAs(template.getPath());
    wb.close();

    ExcelProcessor ep = new ExcelProcessor();
    ep.setTemplate(template.getPath());
    // One page, one column and one row field, with a single cell whose fractional value must not
    // be rounded.
    ep.setData(new ByteArrayInputStream(("<ROWSET><CrosstabData name=\"Sales\"" +
      " PageFieldCount=\"1\" ColumnFieldCount=\"1\" RowFieldCount=\"1\">" +
      "<CrosstabRow RowIndex=\"0\"><CrosstabCell ColIndex=\"0\">1250.5</CrosstabCell>" +
      "</CrosstabRow></CrosstabData></ROWSET>")
      .getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ep.setOutput(out);
    ep.process();
    wb = new Workbook(new ByteArrayInputStream(out.toByteArray()), null);
    assertEquals(1250.5, wb.getSheet(0).getRow(9).getCell(2).getNumericValue(), 0);
    wb.close();
  }

  @Test
  public void templateWithoutNamesIsWrittenAsItIs() throws Exception
  {
    ExcelProcessor ep = new ExcelProcessor();
    // Without any XDO names nothing is filled, so the output should still hold Sheet1 and no
    // names.
    ep.setTemplate(new ByteArrayInputStream(new ExcelTemplate().getTemplateBytes()));
    ep.setData(new ByteArrayInputStream(EMPLOYEES.getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ep.setOutput(out);
    ep.process();
    Workbook wb = new Workbook(new ByteArrayInputStream(out.toByteArray()), null);
    assertEquals("Sheet1", wb.getSheetName(0));
    assertEquals(0, wb.getNames().size());
    wb.close();
  }

  @Test
  public void xslOutputIsWrittenAndUsed(@TempDir File dir) throws Exception
  {
    File xsl = new File(dir, "employees.xsl");
    File xls = new File(dir, "out.xls");
    ExcelController c = new ExcelController();
    c.setTemplate(template());
    c.setData(new ByteArrayInputStream(EMPLOYEES.getBytes("UTF-8")));
    c.setXSLOutput(xsl.getPath());
    // Temp files go into the same folder, so the file count below would reveal one left behind.
    c.setConfig("system-temp-dir", dir.getPath());
    c.setOutput(xls.getPath());
    c.process();
    assertTrue(xsl.length() > 0);
    assertEquals(2, dir.list().length); // no temp file is left beside the XSL and the output
    Workbook wb = new Workbook(xls.getPath(), null);
    // Allen is the second record, so he lands one row under the group row, at index 3.
    assertEquals("Allen", wb.getSheet(0).getRow(3).getCell(0).getStringValue());
    wb.close();
  }
}
