/*
 * Provides loopback servers and fixed inputs shared by the batch tests. The constructor starts a
 * GreenMail SMTP server and a JDK HttpServer, both on ephemeral ports of 127.0.0.1. The single
 * HTTP handler records every request as a Hit in hits, answers POSTs with a minimal IPP success
 * reply and answers other methods with 201 and no body. Tests read the ports through smtpPort and
 * httpPort after construction, inspect mail and hits once the code under test has run, and close
 * the peers with try-with-resources to stop both servers.
 */
package oracle.apps.xdo.batch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

/**
 * Loopback peers for the batch tests: GreenMail for mail, and one HTTP server that takes IPP
 * print jobs under /printers/ (answering "job completed") and WebDAV PUTs under /dav/. Inputs
 * shared by the tests are here too.
 */
class BatchTestPeers implements AutoCloseable
{
  /** One request the HTTP server took. */
  record Hit(String method, String path, String auth, byte[] body)
  {
    /**
     * Decodes the body as ISO-8859-1 so each byte maps to exactly one char. The PDF header is then
     * found even inside a binary IPP payload.
     */
    boolean hasPDF()
    {
      return new String(body, StandardCharsets.ISO_8859_1).contains("%PDF-");
    }
  }

  /**
   * RTF template with form-field tags. The for-each over INVOICE prints one "Invoice for CUST
   * total TOTAL" line per invoice.
   */
  static final String RTF = "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\fswiss Arial;}}\n\\sectd\n" +
    "\\pard\\plain{\\f0 <?for-each:INVOICE?>Invoice for <?CUST?> total <?TOTAL?>}\\par\n" +
    "\\pard\\plain{\\f0 <?end for-each?>}\\par\n}";

  static final String XSL = "<xsl:stylesheet version=\"1.0\" " +
    "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">" +
    "<xsl:template match=\"/\"><fo:root><fo:layout-master-set><fo:simple-page-master master-name=\"p\" " +
    "page-height=\"11in\" page-width=\"8.5in\" margin=\"1in\"><fo:region-body/></fo:simple-page-master>" +
    "</fo:layout-master-set><fo:page-sequence master-reference=\"p\"><fo:flow flow-name=\"xsl-region-body\">" +
    "<xsl:for-each select=\"//INVOICE\"><fo:block>FO line <xsl:value-of select=\"CUST\"/> = " +
    "<xsl:value-of select=\"TOTAL\"/></fo:block></xsl:for-each></fo:flow></fo:page-sequence></fo:root>" +
    "</xsl:template></xsl:stylesheet>";

  /**
   * Two invoices: ACME with total 250 and Bolt with 75. The bursting tests split on INVOICE and
   * name their outputs by CUST.
   */
  static final String DATA = "<INVOICES>" +
    "<INVOICE><CUST>ACME</CUST><EMAIL>acme@x.test</EMAIL><TOTAL>250</TOTAL></INVOICE>" +
    "<INVOICE><CUST>Bolt</CUST><EMAIL>bolt@x.test</EMAIL><TOTAL>75</TOTAL></INVOICE></INVOICES>";

  /** Writes RTF, XSL and DATA as invoice.rtf, invoice.xsl and data.xml into dir. */
  static void writeInputs(Path dir) throws IOException
  {
    Files.writeString(dir.resolve("invoice.rtf"), RTF, StandardCharsets.ISO_8859_1);
    Files.writeString(dir.resolve("invoice.xsl"), XSL);
    Files.writeString(dir.resolve("data.xml"), DATA);
  }

  /**
   * Port 0 lets the OS choose a free port, so runs don't clash; smtpPort reports the port actually
   * bound.
   */
  final GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
  final HttpServer http;
  /**
   * Copy-on-write because the server's handler thread adds entries while the test thread iterates
   * over them.
   */
  final List<Hit> hits = new CopyOnWriteArrayList<>();

  BatchTestPeers() throws IOException
  {
    mail.start();
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", ex -> {
      // The body is read fully before responding, so the whole upload is captured in the Hit.
      byte[] body = ex.getRequestBody().readAllBytes();
      hits.add(new Hit(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                       ex.getRequestHeaders().getFirst("Authorization"), body));
      // Only IPP clients POST here; WebDAV PUTs get an empty reply.
      byte[] reply = "POST".equals(ex.getRequestMethod()) ? ippCompleted(body) : new byte[0];
      // HttpServer treats -1 as "no body" and 0 as chunked, so an empty reply must send -1.
      ex.sendResponseHeaders("POST".equals(ex.getRequestMethod()) ? 200 : 201,
                             reply.length == 0 ? -1 : reply.length);
      ex.getResponseBody().write(reply);
      ex.close();
    });
    http.start();
  }

  int smtpPort()
  {
    return mail.getSmtp().getPort();
  }

  int httpPort()
  {
    return http.getAddress().getPort();
  }

  /** IPP 1.1 successful-ok for the request's id, with job-id 1 and job-state 9 (completed). */
  private static byte[] ippCompleted(byte[] request)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // IPP version 1.1, then status code 0 (successful-ok).
    out.write(new byte[] { 1, 1, 0, 0 }, 0, 4);
    // Bytes 4 to 7 of an IPP request are its request-id, echoed so the client can match the reply.
    // A request shorter than 8 bytes makes this write throw.
    out.write(request, 4, 4);
    // Group delimiter bytes: this one opens the operation attributes, the 2 below opens the job
    // attributes, and the 3 ends the attribute list.
    out.write(1);
    attribute(out, 0x47, "attributes-charset", "utf-8".getBytes());
    attribute(out, 0x48, "attributes-natural-language", "en".getBytes());
    out.write(2);
    attribute(out, 0x21, "job-id", new byte[] { 0, 0, 0, 1 });
    attribute(out, 0x23, "job-state", new byte[] { 0, 0, 0, 9 });
    out.write(3);
    return out.toByteArray();
  }

  private static void attribute(ByteArrayOutputStream out, int tag, String name, byte[] value)
  {
    out.write(tag);
    out.write(0);
    // The name length is a single byte counting chars, which equals the byte count for these ASCII
    // names.
    out.write(name.length());
    out.writeBytes(name.getBytes());
    // The value length is two bytes, big-endian. write keeps only the low 8 bits, so value.length
    // >> 8 gives the high byte and the next write gives the low byte.
    out.write(value.length >> 8);
    out.write(value.length);
    out.writeBytes(value);
  }

  public void close()
  {
    // A delay of 0 stops the server without waiting for open exchanges.
    http.stop(0);
    mail.stop();
  }
}
