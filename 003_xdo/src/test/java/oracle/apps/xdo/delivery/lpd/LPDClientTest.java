/*
 * Checks LPDClient.submit against a one-shot RFC 1179 receiver on a loopback socket. The receiver
 * runs on another thread through CompletableFuture, accepts one connection and acknowledges each
 * command line and each file with a zero byte. It returns the queue command, control file and data
 * file, which the test compares with the request it built.
 */
package oracle.apps.xdo.delivery.lpd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * LPDClient.submit against a small RFC 1179 receiver on loopback.
 */
public class LPDClientTest
{
  @TempDir Path dir;

  /**
   * Reads one LF-terminated line byte by byte, mapping each byte to a char and dropping the LF;
   * end of stream also ends the line.
   */
  static String line(InputStream in) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    for (int c; (c = in.read()) != '\n' && c != -1; ) sb.append((char)c);
    return sb.toString();
  }

  /** Receives one job, answering each line and each file with a zero byte; returns queue, control file and data. */
  static String[] receiveJob(ServerSocket ss) throws Exception
  {
    try (Socket s = ss.accept())
    {
      DataInputStream in = new DataInputStream(s.getInputStream());
      OutputStream out = s.getOutputStream();
      String[] job = new String[3];
      job[0] = line(in);                      // \002queue
      out.write(0);
      for (int i = 1; i <= 2; i++)
      {
        String sub = line(in);                // \002 or \003, count, space, name
        out.write(0);
        // The byte count sits between the type byte and the first space, so "\00310 dfA007xdohost"
        // reads 10 bytes.
        byte[] data = new byte[Integer.parseInt(sub.substring(1, sub.indexOf(' ')))];
        in.readFully(data);
        // Type byte 2 marks the control file and anything else is stored as data, so the order in
        // which the client sends the two files does not matter.
        job[sub.charAt(0) == 2 ? 1 : 2] = new String(data, "ISO-8859-1");
        // Throwing here also fails job.get in the test through the wrapped exception.
        if (in.read() != 0) throw new java.io.IOException("no zero byte after the file"); // job dropped
        out.write(0);
      }
      return job;
    }
  }

  @Test
  void submitHasPrintJobAccepted() throws Exception
  {
    Path doc = dir.resolve("doc.txt");
    Files.writeString(doc, "hello lpd\n");
    try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      // Runs the receiver concurrently with submit; checked exceptions are wrapped so they surface
      // from job.get.
      CompletableFuture<String[]> job = CompletableFuture.supplyAsync(() -> {
        try { return receiveJob(ss); } catch (Exception e) { throw new RuntimeException(e); }
      });
      LPDRequest req = LPDRequest.createPrintRequest("lp", "127.0.0.1", ss.getLocalPort(), "scott", "xdohost", 7,
                                                     doc.toString(), LPDRequest.FILE_TYPE_FORMATTED_FILE);
      LPDResponse res = new LPDClient().submit(req);
      assertEquals(LPDConstants.STATUS_REQUEST_ACCEPTED, res.getStatus(), res.getMessage());
      String[] got = job.get(10, TimeUnit.SECONDS);
      assertEquals("\002lp", got[0]);
      // The control file must name the user with a P line and the data file as df, A, the job
      // number padded to three digits and the host, so job 7 gives 007.
      assertTrue(got[1].contains("Pscott\n") && got[1].contains("fdfA007xdohost\n"), got[1]);
      assertEquals("hello lpd\n", got[2]);
    }
  }
}
