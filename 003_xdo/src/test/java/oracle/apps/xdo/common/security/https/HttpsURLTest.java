/*
 * Starts one loopback HTTPS server for the whole class with a freshly generated self-signed
 * certificate and writes that certificate to a PEM file. The tests check that HttpsURL and the
 * http delivery channel reach the server only when given that file. HttpsURL.init sets the trust
 * for later connections, so each test calls it first rather than relying on test order. The
 * server's handler stores each request body in received, which the posting tests read once the
 * response has arrived.
 */
package oracle.apps.xdo.common.security.https;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * https on the JDK's TLS against a loopback server whose self-signed certificate is trusted only
 * through a CA file.
 */
public class HttpsURLTest
{
  @TempDir static Path dir;
  static HttpsServer server;
  static String caFile, url, received;

  @BeforeAll
  static void start() throws Exception
  {
    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
    g.initialize(2048);
    KeyPair keys = g.generateKeyPair();
    Date now = new Date();
    X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
      new X500Name("CN=127.0.0.1"), BigInteger.ONE, now, new Date(now.getTime() + 86400000L),
      new X500Name("CN=127.0.0.1"), keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    caFile = dir.resolve("ca.pem").toString();
    // The PEM file begins with a comment line, so the reader must skip text before the BEGIN
    // marker.
    Files.writeString(Path.of(caFile), "# test CA\n-----BEGIN CERTIFICATE-----\n" +
      Base64.getMimeEncoder().encodeToString(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n");

    KeyStore ks = KeyStore.getInstance("PKCS12");
    // The keystore lives only in memory; its key entry and the key manager share the password pw.
    ks.load(null, null);
    ks.setKeyEntry("server", keys.getPrivate(), "pw".toCharArray(), new Certificate[] { cert });
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, "pw".toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS");
    // Only key managers are given, which is all the server side needs to present its certificate.
    ctx.init(kmf.getKeyManagers(), null, null);
    // Port 0 lets the system pick a free port, which is read back when url is built.
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ctx));
    server.createContext("/", ex -> {
      // received is written on the server's thread and read by the test after the response has
      // arrived.
      received = new String(ex.getRequestBody().readAllBytes());
      byte[] body = "secure report".getBytes();
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    url = "https://127.0.0.1:" + server.getAddress().getPort() + "/report.xml";
  }

  @AfterAll
  static void stop()
  {
    server.stop(0);
  }

  @Test
  void getsContentTrustingOnlyTheCaFile() throws Exception
  {
    HttpsURL.init(null, -1, caFile);
    assertEquals("secure report", new String(HttpsURL.getContent(url).readAllBytes()));
    HttpsURL.init(null, -1);
    // Without the CA file, the default trust does not include the self-signed certificate, so
    // reading fails with an IOException.
    assertThrows(IOException.class, () -> HttpsURL.getContent(url).read());
  }

  @Test
  void connectionPostsItsBody() throws Exception
  {
    HttpsURL.init(null, -1, caFile);
    HttpsURLConnection conn = new HttpsURL(url).openConnection();
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    conn.getOutputStream().write("posted".getBytes());
    assertEquals("secure report", new String(conn.getInputStream().readAllBytes()));
    assertEquals("posted", received);
  }

  @Test
  void httpChannelPostsOverTls() throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("http");
    req.addProperty("HOST:String", "127.0.0.1");
    req.addProperty("PORT:Integer", String.valueOf(server.getAddress().getPort()));
    // These properties switch the http channel to TLS using the same CA file. The test accepts
    // status 0 as delivered and shows the status message otherwise.
    req.addProperty("ENCTYPE:String", "ssl");
    req.addProperty("SSL_LIBRARY:String", "oracle");
    req.addProperty("CA_CERT_FILE:String", caFile);
    req.addProperty("HTTP_REMOTE_DIRECTORY:String", "in");
    req.addProperty("HTTP_REMOTE_FILENAME:String", "doc.txt");
    req.setDocument("over tls", "UTF-8");
    req.submit();
    assertEquals(0, req.getStatus(), req.getStatusMessage());
    assertEquals("over tls", received);
  }
}
