package oracle.apps.xdo.delivery.ipp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ipp_printer and ipp_fax against CUPS on 127.0.0.1:631. The CUPS set-up (.ci/run) has the
 * queues xdoq and xdofax on the backend src/test/resources/cups/xdosave, which saves each job to
 * /tmp/xdo-cups; without them these tests are skipped.
 */
public class IPPDeliveryTest
{
  static final File OUT = new File("/tmp/xdo-cups");

  @BeforeAll
  static void needsCups()
  {
    String[] queues = IPPUtil.getPrintersOnCUPS("127.0.0.1");
    assumeTrue(queues != null && Arrays.asList(queues).contains("ipp://127.0.0.1:631/printers/xdoq"),
               "CUPS with queue xdoq on 127.0.0.1:631 is needed");
  }

  @Test
  void listsQueues() throws Exception
  {
    IPPPrinter[] printers = IPPUtil.getPrintersOnCUPS("127.0.0.1", 631);
    assertTrue(Arrays.stream(printers).anyMatch(p -> "xdofax".equals(p.getName())));
  }

  /** Waits for the CUPS backend to save a job with this content. */
  static boolean printed(String content) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      for (File f : OUT.listFiles())
      {
        if (f.canRead() && Arrays.equals(Files.readAllBytes(f.toPath()), content.getBytes("UTF-8"))) return true;
      }
      Thread.sleep(100);
    }
    return false;
  }

  @Test
  void printsAndFaxesDocument() throws Exception
  {
    for (String type : new String[] { "ipp_printer", "ipp_fax" })
    {
      String content = type + " document " + System.nanoTime() + "\n";
      DeliveryRequest req = new DeliveryManager().createRequest(type);
      req.addProperty("HOST:String", "127.0.0.1");
      req.addProperty("PORT:Integer", "631");
      req.addProperty("IPP_PRINTER_NAME:String", type.equals("ipp_fax") ? "/printers/xdofax" : "/printers/xdoq");
      req.addProperty("IPP_DOCUMENT_FORMAT:String", "application/octet-stream");
      if (type.equals("ipp_fax")) req.addProperty("IPP_PHONE_NUMBER:String", "5551234");
      req.setDocument(content, "UTF-8");
      req.submit();
      // 14: accepted, printing pending on the server
      assertEquals(14, req.getStatus(), req.getStatusMessage());
      assertTrue(printed(content), type);
    }
  }
}
