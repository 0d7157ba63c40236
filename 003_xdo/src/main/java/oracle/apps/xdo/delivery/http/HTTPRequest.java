/*
 * Holds the settings for one HTTP request: target URL, the host and port to connect to, method,
 * body source and length, framing flags, SSL, proxy, credentials, timeout and extra header fields.
 * Both constructors end in init, which creates the header table with a default User-Agent and
 * derives the port and SSL flag from the URL scheme. Setters can overwrite any of this later;
 * setProxy in particular points host and port at the proxy while the URL still names the origin
 * server. The class stores values only, and the client that opens the request reads them through
 * the getters.
 */
package oracle.apps.xdo.delivery.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;

public class HTTPRequest implements HTTPConstants
{
  public static final String RCS_ID =
    "$Header: HTTPRequest.java 115.12 2006/08/17 20:34:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  private int mPort;
  /**
   * Codes for origin and proxy authentication: 0 none, 1 basic, 2 digest, set by the matching
   * set*Authentication methods.
   */
  private int mAuthMethod = 0;
  private int mProxyAuthMethod = 0;
  /**
   * Chunked, full-URL and buffered framing all default to true until a caller changes them.
   */
  private boolean mIsChunked = true;
  private boolean mUseFullURL = true; // HTTP_USE_FULL_URL; i.e. use the
  // Full URL request format instead of the origin format
  private boolean mIsBuffered = true; // HTTP_BUFFERED;
  private boolean mUseSSL = false;
  private boolean mUseProxy = false;
  /**
   * Zero until setBody or setContentLength assigns it.
   */
  private int mContentLength;
  private int mTimeout = 60000;
  private int mInterval = 10;
  /**
   * A request has one body source at a time; each setBody overload clears the other field.
   */
  private File mBodyFile;
  private InputStream mBody;
  private String mUrl;
  private String mHost;
  private String mRequestMethod;
  private String mUsername;
  private String mPassword;
  private String mProxyUsername;
  private String mProxyPassword;
  private String mCACertFile;
  private String mContentType;
  private String mSSLType;

  private Socket mConn;
  private InputStream mConnIn;
  private OutputStream mConnOut;
  private Hashtable mRequestProperties;

  /**
   * The host and port given here are the connection endpoint, and proxy use is switched on at
   * once; a port of -1 is replaced in init.
   */
  public HTTPRequest(String url, String host, int port,
                     String requestMethod) {
    mHost = host;
    mPort = port;
    mUrl = url;
    mRequestMethod = requestMethod;
    mUseProxy = true;
    init();
  }

  private void init() {
    mRequestProperties = new Hashtable();
    mRequestProperties.put("User-Agent",
                           "Oracle XML Publisher 5.6.3");

    // Set port
    if (mPort == -1) {
      mPort = mUrl.toLowerCase().startsWith("https") ? 443 : 80;
    }

    // Set SSL flag
    if (mUrl.toLowerCase().startsWith("https")) {
      mUseSSL = true;
    }
  }

  public HTTPRequest(String url, String requestMethod) {
    // Host and port come from parsing the URL; a parsed port of -1 is replaced by the scheme
    // default in init.
    mHost = HTTPUtil.getHost(url);
    mPort = HTTPUtil.getPort(url);
    mUrl = url;
    mRequestMethod = requestMethod;
    init();
  }

  /**
   * The origin host stays only in the URL after this, which is why the full-URL request format
   * matters when a proxy is used.
   */
  public void setProxy(String server, int port) {
    mHost = server;
    mPort = port;
    mUseProxy = true;
  }

  public String getHost() {
    return mHost;
  }

  public void setHost(String host) {
    mHost = host;
  }

  public int getPort() {
    return mPort;
  }

  public void setPort(int port) {
    mPort = port;
  }

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String url) {
    mUrl = url;
  }

  /**
   * Replaces any credentials set before, whether they were set for basic or digest.
   */
  public void setBasicAuthentication(String userName, String password) {
    mUsername = userName;
    mPassword = password;
    mAuthMethod = 1;
  }

  public void setProxyBasicAuthentication(String userName,
                                          String password) {
    mProxyUsername = userName;
    mProxyPassword = password;
    mProxyAuthMethod = 1;
  }

  public void setDigestAuthentication(String userName, String password) {
    mUsername = userName;
    mPassword = password;
    mAuthMethod = 2;
  }

  public void setProxyDigestAuthentication(String userName,
                                           String password) {
    mProxyUsername = userName;
    mProxyPassword = password;
    mProxyAuthMethod = 2;
  }

  /**
   * Clears only the origin method code; the stored credentials and the proxy settings remain.
   */
  public void setNoAuthentication() {
    mAuthMethod = 0;
  }

  public String getUsername() {
    return mUsername;
  }

  public String getPassword() {
    return mPassword;
  }

  public String getProxyUsername() {
    return mProxyUsername;
  }

  public String getProxyPassword() {
    return mProxyPassword;
  }

  public int getAuthMethod() {
    return mAuthMethod;
  }

  public int getProxyAuthMethod() {
    return mProxyAuthMethod;
  }

  /**
   * Returns the live table, so changes made by the caller affect this request.
   */
  public Hashtable getRequestProperties() {
    return mRequestProperties;
  }

  /**
   * Replacing the table drops the default User-Agent and any headers added before.
   */
  public void setRequestProperties(Hashtable requestProperties) {
    mRequestProperties = requestProperties;
  }

  public String getRequestProperty(String key) {
    // Values are cast to String, so a non-String value put into the table throws
    // ClassCastException.
    return (String)mRequestProperties.get(key);
  }

  public void addRequestProperty(String key, String value) {
    mRequestProperties.put(key, value);
  }

  public String getMethod() {
    return mRequestMethod;
  }

  public void setMethod(String requestMethod) {
    mRequestMethod = requestMethod;
  }

  public void setBody(String fileName) throws DeliveryException
  {
    setBody(new File(fileName));
  }

  /**
   * The file must exist and be readable. Its long length is narrowed to int, so only files under 2
   * GiB keep their true length.
   */
  public void setBody(File pFile) throws DeliveryException
  {
    mBodyFile = pFile;

    if (!mBodyFile.exists()) {
      throw new DeliveryException("File " +
                                  mBodyFile.getAbsolutePath() +
                                  " doesn't exist.");
    }

    if (!mBodyFile.canRead()) {
      throw new DeliveryException("File " +
                                  mBodyFile.getAbsolutePath() +
                                  " is not readable.");
    }

    mContentLength = (int)mBodyFile.length();
    mBody = null;
  }

  public File getBodyFile() {
    return mBodyFile;
  }

  public void setBody(InputStream pStream) throws DeliveryException
  {
    this.mBody = pStream;

    if (this.mBody != null) {
      try {
        // available() counts only what can be read without blocking, which may be less than the
        // whole stream. A null stream keeps the previous length but still clears the file
        // reference.
        mContentLength = this.mBody.available();
      } catch (IOException e) {
        throw new DeliveryException(e);
      }
    }
    mBodyFile = null;
  }

  public InputStream getBody() {
    return mBody;
  }

  public void setIsChunked(boolean isChunked) {
    mIsChunked = isChunked;
  }

  public boolean isChunked() {
    return mIsChunked;
  }

  public int getContentLength() {
    return mContentLength;
  }

  public void setUseFullURL(boolean useFullURL) {
    mUseFullURL = useFullURL;
  }

  public boolean useFullURL() {
    return mUseFullURL;
  }

  public void setIsBuffered(boolean isBuffered) {
    mIsBuffered = isBuffered;
  }

  public boolean isBuffered() {
    return mIsBuffered;
  }

  public void setUseSSL(boolean useSSL) {
    mUseSSL = useSSL;
  }

  public boolean useSSL() {
    return mUseSSL;
  }

  public void setContentLength(int contentLength) {
    // Overrides the length taken from setBody; the handler calls this when CONTENT_LENGTH is
    // given.
    mContentLength = contentLength;
  }

  public void setTimeout(int timeout) {
    mTimeout = timeout;
  }

  public int getTimeout() {
    return mTimeout;
  }

  public void setCACertFile(String certFile) {
    mCACertFile = certFile;
  }

  public String getCACertFile() {
    return mCACertFile;
  }

  public boolean useProxy() {
    return mUseProxy;
  }

  /**
   * Set the SSL library type (oracle | jsse).
   */
  public void setSSLLibraryType(String sslType) {
    mSSLType = sslType;
  }

  /**
   * Get the SSL library type.
   */
  public String getSSLLibraryType() {
    return mSSLType;
  }

  public void setContentType(String pContentType) {
    mContentType = pContentType;
  }

  public String getContentType() {
    return mContentType;
  }

  public void setInterval(int interval) {
    mInterval = interval;
  }

  public int getInterval() {
    return mInterval;
  }
}
