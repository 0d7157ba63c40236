/*
 * Sends through the smtp_email channel to a GreenMail server, started per test on a free loopback
 * port, and checks what the server received. request() fills in host, port, the login, sender, two
 * recipients, subject and a plain-text body, and the first test adds a PDF file attachment. The
 * server is stopped in finally, so a failed assertion does not leave it running. The second test
 * builds the MIME text of an HTML attachment directly, with no server.
 */
package oracle.apps.xdo.delivery.smtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import java.nio.file.Files;
import java.nio.file.Path;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The smtp_email channel sends to GreenMail on loopback, with SMTP AUTH.
 */
public class SMTPDeliveryTest
{
  @TempDir Path dir;

  DeliveryRequest request(int port, String password) throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("smtp_email");
    req.addProperty("HOST:String", "127.0.0.1");
    req.addProperty("PORT:Integer", String.valueOf(port));
    req.addProperty("USERNAME:String", "scott");
    req.addProperty("PASSWORD:String", password);
    req.addProperty("SMTP_FROM:String", "xdo@localhost");
    req.addProperty("SMTP_TO_RECIPIENTS:String", new String[] { "a@localhost", "b@localhost" });
    req.addProperty("SMTP_SUBJECT:String", "Monthly report");
    req.setDocument("Please find the report attached.", "UTF-8");
    return req;
  }

  @Test
  void sendsAttachmentToTwoRecipientsAndRefusesWrongPassword() throws Exception
  {
    // Port 0 lets the system choose; getSmtp().getPort() reads the real port back below.
    GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
    // Registers the login user and its mailbox; the channel's SMTP AUTH must use these
    // credentials.
    mail.setUser("scott@localhost", "scott", "tiger");
    mail.start();
    try
    {
      int port = mail.getSmtp().getPort();
      Path pdf = dir.resolve("report.pdf");
      Files.writeString(pdf, "%PDF-1.4 report");
      DeliveryRequest req = request(port, "tiger");
      Attachment attachment = new Attachment();
      attachment.addAttachment(pdf.toString(), "report.pdf", "application/pdf");
      req.addProperty("SMTP_ATTACHMENT:Attachment", attachment);
      req.submit();
      assertEquals(0, req.getStatus(), req.getStatusMessage());

      MimeMessage[] got = mail.getReceivedMessages();
      assertEquals(2, got.length); // one copy per recipient
      assertEquals("Monthly report", got[0].getSubject());
      // Each copy lists both recipients in its headers.
      assertEquals(2, got[0].getAllRecipients().length);
      Multipart parts = (Multipart)got[0].getContent();
      // The text body comes first and the attachment second.
      assertEquals(2, parts.getCount());
      assertEquals("Please find the report attached.", ((String)parts.getBodyPart(0).getContent()).trim());
      assertEquals("report.pdf", parts.getBodyPart(1).getFileName());
      // The attachment bytes must arrive exactly as written to the file.
      assertEquals("%PDF-1.4 report", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));

      DeliveryRequest wrong = request(port, "wrong");
      // Here a refused login makes submit throw, and the status is still set to 11 afterwards.
      assertThrows(DeliveryException.class, wrong::submit);
      assertEquals(11, wrong.getStatus());
    }
    finally
    {
      mail.stop();
    }
  }

  @Test
  void htmlAttachmentEmbedsImageAfterLineBreak() throws Exception
  {
    // The test checks only how the image is referenced, so four bytes are enough.
    Files.write(dir.resolve("logo.png"), new byte[] { (byte)0x89, 'P', 'N', 'G' });
    Path html = dir.resolve("mail.html");
    Files.writeString(html, "<p>Logo<br><img src=\"logo.png\"></p>");
    Attachment attachment = new Attachment();
    attachment.addHtmlAttachment(html.toString());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    attachment.writeTo(out);
    String mime = out.toString("ISO-8859-1");
    // The relative src must become cid:1, with a part carrying Content-ID <1>, even when the img
    // follows a <br>.
    assertTrue(mime.contains("<p>Logo<br><img src=\"cid:1\"></p>") && mime.contains("Content-ID: <1>"), mime);
  }
}
