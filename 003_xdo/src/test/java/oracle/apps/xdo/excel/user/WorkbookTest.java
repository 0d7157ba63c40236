package oracle.apps.xdo.excel.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

import oracle.apps.xdo.excel.ole.Element;
import oracle.apps.xdo.excel.ole.OleReader;
import oracle.apps.xdo.excel.user.bimpl.BCell;
import oracle.apps.xdo.excel.user.bimpl.BNumberFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The BIFF8 workbook and its OLE file: records written back as read, big workbooks, styles.
 */
public class WorkbookTest
{
  private static Workbook open() throws Exception
  {
    return new Workbook(WorkbookTest.class.getResourceAsStream(
      "/oracle/apps/xdo/template/excel/employees.xls"), null);
  }

  private static Workbook reopen(Workbook wb) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    wb.saveAs(out);
    wb.close();
    return new Workbook(new ByteArrayInputStream(out.toByteArray()), null);
  }

  @Test
  public void roundTripKeepsCellsNamesAndStreams(@TempDir File dir) throws Exception
  {
    Workbook wb = open();
    File file = new File(dir, "copy.xls");
    wb.saveAs(file.getPath());
    wb.close();

    OleReader ole = new OleReader();
    ole.open(file.getPath());
    Vector names = new Vector();
    for (int i = 0; i < ole.getElements().size(); i++)
      names.addElement(((Element)ole.getElements().elementAt(i)).getName());
    ole.close();
    assertTrue(names.contains("Workbook") && names.contains("\u0005SummaryInformation"));

    wb = new Workbook(file.getPath(), null);
    assertEquals("Sheet1!$A$3:$C$3", wb.getName("XDO_GROUP_?EMP?").getRangeString());
    Row row = wb.getSheet(0).getRow(1);
    assertEquals("Salary", row.getCell(1).getStringValue());
    assertEquals(2, wb.getSheet(0).getRow(2).getCell(2).getType()); // the formula C3
    wb.close();
  }

  @Test
  public void bigWorkbookSpansSeveralAllocationBlocks() throws Exception
  {
    Workbook wb = open();
    Sheet sheet = wb.getSheet(0);
    for (int r = 10; r < 3010; r++)
    {
      Row row = sheet.createRow(r);
      row.createCell(0).setStringValue("row " + r);
      row.createCell(1).setNumericValue(r + 0.25);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    wb.saveAs(out);
    wb.close();
    assertTrue(out.size() > 128 * 512); // more than one BAT block

    wb = new Workbook(new ByteArrayInputStream(out.toByteArray()), null);
    sheet = wb.getSheet(0);
    assertEquals(3009, sheet.getLastRowNo());
    assertEquals("row 3009", sheet.getRow(3009).getCell(0).getStringValue());
    assertEquals(1500.25, sheet.getRow(1500).getCell(1).getNumericValue(), 0);
    assertEquals("Employee report", sheet.getRow(0).getCell(0).getStringValue());
    wb.close();
  }

  @Test
  public void stylesAreWrittenAndShared() throws Exception
  {
    Workbook wb = open();
    Row row = wb.getSheet(0).getRow(2);
    Cell a = row.getCell(0), b = row.getCell(1);
    CellStyle style = a.getStyle();
    Font font = style.getFont();
    font.setBold(true);
    style.setFont(font);
    style.setBottomBorderStyle(CellStyle.BORDER_DOUBLE);
    style.setBottomBorderColor(0xff0000);
    style.setFillPattern(CellStyle.FILL_SOLID);
    style.setForegroundFillColor(0xffff00);
    style.setHorizontalAlignment(CellStyle.H_ALIGN_RIGHT);
    style.setWrapText(true);
    style.setNumberFormat(new BNumberFormat(-1, "0.000"));
    a.setStyle(style);
    b.setStyle(style);
    assertEquals(((BCell)a).getXFNo(), ((BCell)b).getXFNo());
    assertNotEquals(15, ((BCell)a).getXFNo());

    wb = reopen(wb);
    CellStyle read = wb.getSheet(0).getRow(2).getCell(1).getStyle();
    assertTrue(read.getFont().isBold());
    assertEquals(CellStyle.BORDER_DOUBLE, read.getBottomBorderStyle());
    assertEquals(0xff0000, read.getBottomBorderColor());
    assertEquals(0xffff00, read.getForegroundFillColor());
    assertEquals(CellStyle.H_ALIGN_RIGHT, read.getHorizontalAlignment());
    assertTrue(read.getWrapText());
    assertEquals("0.000", read.getNumberFormat().getFormatString());
    assertFalse(wb.getSheet(0).getRow(2).getCell(2).getStyle().getFont().isBold());
    wb.close();
  }

  @Test
  public void aConstantNameIsWrittenBackAsItIs() throws Exception
  {
    // the name TAX on A1, its formula then changed in place to the constant =1+2
    Workbook wb = open();
    wb.createName("TAX").setRange(0, 0, 0, 0, 0);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    wb.saveAs(out);
    wb.close();
    byte[] xls = out.toByteArray();
    byte[] constant = { 'T', 'A', 'X', 0x1E, 1, 0, 0x1E, 2, 0, 0x03 };
    System.arraycopy(constant, 3, xls, indexOf(xls, "TAX".getBytes()) + 3, 7);

    wb = new Workbook(new ByteArrayInputStream(xls), null);
    out = new ByteArrayOutputStream();
    wb.saveAs(out);
    wb.close();
    assertTrue(indexOf(out.toByteArray(), constant) > 0);

    oracle.apps.xdo.excel.api.Excel excel = new oracle.apps.xdo.excel.api.Excel();
    excel.open(new ByteArrayInputStream(xls));
    excel.setWorkbook(excel.getWorkbook());
    out = new ByteArrayOutputStream();
    excel.saveAs(out);
    excel.close();
    assertTrue(indexOf(out.toByteArray(), constant) > 0);
  }

  private static int indexOf(byte[] data, byte[] part)
  {
    for (int i = 0; i + part.length <= data.length; i++)
      if (java.util.Arrays.equals(data, i, i + part.length, part, 0, part.length))
        return i;
    return -1;
  }

  @Test
  public void builtInFormatsAreKnownWithoutRecords() throws Exception
  {
    Workbook wb = open();
    CellStyle style = wb.getSheet(0).getRow(2).getCell(1).getStyle();
    style.setNumberFormat(new BNumberFormat(-1, "m/d/yy"));
    assertTrue(((BNumberFormat)style.getNumberFormat()).isDateTime());
    assertEquals(14, ((BNumberFormat)style.getNumberFormat()).getFormatNo());
    wb.close();
  }
}
