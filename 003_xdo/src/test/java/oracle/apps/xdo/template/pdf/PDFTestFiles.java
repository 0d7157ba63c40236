package oracle.apps.xdo.template.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.cos.COSName;

/**
 * Small PDF 1.4 inputs for the PDF tests, made with PDFBox, and text extraction of the outputs.
 */
public class PDFTestFiles
{
  /** A document of n letter pages, each showing "label page i" at (72, 700). */
  public static byte[] pages(String label, int n) throws IOException
  {
    PDDocument doc = new PDDocument();
    for (int i = 1; i <= n; i++)
    {
      text(doc, newPage(doc), 72, 700, label + " page " + i);
    }
    return save(doc);
  }

  /**
   * A form with text fields 200 x 16 points at the given {x, y} positions. A field name may carry
   * a tooltip after '|', e.g. "ITEM|@{rep_field=\"T1_G1\"}@".
   */
  public static byte[] form(String title, String[] fields, float[][] xy) throws IOException
  {
    PDDocument doc = new PDDocument();
    PDPage page = newPage(doc);
    text(doc, page, 72, 740, title);
    PDAcroForm form = new PDAcroForm(doc);
    doc.getDocumentCatalog().setAcroForm(form);
    PDResources dr = new PDResources();
    dr.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
    form.setDefaultResources(dr);
    form.setDefaultAppearance("/Helv 10 Tf 0 g");
    for (int i = 0; i < fields.length; i++)
    {
      String[] nameTip = fields[i].split("\\|");
      PDTextField f = new PDTextField(form);
      f.setPartialName(nameTip[0]);
      if (nameTip.length > 1)
      {
        f.setAlternateFieldName(nameTip[1]);
      }
      f.setDefaultAppearance("/Helv 10 Tf 0 g");
      PDAnnotationWidget w = f.getWidgets().get(0);
      w.setRectangle(new PDRectangle(xy[i][0], xy[i][1], 200, 16));
      w.setPage(page);
      w.setPrinted(true);
      page.getAnnotations().add(w);
      form.getFields().add(f);
    }
    return save(doc);
  }

  /** The text of one page (1-based), lines joined by " | ". */
  public static String text(byte[] pdf, int page) throws IOException
  {
    try (PDDocument doc = PDDocument.load(pdf))
    {
      PDFTextStripper s = new PDFTextStripper();
      // overlays draw text on top of other text
      s.setSuppressDuplicateOverlappingText(false);
      s.setStartPage(page);
      s.setEndPage(page);
      return s.getText(doc).trim().replaceAll("\\s*\\n\\s*", " | ");
    }
  }

  public static int pageCount(byte[] pdf) throws IOException
  {
    try (PDDocument doc = PDDocument.load(pdf))
    {
      return doc.getNumberOfPages();
    }
  }

  private static PDPage newPage(PDDocument doc)
  {
    PDPage page = new PDPage(PDRectangle.LETTER);
    doc.addPage(page);
    return page;
  }

  private static void text(PDDocument doc, PDPage page, float x, float y, String s)
    throws IOException
  {
    try (PDPageContentStream cs =
         new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, false))
    {
      cs.beginText();
      cs.setFont(PDType1Font.HELVETICA, 14);
      cs.newLineAtOffset(x, y);
      cs.showText(s);
      cs.endText();
    }
  }

  private static byte[] save(PDDocument doc) throws IOException
  {
    // The parser reads the trailer's /Info, which PDFBox writes only when there is one.
    doc.getDocumentInformation().setTitle("test");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    doc.save(out);
    doc.close();
    return out.toByteArray();
  }
}
