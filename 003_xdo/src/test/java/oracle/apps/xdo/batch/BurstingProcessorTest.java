/*
 * Checks bursting: a data file is split at a node into per-key documents, and each document is
 * routed to its own destinations. Most tests write an XAPI request whose select attribute names
 * the burst node, run DocumentProcessor.main with -datafile, then inspect the files, mails and
 * HTTP hits that BatchTestPeers captured. ${NAME} in delivery attributes is filled from each burst
 * node's child elements. The control-file tests go through burstInvoices, which configures a
 * BurstingProcessorEngine with layouts, nodes and an optional delivery config, then reduces the
 * returned DocumentStatus list to strings. Other tests cover stream and reader inputs and a
 * request set with no request.
 */
package oracle.apps.xdo.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import oracle.apps.xdo.batch.bursting.DocumentStatus;
import oracle.apps.xdo.batch.bursting.LayoutTemplate;
import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.ipp.IPPUtil;
import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bursting splits the data by key and delivers one document per key, driven by an XAPI
 * request (DocumentProcessor -datafile) or by a delivery control file (BurstingProcessorEngine).
 */
class BurstingProcessorTest
{
  @TempDir
  Path dir;

  @Test
  void requestFileBurstsDataByKey() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    try (BatchTestPeers peers = new BatchTestPeers())
    {
      Path req = dir.resolve("burst.xml");
      // Delivery m emails each document as an attachment to that invoice's EMAIL, with a subject
      // built from CUST. Delivery f writes inv_<CUST>.pdf. delivery="m,f" sends every document to
      // both.
      Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\">" +
        "<xapi:request select=\"/INVOICES/INVOICE\"><xapi:delivery>" +
        "<xapi:email server=\"127.0.0.1\" port=\"" + peers.smtpPort() + "\" from=\"batch@x.test\">" +
        "<xapi:message id=\"m\" to=\"${EMAIL}\" attachment=\"true\" subject=\"Invoice for ${CUST}\">" +
        "Dear ${CUST}</xapi:message></xapi:email>" +
        "<xapi:filesystem id=\"f\" output=\"" + dir + "/inv_${CUST}.pdf\"/></xapi:delivery>" +
        "<xapi:document output-type=\"pdf\" delivery=\"m,f\">" +
        "<xapi:template type=\"rtf\" location=\"" + dir + "/invoice.rtf\"/></xapi:document>" +
        "</xapi:request></xapi:requestset>");
      Files.createDirectories(dir.resolve("tmp"));
      DocumentProcessor.main(new String[] { "-tempdir", dir.resolve("tmp").toString(),
                                            "-datafile", dir.resolve("data.xml").toString(), req.toString() });

      String acme = PDFTestFiles.text(Files.readAllBytes(dir.resolve("inv_ACME.pdf")), 1);
      // Each burst file must hold only its own invoice; on failure the assertion message shows the
      // extracted text.
      assertTrue(acme.contains("Invoice for ACME total 250") && !acme.contains("Bolt"), acme);
      assertTrue(PDFTestFiles.text(Files.readAllBytes(dir.resolve("inv_Bolt.pdf")), 1)
                   .contains("Invoice for Bolt total 75"));
      List<String> got = new ArrayList<>();
      for (MimeMessage m : peers.mail.getReceivedMessages())
      {
        // Body part 0 is the message text and part 1 is the PDF attachment.
        String pdf = PDFTestFiles.text(((Multipart)m.getContent()).getBodyPart(1).getInputStream()
                                         .readAllBytes(), 1);
        // substring(12) skips "Invoice for " (12 chars), so the subject "Invoice for ACME" yields
        // ACME. This ties each attachment's content to its own subject.
        got.add(m.getRecipients(Message.RecipientType.TO)[0] + " " + m.getSubject() + " " +
                pdf.contains("Invoice for " + m.getSubject().substring(12) + " total"));
      }
      // Mail arrival order is not fixed, so the list is sorted before comparing.
      got.sort(null);
      assertEquals("[acme@x.test Invoice for ACME true, bolt@x.test Invoice for Bolt true]", got.toString());
    }
  }

  @Test
  void indentedDataBurstsWithEachDocumentsValuesAndCredentials() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    // The data has whitespace between elements and an escaped ampersand. The key "A & B" must come
    // out unescaped in the file name, the PDF text and the job name.
    Files.writeString(dir.resolve("data.xml"), "<INVOICES>\n  <INVOICE>\n    <CUST>A &amp; B</CUST>\n" +
      "    <TOTAL>1</TOTAL>\n  </INVOICE>\n  <INVOICE>\n    <CUST>Bolt</CUST>\n    <TOTAL>2</TOTAL>\n" +
      "  </INVOICE>\n</INVOICES>\n");
    try (BatchTestPeers peers = new BatchTestPeers())
    {
      Path req = dir.resolve("burst.xml");
      // Print jobs go as IPP to the local HTTP peer, with Basic authentication and a job name
      // carrying CUST.
      Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\">" +
        "<xapi:request select=\"/INVOICES/INVOICE\"><xapi:delivery>" +
        "<xapi:print id=\"p\" printer=\"ipp://127.0.0.1:" + peers.httpPort() + "/printers/q\" " +
        "job-name=\"job ${CUST}\"><xapi:authentication username=\"scott\" password=\"tiger\"/></xapi:print>" +
        "<xapi:filesystem id=\"f\" output=\"" + dir + "/inv_${CUST}.pdf\"/></xapi:delivery>" +
        "<xapi:document output-type=\"pdf\" delivery=\"p,f\">" +
        "<xapi:template type=\"rtf\" location=\"" + dir + "/invoice.rtf\"/></xapi:document>" +
        "</xapi:request></xapi:requestset>");
      DocumentProcessor.main(new String[] { "-tempdir", dir.toString(), "-datafile", dir.resolve("data.xml").toString(),
                                            req.toString() });

      String ab = PDFTestFiles.text(Files.readAllBytes(dir.resolve("inv_A & B.pdf")), 1);
      assertTrue(ab.contains("Invoice for A & B total 1") && !ab.contains("Bolt"), ab);
      assertTrue(PDFTestFiles.text(Files.readAllBytes(dir.resolve("inv_Bolt.pdf")), 1).contains("Bolt total 2"));
      List<String> jobs = new ArrayList<>();
      for (BatchTestPeers.Hit hit : peers.hits)
      {
        // Every IPP request must carry the Basic credentials from the authentication element.
        assertEquals("Basic " + Base64.getEncoder().encodeToString("scott:tiger".getBytes()), hit.auth());
        String body = new String(hit.body(), "ISO-8859-1");
        // Maps each job to the customer named in its job-name. An unmatched body is kept whole so
        // the assertion failure shows it.
        jobs.add(body.contains("job A & B") ? "A & B" : body.contains("job Bolt") ? "Bolt" : body);
      }
      jobs.sort(null);
      assertEquals("[A & B, Bolt]", jobs.toString());
    }
  }

  @Test
  void requestFileBurstsToWebdavUnderEachName() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    try (BatchTestPeers peers = new BatchTestPeers())
    {
      Path req = dir.resolve("burst.xml");
      // WebDAV delivery into directory dav, with one file name per CUST. The peer answers each PUT
      // with 201.
      Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\">" +
        "<xapi:request select=\"/INVOICES/INVOICE\"><xapi:delivery>" +
        "<xapi:webdav id=\"w1\" server=\"127.0.0.1\" port=\"" + peers.httpPort() + "\" directory=\"dav\" " +
        "file=\"${CUST}.pdf\"><xapi:authentication username=\"scott\" password=\"tiger\"/></xapi:webdav>" +
        "</xapi:delivery><xapi:document output-type=\"pdf\" delivery=\"w1\">" +
        "<xapi:template type=\"rtf\" location=\"" + dir + "/invoice.rtf\"/></xapi:document>" +
        "</xapi:request></xapi:requestset>");
      DocumentProcessor.main(new String[] { "-tempdir", dir.toString(), "-datafile", dir.resolve("data.xml").toString(),
                                            req.toString() });

      List<String> puts = new ArrayList<>();
      for (BatchTestPeers.Hit hit : peers.hits)
      {
        assertEquals("Basic " + Base64.getEncoder().encodeToString("scott:tiger".getBytes()), hit.auth());
        // Each PUT body is the PDF itself, so its text is read directly from the hit.
        puts.add(hit.method() + " " + hit.path() + " " + PDFTestFiles.text(hit.body(), 1));
      }
      puts.sort(null);
      // One PUT per invoice, at path /dav/<CUST>.pdf, holding that customer's invoice line.
      assertEquals("[PUT /dav/ACME.pdf Invoice for ACME total 250, PUT /dav/Bolt.pdf Invoice for Bolt total 75]",
                   puts.toString());
    }
  }

  @Test
  void printWithoutIdTakesEachDocument() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    try (BatchTestPeers peers = new BatchTestPeers())
    {
      Path req = dir.resolve("burst.xml");
      // The print element has no id and the document has no delivery attribute. The assertion
      // expects both burst documents to reach the printer anyway.
      Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\">" +
        "<xapi:request select=\"/INVOICES/INVOICE\"><xapi:delivery>" +
        "<xapi:print printer=\"ipp://127.0.0.1:" + peers.httpPort() + "/printers/q\"/></xapi:delivery>" +
        "<xapi:document output-type=\"pdf\"><xapi:template type=\"rtf\" location=\"" + dir +
        "/invoice.rtf\"/></xapi:document></xapi:request></xapi:requestset>");
      DocumentProcessor.main(new String[] { "-tempdir", dir.toString(), "-datafile", dir.resolve("data.xml").toString(),
                                            req.toString() });

      // Counts only requests whose body carries a PDF, so IPP requests without a document are not
      // counted.
      assertEquals(2, peers.hits.stream().filter(BatchTestPeers.Hit::hasPDF).count());
    }
  }

  @Test
  void dataAttributeWithAmpersandBursts() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    // Adds a NOTE attribute holding an escaped ampersand to every TOTAL element.
    Files.writeString(dir.resolve("data.xml"), BatchTestPeers.DATA.replace("<TOTAL>", "<TOTAL NOTE=\"A &amp; B\">"));
    Path req = dir.resolve("burst.xml");
    Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\">" +
      "<xapi:request select=\"/INVOICES/INVOICE\"><xapi:delivery>" +
      "<xapi:filesystem id=\"f\" output=\"" + dir + "/inv_${CUST}.pdf\"/></xapi:delivery>" +
      "<xapi:document output-type=\"pdf\" delivery=\"f\"><xapi:template type=\"rtf\" location=\"" + dir +
      "/invoice.rtf\"/></xapi:document></xapi:request></xapi:requestset>");
    DocumentProcessor.main(new String[] { "-tempdir", dir.toString(), "-datafile", dir.resolve("data.xml").toString(),
                                          req.toString() });

    // Bursting must still produce Bolt's file, with its invoice line intact.
    assertTrue(PDFTestFiles.text(Files.readAllBytes(dir.resolve("inv_Bolt.pdf")), 1).contains("Invoice for Bolt total 75"));
  }

  @Test
  void printerChosenByEachDocumentsData() throws Exception
  {
    // CUPS queues xdoq and xdofax from .ci/run; their backend saves each job as <queue>-job<N>.prn
    String[] queues = IPPUtil.getPrintersOnCUPS("127.0.0.1");
    assumeTrue(queues != null && Arrays.asList(queues).contains("ipp://127.0.0.1:631/printers/xdofax"));
    BatchTestPeers.writeInputs(dir);
    // A nanoTime total separates this run's invoices from older files in the spool directory. ACME
    // gets n and Bolt gets n + 1.
    long n = System.nanoTime();
    Files.writeString(dir.resolve("data.xml"), "<INVOICES><INVOICE><CUST>ACME</CUST><Q>xdoq</Q><TOTAL>" + n +
      "</TOTAL></INVOICE><INVOICE><CUST>Bolt</CUST><Q>xdofax</Q><TOTAL>" + (n + 1) + "</TOTAL></INVOICE></INVOICES>");
    Path req = dir.resolve("burst.xml");
    // ${Q} picks the queue from each invoice's data, so ACME goes to xdoq and Bolt to xdofax.
    Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\">" +
      "<xapi:request select=\"/INVOICES/INVOICE\"><xapi:delivery>" +
      "<xapi:print id=\"p1\" printer=\"ipp://127.0.0.1:631/printers/${Q}\" copies=\"1\"/></xapi:delivery>" +
      "<xapi:document output-type=\"pdf\" delivery=\"p1\"><xapi:template type=\"rtf\" location=\"" + dir +
      "/invoice.rtf\"/></xapi:document></xapi:request></xapi:requestset>");
    DocumentProcessor.main(new String[] { "-tempdir", dir.toString(), "-datafile", dir.resolve("data.xml").toString(),
                                          req.toString() });

    List<String> got = new ArrayList<>();
    // Polls up to 100 times, sleeping 100 ms after each pass (about 10 s in all), until both jobs
    // appear. The print server writes its files asynchronously.
    for (int i = 0; i < 100 && got.size() < 2; i++, Thread.sleep(100))
    {
      // The list is rebuilt on each pass, so files seen in earlier passes are not counted twice.
      got.clear();
      for (File f : new File("/tmp/xdo-cups").listFiles())
      {
        String text = "";
        try
        {
          // A file that is not a PDF, or is still being written, fails to parse and keeps empty
          // text.
          text = PDFTestFiles.text(Files.readAllBytes(f.toPath()), 1);
        }
        catch (Exception notPDFOrNotWhole)
        {
        }
        if (text.contains(" total " + n) || text.contains(" total " + (n + 1)))
          got.add(f.getName().replaceAll("-.*", "") + " " + text.trim());
      }
    }
    got.sort(null);
    assertEquals("[xdofax Invoice for Bolt total " + (n + 1) + ", xdoq Invoice for ACME total " + n + "]",
                 got.toString());
  }

  @Test
  void controlFileDeliversEachKey() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    try (BatchTestPeers peers = new BatchTestPeers())
    {
      // Delivery config with two servers: the default SMTP server, and an IPP fax server named
      // fax1 whose printer path is /printers/fax on the HTTP peer.
      Files.writeString(dir.resolve("xdodelivery.cfg"), "<config><servers>" +
        "<server name=\"mail\" type=\"smtp_email\" default=\"true\"><host>127.0.0.1</host><port>" +
        peers.smtpPort() + "</port></server>" +
        "<server name=\"fax1\" type=\"ipp_fax\"><host>127.0.0.1</host><port>" + peers.httpPort() +
        "</port><printerName>/printers/fax</printerName></server></servers></config>");
      // ACME by email and to a file, Bolt by fax through the server alias fax1
      Files.writeString(dir.resolve("control.xml"), "<ROWSET>" +
        "<ROW><KEY>ACME</KEY><TEMPLATE>inv</TEMPLATE><OUTPUT_FORMAT>PDF</OUTPUT_FORMAT>" +
        "<DEL_CHANNEL>EMAIL</DEL_CHANNEL><PARAMETER1>acme@x.test</PARAMETER1>" +
        "<PARAMETER3>sales@x.test</PARAMETER3><PARAMETER4>Your invoice</PARAMETER4>" +
        "<PARAMETER6>true</PARAMETER6></ROW>" +
        "<ROW><KEY>ACME</KEY><TEMPLATE>inv</TEMPLATE><OUTPUT_FORMAT>PDF</OUTPUT_FORMAT>" +
        "<DEL_CHANNEL>FILE</DEL_CHANNEL><PARAMETER1>" + dir + "</PARAMETER1><PARAMETER2>acme.pdf</PARAMETER2></ROW>" +
        "<ROW><KEY>Bolt</KEY><TEMPLATE>inv</TEMPLATE><OUTPUT_FORMAT>PDF</OUTPUT_FORMAT>" +
        "<DEL_CHANNEL>FAX</DEL_CHANNEL><PARAMETER1>fax1</PARAMETER1><PARAMETER2>5551234</PARAMETER2></ROW>" +
        "</ROWSET>");

      // One status per control row, in row order, each giving key, channel and result.
      assertEquals("[ACME EMAIL success, ACME FILE success, Bolt FAX success]",
                   burstInvoices(dir.resolve("xdodelivery.cfg").toString()).toString());

      MimeMessage[] mails = peers.mail.getReceivedMessages();
      // Only the EMAIL row sends mail.
      assertEquals(1, mails.length);
      assertEquals("acme@x.test", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
      assertEquals("sales@x.test", mails[0].getReplyTo()[0].toString());
      assertTrue(PDFTestFiles.text(Files.readAllBytes(dir.resolve("acme.pdf")), 1)
                   .contains("Invoice for ACME total 250"));
      // The fax is the only HTTP hit in this test; its IPP body carries both the number and the
      // PDF.
      BatchTestPeers.Hit fax = peers.hits.get(0);
      assertEquals("/printers/fax", fax.path());
      assertTrue(new String(fax.body(), "ISO-8859-1").contains("5551234"));
      assertTrue(fax.hasPDF());
    }
  }

  @Test
  void controlFileRowWithoutKeyKeepsTheKeyedRows() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    // Shared row content; each ROW adds its own PARAMETER2 file name.
    String row = "<TEMPLATE>inv</TEMPLATE><OUTPUT_FORMAT>PDF</OUTPUT_FORMAT><DEL_CHANNEL>FILE</DEL_CHANNEL>" +
      "<PARAMETER1>" + dir + "</PARAMETER1>";
    Files.writeString(dir.resolve("control.xml"), "<ROWSET>" +
      "<ROW><KEY>ACME</KEY>" + row + "<PARAMETER2>acme.pdf</PARAMETER2></ROW>" +
      "<ROW>" + row + "<PARAMETER2>nokey.pdf</PARAMETER2></ROW>" +
      "<ROW><KEY>Bolt</KEY>" + row + "<PARAMETER2>bolt.pdf</PARAMETER2></ROW></ROWSET>");

    // The keyless row yields no status, and the keyed rows on either side of it still deliver.
    // Passing null skips setDeliveryConfigFile.
    assertEquals("[ACME FILE success, Bolt FILE success]", burstInvoices(null).toString());
    assertTrue(PDFTestFiles.text(Files.readAllBytes(dir.resolve("bolt.pdf")), 1).contains("Invoice for Bolt total 75"));
  }

  /** Bursts data.xml by invoice and customer through control.xml and the invoice layout; each document's status. */
  private List<String> burstInvoices(String deliveryConfig) throws Exception
  {
    BurstingProcessorEngine engine = new BurstingProcessorEngine();
    engine.setDeliveryControlFile(dir.resolve("control.xml").toString());
    LayoutTemplate layout = new LayoutTemplate();
    layout.type = "rtf";
    layout.location = dir.resolve("invoice.rtf").toString();
    // Each control row's TEMPLATE value is looked up in this table, so "inv" resolves to the RTF
    // layout.
    Hashtable layouts = new Hashtable();
    layouts.put("inv", layout);
    engine.setReportLayouts(layouts);
    // The bursting node splits the data per INVOICE. The delivery node CUST supplies the value
    // that the control rows' KEY values (ACME, Bolt) correspond to.
    engine.setBurstingNode("/INVOICES/INVOICE");
    engine.setDeliveryNode("/INVOICES/INVOICE/CUST");
    if (deliveryConfig != null)
      engine.setDeliveryConfigFile(deliveryConfig);
    engine.setData(dir.resolve("data.xml").toString());
    engine.setTempDirectory(dir.toString());
    List<String> status = new ArrayList<>();
    try
    {
      // process returns a raw collection; each element is cast to DocumentStatus.
      for (Object o : engine.process())
      {
        DocumentStatus s = (DocumentStatus)o;
        status.add(s.key + " " + s.deliveryType + " " + s.status);
      }
    }
    finally
    {
      // Reloads the delivery configuration with a null path after every run, even a failing one,
      // so a config loaded here does not carry into later tests.
      DeliveryManager.reloadConfig((String)null);
    }
    return status;
  }

  @Test
  void requestAndDataAsStreamOrReaderWriteWhatPathsWrite() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    Path req = dir.resolve("req.xml");
    // With no select attribute, the whole data file renders into one all.pdf.
    Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\"><xapi:request>" +
      "<xapi:delivery><xapi:filesystem id=\"f\" output=\"" + dir + "/all.pdf\"/></xapi:delivery>" +
      "<xapi:document output-type=\"pdf\" delivery=\"f\"><xapi:template type=\"rtf\" location=\"" + dir +
      "/invoice.rtf\"/></xapi:document></xapi:request></xapi:requestset>");
    Path data = dir.resolve("data.xml");
    // Two processors over the same files, one built from InputStreams and one from Readers. Each
    // must write the same output as the path-based form.
    for (DocumentProcessor p : new DocumentProcessor[] {
           new DocumentProcessor(Files.newInputStream(req), Files.newInputStream(data), dir.toString()),
           new DocumentProcessor(Files.newBufferedReader(req), Files.newBufferedReader(data), dir.toString()) })
    {
      // Deleting the file first ensures each pass's assertion reads the output written by that
      // pass's processor.
      Files.deleteIfExists(dir.resolve("all.pdf"));
      p.process();
      assertTrue(PDFTestFiles.text(Files.readAllBytes(dir.resolve("all.pdf")), 1).contains("Invoice for Bolt total 75"));
    }
  }

  @Test
  void requestFileWithoutRequestReturnsNoOutput() throws Exception
  {
    Path req = dir.resolve("empty.xml");
    // A requestset with no request elements.
    Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\"/>");
    Files.writeString(dir.resolve("data.xml"), BatchTestPeers.DATA);
    // process returns the list of outputs, which here is an empty Vector.
    assertEquals(new Vector(), new DocumentProcessor(req.toString(), dir.resolve("data.xml").toString(),
                                                     dir.toString()).process());
  }
}
