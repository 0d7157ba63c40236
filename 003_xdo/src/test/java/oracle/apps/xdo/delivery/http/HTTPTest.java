/*
 * Runs the JDK HttpServer on a free loopback port with three contexts: /basic guarded by Basic
 * authentication, /digest which issues and verifies Digest challenges itself, and /proxy which
 * accepts any request. The store and digest handlers record what they saw in the shared static map
 * seen, which tests read after submit returns; each key holds only the latest request's value.
 * digestAlgorithm and digestQop are static settings that tests change before submitting and that
 * digest() reads when building its challenge. The last three tests feed HTTPResponse raw bytes
 * directly, with no server, to check how it frames the status line, headers and body.
 */
package oracle.apps.xdo.delivery.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * HTTP response parsing, and the http channel against the JDK's HTTP server on loopback.
 */
public class HTTPTest
{
  static HttpServer server;
  /**
   * Handlers write here on server threads and tests read it after submit; a key keeps only the
   * last request's value.
   */
  static Map<String, String> seen = new HashMap<>();
  /**
   * Each digest test sets this before submitting; digest() uses it both to verify the answer and
   * to name the algorithm in the challenge.
   */
  static String digestAlgorithm;
  /**
   * This is the qop offered in the challenge; the qop-list test changes it and restores it in
   * finally so the other tests see "auth".
   */
  static String digestQop = "auth";

  @BeforeAll
  static void start() throws Exception
  {
    // Port 0 picks a free port, and backlog 0 leaves the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/basic", HTTPTest::store).setAuthenticator(new BasicAuthenticator("xdo")
    {
      public boolean checkCredentials(String user, String password)
      {
        return "scott".equals(user) && "tiger".equals(password);
      }
    });
    server.createContext("/digest", HTTPTest::digest);
    // /proxy has no authenticator, so it accepts any credentials or none.
    server.createContext("/proxy", HTTPTest::store);
    server.start();
  }

  @AfterAll
  static void stop()
  {
    server.stop(0);
  }

  static void store(HttpExchange ex) throws java.io.IOException
  {
    // The whole body is read before responding, and decoded with the platform default charset.
    seen.put("body", new String(ex.getRequestBody().readAllBytes()));
    seen.put("uri", ex.getRequestURI().toString());
    seen.put("host", ex.getRequestHeaders().getFirst("Host"));
    seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
    // The declared length of 2 matches the "ok" written next, so the client gets a length-framed
    // body.
    ex.sendResponseHeaders(201, 2);
    ex.getResponseBody().write("ok".getBytes());
    ex.close();
  }

  /**
   * Returns the lowercase hex MD5 of the ISO-8859-1 bytes, the form in which Digest values are
   * compared.
   */
  static String md5(String s) throws Exception
  {
    return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes("ISO-8859-1")));
  }

  /** Checks an RFC 2617 digest answer for user scott, password tiger. */
  static void digest(HttpExchange ex) throws java.io.IOException
  {
    // The body is read and discarded; only the Authorization header decides the answer.
    ex.getRequestBody().readAllBytes();
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    boolean ok = false;
    if (auth != null && auth.startsWith("Digest "))
    {
      seen.put("authorization", auth);
      Map<String, String> p = new HashMap<>();
      // Matches name=value pairs, quoted or not: group 3 holds a quoted value without its quotes
      // and group 4 an unquoted one, so nc=00000001 maps nc to 00000001 and
      // uri="/digest/report.txt" maps uri to /digest/report.txt.
      Matcher m = Pattern.compile("(\\w+)=(\"([^\"]*)\"|([^,\\s]*))").matcher(auth);
      while (m.find()) p.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(4));
      try
      {
        // HA1 is computed over user:realm:password with realm "xdo"; for MD5-sess it is hashed
        // again with the fixed nonce and the client's cnonce.
        String ha1 = md5("scott:xdo:tiger");
        if (digestAlgorithm.equals("MD5-sess")) ha1 = md5(ha1 + ":nonce42:" + p.get("cnonce"));
        String ha2 = md5(ex.getRequestMethod() + ":" + p.get("uri"));
        // The string "auth" is hard-wired here, so only an answer computed for qop=auth matches;
        // any other answer gets a fresh 401.
        ok = md5(ha1 + ":nonce42:" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2).equals(p.get("response"));
      }
      catch (Exception e)
      {
        // A missing parameter or an unset algorithm ends up here and counts as a failed answer.
        ok = false;
      }
    }
    if (!ok)
    {
      // Any failure, including a missing Authorization header, returns a challenge with the fixed
      // nonce "nonce42", which the verification above expects on the next attempt.
      ex.getResponseHeaders().set("WWW-Authenticate",
        "Digest realm=\"xdo\", nonce=\"nonce42\", qop=\"" + digestQop + "\", algorithm=" + digestAlgorithm);
      // A length of -1 sends the response with no body.
      ex.sendResponseHeaders(401, -1);
    }
    else
    {
      ex.sendResponseHeaders(204, -1);
    }
    ex.close();
  }

  /**
   * Builds a PUT of "hello http" to /<dir>/report.txt; AUTHTYPE is left to the caller, so each
   * test adds basic or digest itself.
   */
  static DeliveryRequest request(String dir, String user, String password) throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("http");
    req.addProperty("HOST:String", "127.0.0.1");
    req.addProperty("PORT:Integer", String.valueOf(server.getAddress().getPort()));
    req.addProperty("HTTP_METHOD:String", "PUT");
    req.addProperty("HTTP_REMOTE_DIRECTORY:String", dir);
    req.addProperty("HTTP_REMOTE_FILENAME:String", "report.txt");
    req.addProperty("USERNAME:String", user);
    req.addProperty("PASSWORD:String", password);
    // below the old 10 s minimum wait for any response
    req.addProperty("TIMEOUT:Integer", "3000");
    req.setDocument("hello http", "UTF-8");
    return req;
  }

  @Test
  void putsDocumentWithBasicAuthAndRefusesWrongPassword() throws Exception
  {
    DeliveryRequest req = request("basic", "scott", "tiger");
    req.addProperty("AUTHTYPE:String", "basic");
    req.submit();
    assertEquals(0, req.getStatus(), req.getStatusMessage());
    assertEquals("hello http", seen.get("body"));
    assertTrue(seen.get("uri").endsWith("/basic/report.txt"));

    req = request("basic", "scott", "wrong");
    req.addProperty("AUTHTYPE:String", "basic");
    req.submit();
    // A refused Basic login must show up as status 16 rather than as an exception from submit.
    assertEquals(16, req.getStatus());
  }

  @Test
  void answersDigestChallengeWithMd5AndMd5Sess() throws Exception
  {
    // Each pass sets the algorithm before submitting, so the first 401 from /digest already names
    // it.
    for (String algorithm : new String[] { "MD5", "MD5-sess" })
    {
      digestAlgorithm = algorithm;
      DeliveryRequest req = request("digest", "scott", "tiger");
      req.addProperty("AUTHTYPE:String", "digest");
      req.submit();
      assertEquals(0, req.getStatus(), algorithm);
      // The recorded header is the last Authorization seen, which on success is the accepted one;
      // qop must appear unquoted and followed by another parameter.
      assertTrue(seen.get("authorization").contains("qop=auth,"), seen.get("authorization"));
      assertTrue(seen.get("authorization").contains("algorithm=" + algorithm + ","));
    }
  }

  @Test
  void answersAuthWhenChallengeOffersQopList() throws Exception
  {
    // RFC 2617's own example offers qop="auth,auth-int"; the server checks the auth digest
    digestAlgorithm = "MD5";
    // The challenge offers two qop values in one quoted list, and the client must answer with
    // auth, the only one digest() verifies.
    digestQop = "auth,auth-int";
    try
    {
      DeliveryRequest req = request("digest", "scott", "tiger");
      req.addProperty("AUTHTYPE:String", "digest");
      req.submit();
      assertEquals(0, req.getStatus(), req.getStatusMessage());
    }
    finally
    {
      // This is restored even when the test fails, because digestQop is shared with the other
      // digest test.
      digestQop = "auth";
    }
  }

  @Test
  void postLabelsBodyWithHttpContentType() throws Exception
  {
    DeliveryRequest req = request("proxy", "scott", "tiger");
    req.addProperty("HTTP_METHOD:String", "POST");
    // store() records the Content-Type header, which must carry this value.
    req.addProperty("HTTP_CONTENT_TYPE:String", "application/pdf");
    req.submit();
    assertEquals(0, req.getStatus());
    assertEquals("application/pdf", seen.get("type"));
  }

  @Test
  void hostHeaderNamesTargetThroughProxy() throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("http");
    // The reserved .invalid name is never resolved here: the request goes to the proxy address
    // below, and the test checks that the Host header still names the target and its port.
    req.addProperty("HOST:String", "target.invalid");
    req.addProperty("PORT:Integer", "8088");
    req.addProperty("HTTP_METHOD:String", "PUT");
    req.addProperty("HTTP_REMOTE_DIRECTORY:String", "proxy");
    req.addProperty("HTTP_REMOTE_FILENAME:String", "x.txt");
    req.addProperty("PROXY_HOST:String", "127.0.0.1");
    req.addProperty("PROXY_PORT:Integer", String.valueOf(server.getAddress().getPort()));
    req.setDocument("via proxy", "UTF-8");
    req.submit();
    assertEquals(0, req.getStatus());
    assertEquals("target.invalid:8088", seen.get("host"));
  }

  static HTTPResponse parse(String raw, String method) throws Exception
  {
    // The raw text is encoded as ISO-8859-1, so each char becomes exactly one byte.
    return new HTTPResponse(new ByteArrayInputStream(raw.getBytes("ISO-8859-1")), method, null);
  }

  @Test
  void readsBodyByLengthWithoutReadingPastIt() throws Exception
  {
    InputStream in = new ByteArrayInputStream(
      "HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Digest x\r\nContent-Length: 5\r\n\r\nhelloHTTP/1.1 200 OK\r\n\r\n".getBytes());
    HTTPResponse first = new HTTPResponse(in, "PUT", null);
    assertEquals(401, first.getStatusCode());
    assertEquals("Unauthorized", first.getStatusMessage());
    assertEquals("Digest x", first.getHeaderProperty("www-authenticate"));
    assertArrayEquals("hello".getBytes(), first.getBody());
    // A second HTTPResponse on the same stream must start at the next status line, which shows the
    // first one stopped after exactly Content-Length bytes.
    assertEquals(200, new HTTPResponse(in, "PUT", null).getStatusCode());
  }

  @Test
  void readsChunkedBodyAndBodyToClose() throws Exception
  {
    // Chunk sizes are hex: 5 gives "hello" and B gives the 11 bytes ", chunked!!"; the ";ext=1"
    // extension and the trailer after the 0 chunk must be skipped.
    HTTPResponse chunked = parse("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" +
                                 "5;ext=1\r\nhello\r\nB\r\n, chunked!!\r\n0\r\nTrailer: x\r\n\r\n", "POST");
    assertEquals("hello, chunked!!", new String(chunked.getBody()));

    // With no length and no chunking, the body runs to the end of the stream.
    HTTPResponse toClose = parse("HTTP/1.0 200 OK\r\nConnection: close\r\n\r\nuntil the end", "GET");
    assertEquals("until the end", new String(toClose.getBody()));
  }

  @Test
  void headAnd204HaveNoBody() throws Exception
  {
    // A HEAD response has no body even when it declares Content-Length 99.
    assertEquals(0, parse("HTTP/1.1 200 OK\r\nContent-Length: 99\r\n\r\n", "HEAD").getBody().length);
    HTTPResponse noContent = parse("HTTP/1.1 204 No Content\r\n\r\n", "PUT");
    assertEquals(0, noContent.getBody().length);
    // The raw 204 has no Content-Length line, so the lookup yields null.
    assertNull(noContent.getHeaderProperty("content-length"));
  }
}
