/*
 * Runs XAPI request files end to end through DocumentProcessor and checks the outputs. run wraps
 * the given request elements in a requestset, writes request.xml, and calls main with a tmp
 * subdirectory as -tempdir; it returns the test directory, where the outputs land. The main test
 * merges three templates into one PDF, sends it to a file, the GreenMail peer, the IPP handler and
 * the WebDAV handler, then checks the index file. The other tests cover eText text output, a
 * Base64 templatebody, user-variable: settings that fill ${NAME} in output and data locations, and
 * BatchUtil.getFileNameOnly.
 */
package oracle.apps.xdo.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DocumentProcessor runs an XAPI request file: RTF, XSL-FO and PDF form templates over file
 * and inline data, merged into one PDF, the index file written, and the PDF delivered by email,
 * IPP print and WebDAV. Also the request rules: eText, embedded templates and user variables.
 */
class DocumentProcessorTest
{
  @TempDir
  Path dir;

  private String run(String request) throws Exception
  {
    Path req = dir.resolve("request.xml");
    Files.writeString(req, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\" version=\"2.0\">" +
      request + "</xapi:requestset>");
    Files.createDirectories(dir.resolve("tmp"));
    DocumentProcessor.main(new String[] { "-tempdir", dir.resolve("tmp").toString(), req.toString() });
    return dir.toString();
  }

  @Test
  void requestMakesMergesIndexesAndDelivers() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    // A form with fields CUST and TOTAL, filled below from inline data.
    Files.write(dir.resolve("form.pdf"), PDFTestFiles.form("Remittance", new String[] { "CUST", "TOTAL" },
                                                           new float[][] { { 72, 700 }, { 72, 670 } }));
    try (BatchTestPeers peers = new BatchTestPeers())
    {
      // None of the deliveries has an id, and the document has no delivery attribute; all four
      // destinations still receive the merged PDF, as checked below.
      String d = run("<xapi:request><xapi:delivery>" +
        "<xapi:filesystem output=\"" + dir + "/invoices.pdf\"/>" +
        "<xapi:email server=\"127.0.0.1\" port=\"" + peers.smtpPort() + "\" from=\"batch@x.test\" " +
        "reply-to=\"help@x.test\"><xapi:message to=\"boss@x.test\" attachment=\"true\" " +
        "subject=\"Invoices\">Attached.</xapi:message></xapi:email>" +
        "<xapi:print printer=\"ipp://127.0.0.1:" + peers.httpPort() + "/printers/q\" copies=\"1\"/>" +
        "<xapi:webdav server=\"127.0.0.1\" port=\"" + peers.httpPort() + "\" directory=\"dav/out\" " +
        "file=\"inv.pdf\"><xapi:authentication username=\"scott\" password=\"tiger\"/></xapi:webdav>" +
        "</xapi:delivery>" +
        "<xapi:indexfile output=\"" + dir + "/index.xml\"><total><docs>${VAR_TOTAL_DOCS}</docs>" +
        "<pages>${VAR_TOTAL_PAGES}</pages></total></xapi:indexfile>" +
        "<xapi:document output-type=\"pdf\"><xapi:customcontents><doc><from>${VAR_BEGIN_PAGE}</from>" +
        "<to>${VAR_END_PAGE}</to></doc></xapi:customcontents>" +
        "<xapi:template type=\"rtf\" location=\"" + dir + "/invoice.rtf\">" +
        "<xapi:data location=\"" + dir + "/data.xml\"/></xapi:template>" +
        "<xapi:template type=\"xsl-fo\" location=\"" + dir + "/invoice.xsl\"><xapi:data>" +
        "<INVOICES><INVOICE><CUST>Inline &amp; Co</CUST><TOTAL>5</TOTAL></INVOICE></INVOICES>" +
        "</xapi:data></xapi:template>" +
        "<xapi:template type=\"pdf\" location=\"" + dir + "/form.pdf\"><xapi:data>" +
        "<INVOICE><CUST>Form Corp</CUST><TOTAL>99</TOTAL></INVOICE></xapi:data></xapi:template>" +
        "</xapi:document></xapi:request>");

      byte[] pdf = Files.readAllBytes(Path.of(d, "invoices.pdf"));
      // Three pages in template order: RTF, XSL-FO, then the PDF form. The RTF's two invoice lines
      // share page 1.
      assertEquals(3, PDFTestFiles.pageCount(pdf));
      assertTrue(PDFTestFiles.text(pdf, 1).contains("Invoice for Bolt total 75"));
      // The inline &amp; appears unescaped in the rendered text.
      assertTrue(PDFTestFiles.text(pdf, 2).contains("FO line Inline & Co = 5"));
      assertTrue(PDFTestFiles.text(pdf, 3).contains("Form Corp"));

      MimeMessage[] mails = peers.mail.getReceivedMessages();
      assertEquals(1, mails.length);
      assertEquals("boss@x.test", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
      assertEquals("help@x.test", mails[0].getReplyTo()[0].toString());
      Multipart parts = (Multipart)mails[0].getContent();
      // The attachment is named invoices.pdf, the last path segment of the filesystem output.
      assertEquals("invoices.pdf", parts.getBodyPart(1).getFileName());
      assertEquals(3, PDFTestFiles.pageCount(parts.getBodyPart(1).getInputStream().readAllBytes()));

      // The print job is the POST and the WebDAV upload is the PUT; findFirst picks each from hits
      // in arrival order.
      BatchTestPeers.Hit print = peers.hits.stream().filter(h -> h.method().equals("POST")).findFirst().get();
      assertEquals("/printers/q", print.path());
      assertTrue(print.hasPDF());
      BatchTestPeers.Hit put = peers.hits.stream().filter(h -> h.method().equals("PUT")).findFirst().get();
      // The directory attribute dav/out and the file attribute join into the PUT path.
      assertEquals("/dav/out/inv.pdf", put.path());
      assertEquals("Basic " + Base64.getEncoder().encodeToString("scott:tiger".getBytes()), put.auth());
      assertTrue(put.hasPDF());

      // All whitespace is stripped so the checks ignore the index file's layout.
      String index = Files.readString(Path.of(d, "index.xml")).replaceAll("\\s", "");
      assertTrue(index.contains("<doc><from>1</from><to>3</to></doc>"), index);
      // One document of three pages, matching the page range 1 to 3 recorded in the customcontents
      // entry.
      assertTrue(index.contains("<docs>1</docs><pages>3</pages>"), index);
    }
  }

  @Test
  void eTextTemplateWritesText() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    Files.writeString(dir.resolve("etext.rtf"), ETEXT, StandardCharsets.ISO_8859_1);
    run("<xapi:request><xapi:delivery><xapi:filesystem output=\"" + dir + "/pay.txt\"/></xapi:delivery>" +
        "<xapi:document output-type=\"text\"><xapi:template type=\"etext\" location=\"" + dir +
        "/etext.rtf\"><xapi:data location=\"file://" + dir + "/data.xml\"/></xapi:template>" +
        "</xapi:document></xapi:request>");
    // One record per INVOICE: CUST, the literal ';', then TOTAL. Each record ends with CR LF from
    // the carriage-return new-record setting.
    assertEquals("ACME;250\r\nBolt;75\r\n", Files.readString(dir.resolve("pay.txt")));
  }

  @Test
  void embeddedTemplateAndUserVariables() throws Exception
  {
    // a Base64 template in the request; ${OUT} comes from a user-variable setting
    Path req = dir.resolve("request.xml");
    Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\">" +
      "<xapi:request><xapi:delivery><xapi:filesystem output=\"${OUT}/inv.html\"/></xapi:delivery>" +
      "<xapi:document output-type=\"html\"><xapi:template type=\"xsl-fo\"><xapi:templatebody>" +
      Base64.getEncoder().encodeToString(BatchTestPeers.XSL.getBytes()) + "</xapi:templatebody>" +
      "<xapi:data>" + BatchTestPeers.DATA + "</xapi:data></xapi:template></xapi:document>" +
      "</xapi:request></xapi:requestset>");
    // Two-argument constructor taking the request path and the temp directory; the data is inline
    // in the request.
    DocumentProcessor processor = new DocumentProcessor(req.toString(), dir.toString());
    Properties config = new Properties();
    // The key user-variable:OUT defines ${OUT} for substitution in the request.
    config.put("user-variable:OUT", dir.toString());
    processor.setConfig(config);
    // process returns the output paths; the first is the filesystem output with ${OUT}
    // substituted.
    assertEquals(dir.resolve("inv.html").toString(), processor.process().get(0));
    assertTrue(Files.readString(dir.resolve("inv.html")).contains("FO line Bolt = 75"));
  }

  @Test
  void dataLocationURLTakesUserVariables() throws Exception
  {
    BatchTestPeers.writeInputs(dir);
    Path req = dir.resolve("request.xml");
    Files.writeString(req, "<xapi:requestset xmlns:xapi=\"http://xmlns.oracle.com/oxp/xapi\">" +
      "<xapi:request><xapi:delivery><xapi:filesystem output=\"" + dir + "/inv.pdf\"/></xapi:delivery>" +
      "<xapi:document output-type=\"pdf\"><xapi:template type=\"rtf\" location=\"" + dir + "/invoice.rtf\">" +
      "<xapi:data location=\"file://${IN}/data.xml\"/></xapi:template></xapi:document>" +
      "</xapi:request></xapi:requestset>");
    DocumentProcessor processor = new DocumentProcessor(req.toString(), dir.toString());
    Properties config = new Properties();
    config.put("user-variable:IN", dir.toString());
    processor.setConfig(config);
    processor.process();
    assertTrue(PDFTestFiles.text(Files.readAllBytes(dir.resolve("inv.pdf")), 1).contains("Invoice for Bolt total 75"));
  }

  @Test
  void bareFileNameIsItsOwnName()
  {
    // attachments and burst outputs are named by this
    assertEquals("out.pdf", new BatchUtil().getFileNameOnly("out.pdf"));
    // For a full path, only the last segment is kept.
    assertEquals("out.pdf", new BatchUtil().getFileNameOnly("/tmp/x/out.pdf"));
  }

  /** A delimited eText template: one record per INVOICE, customer and total. */
  static final String ETEXT;
  static
  {
    // Row format strings for RTF tables of two or four cells; each %s is one cell's text.
    String two = "\\trowd\\cellx4500\\cellx9000\n\\pard\\intbl {%s}\\cell \\pard\\intbl {%s}\\cell \\row\n";
    String four = "\\trowd\\cellx2250\\cellx4500\\cellx6750\\cellx9000\n" +
      "\\pard\\intbl {%s}\\cell \\pard\\intbl {%s}\\cell \\pard\\intbl {%s}\\cell \\pard\\intbl {%s}\\cell \\row\n";
    // The table rows declare delimiter-based output, a carriage-return record separator, the
    // levels INVOICES and INVOICE, and record InvRec with fields CUST, the literal ';' and TOTAL.
    ETEXT = "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Times New Roman;}}\n\\sectd\\pard\\plain\n" +
      String.format(two, "<TEMPLATE TYPE>", "DELIMITER_BASED") +
      String.format(two, "<NEW RECORD CHARACTER>", "Carriage Return") + "\\pard {\\par}\n" +
      String.format(two, "<LEVEL>", "INVOICES") + String.format(two, "<LEVEL>", "INVOICE") +
      String.format(two, "<NEW RECORD>", "InvRec") +
      String.format(four, "<MAXIMUM LENGTH>", "<FORMAT>", "<DATA>", "<COMMENTS>") +
      String.format(four, "", "Alpha", "CUST", "") + String.format(four, "", "Alpha", "';'", "") +
      String.format(four, "", "Number", "TOTAL", "") +
      String.format(two, "<END LEVEL>", "INVOICE") + String.format(two, "<END LEVEL>", "INVOICES") +
      "\\pard {\\par}\n}";
  }
}
