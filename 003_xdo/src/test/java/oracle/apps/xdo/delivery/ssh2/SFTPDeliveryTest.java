/*
 * Runs an Apache SSHD server with SFTP for the whole class on a free loopback port, rooted in the
 * temporary directory's "root" folder. The server accepts a password login and a public key from a
 * generated, passphrase-protected RSA key pair. Host-key checking relies on a known_hosts file:
 * start() writes the server key into home/.ssh/known_hosts and points the JVM-wide user.home
 * there, and stop() restores the original value. The tests share the server and root/in, and one
 * of them temporarily switches user.home to a folder with no known_hosts.
 */
package oracle.apps.xdo.delivery.ssh2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryRequest;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sftp channel against Apache SSHD on loopback, with a password and with a private key. The
 * server key is listed in the known_hosts of a user.home set for the test.
 */
public class SFTPDeliveryTest
{
  @TempDir static Path dir;
  static SshServer sshd;
  /**
   * Captured when the class loads, before start() replaces it, so stop() can put it back.
   */
  static String userHome = System.getProperty("user.home");

  @BeforeAll
  static void start() throws Exception
  {
    Files.createDirectories(dir.resolve("root/in"));
    // This key pair serves the public-key test: the private half is written encrypted with the
    // passphrase that test supplies, and the public half becomes the server's authorized_keys.
    KeyPair key = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
    key.writePrivateKey(dir.resolve("id_rsa").toString(), "keypass".getBytes());
    key.writePublicKey(dir.resolve("authorized_keys").toString(), "xdo");
    sshd = SshServer.setUpDefaultServer();
    sshd.setHost("127.0.0.1");
    sshd.setPort(0);
    // The host key is generated when the server starts; its public part is read back below for
    // known_hosts.
    sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    sshd.setPasswordAuthenticator((user, password, session) -> "scott".equals(user) && "tiger".equals(password));
    sshd.setPublickeyAuthenticator(new AuthorizedKeysAuthenticator(dir.resolve("authorized_keys")));
    sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
    // The virtual root maps the remote path /in to dir/root/in.
    sshd.setFileSystemFactory(new VirtualFileSystemFactory(dir.resolve("root")));
    sshd.start();
    Files.createDirectories(dir.resolve("home/.ssh"));
    // A non-default port needs the [host]:port form, so this entry must carry the port the server
    // actually bound.
    Files.writeString(dir.resolve("home/.ssh/known_hosts"), "[127.0.0.1]:" + sshd.getPort() + " " +
                      PublicKeyEntry.toString(sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
    // Set only after known_hosts exists, so the channel finds the server key on its first
    // connection.
    System.setProperty("user.home", dir.resolve("home").toString());
  }

  @AfterAll
  static void stop() throws Exception
  {
    sshd.stop();
    System.setProperty("user.home", userHome);
  }

  static DeliveryRequest request(String fileName) throws Exception
  {
    DeliveryRequest req = new DeliveryManager().createRequest("sftp");
    req.addProperty("SFTP_HOST:String", "127.0.0.1");
    req.addProperty("SFTP_PORT:Integer", String.valueOf(sshd.getPort()));
    req.addProperty("SSH_USERNAME:String", "scott");
    req.addProperty("SFTP_REMOTE_DIRECTORY:String", "/in");
    req.addProperty("SFTP_REMOTE_FILENAME:String", fileName);
    req.setDocument("hello sftp", "UTF-8");
    return req;
  }

  static String permissions(String name) throws Exception
  {
    // Needs a POSIX file system; Files.getPosixFilePermissions throws
    // UnsupportedOperationException otherwise.
    return PosixFilePermissions.toString(Files.getPosixFilePermissions(dir.resolve("root/in/" + name)));
  }

  @Test
  void sendsWithPasswordAndSetsPermission() throws Exception
  {
    DeliveryRequest req = request("pw.txt");
    req.addProperty("SFTP_PASSWORD:String", "tiger");
    // 640 must end up as rw-r----- below, so the digits act as octal mode bits: owner rw, group r,
    // others nothing.
    req.addProperty("SFTP_FILE_PERMISSION:Integer", "640");
    req.submit();
    assertEquals(0, req.getStatus(), req.getStatusMessage());
    assertEquals("hello sftp", Files.readString(dir.resolve("root/in/pw.txt")));
    assertEquals("rw-r-----", permissions("pw.txt"));

    req = request("never.txt");
    req.addProperty("SFTP_PASSWORD:String", "wrong");
    req.submit();
    // A refused password gives status 16, while the unknown host key in the last test gives 11.
    assertEquals(16, req.getStatus());
  }

  @Test
  void sendsWithPrivateKey() throws Exception
  {
    DeliveryRequest req = request("key.txt");
    // Type 1 switches to key authentication; no SFTP_PASSWORD is set in this request.
    req.addProperty("SFTP_AUTH_TYPE:Integer", "1");
    req.addProperty("SSH_PRIVATEKEY_FILE:String", dir.resolve("id_rsa").toString());
    req.addProperty("SSH_PRIVATEKEY_PASSWORD:String", "keypass");
    req.submit();
    assertEquals(0, req.getStatus(), req.getStatusMessage());
    assertEquals("hello sftp", Files.readString(dir.resolve("root/in/key.txt")));
  }

  @Test
  void serverWhoseKeyIsNotListedGetsNothing() throws Exception
  {
    // dir has no .ssh/known_hosts, so the client does not know the server's key.
    System.setProperty("user.home", dir.toString());
    try
    {
      DeliveryRequest req = request("unknown.txt");
      req.addProperty("SFTP_PASSWORD:String", "tiger");
      req.submit();
      // Even with the right password the expected status is 11, and no file is written.
      assertEquals(11, req.getStatus(), req.getStatusMessage());
      assertFalse(Files.exists(dir.resolve("root/in/unknown.txt")));
    }
    finally
    {
      // Restores the home set by start(), not the original, which stop() restores.
      System.setProperty("user.home", dir.resolve("home").toString());
    }
  }
}
