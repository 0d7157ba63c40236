package oracle.apps.xdo.delivery.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Provide interfaces for FTP.
 *
 **/

public class FTPClient {
  
  public final static String RCS_ID = "$Header: FTPClient.java 115.7 2006/03/23 19:34 akline noship $";

  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");
  

  
  /**
   * Null until connect(); every method except the constructors depends on it.
   */
  protected FTPMainConnection _connection;
  
  protected String  _username;
  protected String  _password;
  protected String  _hostname;
  protected int     _port;
  
  
  public FTPClient(String host) throws IOException {
    // 21 is the standard FTP control port.
    this(host, 21);
  }
  
  public FTPClient(String host, int port) throws IOException {
    // With no credentials given, an anonymous login is used.
    this(host, port, "anonymous", "anonymous@ftp.example");
  }
  
  public FTPClient(String host, String username, String password) throws IOException {
    this(host, 21, username, password);
  }
  
  public FTPClient(String host, int port, String username, String password) throws IOException {
    _hostname = host;
    _port = port;
    _username = username;
    // Only stores settings; no connection is opened until connect().
    _password = password;
    
  }
  
  /**
   * Connects to server.
   * 
   * @return true if login succeeded
   **/
  public boolean connect() throws IOException {
    _connection = new FTPMainConnection(_hostname, _port);
    
    // The UTF-8 check needs a login, so it runs only after a successful one.
    boolean result = _connection.login(_username, _password);
    
    if (result) {
      _connection.checkUTF8Support();
    }
    
    return result;
  }
  
  /**
   * Sends file by binary send mode.
   * 
   * @param data input data
   * @param remoteDir remote FTP server directory
   * @param remoteFile remote FTP server file name.
   * 
   **/
  public void putBinaryFile(InputStream data, String remoteDir, String remoteFile) throws IOException {
    putFile(data, remoteDir, remoteFile, true);
  }
  
  /**
   * Sends file by ASCII send mode.
   * 
   * @param data input data
   * @param remoteDir remote FTP server directory
   * @param remoteFile remote FTP server file name.
   * 
   **/
  public void putAsciiFile(InputStream data, String remoteDir, String remoteFile) throws IOException {
    putFile(data, remoteDir, remoteFile, false);
  }
  
  public int checkFile(String remoteDir, String remoteFile) throws IOException {
    if (remoteDir != null) {
      // A null directory keeps the current remote directory; a change stays in effect for later
      // calls.
      _connection.changeDir(remoteDir);
    }
    return _connection.checkFile(remoteFile);
  }
    
  protected boolean isUTF8Supported() throws IOException {
    return _connection.isUTF8Supported;
  }
  
  protected void putFile(InputStream data, String remoteDir, String remoteFile, boolean isBinary) throws IOException {
    if (remoteDir != null && !_connection.changeDir(remoteDir)) {
      throw new IOException("Cannot change to the remote directory: " + remoteDir);
    }
    
    _connection.sendFile(data, remoteFile, isBinary);
  }

  
  public void putBinaryFiles(File[] files, String remoteDir) throws IOException { 
    putFiles(files, remoteDir, true);
  }
  
  public void putAsciiFiles(File[] files, String remoteDir) throws IOException {
    putFiles(files, remoteDir, false);
  }
  
  protected void putFiles(File[] files, String remoteDir, boolean isBinary) throws IOException {
    
    if (!_connection.changeDir(remoteDir)) {
      throw new IOException("Cannot change to the remote directory: " + remoteDir);
    }
    
    for (int i = 0; i < files.length; i++) {
      // Each file is sent under its local name only, without its local path.
      _connection.sendFile(new FileInputStream(files[i]), files[i].getName(), isBinary);
    }
    
  }
  
  public void getFile(OutputStream out, String remoteDir, String remoteFile) throws IOException {
    ;
  }
  
  public void close() throws IOException {
    // Logs out; connect() must have been called first.
    _connection.logout();
  }
  
  public OutputStream openDataConnection(String remoteDir, String remoteFile, boolean isBinary) throws IOException {
    // A directory the server refuses stops the send, so the file never lands elsewhere.
    if (remoteDir != null && !_connection.changeDir(remoteDir)) {
      throw new IOException("Cannot change to the remote directory: " + remoteDir);
    }
    // The caller writes to the returned stream and then must call closeDataConnection().
    return _connection.openDataConnection(remoteFile, isBinary);
  }
  
  public void closeDataConnection() throws IOException {
    _connection.closeDataConnection();
  }
  
  
}
