/*
 * Checks that the delivery manager reads a delivery config file and that three channels writing to
 * the file system work with it. A one-time setup writes a helper shell script and the config into
 * a shared temporary directory and loads the config process-wide, and the teardown reloads without
 * it, so every test sees the same servers, temp-dir property and registered file channel. The
 * tests look up server properties, submit requests either synchronously or with a callback, and
 * then check for status 0 and for the files written.
 */
package oracle.apps.xdo.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Hashtable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * xdodelivery.cfg read by DeliveryManager, and the channels that write to the file system:
 * local, external (a server of the config) and file (registered by the config).
 */
public class DeliveryManagerTest
{
  /**
   * Shared by all tests: it holds the script, the config, the temp dir the manager reports and
   * every delivered file.
   */
  @TempDir static Path dir;

  @BeforeAll
  static void loadConfig() throws Exception
  {
    // prints far more than a pipe holds, on stdout and stderr
    Files.writeString(dir.resolve("copy.sh"),
      "cp \"$1\" " + dir.resolve("external.txt") + "\n" +
      "head -c 300000 /dev/zero | tr '\\0' x\nhead -c 100000 /dev/zero | tr '\\0' y >&2\n");
    // The run server is the default external server; its command passes the delivered file as
    // {file} to the script, which copies it to external.txt.
    Files.writeString(dir.resolve("xdodelivery.cfg"),
      "<?xml version=\"1.0\"?>\n<config xmlns=\"http://xmlns.oracle.com/oxp/delivery/config\">\n" +
      " <servers>\n" +
      "  <server name=\"web\" type=\"http\" default=\"true\"><host>127.0.0.1</host><port>8080</port>" +
      "<authType>digest</authType></server>\n" +
      "  <server name=\"box\" type=\"sftp\"><host>127.0.0.1</host><port>2222</port>" +
      "<username>scott</username><password>tiger</password></server>\n" +
      "  <server name=\"run\" type=\"external\" default=\"true\"><command>/bin/sh " + dir.resolve("copy.sh") +
      " {file}</command></server>\n" +
      " </servers>\n" +
      " <properties><property name=\"ds-temp-dir\">" + dir + "</property></properties>\n" +
      " <channels><channel name=\"file\">oracle.apps.xdo.delivery.file.FileDeliveryRequestFactory</channel></channels>\n" +
      "</config>\n");
    // Must run before any test, because both the config reader and createRequest read this
    // process-wide config.
    DeliveryManager.reloadConfig(dir.resolve("xdodelivery.cfg").toString());
  }

  @AfterAll
  static void unloadConfig()
  {
    // Reloads with a null path, undoing the global config set in loadConfig.
    DeliveryManager.reloadConfig((String)null);
  }

  @Test
  void configServersAreReadUnderTheNamesTheChannelsUse() throws Exception
  {
    assertEquals("web", DeliveryConfigReader.getDefaultServerName("http"));
    Hashtable web = DeliveryConfigReader.getServerProperties("web", "http");
    // Server settings come back as strings keyed by property name and type, the same form that
    // request properties use.
    assertEquals("8080", web.get("PORT:Integer"));
    assertEquals("digest", web.get("AUTHTYPE:String"));
    Hashtable box = DeliveryConfigReader.getServerProperties("box", "sftp");
    assertEquals("127.0.0.1", box.get("SFTP_HOST:String"));
    assertEquals("2222", box.get("SFTP_PORT:Integer"));
    assertEquals("scott", box.get("SSH_USERNAME:String"));
    assertEquals("tiger", box.get("SFTP_PASSWORD:String"));
    // The ds-temp-dir property of the config is reported under the name TEMP_DIR.
    assertEquals(dir.toString(), new DeliveryManager().getProperty("TEMP_DIR:String"));
  }

  @Test
  void fileChannelRegisteredByConfigCopiesDocument() throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("file");
    req.addProperty("file_destination:String", dir.resolve("file.txt").toString());
    req.setDocument("hello file", "UTF-8");
    req.submit();
    assertEquals(0, req.getStatus());
    assertEquals("hello file", Files.readString(dir.resolve("file.txt")));
  }

  @Test
  void localChannelWritesDatedFileAndFindsItAgain() throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("local");
    // The test expects this pattern to expand to eight digits, and the file-name check below
    // relies on that.
    req.addProperty("local_destination:String", dir.resolve("local_%y%m%d.txt").toString());
    req.addProperty("ASYNC_CHECK_INTERVAL:Integer", "100");
    req.setDocument("hello local", "UTF-8");
    CompletableFuture<DeliveryResponse> done = new CompletableFuture<>();
    // Asynchronous submit: the future completes when the callback receives the response, and get
    // waits at most 20 seconds for it.
    req.submit(done::complete);
    assertEquals(0, done.get(20, TimeUnit.SECONDS).getStatus());
    try (var files = Files.list(dir))
    {
      // Exactly one dated file must exist in the directory after delivery.
      assertEquals(1, files.filter(p -> p.getFileName().toString().matches("local_\\d{8}\\.txt")).count());
    }
  }

  @Test
  void externalCommandThatPrintsALotEnds() throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("external");
    req.setDocument("hello external", "UTF-8");
    // The script writes 300000 bytes to stdout and 100000 to stderr; if that output stayed unread
    // the child could block on a full pipe, and the preemptive timeout turns such a hang into a
    // failure after 30 seconds.
    assertTimeoutPreemptively(Duration.ofSeconds(30), () -> req.submit());
    assertEquals(0, req.getStatus(), req.getStatusMessage());
    // The copy shows the command ran with the document's file as its argument.
    assertEquals("hello external", Files.readString(dir.resolve("external.txt")));
  }
}
