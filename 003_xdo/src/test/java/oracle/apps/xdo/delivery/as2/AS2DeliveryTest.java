/*
 * Runs the as2 delivery channel against an in-process HTTP receiver on loopback and checks both
 * the message it builds and how it judges the receipt. Setup makes RSA keys and self-signed
 * certificates for a sender, a receiver and a stranger, stores the sender key in a PKCS12 file and
 * the receiver certificate in a PEM file, and starts the server. Each request is unwrapped layer
 * by layer, what was seen is recorded in static fields, and the reply is a signed MDN whose MIC
 * and signer follow two static flags. Tests set the flags, submit, then assert on the request
 * status and the recorded fields, so they rely on running one at a time.
 */
package oracle.apps.xdo.delivery.as2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.ZlibExpanderProvider;
import org.bouncycastle.mail.smime.SMIMECompressed;
import org.bouncycastle.mail.smime.SMIMEEnveloped;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.mail.smime.SMIMEUtil;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The as2 channel against a small AS2 receiver on loopback: it decrypts, verifies, decompresses,
 * and answers with a signed MDN.
 */
public class AS2DeliveryTest
{
  /**
   * Holds the key store and certificate files whose paths go into each request.
   */
  @TempDir static Path dir;
  static HttpServer server;
  static KeyPair senderKeys, receiverKeys, strangerKeys;
  static X509Certificate senderCert, receiverCert;
  /**
   * Paths to the sender's key store and the receiver's certificate, passed to the channel as
   * request properties.
   */
  static String senderP12, receiverPem;

  // what the receiver saw last, and how it should answer next
  static List<String> layers = new ArrayList<>();
  /**
   * The innermost content the receiver extracted from the last message.
   */
  static byte[] content;
  static String as2From, signatureCheck;
  /**
   * Set by each test before submitting: wrongMic makes the receipt report a MIC that cannot match,
   * and signWithStranger signs the receipt with a key the sender was not given.
   */
  static boolean wrongMic, signWithStranger;

  @BeforeAll
  static void start() throws Exception
  {
    new AS2DeliveryRequestHandler(); // registers the BC provider
    senderKeys = newKeys();
    receiverKeys = newKeys();
    strangerKeys = newKeys();
    senderCert = selfSigned(senderKeys, "CN=sender");
    receiverCert = selfSigned(receiverKeys, "CN=receiver");
    // Loading from a null stream creates an empty key store, which then takes the sender's key and
    // certificate under one alias.
    KeyStore p12 = KeyStore.getInstance("PKCS12");
    p12.load(null, null);
    p12.setKeyEntry("sender", senderKeys.getPrivate(), "secret".toCharArray(), new Certificate[] { senderCert });
    senderP12 = dir.resolve("sender.p12").toString();
    try (FileOutputStream out = new FileOutputStream(senderP12)) { p12.store(out, "secret".toCharArray()); }
    receiverPem = dir.resolve("receiver.pem").toString();
    // The PEM text is the Base64 MIME encoding of the DER certificate, split into lines between
    // the begin and end markers.
    Files.writeString(Path.of(receiverPem), "-----BEGIN CERTIFICATE-----\n" +
      java.util.Base64.getMimeEncoder().encodeToString(receiverCert.getEncoded()) + "\n-----END CERTIFICATE-----\n");

    // Port 0 asks for any free port; request reads the actual port back from the server.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/as2", AS2DeliveryTest::receive);
    server.start();
  }

  @AfterAll
  static void stop()
  {
    server.stop(0);
  }

  static KeyPair newKeys() throws Exception
  {
    // Fresh 2048-bit RSA pairs are made on each run, so no key material is stored with the test.
    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
    g.initialize(2048);
    return g.generateKeyPair();
  }

  static X509Certificate selfSigned(KeyPair keys, String dn) throws Exception
  {
    Date now = new Date();
    // Subject and issuer are the same name and the certificate is signed with its own key; the
    // serial is the current time in milliseconds and validity runs one day (86400000 ms) from now.
    return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
      new X500Name(dn), BigInteger.valueOf(now.getTime()), now, new Date(now.getTime() + 86400000L),
      new X500Name(dn), keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
  }

  /** The receiver: unwraps the message layer by layer and answers with a signed MDN. */
  static void receive(HttpExchange ex) throws java.io.IOException
  {
    try
    {
      // Cleared for each request so the assertions see only the last message's layers.
      layers.clear();
      as2From = ex.getRequestHeaders().getFirst("AS2-From");
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      byte[] body = ex.getRequestBody().readAllBytes();
      // The HTTP body carries no MIME headers of its own, so the Content-Type header is prepended
      // to rebuild it as a MIME part.
      MimeBodyPart part = new MimeBodyPart(new InternetHeaders(new ByteArrayInputStream(
        ("Content-Type: " + type + "\r\n\r\n").getBytes())), body);
      String options = ex.getRequestHeaders().getFirst("Disposition-Notification-Options");
      // The algorithm is the text after the last comma, so an options value ending in ", sha1"
      // gives "sha1".
      String micalg = options.substring(options.lastIndexOf(',') + 1).trim();
      String mic = null;
      // unsigned and unencrypted: the MIC of the content alone (RFC 4130 7.3.1); the tests use sha1
      if (!type.contains("enveloped-data") && !type.startsWith("multipart/signed"))
      {
        mic = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1").digest(body));
      }
      // Stays unsigned unless the loop meets a signed layer.
      signatureCheck = "unsigned";
      while (true)
      {
        // Runs of whitespace are collapsed so that folded header values compare as one line.
        layers.add(part.getContentType().replaceAll("\\s+", " "));
        if (part.getContentType().contains("enveloped-data"))
        {
          // Only the first recipient is tried, decrypted with the receiver's private key; the
          // result becomes the next part to unwrap.
          RecipientInformation ri = new SMIMEEnveloped(part).getRecipientInfos().getRecipients().iterator().next();
          part = SMIMEUtil.toMimeBodyPart(ri.getContent(new JceKeyTransEnvelopedRecipient(receiverKeys.getPrivate())));
        }
        else if (part.isMimeType("multipart/signed"))
        {
          SMIMESigned signed = new SMIMESigned((MimeMultipart)part.getContent());
          SignerInformation si = (SignerInformation)signed.getSignerInfos().getSigners().iterator().next();
          // Verified against the sender certificate from setup, so a signature made by any other
          // key records invalid.
          signatureCheck = si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(senderCert)) ? "valid" : "invalid";
          part = signed.getContent();
          // For a signed message the MIC covers the signed content and replaces any value set
          // earlier.
          mic = AS2DeliveryRequestHandler.computeMic(part, micalg);
        }
        else if (part.getContentType().contains("compressed-data"))
        {
          // When no outer layer set the MIC, as with encryption but no signature, it is taken over
          // the compressed part before expanding it.
          if (mic == null) mic = AS2DeliveryRequestHandler.computeMic(part, micalg);
          part = SMIMEUtil.toMimeBodyPart(new SMIMECompressed(part).getContent(new ZlibExpanderProvider()));
        }
        else
        {
          // The last case reached; a MIC still unset here covers the innermost content.
          if (mic == null) mic = AS2DeliveryRequestHandler.computeMic(part, micalg);
          content = part.getInputStream().readAllBytes();
          break;
        }
      }
      // Received-Content-MIC pairs the MIC with the algorithm name, as in "value, sha1"; with
      // wrongMic set, a fixed value that does not match is sent instead.
      String fields = "Original-Message-ID: " + ex.getRequestHeaders().getFirst("Message-ID") + "\r\n" +
        "Disposition: automatic-action/MDN-sent-automatically; processed\r\n" +
        "Received-Content-MIC: " + (wrongMic ? "AAAA" : mic) + ", " + micalg + "\r\n";
      MimeBodyPart notification = new MimeBodyPart();
      notification.setDataHandler(new DataHandler(new ByteArrayDataSource(fields.getBytes(), "message/disposition-notification")));
      notification.setHeader("Content-Type", "message/disposition-notification");
      MimeMultipart report = new MimeMultipart("report; report-type=disposition-notification");
      report.addBodyPart(notification);
      MimeBodyPart reportPart = new MimeBodyPart();
      reportPart.setContent(report);
      reportPart.setHeader("Content-Type", report.getContentType());
      // The stranger's certificate also carries CN=receiver, so the sender can reject it only by
      // checking the signature against the receiver certificate it was given, not by name.
      KeyPair signer = signWithStranger ? strangerKeys : receiverKeys;
      SMIMESignedGenerator gen = new SMIMESignedGenerator();
      gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
        .build("SHA1withRSA", signer.getPrivate(), selfSigned(signer, "CN=receiver")));
      // The MDN is the report wrapped in multipart/signed by the chosen key.
      MimeMultipart mdn = gen.generate(reportPart);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      mdn.writeTo(out);
      // Collapsing whitespace keeps the multipart type and its boundary on a single header line.
      ex.getResponseHeaders().set("Content-Type", mdn.getContentType().replaceAll("\\s+", " "));
      ex.sendResponseHeaders(200, out.size());
      ex.getResponseBody().write(out.toByteArray());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure while unwrapping or signing is answered with 500 and no body; the stack trace
      // is the only detail.
      ex.sendResponseHeaders(500, -1);
    }
    // Runs on both paths, so every exchange is closed.
    ex.close();
  }

  /**
   * Builds an as2 request with the same partners, files and document each time; the three flags
   * choose which layers the message gets.
   */
  static DeliveryRequest request(boolean compress, boolean sign, boolean encrypt) throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("as2");
    req.addProperty("HOST:String", "127.0.0.1");
    // Reads back the port the server was given at startup.
    req.addProperty("PORT:Integer", String.valueOf(server.getAddress().getPort()));
    // Matches the /as2 context the receiver is registered on.
    req.addProperty("AS2_HTTP_REMOTE_DIRECTORY:String", "as2");
    req.addProperty("AS2_FROM:String", "xdo-sender");
    req.addProperty("AS2_TO:String", "partner");
    req.addProperty("AS2_CONTENT_TYPE:String", "application/edi-x12");
    req.addProperty("AS2_MESSAGE_COMPRESSION:Boolean", String.valueOf(compress));
    req.addProperty("AS2_MESSAGE_SIGNATURE:Boolean", String.valueOf(sign));
    req.addProperty("AS2_MESSAGE_ENCRYPTION:Boolean", String.valueOf(encrypt));
    req.addProperty("AS2_SENDER_PKCS12_FILE:String", senderP12);
    req.addProperty("AS2_SENDER_PKCS12_PASSWORD:String", "secret");
    req.addProperty("AS2_RECEIVER_CERTIFICATES_FILE:String", receiverPem);
    req.addProperty("AS2_DISPOSITION_NOTIFICATION_TO:String", "mailto:xdo@localhost");
    req.setDocument("ISA*00*EDI*DOCUMENT~\n", "UTF-8");
    return req;
  }

  @Test
  void deliversSignedEncryptedCompressedMessageAndReadsReceipt() throws Exception
  {
    // The flags are static and outlive a test, so each test sets them before submitting.
    wrongMic = signWithStranger = false;
    DeliveryRequest req = request(true, true, true);
    req.addProperty("AS2_ENC_ALGO:Integer", "128");
    req.submit();
    assertEquals(0, req.getStatus(), req.getStatusMessage());
    assertTrue(req.getStatusMessage().contains("processed"));
    assertEquals("ISA*00*EDI*DOCUMENT~\n", new String(content));
    assertEquals("valid", signatureCheck);
    assertEquals("xdo-sender", as2From);
    // Four layers show the nesting order: encryption outermost, then signature, then compression,
    // then the content.
    assertEquals(4, layers.size(), layers.toString());
    assertTrue(layers.get(0).startsWith("application/pkcs7-mime") && layers.get(0).contains("enveloped-data"));
    // The signed layer must announce sha1 as its MIC algorithm.
    assertTrue(layers.get(1).startsWith("multipart/signed") && layers.get(1).contains("micalg=sha1"), layers.get(1));
    assertTrue(layers.get(2).contains("compressed-data"));
    assertEquals("application/edi-x12", layers.get(3));
  }

  @Test
  void messageIsLayeredAsAsked() throws Exception
  {
    wrongMic = signWithStranger = false;
    // Signature only gives two layers: the signed layer and the content, with no encryption or
    // compression.
    request(false, true, false).submit();
    assertEquals(2, layers.size(), layers.toString());
    assertTrue(layers.get(0).startsWith("multipart/signed"));
  }

  @Test
  void plainMessageReceiptIsRead() throws Exception
  {
    wrongMic = signWithStranger = false;
    DeliveryRequest req = request(false, false, false);
    req.submit();
    assertEquals(0, req.getStatus(), req.getStatusMessage());
  }

  @Test
  void receiptWithWrongMicOrSignatureFails() throws Exception
  {
    // A signed and encrypted message whose receipt reports a mismatching MIC must end with status
    // 12 and a message naming the MIC.
    wrongMic = true;
    signWithStranger = false;
    DeliveryRequest req = request(false, true, true);
    req.submit();
    assertEquals(12, req.getStatus());
    assertTrue(req.getStatusMessage().contains("MIC"), req.getStatusMessage());

    wrongMic = false;
    signWithStranger = true;
    // Even for an unsigned, unencrypted message the receipt signature is checked, so a receipt
    // signed by the stranger also gives status 12.
    req = request(false, false, false);
    req.submit();
    assertEquals(12, req.getStatus());
    assertTrue(req.getStatusMessage().contains("signature"), req.getStatusMessage());
  }
}
