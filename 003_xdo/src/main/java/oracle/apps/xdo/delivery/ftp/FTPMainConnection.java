package oracle.apps.xdo.delivery.ftp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class provides basic access to the server (main connection).
 *
 */
class FTPMainConnection extends Socket
{
  public static final String RCS_ID = "$Header: FTPMainConnection.java 115.7 2006/03/23 19:35 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  // Status constants
  public static final int STAT_CONNECTED  = 0;
  public static final int STAT_LOGGED_IN  = 1;
  public static final int STAT_LOGGED_OUT = 2;
  public static final int STAT_CLOSED     = 3;

  /**
   * Stays CLOSED until the 220 greeting arrives. login needs CONNECTED; the other commands need
   * LOGGED_IN and throw otherwise.
   */
  protected int _status = STAT_CLOSED;

  // Streams for connection
  protected DataInputStream _in;
  protected OutputStream _out;

  protected transient StringBuffer _transBuffer = new StringBuffer(1024);

  protected boolean _debug = false;

  private FTPDataConnection _ftpdc;

  /*
   * Whether the server supports UTF-8.
   */
  protected boolean isUTF8Supported = false;

  /**
   * Connects to the given host and port and waits for the server greeting.
   *
   * @throws UnknownHostException if specified host don't exist.
   * @throws IOException if I/O error occured or the server is not ready.
   */
  public FTPMainConnection(String host, int port) throws UnknownHostException, IOException
  {
    super(host, port);

    createStream();

    String response = receiveReply();

    // 220 is the FTP service-ready greeting. Any other first reply aborts construction.
    if(response.startsWith("220")) {
      _status = STAT_CONNECTED;
    } else {
      throw new IOException("Servier is not ready");
    }
  }

  /**
   * Disconnect the connection.
   *
   * @throws IOException if I/O error occured.
   */
  public synchronized void close() throws IOException {
    try {
      _in.close();
    } catch(Exception e){}
    finally {
      _in = null;
    }
    try {
        _out.close();
        _out = null;
    } catch(Exception e){}
    finally {
      _out = null;
    }
    super.close();
  }

  /**
   * Create a read/write stream.
   *
   * @throws IOException if I/O error occured.
   */
  protected void createStream() throws IOException
  {
    _in = new DataInputStream(new BufferedInputStream(getInputStream()));
    _out = new BufferedOutputStream(getOutputStream());
  }

  /**
   * Login to the server.
   *
   * @throws IOException if I/O error occured.
   * @return if login successed, return true.
   */
  public synchronized boolean login(String username, String password) throws IOException
  {
    // Login is allowed only straight after the greeting. Success moves the status to LOGGED_IN, so
    // a second call throws.
    if(_status != STAT_CONNECTED) {
      throw new IOException("Invalid status of current connection: " + _status);
    }

    // Until checkUTF8Support finds UTF8, which itself needs a login, sendCommand refuses non-ASCII
    // arguments. Usernames and passwords must therefore be ASCII.
    sendCommand("USER", username);
    String response = receiveReply();

    // 230 means logged in without a password; 331 asks for one. After PASS, 230 or 202 count as
    // success. Any other reply returns false and leaves the status CONNECTED.
    if(response.startsWith("230")) {
      _status = STAT_LOGGED_IN;
      return true;
    }
    else if(response.startsWith("331")) {
      sendCommand("PASS", password);

      response = receiveReply();

      if(response.startsWith("230") || response.startsWith("202")) {
        _status = STAT_LOGGED_IN;
        return true;
      } else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  /**
   * Change current directory.
   *
   * @throws IOException if I/O error occured.
   * @return if move successed, return true.
   */
  public synchronized boolean changeDir(String directory) throws IOException
  {
    if(_status != STAT_LOGGED_IN) {
      throw new IOException("Invalid status of current connection: " + _status);
    }

    sendCommand("CWD", directory);
    String response = receiveReply();

    if(response.startsWith("250")) {
      return true;
    } else {
      if(_debug) {
        Logger.log("Invalid return value of change directory action: " + response, Logger.ERROR);
      }
      return false;
    }
  }

  /**
   * Check file existance. (this is question to remote server)
   *
   * @throws IOException if I/O error occured.
   * @return if the file already exists, return its length. if not, -1.
   */
  public synchronized int checkFile(String fileName) throws IOException
  {
    int length = -1;
    if(_status != STAT_LOGGED_IN) {
      throw new IOException("Invalid status of current connection: " + _status);
    }

    // Servers that follow RFC 3659 refuse SIZE in ASCII mode, the default of a new session.
    sendCommand("TYPE", "I");
    receiveReply();
    sendCommand("SIZE", fileName);
    String response = receiveReply();

    // A reply of "213 1024" yields 1024. An unparsable size yields 0, so the file still counts as
    // present. Any other reply code leaves -1.
    StringTokenizer tk = new StringTokenizer(response, " ");
    String code = tk.nextToken();

    if(code.startsWith("213")) {
      try {
        length = Integer.parseInt(trim(tk.nextToken()));
      } catch(NumberFormatException e) {
        length = 0;
      }
    }

    return length;
  }

  /**
   * Removes leading and trailing space characters.
   */
  private static String trim(String stat)
  {
    // Strips only the space character; tabs and other whitespace stay. For example "  UTF8 "
    // becomes "UTF8".
    char ch = ' ';

    while(stat.length() > 0 && stat.charAt(0) == ch) {
      stat = stat.substring(1);
    }

    while(stat.length() > 0 && stat.charAt(stat.length() - 1) == ch) {
      stat = stat.substring(0, stat.length() - 1);
    }

    return stat;
  }

  /**
   * Send file.
   *
   * @param input the stream from local computer.
   * @param remoteFileName the file name which the sent file will have on the remote server.
   *
   * @throws IOException if I/O error occured.
   * @return if send successed, return true.
   */
  public synchronized boolean sendFile(InputStream input,
                                       String remoteFileName,
                                       boolean binary) throws IOException
  {
    boolean result = false;

    if(_status != STAT_LOGGED_IN) {
      throw new IOException("Invalid status of current connection: " + _status);
    }

    FTPDataConnection fdc = new FTPDataConnection();
    try {

    sendCommand("TYPE", binary ? "I" : "A");
    String response = receiveReply();

    if(!response.startsWith("200")) {
      Logger.log("WARNING: Cannot set file type: " + response,
		      Logger.ERROR);
    }

    // PORT asks the server to connect back to this host's local address, on the port that fdc
    // encodes.
    sendCommand("PORT", fdc.getPortString(getLocalAddress()));
    response = receiveReply();

    if(response.startsWith("200")) {
      sendCommand("STOR", remoteFileName);

      response = receiveReply();

      // 125 and 150 both mean the server is ready for data. After transmit, 226 or 250 confirm the
      // transfer. A refused STOR returns false, while a refused PORT throws.
      if(response.startsWith("125") || response.startsWith("150")) {
        fdc.transmit(input);
        response = receiveReply();

	if(response.startsWith("226") ||
	   response.startsWith("250")) {
          result = true;
        }
      }
    } else {
      throw new IOException("Can't set PORT number");
    }
    } finally {
    // fdc is closed whether the transfer succeeded or not.
    try {
      fdc.close();
    } catch(Exception e){} finally {
      fdc = null;
    }
    }
    
    return result;
  }

  /**
   * Logout from FTP server and close connection.
   * <BR><BR>
   * If the connection is already closed, do nothing.
   *
   * @throws IOException if I/O error occured.
   */
  public synchronized void logout() throws IOException
  {
    // QUIT is sent only when logged in, and an unexpected reply to it is only logged. The socket
    // is closed in every case.
    if(_status == STAT_LOGGED_IN) {
      sendCommand("QUIT", null);
      String response = receiveReply();

      if(!(response.startsWith("221") || response.startsWith("226"))) {
        if(_debug) {
          Logger.log("Invalid response to QUIT command: " + response, Logger.ERROR);
        }
      }
    }


    close();
  }


  /**
   * Send a command to the FTP server.
   *
   * @throws IOException if I/O error occured.
   */
  protected void sendCommand(String name, String arg) throws IOException
  {
    // The check runs before any byte is written, so a rejected argument leaves the connection
    // unchanged. A null argument passes, because isAsciiString treats null as ASCII.
    if(!isUTF8Supported && !isAsciiString(arg)) {
      throw new IOException("This server doesn't support Non-ASCII parameters : " + arg);
    }

    try {
      _transBuffer.setLength(0);
      _transBuffer.append(name);
      
      if(arg != null)
	_transBuffer.append(' ').append(arg);
      _transBuffer.append('\r').append('\n');
      
      String str = _transBuffer.toString();
      if(_debug) {
        // Never write the password to the log
        Logger.log("SEND: " + ("PASS".equals(name) ? "PASS ****\r\n" : str), Logger.ERROR);
      }
      
      // Commands are always sent as UTF-8
      byte[] bytebuf = str.getBytes("utf-8");
      _out.write(bytebuf);
      _out.flush();
    } catch(Exception e) {
      // Every failure, including write errors and encoding errors, surfaces as an IOException
      // carrying only the original message.
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Check the string is ascii string or not.
   *
   * @return boolean true when the string contains only ASCII letters.
   */
  protected static boolean isAsciiString(String str)
  {
    boolean result = true;

    if(str == null) {
      return true;
    }

    for(int i = 0; i < str.length(); i++) {
      if((int)str.charAt(i) > 127) {
        result = false;
        break;
      }
    }

    return result;
  }



  /**
   * Reads lines from the server until a final reply line
   * (three digits followed by a space) is received, and returns it.
   *
   * @throws IOException if I/O error occured.
   */
  protected String receiveReply() throws IOException
  {
    String response;

    while(true) {
      response = _in.readLine();
      if(response == null) {
        throw new IOException("Connection closed by server");
      }

      if(_debug) {
          Logger.log("RECV: " + response, Logger.ERROR);
      }

      // A final reply line starts with a digit and has a space as its fourth character. For the
      // lines "220-Hi", " more", "220 Ready", only "220 Ready" is returned.
      char position = response.length() > 0 ? response.charAt(0) : ' ';

      if(response.length() < 4 || position < '0' || position > '9' || response.charAt(3) != ' ') {
        continue;
      } else {
        return response;
      }
    }
  }

  /**
   * Uses the same end condition as receiveReply but keeps every line read, the final one included,
   * in order. checkUTF8Support scans these lines for a UTF8 entry.
   */
  protected String[] receiveMultiLineReply() throws IOException
  {
    Vector v = new Vector();
    String response;

    while(true) {
      response = _in.readLine();
      if(response == null) {
        throw new IOException("Connection closed by server");
      }
      v.addElement(response);

      if(_debug) {
        Logger.log("RECV: " + response, Logger.ERROR);
      }

      char position = response.length() > 0 ? response.charAt(0) : ' ';

      if(response.length() < 4 || position < '0' || position > '9' || response.charAt(3) != ' ') {
        continue;
      } else {
        String[] results = new String[v.size()];
        v.copyInto(results);
        return results;
      }
    }
  }

  /**
   * Open data connection.
   *
   * @throws IOException if I/O error occured.
   */
  public synchronized OutputStream openDataConnection(String remoteDirectory,
                                       boolean binary) throws IOException
  {
    if(_status != STAT_LOGGED_IN) {
      throw new IOException("Invalid status of current connection: " + _status);
    }

    _ftpdc = new FTPDataConnection();
    try {

    sendCommand("TYPE", binary ? "I" : "A");
    String response = receiveReply();

    if(!response.startsWith("200")) {
      Logger.log("WARNING: Cannot set file type: " + response,
		      Logger.ERROR);
    }

    sendCommand("PORT", _ftpdc.getPortString(getLocalAddress()));
    String response2 = receiveReply();

    if(!response2.startsWith("200")) {
      throw new IOException("Can't set PORT number");
    }

    // remoteDirectory is sent as the STOR argument, so it must name the file to store. The
    // returned stream belongs to _ftpdc and is released by closeDataConnection.
    sendCommand("STOR", remoteDirectory);
    response = receiveReply();

    if(response.startsWith("125") || response.startsWith("150")) {
	return _ftpdc.open();
    } else {
	throw new IOException("STOR command failed :" + response);
    }
    } catch(IOException e) {
      try {
        _ftpdc.close();
      } catch(Exception e2){} finally {
        _ftpdc = null;
      }
      throw e;
    }
  }

  /**
   * Close data connection.
   *
   * @throws IOException if I/O error occured.
   */
  public synchronized void closeDataConnection() throws IOException
  {                
    // The data connection is closed before the reply is read. The server sends 226 or 250 only
    // after the data stream ends, so reading first would block.
    try {
        _ftpdc.close();
    } catch(Exception e){} finally {
      _ftpdc = null;
    }

    String response = receiveReply();

    if(response.startsWith("226") ||
       response.startsWith("250")) {
      // OK
    } else {
      throw new IOException("STOR semd data failed.");
    }
  }

  /**
   * FTP servers may not always support UTF-8. So, we have to check whether the server supports UTF-8 or not.
   *
   * @throws IOException if I/O error occured.
   * @return the server supports UTF-8 or not.
   */
  public synchronized boolean checkUTF8Support() throws IOException
  {
    if(_status != STAT_LOGGED_IN) {
      throw new IOException("Invalid status of current connection: " + _status);
    }

    sendCommand("FEAT", "");
    String[] response = receiveMultiLineReply();

    for(int i = 0; i < response.length; i++) {
      // Feature lines come back indented, such as " UTF8". Trimming and a case-insensitive
      // comparison match them. The flag only ever turns on; a later call never clears it.
      if(trim(response[i]).equalsIgnoreCase("UTF8")) {
        isUTF8Supported = true;
        break;
      }
    }

    return isUTF8Supported;
  }
}
