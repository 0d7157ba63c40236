/*
 * Tests the webdav channel against a JDK HttpServer created per test on a free loopback port. The
 * handlers copy the method, path and body into a local array that the test reads after submit, and
 * answer 201 with no body. The first test loops over a correct and a wrong password against a
 * context behind Basic authentication. The second sends a document made of two streams joined into
 * one.
 */
package oracle.apps.xdo.delivery.webdav;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

import org.junit.jupiter.api.Test;

/**
 * The webdav channel PUTs the document to a loopback server.
 */
public class WebDAVDeliveryTest
{
  @Test
  void putsDocumentAndReportsWrongPassword() throws Exception
  {
    // An array lets the handler lambda write results the test can read: index 0 holds method and
    // path, index 1 the body.
    String[] got = new String[2];
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/dav", ex -> {
      got[0] = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
      got[1] = new String(ex.getRequestBody().readAllBytes());
      // 201 with -1 sends no response body.
      ex.sendResponseHeaders(201, -1);
      ex.close();
    }).setAuthenticator(new BasicAuthenticator("dav")
    {
      public boolean checkCredentials(String user, String password)
      {
        return "scott".equals(user) && "tiger".equals(password);
      }
    });
    server.start();
    try
    {
      // The correct password must come first, because the assertions read got right after that
      // pass.
      for (String password : new String[] { "tiger", "wrong" })
      {
        DeliveryRequest req = new DeliveryManager().createRequest("webdav");
        req.addProperty("HOST:String", "127.0.0.1");
        req.addProperty("PORT:Integer", String.valueOf(server.getAddress().getPort()));
        req.addProperty("CONTENT_TYPE:String", "text/plain");
        // Directory and file name join into /dav/reports/out.txt, which the /dav context matches
        // by prefix.
        req.addProperty("WEBDAV_REMOTE_DIRECTORY:String", "dav/reports");
        req.addProperty("WEBDAV_REMOTE_FILENAME:String", "out.txt");
        req.addProperty("AUTHTYPE:String", "basic");
        req.addProperty("USERNAME:String", "scott");
        req.addProperty("PASSWORD:String", password);
        req.setDocument("hello webdav", "UTF-8");
        req.submit();
        if (password.equals("tiger"))
        {
          assertEquals(0, req.getStatus());
          assertEquals("PUT /dav/reports/out.txt", got[0]);
          assertEquals("hello webdav", got[1]);
        }
        else
        {
          // A refused PUT is expected as status 17.
          assertEquals(17, req.getStatus());
        }
      }
    }
    finally
    {
      server.stop(0);
    }
  }

  /** A document stream whose available() counts only its first part still arrives whole. */
  @Test
  void putsWholeStreamWhoseAvailableIsPartial() throws Exception
  {
    String[] got = new String[1];
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // This context has no authenticator, and the request sets no credentials.
    server.createContext("/dav", ex -> {
      got[0] = new String(ex.getRequestBody().readAllBytes());
      ex.sendResponseHeaders(201, -1);
      ex.close();
    });
    server.start();
    try
    {
      DeliveryRequest req = new DeliveryManager().createRequest("webdav");
      req.addProperty("HOST:String", "127.0.0.1");
      req.addProperty("PORT:Integer", String.valueOf(server.getAddress().getPort()));
      req.addProperty("CONTENT_TYPE:String", "text/plain");
      req.addProperty("WEBDAV_REMOTE_DIRECTORY:String", "dav");
      req.addProperty("WEBDAV_REMOTE_FILENAME:String", "out.txt");
      // SequenceInputStream's available() reports only the current part, 6 bytes for "hello ",
      // while the whole stream holds 12, and the server must receive all 12.
      req.setDocument(new SequenceInputStream(new ByteArrayInputStream("hello ".getBytes()),
                                              new ByteArrayInputStream("webdav".getBytes())));
      req.submit();
      assertEquals(0, req.getStatus());
      assertEquals("hello webdav", got[0]);
    }
    finally
    {
      server.stop(0);
    }
  }
}
