/*
 * Builds and posts one AS2 message per submitRequest call and records the outcome on the request
 * itself. The content part is wrapped step by step, each step replacing part, while outer tracks
 * the entity whose bytes become the HTTP body. The MIC is taken along the way by computeMic, or
 * over the posted body for a message that is neither signed nor encrypted. getURL picks the
 * endpoint, HTTPClient does the post, and checkReceipt turns the MDN of a 2xx reply into the final
 * status. Receipt problems set a failure status and return; exceptions set a client-error status
 * and are rethrown as DeliveryException.
 */
package oracle.apps.xdo.delivery.as2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.lang.StringUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;
import oracle.apps.xdo.delivery.http.HTTPClient;
import oracle.apps.xdo.delivery.http.HTTPConstants;
import oracle.apps.xdo.delivery.http.HTTPRequest;
import oracle.apps.xdo.delivery.http.HTTPResponse;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.ZlibCompressor;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMECompressedGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedGenerator;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;

/**
 * Sends a document as an AS2 message (RFC 4130) over HTTP POST on the pattern of the HTTP
 * channel. The document becomes a MIME part of AS2_CONTENT_TYPE, then, as the properties ask,
 * is compressed (AS2_MESSAGE_COMPRESSION), signed with the sender's PKCS#12 key
 * (AS2_MESSAGE_SIGNATURE, digest AS2_DIGEST_ALGO, default sha1) and encrypted to the receiver's
 * certificate (AS2_MESSAGE_ENCRYPTION; AS2_ENC_ALGO 40, 64 or 128 picks RC2 with that many key
 * bits, default triple DES). When a receipt is asked for (AS2_DISPOSITION_NOTIFICATION_TO or
 * AS2_REQUIRE_RECEIPT), the synchronous MDN in the HTTP response is checked (its signature
 * against the receiver's certificate, the original message id and the content MIC) and its
 * disposition becomes the status: processed 0, processed/warning 1, anything else 12.
 * AS2_HTTP_AUTHTYPE and AS2_HTTP_PROXY_AUTHTYPE are 1 for basic and 2 for digest;
 * AS2_HTTP_ENCTYPE 1 means https.
 */
public class AS2DeliveryRequestHandler implements DeliveryRequestHandler
{
  static
  {
    // Registers the provider once per JVM; the "BC" name in the digest, signer, verifier and
    // encryptor lookups below depends on it.
    if (Security.getProvider("BC") == null)
    {
      Security.addProvider(new BouncyCastleProvider());
    }
  }

  public void submitRequest(DeliveryRequest pRequest) throws DeliveryException
  {
    AS2DeliveryRequest req = (AS2DeliveryRequest)pRequest;
    req.setStatus(DeliveryRequest.STATUS_CLIENT_IN_PROCESS);
    DeliveryUtil.log(this, "submitRequest(): Called", Logger.STATEMENT, req.getProperties());
    try
    {
      // The digest name is used both for the MIC and, through digestName, for the signature
      // algorithm, e.g. "sha1" gives SHA1 and SHA1withRSA.
      String digest = req.getProperty(AS2_DIGEST_ALGO) != null ? req.getStringProperty(AS2_DIGEST_ALGO) : "sha1";
      X509Certificate receiverCert = null;
      if (req.getProperty(AS2_RECEIVER_CERTIFICATES_FILE) != null)
      {
        try (InputStream in = new FileInputStream(req.getStringProperty(AS2_RECEIVER_CERTIFICATES_FILE)))
        {
          // Only the first certificate in the file is read; it serves both to encrypt and to
          // verify the receipt signature.
          receiverCert = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
      }

      // the content part
      String contentType = req.getProperty(AS2_CONTENT_TYPE) != null ? req.getStringProperty(AS2_CONTENT_TYPE)
                                                                     : "application/octet-stream";
      // The content stream is read to its end here; without a "CONTENT:InputStream" property the
      // cast value is null, the call throws and the request ends with a client error.
      MimeBodyPart part = new MimeBodyPart();
      part.setDataHandler(new DataHandler(new ByteArrayDataSource(
        ((InputStream)req.getProperty("CONTENT:InputStream")).readAllBytes(), contentType)));
      part.setHeader("Content-Type", contentType);
      // Binary transfer encoding keeps the content bytes as they are, and the generators below are
      // set the same way.
      part.setHeader("Content-Transfer-Encoding", "binary");
      if (req.getProperty(AS2_CONTENT_DISPOSITION) != null)
      {
        part.setHeader("Content-Disposition", req.getStringProperty(AS2_CONTENT_DISPOSITION));
      }

      if (req.getBooleanProperty(AS2_MESSAGE_COMPRESSION))
      {
        SMIMECompressedGenerator gen = new SMIMECompressedGenerator();
        gen.setContentTransferEncoding("binary");
        // The compressed part replaces the content, so signing and encryption then work on it.
        part = gen.generate(part, new ZlibCompressor());
      }
      // The MIC covers the entity that is signed, or the one that is encrypted when unsigned; an
      // unsigned, unencrypted message's MIC covers its content alone, without headers (RFC 4130
      // 7.3.1): see below.
      String mic = computeMic(part, digest);

      // Starts as the content part and becomes the signed multipart, then the enveloped part,
      // whichever step runs last.
      Object outer = part;
      if (req.getBooleanProperty(AS2_MESSAGE_SIGNATURE))
      {
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        String pw = req.getStringProperty(AS2_SENDER_PKCS12_PASSWORD);
        // A missing password opens the PKCS#12 file with an empty one.
        char[] pass = pw == null ? new char[0] : pw.toCharArray();
        try (InputStream in = new FileInputStream(req.getStringProperty(AS2_SENDER_PKCS12_FILE)))
        {
          p12.load(in, pass);
        }
        String alias = null;
        for (Enumeration e = p12.aliases(); e.hasMoreElements(); )
        {
          String a = (String)e.nextElement();
          // The first key entry in the store's alias order is used as the signing key.
          if (p12.isKeyEntry(a)) { alias = a; break; }
        }
        if (alias == null)
        {
          throw new DeliveryException("No private key in " + req.getStringProperty(AS2_SENDER_PKCS12_FILE));
        }
        PrivateKey key = (PrivateKey)p12.getKey(alias, pass);
        Certificate[] chain = p12.getCertificateChain(alias);
        // EC keys are named ECDSA so that names such as SHA256withECDSA resolve; other key
        // algorithms keep their own name, e.g. SHA1withRSA.
        String keyAlg = "EC".equals(key.getAlgorithm()) ? "ECDSA" : key.getAlgorithm();
        // micalg as AS2 (RFC 4130) names it: "sha1", "md5"
        SMIMESignedGenerator gen = new SMIMESignedGenerator(SMIMESignedGenerator.RFC3851_MICALGS);
        gen.setContentTransferEncoding("binary");
        gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC")
          .build(digestName(digest) + "with" + keyAlg, key, (X509Certificate)chain[0]));
        // The whole chain goes into the signature so the receiver can build the path to the
        // signer's certificate.
        gen.addCertificates(new JcaCertStore(Arrays.asList(chain)));
        MimeMultipart signed = gen.generate(part);
        outer = signed;
        // The multipart is wrapped in a body part so encryption can take it as a MimeBodyPart;
        // outer still holds the multipart when no encryption follows.
        part = new MimeBodyPart();
        part.setContent(signed);
        part.setHeader("Content-Type", signed.getContentType());
      }

      if (req.getBooleanProperty(AS2_MESSAGE_ENCRYPTION))
      {
        if (receiverCert == null)
        {
          throw new DeliveryException("Encryption needs " + AS2_RECEIVER_CERTIFICATES_FILE);
        }
        // Without a value the bits are 0 and triple DES is used; any value other than 40, 64 or
        // 128, such as 56, does the same.
        int bits = req.getIntegerProperty(AS2_ENC_ALGO, 0);
        JceCMSContentEncryptorBuilder enc = (bits == 40 || bits == 64 || bits == 128)
          ? new JceCMSContentEncryptorBuilder(CMSAlgorithm.RC2_CBC, bits)
          : new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC);
        SMIMEEnvelopedGenerator gen = new SMIMEEnvelopedGenerator();
        gen.setContentTransferEncoding("binary");
        gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(receiverCert).setProvider("BC"));
        outer = gen.generate(part, enc.setProvider("BC").build());
      }

      // HTTP body and Content-Type of the outermost entity
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      String bodyType;
      // A multipart writes only its boundary-delimited parts, and its Content-Type carries the
      // boundary the receiver needs to split them.
      if (outer instanceof MimeMultipart)
      {
        ((MimeMultipart)outer).writeTo(body);
        bodyType = ((MimeMultipart)outer).getContentType();
      }
      else
      {
        // A single part is written with its headers and parsed again, so its raw body, neither
        // headers nor decoded content, becomes the HTTP body, and its Content-Type moves to the
        // HTTP header.
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        ((MimeBodyPart)outer).writeTo(whole);
        MimeBodyPart reread = new MimeBodyPart(new ByteArrayInputStream(whole.toByteArray()));
        reread.getRawInputStream().transferTo(body);
        bodyType = reread.getContentType();
      }
      // Generated Content-Type values may be folded over several lines; unfolding makes them one
      // header line for HTTP.
      bodyType = MimeUtility.unfold(bodyType);
      // For a plain or only compressed message the MIC is recomputed over the posted body bytes,
      // replacing the one computeMic took with the MIME headers.
      if (!req.getBooleanProperty(AS2_MESSAGE_SIGNATURE) && !req.getBooleanProperty(AS2_MESSAGE_ENCRYPTION))
      {
        mic = Base64Util.encode(MessageDigest.getInstance(digestName(digest), "BC").digest(body.toByteArray()));
      }

      // A generated id is stored back on the request, so the caller can see which Message-ID was
      // sent and the receipt can be matched against it.
      String messageId = req.getStringProperty(AS2_MESSAGE_ID);
      if (messageId == null)
      {
        messageId = "<" + UUID.randomUUID() + "@xdo-as2>";
        req.addProperty(AS2_MESSAGE_ID, messageId);
      }
      boolean receipt = req.getProperty(AS2_DISPOSITION_NOTIFICATION_TO) != null ||
                        req.getBooleanProperty(AS2_REQUIRE_RECEIPT);

      HTTPRequest http = new HTTPRequest(getURL(req), HTTPConstants.HTTP_REQUEST_POST);
      http.setContentType(bodyType);
      http.addRequestProperty("Mime-Version", "1.0");
      http.addRequestProperty("AS2-Version", req.getProperty(AS2_VERSION) != null ? req.getStringProperty(AS2_VERSION) : "1.1");
      http.addRequestProperty("AS2-From", req.getStringProperty(AS2_FROM));
      http.addRequestProperty("AS2-To", req.getStringProperty(AS2_TO));
      http.addRequestProperty("Message-ID", messageId);
      if (req.getProperty(AS2_SUBJECT) != null)
      {
        http.addRequestProperty("Subject", req.getStringProperty(AS2_SUBJECT));
      }
      if (receipt)
      {
        // The receipt goes to AS2_FROM when no address is given.
        http.addRequestProperty("Disposition-Notification-To",
                                req.getProperty(AS2_DISPOSITION_NOTIFICATION_TO) != null
                                ? req.getStringProperty(AS2_DISPOSITION_NOTIFICATION_TO) : req.getStringProperty(AS2_FROM));
        // The default asks for an optional signed receipt using the message's own digest, e.g.
        // "..., signed-receipt-micalg=optional, sha1".
        http.addRequestProperty("Disposition-Notification-Options",
                                req.getProperty(AS2_DISPOSITION_NOTIFICATION_OPTIONS) != null
                                ? req.getStringProperty(AS2_DISPOSITION_NOTIFICATION_OPTIONS)
                                : "signed-receipt-protocol=optional, pkcs7-signature; signed-receipt-micalg=optional, " + digest);
      }
      http.setIsChunked(req.getBooleanProperty(AS2_HTTP_USE_CHUNKED_BODY));
      http.setUseFullURL(req.getBooleanProperty(AS2_HTTP_USE_FULL_URL));
      http.setBody(new ByteArrayInputStream(body.toByteArray()));
      if (req.getIntegerProperty(AS2_HTTP_AUTHTYPE) == HTTPConstants.HTTP_AUTH_BASIC)
        http.setBasicAuthentication(req.getStringProperty(AS2_HTTP_USERNAME), req.getStringProperty(AS2_HTTP_PASSWORD));
      else if (req.getIntegerProperty(AS2_HTTP_AUTHTYPE) == HTTPConstants.HTTP_AUTH_DIGEST)
        http.setDigestAuthentication(req.getStringProperty(AS2_HTTP_USERNAME), req.getStringProperty(AS2_HTTP_PASSWORD));
      if (req.getProperty(AS2_HTTP_PROXY_HOST) != null)
      {
        // The proxy port defaults to 80.
        http.setProxy(req.getStringProperty(AS2_HTTP_PROXY_HOST), req.getIntegerProperty(AS2_HTTP_PROXY_PORT, 80));
      }
      if (req.getIntegerProperty(AS2_HTTP_PROXY_AUTHTYPE) == HTTPConstants.HTTP_AUTH_BASIC)
        http.setProxyBasicAuthentication(req.getStringProperty(AS2_HTTP_PROXY_USERNAME), req.getStringProperty(AS2_HTTP_PROXY_PASSWORD));
      else if (req.getIntegerProperty(AS2_HTTP_PROXY_AUTHTYPE) == HTTPConstants.HTTP_AUTH_DIGEST)
        http.setProxyDigestAuthentication(req.getStringProperty(AS2_HTTP_PROXY_USERNAME), req.getStringProperty(AS2_HTTP_PROXY_PASSWORD));
      if (req.getProperty(CA_CERT_FILE) != null)
      {
        http.setCACertFile(req.getStringProperty(CA_CERT_FILE));
      }
      if (req.getProperty(AS2_HTTP_TIMEOUT) != null)
      {
        http.setTimeout(req.getIntegerProperty(AS2_HTTP_TIMEOUT));
      }

      DeliveryUtil.log(this, "submitRequest(): posting " + body.size() + " bytes (" + bodyType + ") to " +
                       http.getUrl(), Logger.STATEMENT, req.getProperties());
      // The client takes the request properties; closeRequest runs in finally whether or not the
      // post throws, and the response object is read after that.
      HTTPClient client = new HTTPClient(req.getProperties());
      HTTPResponse resp;
      try
      {
        resp = client.submitRequest(http);
      }
      finally
      {
        client.closeRequest();
      }

      int code = resp.getStatusCode();
      // Only 2xx replies go on to the receipt check or to success; 5xx becomes a server error and
      // any other code, such as 3xx, 401 or 404, an invalid request.
      if (code >= 200 && code < 300)
      {
        if (receipt)
        {
          checkReceipt(req, resp, messageId, mic, receiverCert);
        }
        else
        {
          req.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
          req.setStatusMessage("Sent: HTTP " + code + " " + resp.getStatusMessage());
        }
      }
      else
      {
        req.setStatus(code >= 500 ? DeliveryRequest.STATUS_FAILED_SERVER_ERROR : DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
        // The reply body is decoded with the platform's default charset for the status message.
        req.setStatusMessage("HTTP " + code + " " + resp.getStatusMessage() + "\n" + new String(resp.getBody()));
      }
    }
    catch (Exception e)
    {
      // Any exception, including one thrown while reading the receipt, ends as a client error; a
      // DeliveryException is rethrown as it is, anything else wrapped.
      req.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);
      req.setStatusMessage("Failed : Internal error : " + e.getMessage());
      throw (e instanceof DeliveryException) ? (DeliveryException)e : new DeliveryException(e);
    }
  }

  /** AS2_RECIPIENT_ADDRESS, else http(s)://HOST:PORT/AS2_HTTP_REMOTE_DIRECTORY/AS2_HTTP_REMOTE_FILENAME. */
  private static String getURL(AS2DeliveryRequest req)
  {
    // An explicit recipient address wins over the host, port and path properties.
    if (req.getProperty(AS2_RECIPIENT_ADDRESS) != null)
    {
      return req.getStringProperty(AS2_RECIPIENT_ADDRESS);
    }
    boolean ssl = req.getIntegerProperty(AS2_HTTP_ENCTYPE) == 1;
    StringBuffer url = new StringBuffer(ssl ? "https://" : "http://");
    url.append(req.getStringProperty(AS2_HTTP_HOST)).append(':').append(req.getIntegerProperty(AS2_HTTP_PORT, ssl ? 443 : 80));
    String dir = req.getStringProperty(AS2_HTTP_REMOTE_DIRECTORY);
    if (dir != null)
    {
      // A slash is added only when the directory lacks one, and likewise before the file name
      // below, so no double slash appears.
      url.append(dir.startsWith("/") ? "" : "/").append(dir);
    }
    if (req.getProperty(AS2_HTTP_REMOTE_FILENAME) != null)
    {
      // The file name passes through StringUtil.format with the current date before it is
      // appended.
      url.append(url.charAt(url.length() - 1) == '/' ? "" : "/")
         .append(StringUtil.format(req.getStringProperty(AS2_HTTP_REMOTE_FILENAME), new Date()));
    }
    return url.toString();
  }

  /** "SHA1" for "sha1", "SHA256" for "sha-256". */
  private static String digestName(String digest)
  {
    return digest.toUpperCase().replace("-", "");
  }

  /** Base64 digest of the entity as written (headers and body). */
  static String computeMic(MimeBodyPart part, String digest) throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Headers and body are both digested, so any header change after this point changes the MIC
    // the receiver should report.
    part.writeTo(bytes);
    return Base64Util.encode(MessageDigest.getInstance(digestName(digest), "BC").digest(bytes.toByteArray()));
  }

  /**
   * Reads the synchronous MDN of the response into the status: the signature (when the receiver's
   * certificate is known), Original-Message-ID and Received-Content-MIC must match, and the
   * disposition gives the status.
   */
  static void checkReceipt(AS2DeliveryRequest req, HTTPResponse resp, String messageId, String mic,
                           X509Certificate receiverCert) throws Exception
  {
    String type = resp.getHeaderProperty("content-type");
    // A receipt was asked for, so a reply without a Content-Type or with an empty body counts as a
    // server failure.
    if (type == null || resp.getBody().length == 0)
    {
      req.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
      req.setStatusMessage("No receipt (MDN) in the response: HTTP " + resp.getStatusCode());
      return;
    }
    // The MDN's own headers arrive as HTTP headers, so a MIME part is rebuilt from the HTTP
    // Content-Type plus the reply body.
    MimeBodyPart mdn = new MimeBodyPart(new InternetHeaders(new ByteArrayInputStream(
      ("Content-Type: " + type + "\r\n\r\n").getBytes("ISO-8859-1"))), resp.getBody());
    if (mdn.isMimeType("multipart/signed"))
    {
      SMIMESigned signed = new SMIMESigned((MimeMultipart)mdn.getContent());
      // Without the receiver's certificate the signed wrapper is only unpacked and its signature
      // goes unchecked.
      if (receiverCert != null)
      {
        // Only the first signer is verified; an exception during verification counts the signature
        // as not valid.
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        boolean valid;
        try
        {
          valid = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(receiverCert));
        }
        catch (Exception e)
        {
          valid = false;
        }
        if (!valid)
        {
          req.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
          req.setStatusMessage("Receipt check failed: the signature of the receipt is not the receiver's.");
          return;
        }
      }
      // Later checks read the signed content, which is expected to be the multipart/report.
      mdn = signed.getContent();
    }
    InternetHeaders fields = null;
    if (mdn.isMimeType("multipart/report"))
    {
      MimeMultipart report = (MimeMultipart)mdn.getContent();
      for (int i = 0; i < report.getCount(); i++)
      {
        // Each message/disposition-notification part overwrites fields, so the last one found is
        // used; its body is parsed as header lines.
        if (report.getBodyPart(i).isMimeType("message/disposition-notification"))
        {
          fields = new InternetHeaders(report.getBodyPart(i).getInputStream());
        }
      }
    }
    if (fields == null || fields.getHeader("Disposition", null) == null)
    {
      req.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
      req.setStatusMessage("Receipt check failed: no disposition notification in the response.");
      return;
    }
    String disposition = fields.getHeader("Disposition", null);
    String original = fields.getHeader("Original-Message-ID", null);
    String rmic = fields.getHeader("Received-Content-MIC", null);
    // A receipt without Original-Message-ID is accepted; one that names another id, after
    // trimming, is refused.
    if (original != null && !original.trim().equals(messageId))
    {
      req.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
      req.setStatusMessage("Receipt check failed: it answers message " + original + ", not " + messageId);
      return;
    }
    // Takes the text after the first ';', e.g. "automatic-action/MDN-sent-automatically;
    // processed/warning: x" gives "processed/warning: x"; with no ';' indexOf gives -1 and the
    // whole value is used.
    String d = disposition.substring(disposition.indexOf(';') + 1).trim().toLowerCase();
    // processed/error counts as not processed, as do failed and any other disposition.
    boolean processed = d.startsWith("processed") && !d.startsWith("processed/error");
    // The MIC is checked only for processed receipts, against the first comma-separated field,
    // e.g. "abc=, sha1" is compared as "abc=".
    if (processed && (rmic == null || !rmic.split(",")[0].trim().equals(mic)))
    {
      req.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
      req.setStatusMessage("Receipt check failed: Received-Content-MIC " + rmic + " does not match " + mic);
      return;
    }
    // Not processed gives a server failure, processed/warning success with warnings, and any other
    // processed value success.
    req.setStatus(!processed ? DeliveryRequest.STATUS_FAILED_SERVER_ERROR : d.startsWith("processed/warning") ? DeliveryRequest.STATUS_SUCCESSFUL_WITH_WARNINGS : DeliveryRequest.STATUS_SUCCESSFUL);
    req.setStatusMessage("Receipt: " + disposition);
  }

  /**
   * The receipt is read when the message is sent; there is nothing to refresh.
   */
  public void updateRequestStatus(DeliveryRequest pRequest) throws DeliveryException
  {
  }
}
