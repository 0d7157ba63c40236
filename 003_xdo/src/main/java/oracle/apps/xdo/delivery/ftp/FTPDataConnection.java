package oracle.apps.xdo.delivery.ftp;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Active connection for FTP. This is small ServerSocket class
 * for FTPClient which only sends data to the server.
 * <p>
 * This class is not secure for connection hacking.
 *
 **/

class FTPDataConnection extends ServerSocket {
  
  public final static String         RCS_ID = "$Header: FTPDataConnection.java 115.6 2005/05/14 01:17:10 jsmith noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");
  
  /**
   * Default of 60000 ms (60 s); every constructor overwrites it.
   */
  int            _timeout = 60*1000;
  Socket         _acceptedSocket;

  /**
   * Creates new data connection
   * 
   **/
  public FTPDataConnection() throws IOException {
    this(60*1000);
  }

  /**
   * Creates new data connection with transmit timeout. (Unit: millisecond)
   * If it's 0 or less, no timeout.
   * 
   **/
  public FTPDataConnection(int trnsmitTimeout) throws IOException {
    // Port 0 lets the system choose a free local port, later read by getLocalPort() for the PORT
    // command.
    super(0);
    _timeout = trnsmitTimeout;
  }
  
  /**
   * Gets port string for PORT command to FTP server.
   * 
   * @return port string
   **/
  public String getPortString(InetAddress address) {
    // Builds h1,h2,h3,h4,p1,p2 with port = p1*256 + p2; for example port 5001 gives 19,137.
    // Expects a four-byte address.
    StringBuffer buffer = new StringBuffer(20);
    byte[] addr = address.getAddress();
    int port = getLocalPort();
    
    // & 0xFF turns Java's signed bytes into 0-255.
    buffer.append(addr[0] & 0xFF).append(',')
          .append(addr[1] & 0xFF).append(',')
          .append(addr[2] & 0xFF).append(',')
          .append(addr[3] & 0xFF).append(',')
          .append(port >> 8 & 0xFF).append(',')
          .append(port & 0xFF);
    
    return buffer.toString();
  }
  
  /**
   * Accepts connection and sets timeout.
   * 
   **/
  public Socket accept() throws IOException {
    // Blocks until the server connects or the timeout passes; the timeout also applies to reads
    // and writes on the accepted socket.
    if (_timeout > 0) {
      setSoTimeout(_timeout);
    }
    _acceptedSocket = super.accept();
    
    if (_timeout > 0) {
      _acceptedSocket.setSoTimeout(_timeout);
    }
    return _acceptedSocket;
  }
  
  
  
  OutputStream _out;
  
  /**
   * Accepts data connection and sends all data from the given stream.
   * Both streams and the accepted socket are closed afterwards.
   * 
   * @param in source stream
   **/
  public void transmit(InputStream in) throws IOException {
    accept();
    OutputStream out = new BufferedOutputStream(_acceptedSocket.getOutputStream());
    
    byte[] buffer = new byte[16384];
    int bufferCount;
    try {
      // read returns -1 at end of stream; a zero-length read just loops again.
      while((bufferCount = in.read(buffer)) >= 0)
        out.write(buffer, 0, bufferCount);
    } finally {
      try { in.close(); } catch (Exception ignored) { }
      
      try {
        out.flush();
        out.close();
        _acceptedSocket.close();
      } catch (Exception ignored) {
        
      } finally {
        try { _acceptedSocket.close(); } catch (Exception ignored) { }
        // Cleared even if closing failed, so the next accept starts fresh.
        _acceptedSocket = null;
      }
    }
    
  }
  
  public OutputStream open() throws IOException {
    accept();
    // Kept in _out so close() can flush and close it.
    _out = new BufferedOutputStream(_acceptedSocket.getOutputStream());
    
    return _out;
  }
  
  public void close() throws IOException {
    try {
      // Flushed before closing so buffered bytes reach the server; errors here are ignored.
      _out.flush();
      _out.close();
      _acceptedSocket.close();
    } catch (Exception ignored) {
      
    } finally {
      _acceptedSocket = null;
      super.close();
    }
    
  }
  
}
