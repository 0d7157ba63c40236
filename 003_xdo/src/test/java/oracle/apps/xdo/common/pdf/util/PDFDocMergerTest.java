package oracle.apps.xdo.common.pdf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

/**
 * F2: merging PDFs with page numbers and a watermark.
 */
public class PDFDocMergerTest
{
  static byte[] merge(PDFDocMerger merger, ByteArrayOutputStream out) throws Exception
  {
    merger.process();
    return out.toByteArray();
  }

  static InputStream[] threeDocs() throws IOException
  {
    return new InputStream[] {
      new ByteArrayInputStream(PDFTestFiles.pages("A", 1)),
      new ByteArrayInputStream(PDFTestFiles.pages("B", 2)),
      new ByteArrayInputStream(PDFTestFiles.pages("C", 3)) };
  }

  @Test
  public void mergesInOrderWithWatermark() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFDocMerger merger = new PDFDocMerger(threeDocs(), out, System.getProperty("java.io.tmpdir"));
    merger.setTextDefaultWatermark("DRAFT");
    byte[] pdf = merge(merger, out);

    String[] expected = { "A page 1", "B page 1", "B page 2", "C page 1", "C page 2", "C page 3" };
    assertEquals(6, PDFTestFiles.pageCount(pdf));
    for (int i = 0; i < 6; i++)
    {
      String text = PDFTestFiles.text(pdf, i + 1);
      assertTrue(text.contains(expected[i]), text);
      assertTrue(text.replaceAll("[^DRAFT]", "").contains("DRAFT"), text);
    }
    // Entry 0 of the cross-reference table heads the free list.
    assertTrue(new String(pdf, "ISO-8859-1").contains("0000000000 65535 f"));
  }

  @Test
  public void mergesAfterAFormWhoseAcroFormIsInsideTheCatalog() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] pdf = merge(new PDFDocMerger(new InputStream[] {
      new ByteArrayInputStream(PDFTestFiles.libreOfficeForm("Form", new String[] { "NAME" },
                                                            new float[][] { { 72, 700 } })),
      new ByteArrayInputStream(PDFTestFiles.pages("B", 1)) }, out), out);
    assertEquals(2, PDFTestFiles.pageCount(pdf));
    assertTrue(PDFTestFiles.text(pdf, 2).contains("B page 1"));
  }

  @Test
  public void pageNumbersStartAtTheGivenPageAndPosition() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFDocMerger merger = new PDFDocMerger(threeDocs(), out);
    merger.setPageNumberCoordinates(300, 20);
    merger.setPageNumberFontInfo("Courier", 10);
    merger.setPageNumberValue(5, 2);
    byte[] pdf = merge(merger, out);

    try (PDDocument doc = PDDocument.load(pdf))
    {
      for (int page = 1; page <= 6; page++)
      {
        final List<TextPosition> numbers = new ArrayList<TextPosition>();
        PDFTextStripper stripper = new PDFTextStripper()
        {
          protected void writeString(String s, List<TextPosition> positions)
          {
            for (TextPosition p : positions)
              if (Character.isDigit(p.getUnicode().charAt(0)) && p.getY() > 700)
                numbers.add(p);
          }
        };
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        stripper.getText(doc);
        StringBuffer number = new StringBuffer();
        for (TextPosition p : numbers)
          number.append(p.getUnicode());
        assertEquals(page == 1 ? "" : String.valueOf(page + 3), number.toString());
        if (page > 1)
        {
          assertEquals(300, numbers.get(0).getXDirAdj(), 0.5);
          assertEquals(792 - 20, numbers.get(0).getYDirAdj(), 0.5);
        }
      }
    }
  }
}
