package oracle.apps.xdo.delivery.ssh2;

import java.io.InputStream;
import java.util.Date;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import oracle.apps.xdo.common.lang.StringUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * Delivers documents over SFTP (SSH 2) on the pattern of the FTP channel: the CONTENT stream goes
 * to SFTP_REMOTE_DIRECTORY/SFTP_REMOTE_FILENAME (date-formatted like FTP file names) and gets
 * SFTP_FILE_PERMISSION, written in octal digits as for chmod (e.g. 640). The login is by password
 * (SFTP_AUTH_TYPE 2, the default) or by the private key in SFTP_PRIVATE_KEY_FILE (SFTP_AUTH_TYPE
 * 1); the server key must be listed in ~/.ssh/known_hosts. A refused login gives status 16, any
 * other failure 11, a completed transfer 0.
 */
public class SFTPDeliveryRequestHandler implements DeliveryRequestHandler
{
  public void submitRequest(DeliveryRequest requestIn) throws DeliveryException
  {
    SFTPDeliveryRequest request = (SFTPDeliveryRequest)requestIn;
    DeliveryUtil.log(this, "submitRequest(): Called", Logger.STATEMENT, request.getProperties());
    request.setStatus(DeliveryRequest.STATUS_CLIENT_IN_PROCESS);

    String remDir = request.getStringProperty(SFTP_REMOTE_DIRECTORY);
    String remFile = StringUtil.format(request.getStringProperty(SFTP_REMOTE_FILENAME), new Date());
    Session session = null;
    try
    {
      session = openSession(request);
      if (session == null) return;
      ChannelSftp sftp = (ChannelSftp)session.openChannel("sftp");
      sftp.connect();
      if (remDir != null && remDir.length() > 0)
      {
        sftp.cd(remDir);
      }
      InputStream is = (InputStream)request.getProperty("CONTENT:InputStream");
      sftp.put(is, remFile);
      if (request.getProperty(SFTP_FILE_PERMISSION) != null)
      {
        sftp.chmod(Integer.parseInt(String.valueOf(request.getIntegerProperty(SFTP_FILE_PERMISSION)), 8), remFile);
      }
      long size = sftp.lstat(remFile).getSize();
      sftp.disconnect();

      // The status check looks for the file under the name it was sent with.
      request.addProperty(SFTP_REMOTE_FILENAME, remFile);
      request.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
      request.setStatusMessage("Sent successfully (" + size + " bytes)");
      DeliveryUtil.log(this, "submitRequest(): " + size + " bytes sent to " + remDir + "/" + remFile,
                       Logger.STATEMENT, request.getProperties());
    }
    catch (Exception e)
    {
      request.setStatus(DeliveryRequest.STATUS_FAILED_IO_ERROR);
      request.setStatusMessage(DeliveryUtil.getStackTrace(e));
    }
    finally
    {
      if (session != null) session.disconnect();
    }
  }

  /**
   * Connects and logs in; on a refused login sets status 16 and returns null.
   */
  private Session openSession(SFTPDeliveryRequest request) throws JSchException
  {
    JSch jsch = new JSch();
    boolean keyAuth = SFTP_AUTH_TYPE_PUBLIC_KEY.equals(String.valueOf(request.getProperty(SFTP_AUTH_TYPE)));
    if (keyAuth)
    {
      jsch.addIdentity(request.getStringProperty(SFTP_PRIVATE_KEY_FILE),
                       request.getStringProperty(SFTP_PRIVATE_KEY_PASSWORD));
    }
    String host = request.getStringProperty(SFTP_HOST);
    int port = request.getIntegerProperty(SFTP_PORT, 22);
    String user = request.getStringProperty(SFTP_USERNAME);
    DeliveryUtil.log(this, "openSession(): [" + host + "][" + port + "][" + user + "][" +
                     (keyAuth ? "key" : "password") + "]", Logger.STATEMENT, request.getProperties());
    // The server key must be listed in the user's OpenSSH known-hosts file; an unknown or changed key
    // refuses the connection.
    jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
    Session session = jsch.getSession(user, host, port);
    session.setConfig("StrictHostKeyChecking", "yes");
    session.setConfig("PreferredAuthentications", keyAuth ? "publickey" : "password,keyboard-interactive");
    if (!keyAuth)
    {
      session.setPassword(request.getStringProperty(SFTP_PASSWORD));
    }
    try
    {
      session.connect();
    }
    catch (JSchException e)
    {
      if (e.getMessage() != null && e.getMessage().startsWith("Auth"))
      {
        request.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
        request.setStatusMessage("Login failed. Username, password or key was incorrect.");
        return null;
      }
      throw e;
    }
    return session;
  }

  /**
   * Confirms a delivery by looking up the sent file on the server.
   */
  public void updateRequestStatus(DeliveryRequest requestIn) throws DeliveryException
  {
    SFTPDeliveryRequest request = (SFTPDeliveryRequest)requestIn;
    Session session = null;
    try
    {
      session = openSession(request);
      if (session == null) return;
      ChannelSftp sftp = (ChannelSftp)session.openChannel("sftp");
      sftp.connect();
      String dir = request.getStringProperty(SFTP_REMOTE_DIRECTORY);
      SftpATTRS attrs = sftp.lstat((dir == null || dir.length() == 0 ? "" : dir + "/") +
                                   request.getStringProperty(SFTP_REMOTE_FILENAME));
      sftp.disconnect();
      request.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
      request.setStatusMessage("Sent successfully. (" + attrs.getSize() + " bytes)");
    }
    catch (SftpException e)
    {
      request.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
      request.setStatusMessage("No such file found on the server. The delivery request seems failed.");
    }
    catch (JSchException e)
    {
      request.setStatus(DeliveryRequest.STATUS_FAILED_IO_ERROR);
      request.setStatusMessage(DeliveryUtil.getStackTrace(e));
    }
    finally
    {
      if (session != null) session.disconnect();
    }
  }
}
