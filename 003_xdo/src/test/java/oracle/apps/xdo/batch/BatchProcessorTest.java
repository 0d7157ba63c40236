/*
 * Runs one XDO-BATCH file through BatchProcessor.main and checks the PDFs it writes into the temp
 * directory. The batch holds two documents. The first lists an RTF template fed from data.xml and
 * a PDF form fed inline data, so all.pdf should hold one page from each, in template order. The
 * second sets template-type and template-location on XDO-DOCUMENT itself, with no XDO-TEMPLATE
 * child, and writes one.pdf.
 */
package oracle.apps.xdo.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * BatchProcessor runs an XDO-BATCH file; the templates of a document are merged into its
 * output, and a document's own template attributes apply when it has no XDO-TEMPLATE.
 */
class BatchProcessorTest
{
  @TempDir
  Path dir;

  @Test
  void batchFileMakesMergedDocuments() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    Files.write(dir.resolve("form.pdf"), PDFTestFiles.form("Remittance", new String[] { "CUST" },
                                                           new float[][] { { 72, 700 } }));
    Path batch = dir.resolve("batch.xml");
    Files.writeString(batch, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<XDO-BATCH>" +
      "<XDO-DOCUMENT output-name=\"" + dir + "/all.pdf\">" +
      "<XDO-TEMPLATE template-type=\"RTF\" template-location=\"" + dir + "/invoice.rtf\">" +
      "<XDO-DATA data-location=\"" + dir + "/data.xml\"></XDO-DATA></XDO-TEMPLATE>" +
      "<XDO-TEMPLATE template-type=\"PDFForm\" template-location=\"" + dir + "/form.pdf\">" +
      "<XDO-DATA><I><CUST>Form Corp</CUST></I></XDO-DATA></XDO-TEMPLATE></XDO-DOCUMENT>" +
      "<XDO-DOCUMENT output-name=\"" + dir + "/one.pdf\" template-type=\"XSL\" template-location=\"" +
      dir + "/invoice.xsl\"><XDO-DATA>" + BatchTestPeers.DATA + "</XDO-DATA></XDO-DOCUMENT>" +
      "</XDO-BATCH>");
    BatchProcessor.main(new String[] { "-tempdir", dir.toString(), batch.toString() });

    byte[] all = Files.readAllBytes(dir.resolve("all.pdf"));
    // Two pages: the RTF output, whose two invoice lines fit on page 1, followed by the filled
    // form.
    assertEquals(2, PDFTestFiles.pageCount(all));
    assertTrue(PDFTestFiles.text(all, 1).contains("Invoice for ACME total 250"));
    assertTrue(PDFTestFiles.text(all, 2).contains("Remittance"));
    // one.pdf comes only from the document-level XSL attributes. "Bolt = 75" is the second INVOICE
    // in DATA, so the for-each covered both invoices.
    assertTrue(PDFTestFiles.text(Files.readAllBytes(dir.resolve("one.pdf")), 1).contains("FO line Bolt = 75"));
  }
}
