/*
 * Runs PDFDocMerger over small generated PDFs and inspects the merged bytes with PDFBox, checking
 * page order, text watermarks, page numbers and an image watermark. Each test configures a merger
 * on an output buffer and calls merge, which runs process and returns what was written to that
 * same buffer. It then reads pages back by number. threeDocs supplies documents of one, two and
 * three pages, so a merge yields six pages in that order; the splitter tests reuse it.
 */
package oracle.apps.xdo.common.pdf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

/**
 * Merging PDFs with page numbers and a watermark.
 */
public class PDFDocMergerTest
{
  /**
   * The out argument must be the stream the merger was built with; process writes the whole
   * document there before the bytes are taken.
   */
  static byte[] merge(PDFDocMerger merger, ByteArrayOutputStream out) throws Exception
  {
    merger.process();
    return out.toByteArray();
  }

  /**
   * Builds new streams on each call, because a stream already read by one merge is at its end.
   */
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
      // Deleting every character other than D, R, A, F and T joins the watermark letters even when
      // extraction splits them with spaces; the body text adds at most a stray A.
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
    // The form document's page comes first, so the plain document's page is page 2.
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
    // As the checks below show, page 1 gets no number and page 2 shows 5, so page p shows p + 3
    // and page 6 shows 9.
    merger.setPageNumberValue(5, 2);
    byte[] pdf = merge(merger, out);

    try (PDDocument doc = PDDocument.load(pdf))
    {
      for (int page = 1; page <= 6; page++)
      {
        final List<TextPosition> numbers = new ArrayList<TextPosition>();
        // Collects digit glyphs instead of building text. getY counts down from the top, so
        // keeping values above 700 keeps the number drawn 20 points above the bottom edge and
        // drops the digits of the body lines.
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
          // getYDirAdj also counts from the top, so the position 20 from the bottom becomes 792 -
          // 20 on a page 792 points tall.
          assertEquals(792 - 20, numbers.get(0).getYDirAdj(), 0.5);
        }
      }
    }
  }

  @Test
  public void imageWatermarkJoinsAnIndirectXObjectDictionary() throws Exception
  {
    // the page's /XObject is an object of its own, /XObject 6 0 R, holding a form /Fm0
    String[] objs = {
      "<< /Pages 2 0 R /Type /Catalog >>",
      "<< /Count 1 /Kids [ 3 0 R ] /Type /Pages >>",
      "<< /Contents 4 0 R /MediaBox [ 0 0 612 792 ] /Parent 2 0 R /Resources 5 0 R /Type /Page >>",
      "<< /Length 47 >>\nstream\nBT /He 14 Tf 72 700 Td (A page 1) Tj ET /Fm0 Do\nendstream",
      "<< /Font << /He 8 0 R >> /XObject 6 0 R >>",
      "<< /Fm0 7 0 R >>",
      "<< /BBox [ 0 0 10 10 ] /Length 0 /Subtype /Form /Type /XObject >>\nstream\n\nendstream",
      "<< /BaseFont /Helvetica /Subtype /Type1 /Type /Font >>" };
    // The file is built by hand so that its byte offsets are known. The subsection 0 9 covers the
    // free entry 0 and objects 1 to 8. The content stream's Length of 47 is exactly the length of
    // its operator text.
    StringBuffer in = new StringBuffer("%PDF-1.4\n");
    StringBuffer xref = new StringBuffer("xref\n0 9\n0000000000 65535 f \n");
    for (int i = 0; i < objs.length; i++)
    {
      // in.length() is taken before the object is appended and equals its byte offset, because all
      // text is ASCII and is written out as ISO-8859-1.
      xref.append(String.format("%010d 00000 n \n", in.length()));
      in.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
    }
    int start = in.length();
    in.append(xref).append("trailer\n<< /Root 1 0 R /Size 9 >>\nstartxref\n").append(start)
      .append("\n%%EOF\n");
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // An all-black 8 by 8 PNG serves as the watermark image.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFDocMerger merger = new PDFDocMerger(new InputStream[] {
      new ByteArrayInputStream(in.toString().getBytes("ISO-8859-1")) }, out);
    merger.setImageWatermark(new ByteArrayInputStream(png.toByteArray()),
                             new float[] { 100, 100, 50, 50 });
    byte[] pdf = merge(merger, out);

    assertTrue(PDFTestFiles.text(pdf, 1).contains("A page 1"));
    try (PDDocument doc = PDDocument.load(pdf))
    {
      PDResources res = doc.getPage(0).getResources();
      int images = 0;
      // Only image XObjects are counted. Exactly one means the watermark was added once, and
      // finding Fm0 afterwards shows the indirect /XObject dictionary was extended rather than
      // replaced.
      for (COSName name : res.getXObjectNames())
        if (res.isImageXObject(name))
          images++;
      assertEquals(1, images);
      assertTrue(res.getXObject(COSName.getPDFName("Fm0")) != null);
    }
  }

  @Test
  public void watermarkTextKeepsItsParenthesis() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFDocMerger merger = new PDFDocMerger(new InputStream[] {
      new ByteArrayInputStream(PDFTestFiles.pages("A", 1)) }, out, System.getProperty("java.io.tmpdir"));
    merger.setTextDefaultWatermark("DRAFT :-)");
    String text = PDFTestFiles.text(merge(merger, out), 1);
    // The class keeps D, R, A, F, T, colon, closing parenthesis and hyphen, so spaces drop out and
    // the unbalanced closing parenthesis must survive into the page text.
    assertTrue(text.replaceAll("[^DRAFT:)-]", "").contains("DRAFT:-)"), text);
  }
}
