package oracle.apps.xdo.template.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

  /**
   * A one-page form written the way LibreOffice writes one: the AcroForm inside the catalog, /DA
   * with the colour before the font, appearances whose /Resources is a shared object, empty
   * values, tooltips and /Producer as hexadecimal strings, and format actions inside /AA. A field
   * is "NAME", "NAME|tooltip" or "NAME||date" (an AFDate_FormatEx("mm/dd/yy") field), and
   * "NAME|||value" gives it a value.
   */
  public static byte[] libreOfficeForm(String title, String[] fields, float[][] xy)
    throws IOException
  {
    List<String> objs = new ArrayList<String>();
    StringBuffer refs = new StringBuffer();
    for (int i = 0; i < fields.length; i++)
      refs.append(8 + 2 * i).append(" 0 R ");
    objs.add("<< /AcroForm << /DR 3 0 R /Fields [ " + refs + "] /NeedAppearances true >> "
             + "/Pages 4 0 R /Type /Catalog >>");
    objs.add("<< /CreationDate (D:20260101120000Z) /Producer <feff004c004f> >>");
    objs.add("<< /Font << /He 5 0 R >> /ProcSet [ /PDF /Text ] >>");
    objs.add("<< /Count 1 /Kids [ 6 0 R ] /Type /Pages >>");
    objs.add("<< /BaseFont /Helvetica /Encoding /WinAnsiEncoding /Subtype /Type1 /Type /Font >>");
    objs.add("<< /Annots [ " + refs + "] /Contents 7 0 R /MediaBox [ 0 0 612 792 ] /Parent 4 0 R "
             + "/Resources 3 0 R /Type /Page >>");
    objs.add(stream("BT /He 14 Tf 72 740 Td (" + title + ") Tj ET"));
    for (int i = 0; i < fields.length; i++)
    {
      String[] f = (fields[i] + "|||").split("\\|", -1);
      StringBuffer tip = new StringBuffer("<feff"), value = new StringBuffer("<feff");
      for (char c : f[1].toCharArray())
        tip.append(String.format("%04x", (int)c));
      for (char c : f[3].toCharArray())
        value.append(String.format("%04x", (int)c));
      objs.add("<< " + (f[2].equals("date") ? "/AA << /F << /JS (AFDate_FormatEx\\(\"mm/dd/yy\"\\);) "
               + "/S /JavaScript >> >> " : "") + "/AP << /N " + (9 + 2 * i) + " 0 R >> "
               + "/DA (0 0 0 rg /He 10 Tf) /F 4 /FT /Tx /P 6 0 R /Rect [ " + xy[i][0] + " "
               + xy[i][1] + " " + (xy[i][0] + 200) + " " + (xy[i][1] + 16) + " ] /Subtype /Widget "
               + "/T (" + f[0] + ")" + (f[1].length() > 0 ? " /TU " + tip + ">" : "")
               + " /Type /Annot /V " + value + "> >>");
      objs.add(stream("/Tx BMC\nEMC").replace("<<", "<< /BBox [ 0 0 200 16 ] /Resources 3 0 R "
                                                + "/Subtype /Form /Type /XObject"));
    }
    StringBuffer pdf = new StringBuffer("%PDF-1.4\n");
    int[] offsets = new int[objs.size()];
    for (int i = 0; i < objs.size(); i++)
    {
      offsets[i] = pdf.length();
      pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
    }
    int xref = pdf.length();
    pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
    for (int offset : offsets)
      pdf.append(String.format("%010d 00000 n \n", offset));
    pdf.append("trailer\n<< /Info 2 0 R /Root 1 0 R /Size ").append(objs.size() + 1)
       .append(" >>\nstartxref\n").append(xref).append("\n%%EOF\n");
    return pdf.toString().getBytes("ISO-8859-1");
  }

  private static String stream(String data)
  {
    return "<< /Length " + data.length() + " >>\nstream\n" + data + "\nendstream";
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
    // No /Info: PDFBox writes one only when it has entries, and the trailer may go without.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    doc.save(out);
    doc.close();
    return out.toByteArray();
  }
}
