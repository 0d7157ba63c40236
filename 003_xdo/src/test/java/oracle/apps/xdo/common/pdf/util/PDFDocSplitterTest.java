/*
 * Checks two tools. PDFDocSplitter cuts one PDF into files of at most a set number of pages and
 * returns their paths. PDFStreamDivider reads PDFs laid end to end in one stream and groups them
 * into files under a size limit. Both write into the JUnit temporary directory: the splitter
 * through its system-temp-dir setting and the divider through its directory argument.
 */
package oracle.apps.xdo.common.pdf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import oracle.apps.xdo.template.FormProcessor;
import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Splitting a PDF, and dividing a stream of PDFs. A merged PDF has a nested page tree, so
 * removing pages must fix the /Count of every node above them.
 */
public class PDFDocSplitterTest
{
  @TempDir
  Path dir;

  @Test
  public void splitsMergedDocumentIntoRightPageCounts() throws Exception
  {
    ByteArrayOutputStream merged = new ByteArrayOutputStream();
    // The merge gives the splitter a nested page tree holding six pages.
    new PDFDocMerger(PDFDocMergerTest.threeDocs(), merged).process();

    PDFDocSplitter splitter = new PDFDocSplitter();
    Properties config = new Properties();
    config.put("system-temp-dir", dir.toString() + File.separator);
    splitter.setConfig(config);
    // Six pages with a limit of four give files of four and two pages: A1, B1, B2 and C1, then C2
    // and C3.
    splitter.setMaxPages(4);
    splitter.setInputPDF(new ByteArrayInputStream(merged.toByteArray()));
    String[] files = splitter.process();

    assertEquals(2, files.length);
    int[] counts = { 4, 2 };
    String[] last = { "C page 1", "C page 3" };
    for (int i = 0; i < 2; i++)
    {
      byte[] pdf = Files.readAllBytes(new File(files[i]).toPath());
      try (PDDocument doc = PDDocument.load(pdf))
      {
        COSDictionary root = doc.getDocumentCatalog().getPages().getCOSObject();
        // The root node's /Count is read straight from the dictionary as well as through
        // getNumberOfPages.
        assertEquals(counts[i], root.getInt(COSName.COUNT));
        assertEquals(counts[i], doc.getNumberOfPages());
      }
      assertTrue(PDFTestFiles.text(pdf, counts[i]).contains(last[i]));
    }
  }

  @Test
  public void splitsPagesThatShareContentStreams() throws Exception
  {
    // Pages repeated by the form processor share the template page's content streams.
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(new ByteArrayInputStream(PDFTestFiles.form("Order", new String[] {
        "BODY_START|@{rep_field=\"BODY_START\"}@", "ITEM|@{rep_field=\"T1_G1\"}@",
        "BODY_END|@{rep_field=\"BODY_END\"}@" },
      new float[][] { { 72, 700 }, { 72, 680 }, { 72, 640 } })));
    fp.setData(new ByteArrayInputStream(
      "<O><L><ITEM>i1</ITEM></L><L><ITEM>i2</ITEM></L><L><ITEM>i3</ITEM></L></O>".getBytes("UTF-8")));
    ByteArrayOutputStream filled = new ByteArrayOutputStream();
    fp.setOutput(filled);
    assertTrue(fp.process());

    PDFDocSplitter splitter = new PDFDocSplitter();
    Properties config = new Properties();
    config.put("system-temp-dir", dir.toString() + File.separator);
    splitter.setConfig(config);
    // With one page per file, each of the two files holds one page of the filled form, and both
    // must still show the Order text from the shared content.
    splitter.setMaxPages(1);
    splitter.setInputPDF(new ByteArrayInputStream(filled.toByteArray()));
    String[] files = splitter.process();

    assertEquals(2, files.length);
    for (int i = 0; i < 2; i++)
    {
      String text = PDFTestFiles.text(Files.readAllBytes(new File(files[i]).toPath()), 1);
      assertTrue(text.contains("Order"), text);
    }
  }

  @Test
  public void dividesConcatenatedDocumentsBySize() throws Exception
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    int[] sizes = new int[3];
    for (int i = 0; i < 3; i++)
    {
      byte[] pdf = PDFTestFiles.pages("D" + i, 1);
      sizes[i] = pdf.length;
      stream.write(pdf);
    }
    // Room for two documents plus the divider's 5000 bytes of headroom after the first.
    PDFStreamDivider divider =
      new PDFStreamDivider(new ByteArrayInputStream(stream.toByteArray()), dir.toString(),
                           sizes[0] + 5001);
    int docs = 0;
    int files = 0;
    while (divider.hasMorePDFDocs())
    {
      File f = new File(divider.getNextPDFDocs());
      String text = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
      // Each document ends in %%EOF, so the number of documents in a file is the count of
      // characters removed by deleting every %%EOF, divided by its five characters.
      docs += (text.length() - text.replace("%%EOF", "").length()) / 5;
      files++;
    }
    assertEquals(3, docs);
    assertEquals(2, files);
  }

  @Test
  public void largeDocumentAfterSmallOneStartsNewFile() throws Exception
  {
    byte[] small = PDFTestFiles.pages("S", 1);
    byte[] large = PDFTestFiles.pages("L", 40);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(small);
    stream.write(large);
    // The limit leaves room only for the small document and the headroom, so the 40-page document
    // cannot join it and opens a second file.
    PDFStreamDivider divider =
      new PDFStreamDivider(new ByteArrayInputStream(stream.toByteArray()), dir.toString(),
                           small.length + 5001);
    int files = 0;
    while (divider.hasMorePDFDocs())
    {
      divider.getNextPDFDocs();
      files++;
    }
    assertEquals(2, files);
  }
}
