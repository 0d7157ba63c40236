/*
 * Starts one Apache FtpServer for the whole class on a free loopback port, with a single
 * write-enabled user whose home is a JUnit temporary directory holding an "out" subdirectory, then
 * drives the ftp delivery channel against it. Each test builds its request through request(),
 * which fills in host, the discovered port, credentials, remote directory and file name. The
 * document text embeds the file name, so a stored file's content can be checked against its name.
 * All tests share the server and the temporary directory, so each test uses its own file names.
 */
package oracle.apps.xdo.delivery.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryResponse;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ftp channel (active mode) against Apache FtpServer on loopback.
 */
public class FTPDeliveryTest
{
  @TempDir static Path root;
  static FtpServer server;
  /**
   * Filled in by start() from the bound listener, since port 0 lets the system pick a free port.
   */
  static int port;

  @BeforeAll
  static void start() throws Exception
  {
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("127.0.0.1");
    listener.setPort(0);
    factory.addListener("default", listener.createListener());
    BaseUser user = new BaseUser();
    user.setName("scott");
    user.setPassword("tiger");
    user.setHomeDirectory(root.toString());
    // WritePermission lets the user store files in its home tree.
    user.setAuthorities(List.of(new WritePermission()));
    factory.getUserManager().save(user);
    server = factory.createServer();
    server.start();
    // The cast to DefaultFtpServer gives access to the named listener, whose getPort returns the
    // port actually bound once the server has started.
    port = ((DefaultFtpServer)server).getListener("default").getPort();
    // Every request from request() targets "out", so it must exist before any test runs.
    Files.createDirectories(root.resolve("out"));
  }

  @AfterAll
  static void stop()
  {
    server.stop();
  }

  static DeliveryRequest request(String password, String fileName) throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("ftp");
    req.addProperty("HOST:String", "127.0.0.1");
    req.addProperty("PORT:Integer", String.valueOf(port));
    req.addProperty("USERNAME:String", "scott");
    req.addProperty("PASSWORD:String", password);
    req.addProperty("FTP_REMOTE_DIRECTORY:String", "out");
    req.addProperty("FTP_REMOTE_FILENAME:String", fileName);
    // The text includes the file name, so each stored file is distinguishable by its content.
    req.setDocument("hello ftp " + fileName, "UTF-8");
    return req;
  }

  @Test
  void storesFileAndRefusesWrongPassword() throws Exception
  {
    DeliveryRequest req = request("tiger", "report.txt");
    req.submit();
    assertEquals(0, req.getStatus(), req.getStatusMessage());
    assertEquals("hello ftp report.txt", Files.readString(root.resolve("out/report.txt")));

    // This is the same server with a wrong password; the test expects status 16 and no exception
    // from submit.
    req = request("wrong", "never.txt");
    req.submit();
    assertEquals(16, req.getStatus());
  }

  @Test
  void missingRemoteDirectoryFails() throws Exception
  {
    DeliveryRequest req = request("tiger", "lost.txt");
    // The test relies on this second addProperty replacing the "out" directory set by request(),
    // because delivery to "nowhere" is expected to fail.
    req.addProperty("FTP_REMOTE_DIRECTORY:String", "nowhere");
    req.submit();
    assertEquals(11, req.getStatus());
    // This also checks that the file did not land in the home directory instead.
    assertFalse(Files.exists(root.resolve("lost.txt")));
  }

  @Test
  void statusCheckFindsDateFormattedName() throws Exception
  {
    // The file name carries %y%m%d%H%M%S patterns; the test passes only if the asynchronous status
    // check still reports success for it.
    DeliveryRequest req = request("tiger", "dated_%y%m%d%H%M%S.txt");
    // A small interval keeps the checking well inside the 20-second wait below.
    req.addProperty("ASYNC_CHECK_INTERVAL:Integer", "100");
    CompletableFuture<DeliveryResponse> done = new CompletableFuture<>();
    // The callback completes the future with the response it receives; get waits up to 20 seconds
    // and throws TimeoutException if no response arrives.
    req.submit(done::complete);
    assertEquals(0, done.get(20, TimeUnit.SECONDS).getStatus());
  }
}
