/*
 * Opens a raw or SSL socket to an HTTP server, writes a hand-built HTTP/1.1 request and parses the
 * reply into an HTTPResponse. Callers use openRequest to connect and send the header, may write a
 * body to the returned stream, then call submitRequest, which copies any body stream or file,
 * polls until response bytes arrive and skips 100 Continue replies; submitRequest(HTTPRequest)
 * does both steps. The current request, socket and both streams live in fields, with isConOpen and
 * isReqOpen tracking state, so one instance carries one request at a time. Digest authentication
 * happens inside openRequest by sending a challenge request with a dummy body, then resending the
 * header with the computed Authorization. closeRequest tears down the socket and is also called
 * internally before reconnecting.
 */
package oracle.apps.xdo.delivery.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.security.https.HttpsInputStream;
import oracle.apps.xdo.common.security.https.HttpsURL;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * Sends HTTP requests over a plain or SSL socket connection and reads the
 * responses from the server.
 */
public class HTTPClient implements HTTPConstants 
{
  public static final String RCS_ID = "$Header: HTTPClient.java 115.14 2006/08/17 20:29:52 devone noship $";
  /**
   * Evaluated once at class initialization, handing the header string and package name to
   * VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  /**
   * Passed to every log call and to HTTPResponse; null when the no-argument constructor is used.
   */
  private Hashtable mProps;
  /**
   * True between sending a request header and reading its response; openRequest refuses a second
   * open and submitRequest requires it.
   */
  private boolean isReqOpen = false;
  /**
   * Set only after openConnection succeeds and cleared by closeRequest, so openRequest reuses a
   * live connection instead of reconnecting.
   */
  private boolean isConOpen = false;

  /**
   * Set by openRequest and read by openConnection and submitRequest, so it must be assigned before
   * either runs.
   */
  private HTTPRequest mRequest;
  private Socket mConn;
  private InputStream mIn;
  /**
   * May be replaced by buffered or chunked wrappers, so every write goes through this field rather
   * than the socket's own stream.
   */
  private OutputStream mOut;

  /**
   * While true, generateRequestHeader writes the dummy body's length as Content-Length and
   * submitRequest skips sending the real body.
   */
  private boolean mIsDigestChallenge = false;
  /**
   * Its length, 5, is what the challenge request declares as Content-Length or as its single chunk
   * size.
   */
  private static final String DIGEST_CHALLENGE_BODY = "DUMMY";

  /**
   * Results of waitResponse, which submitRequest checks before parsing a response.
   */
  private static final int RESPONSE_READY = 0;
  private static final int RESPONSE_TIMEOUT = 1;
  private static final int RESPONSE_UNKNOWN = 2;
  private static final int RESPONSE_ERROR = 3;
  
  public HTTPClient()
    {
    }

  public HTTPClient(Hashtable props)
    {
      mProps = props;
    }

  /**
   * Chooses JSSE or the HttpsURL library for SSL, opens the socket and stores its streams in mIn
   * and mOut, wrapped as needed. On any exception the partial connection is closed and the error
   * rethrown as DeliveryException, leaving isConOpen false.
   */
  private void openConnection(String host,
                              int port,
                              String fullURL,
                              String caCertFile,
                              boolean toBuffer,
                              boolean useSSL,
                              boolean useProxy)
    throws DeliveryException
    {
      DeliveryUtil.log(this, "openConnection() called - opening " + host + ":" + port, Logger.STATEMENT, mProps);

      try
        {
          // The default comes from whether the JSSE classes resolve; an explicit "oracle" or
          // "jsse" library type on the request overrides it, case-insensitively.
          boolean isJSSE = HTTPClient.checkJSSE();

          if (mRequest.getSSLLibraryType() != null)
            {
              if (mRequest.getSSLLibraryType().equalsIgnoreCase("oracle"))
                {
                  isJSSE = false;
                }

              if (mRequest.getSSLLibraryType().equalsIgnoreCase("jsse"))
                {
                  isJSSE = true;
                }
            }

          // Three socket paths follow: JSSE (with or without a proxy tunnel), the HttpsURL
          // library, or a plain socket.
          if (useSSL)
            {
              if (isJSSE)
                {
                  DeliveryUtil.log(this, "openConnection(): Start SSL connection with JSSE.", Logger.STATEMENT, mProps);

                  if (useProxy)
                    {
                      // With a proxy, a plain socket goes to the given host and port, a CONNECT
                      // tunnel to the URL's host and port is requested over it, and SSL is then
                      // layered on that same socket using the URL's host and port.
                      mConn = createPlainSocket(host, port);

                      makeProxyConnection(mConn, fullURL);

                      mConn = createSSLSocket(mConn, HTTPUtil.getHost(fullURL), HTTPUtil.getPort(fullURL));
                    }
                  else
                    {
                      // mConn is passed as is; when it is null createSSLSocket opens a new SSL
                      // socket straight to host and port.
                      mConn = HTTPClient.createSSLSocket(mConn, host, port);
                    }
                }
              else // Oracle SSL..
                {
                  DeliveryUtil.log(this, "openConnection(): Start SSL connection with Oracle SSL.", Logger.STATEMENT, mProps);

                  if (!useProxy)
                    {
                      // HttpsURL.init receives the host only when a proxy is in use.
                      host = null;
                    }

                  if (caCertFile == null)
                    {
                      HttpsURL.init(host, port);
                    }
                  else
                    {
                      HttpsURL.init(host, port, caCertFile);
                    }

                  // The socket is taken from the HttpsURL connection so the rest of this class
                  // reads and writes it like any other socket.
                  mConn = new HttpsURL(fullURL).openConnection().getSocket();
                }
            }
          else // non-ssl..
            {
              DeliveryUtil.log(this, "openConnection(): Start non-SSL connection. ", Logger.STATEMENT, mProps);
              mConn = HTTPClient.createPlainSocket(host, port);
            }

          mOut = mConn.getOutputStream();
          mIn = mConn.getInputStream();

          // wrap with https in case of ssl...
          if (useSSL)
            {
              // Only the input side gets the HttpsInputStream wrapper for SSL; output is written
              // directly.
              mIn = new HttpsInputStream(mIn);
            }

          // Buffering is applied last, so it sits outermost over the SSL input wrapper.
          if (toBuffer)
            {
              mOut = new BufferedOutputStream(mOut);
              mIn = new BufferedInputStream(mIn);
            }
        }
      catch (Exception e)
        {
          // Releases whatever streams or socket were created before the failure.
          closeRequest();
          throw new DeliveryException(e);
        }
      // Not reached on failure, so a failed attempt leaves the client marked unconnected.
      isConOpen = true;
    }

  /**
   * Opens the connection if needed, sends the request header (doing the
   * digest handshake first when required) and returns the output stream
   * for the request body.
   */
  public OutputStream openRequest(HTTPRequest request)
    throws DeliveryException
    {
      DeliveryUtil.log(this, "openRequest(request) called", Logger.STATEMENT, mProps);

      // A request already sent but not yet submitted must be submitted before another is opened.
      if (isReqOpen)
        {
          throw new DeliveryException("Request is already open.");
        }

      // Stored before validation and connection because openConnection arguments and the digest
      // steps read it from the field.
      mRequest = request;

      // Make sure the input stream and chunked tags are valid.
      if (!mRequest.isChunked() &&
          mRequest.getBody() == null &&
          mRequest.getBodyFile() == null &&
          mRequest.getContentLength() == 0 &&
          (mRequest.getMethod() == HTTP_REQUEST_POST || mRequest.getMethod() == HTTP_REQUEST_PUT))
        {
          // Without chunking, a body or a body file, a POST or PUT of declared length 0 could
          // carry no data through the returned stream, so it is refused.
          throw new DeliveryException("No content-length found. Non-chunked mode with using output stream is not supported. ");
        }

      // step 1: open the socket stream.
      if (!isConOpen)
        openConnection(mRequest.getHost(),
                       mRequest.getPort(),
                       mRequest.getUrl(),
                       mRequest.getCACertFile(),
                       mRequest.isBuffered(),
                       mRequest.useSSL(),
                       mRequest.useProxy());

      // step 2: do digest auth handshake
      try
        {
          // Digest needs a first request only to obtain the server's challenge; its response is
          // read and discarded before the real header is sent.
          if (request.getAuthMethod() == HTTP_AUTH_DIGEST)
            {
              DeliveryUtil.log(this, "start DIGEST auth handshake", Logger.STATEMENT, mProps);

              // the challenge request carries a dummy body, so the header uses its length
              mIsDigestChallenge = true;

              // step 2-1 send request header
              mOut.write(generateRequestHeader(request).getBytes());
              // Flushed so a buffered stream sends the header ahead of the dummy body.
              mOut.flush();

              // step 2-2 handle request body
              if (mRequest.getMethod() == HTTP_REQUEST_POST || mRequest.getMethod() == HTTP_REQUEST_PUT)
                {
                  // dummy body
                  if (mRequest.isChunked())
                    {
                      // For the 5-byte "DUMMY" this writes "5\r\nDUMMY\r\n0\r\n\r\n": one chunk of
                      // size 5 followed by the terminating zero-size chunk.
                      mOut.write(new StringBuffer().append(DIGEST_CHALLENGE_BODY.length()).append("\r\n")
                                 .append(DIGEST_CHALLENGE_BODY).append("\r\n0\r\n\r\n").toString().getBytes());
                    }
                  else
                    {
                      // Matches the Content-Length of 5 generated while mIsDigestChallenge was
                      // set.
                      mOut.write(DIGEST_CHALLENGE_BODY.getBytes());
                    }
                }

              // mark as open
              isReqOpen = true;

              // step 2-3 wait for digest challenge
              HTTPResponse digestResp = submitRequest();
              // Cleared after the challenge response so the real header carries the real length
              // and submitRequest later sends the real body.
              mIsDigestChallenge = false;

              // step 2-4: create digest authorization header...
              if ((digestResp.getStatusCode() == 401) &&
                  (digestResp.getHeaderProperty(HTTP_HEADER_AUTHENTICATE) != null) &&
                  (digestResp.getHeaderProperty(HTTP_HEADER_AUTHENTICATE).toLowerCase().startsWith("digest")))
                {
                  // #2-4-1 got digest challenge
                  request.addRequestProperty(HTTP_HEADER_AUTHORIZATION,
                                             AuthenticationUtil.getDigestAuthorization(mRequest.getUrl(),
                                                                                       digestResp
                                                                                       .getHeaderProperty(HTTP_HEADER_AUTHENTICATE),
                                                                                       mRequest.getUsername(),
                                                                                       mRequest.getPassword(),
                                                                                       mRequest.getMethod()));
                  // The computed value is not written to the log.
                  DeliveryUtil.log(this, "DIGEST authorization: ******", Logger.STATEMENT, mProps);

                  // #2-4-2 handle connection:close, if exists..
                  if ((digestResp.getHeaderProperty("connection") != null) &&
                    (digestResp.getHeaderProperty("connection").equals("close")))
                    {
                      // After a digest challenge the socket is reopened only on "Connection:
                      // close" (exact lowercase value); otherwise the real request reuses the same
                      // socket.
                      DeliveryUtil.log(this, "Connection: close has been passed. Re-opening the connection...", Logger.STATEMENT, mProps);
                      // closeRequest clears isConOpen, and the openConnection call that follows
                      // sets it again.
                      closeRequest(); // close current socket connection

                      openConnection(mRequest.getHost(),
                                     mRequest.getPort(),
                                     mRequest.getUrl(),
                                     mRequest.getCACertFile(),
                                     mRequest.isBuffered(),
                                     mRequest.useSSL(),
                                     mRequest.useProxy());
                    }
                }
              else // #2-5: no digest challenge found or basic auth instead..
                {
                  if ((digestResp.getHeaderProperty(HTTP_HEADER_AUTHENTICATE) != null) &&
                      (digestResp.getHeaderProperty(HTTP_HEADER_AUTHENTICATE).toLowerCase().startsWith("basic")))
                    {
                      DeliveryUtil.log(this,
                                       "Server requires BASIC auth instead, trying BASIC auth. re-opening the socket :[" +
                                       digestResp.getStatusCode() + "][" +
                                       digestResp.getStatusMessage() + "]", Logger.STATEMENT, mProps);
                      // Switching the request to basic auth makes generateRequestHeader add a
                      // Basic Authorization header on the retry.
                      mRequest.setBasicAuthentication(mRequest.getUsername(), mRequest.getPassword());
                    }
                  else
                    {
                      // Reached when the response asked for neither digest nor basic; the request
                      // is resent without an added Authorization header.
                      DeliveryUtil.log(this, "No DIGEST challenge found, re-opening the socket :[" +
                        digestResp.getStatusCode() + "][" + digestResp.getStatusMessage() + "]", Logger.STATEMENT, mProps);
                    }

                  // Every non-digest outcome reconnects before the real header is sent.
                  closeRequest(); // close current socket connection

                  openConnection(mRequest.getHost(),
                                 mRequest.getPort(),
                                 mRequest.getUrl(),
                                 mRequest.getCACertFile(),
                                 mRequest.isBuffered(),
                                 mRequest.useSSL(),
                                 mRequest.useProxy());
                }

              // generate and send real request header
              mOut.write(generateRequestHeader(request).getBytes());
              // The real header goes out on the reconnected or reused socket; the body follows
              // from the caller or from submitRequest.
              mOut.flush();
            }
          else
            {
              // Non-digest requests send their header once.
              mOut.write(generateRequestHeader(request).getBytes());
              mOut.flush();
            }
        }
      catch (IOException e)
        {
          throw new DeliveryException(e);
        }
      // Set again here because submitRequest cleared it after the digest challenge.
      isReqOpen = true;

      // Chunked wrapping applies only to POST and PUT, matching when generateRequestHeader emits
      // Transfer-Encoding: chunked.
      if (mRequest.isChunked() && (mRequest.getMethod() == HTTP_REQUEST_POST ||
                                   mRequest.getMethod() == HTTP_REQUEST_PUT))
        {
          // Wrapped after the header is written so the header itself is not chunk-encoded;
          // submitRequest detects this wrapper to end the chunk stream.
          mOut = new ChunkedOutputStream(mOut);
          DeliveryUtil.log(this, "openRequest(): using ChunkedOutputStream.", Logger.STATEMENT, mProps);
        }

      // Callers may write body data here before submitRequest; when a body or body file is set,
      // submitRequest appends that too.
      return mOut;
    }

  // Helper method for sending the request header.
  private String generateRequestHeader(HTTPRequest request)
    {
      // Builds the header as one string with CRLF line endings and a closing empty line;
      // authorization values appear in the returned text but are masked in the logged copy.
      DeliveryUtil.log(this, "generateRequestHeader() called.", Logger.STATEMENT, mProps);

      StringBuffer buf = new StringBuffer();

      // send the first line of the request
      buf.append(request.getMethod()).append(' ');

      // send full or partial URL to the web server or proxy
      if (request.useFullURL())
        buf.append(request.getUrl()).append(" " + "HTTP/1.1\r\n");
      else
        buf.append(HTTPUtil.getPath(request.getUrl())).append(" " + "HTTP/1.1\r\n");

      // send the host header: the target's host and port from the URL, also through a proxy
      if (HTTPUtil.getPort(request.getUrl()) == 80)
        buf.append("Host: ").append(HTTPUtil.getHost(request.getUrl())).append("\r\n");
      else
        buf.append("Host: ").append(HTTPUtil.getHost(request.getUrl())).append(':').append(HTTPUtil.getPort(request.getUrl())).append("\r\n");

      // Basic credentials are encoded by AuthenticationUtil on each call from the request's
      // username and password.
      if (request.getAuthMethod() == HTTP_AUTH_BASIC)
        {
          buf.append("Authorization: Basic ");
          buf.append(AuthenticationUtil.getBasicAuthorization(request.getUsername(), request.getPassword()));
          buf.append("\r\n");
        }

      // Proxy credentials are handled independently of server authentication, so both headers can
      // appear together.
      if (request.getProxyAuthMethod() == HTTP_AUTH_BASIC)
        {
          buf.append("Proxy-Authorization: Basic ");
          buf.append(AuthenticationUtil.getBasicAuthorization(request.getProxyUsername(), request.getProxyPassword()));
          buf.append("\r\n");
        }

      // handle other request header fields..
      if (request.getRequestProperties() != null)
        {
          // Headers added with addRequestProperty, including a digest Authorization, are copied as
          // "key: value"; Hashtable enumeration order is unspecified, so their order in the header
          // may vary.
          Enumeration headerFields = request.getRequestProperties().keys();

          while (headerFields.hasMoreElements())
            {
              String key = (String)headerFields.nextElement();
              buf.append(key).append(": ").append(request.getRequestProperty(key)).append("\r\n");
            }
        }

      // handle chunked or other options.
      if (request.getMethod() == HTTP_REQUEST_POST || request.getMethod() == HTTP_REQUEST_PUT)
        {
          // Chunked requests get no Content-Length, since each chunk carries its own size.
          if (request.isChunked())
            {
              // send chunked encoding header.
              buf.append("Transfer-Encoding: chunked").append("\r\n");
            }
          else
            {
              // send content length header.
              buf.append("Content-Length: ");

              // Example: a non-chunked digest challenge sends "Content-Length: 5" even when the
              // real content length is 10000.
              if (mIsDigestChallenge) // handle digest challenge
                buf.append(DIGEST_CHALLENGE_BODY.length());
              else
                buf.append(request.getContentLength());
              buf.append("\r\n");
            }

          // A Content-Type set as a request property was already written by the loop above, so
          // none is added here.
          if (request.getRequestProperty(HTTP_HEADER_CONTENT_TYPE) == null)
            {
              // send content type header..
              if (request.getContentType() != null)
                buf.append("Content-Type: ").append(request.getContentType()).append("\r\n");
              else if (request.getMethod() == HTTP_REQUEST_POST)
                {
                  // POST without a content type defaults to form encoding; PUT then gets no
                  // Content-Type at all.
                  buf.append("Content-Type: ").append("application/x-www-form-urlencoded").append("\r\n");
                }
            }
        }

      // mark end of the request header..
      buf.append("\r\n");

      String headerString = buf.toString();

      // credentials are masked in the logged copy of the header
      String loggedHeader = headerString.replaceAll("(?im)^((?:Proxy-)?Authorization: ).*$", "$1******");
        
      // The logged copy replaces everything after "Authorization: " or "Proxy-Authorization: "
      // with asterisks, matched case-insensitively on each line.
      DeliveryUtil.log(this,
                       new StringBuffer().append("generateRequestHeader(): generated request header \n>>>>").append(loggedHeader)
                       .append("<<<").toString(), Logger.STATEMENT, mProps);
        
      // Returned unmasked, since the server needs the real credentials.
      return headerString;
    }

  /**
   * Opens and submits a request.
   *
   * @param request the request to submit.
   */
  public synchronized HTTPResponse submitRequest(HTTPRequest request)
    throws DeliveryException
    {
      // Throws DeliveryException before anything is sent if a request is already open.
      openRequest(request);
      // Sends the body from the request's file or stream, since the caller wrote nothing to the
      // stream openRequest returned.
      return submitRequest();
    }

  /**
   * Submits an open request.  Throws a DeliveryException if the request
   * hasn't been opened via a call to openRequest().
   */
  public synchronized HTTPResponse submitRequest()
    throws DeliveryException
    {
      DeliveryUtil.log(this, "submitRequest() called", Logger.STATEMENT, mProps);

      // Calling without openRequest, or twice for the same request, fails here because each
      // successful call clears isReqOpen.
      if (!isReqOpen)
        {
          throw new DeliveryException("Request is not open.");
        }

      HTTPResponse response = null;

      try
        {
          int size; // number of bytes wrote
          int writeCount = 0; // total byte count wrote to the server
          InputStream input = null;
          // The body is copied in 8192-byte pieces; a 20000-byte file takes reads of 8192, 8192
          // and 3616 bytes.
          byte[] buf = new byte[8192];

          // write the input stream to the output stream from HTTPRequest
          if (!mIsDigestChallenge)
            {
              // A body file takes priority over a body stream when both are set.
              if (mRequest.getBodyFile() != null)
                input = new BufferedInputStream(new FileInputStream(mRequest.getBodyFile()));
              else if (mRequest.getBody() != null)
                input = mRequest.getBody();

              if (input != null)
                {
                  try
                    {
                      // Copies until end of stream; writeCount serves only the log message.
                      while ((size = input.read(buf)) != -1)
                        {
                          mOut.write(buf, 0, size);
                          writeCount += size;
                        }
                    }
                  finally
                    {
                      // Only the stream this method opened on the file is closed; a
                      // caller-supplied body stream is left open.
                      if (mRequest.getBodyFile() != null)
                        {
                          input.close();
                        }
                    }

                  DeliveryUtil.log(this,
                                   new StringBuffer().append("submitRequest() ").append(writeCount)
                                   .append(" bytes wrote to the output stream from input stream or file.").toString(), Logger.STATEMENT,
                                   mProps);
                }
            }

          // Pushes buffered data out before waiting so the server has the whole request.
          mOut.flush();
          
          // chunked output stream only,
          if (mOut instanceof ChunkedOutputStream)
            {
              ((ChunkedOutputStream)mOut).closeChunk();
            }

          // wait for and read the response.
          int stateResp;
          // Repeats only for 100 Continue interim responses; any other status ends the loop.
          while (true)
            {
              // With no extra tries the response is ready one poll after the first bytes arrive.
              if ( (stateResp = HTTPClient.waitResponse(mIn,
                                                        0,
                                                        mRequest.getTimeout(),
                                                        mRequest.getInterval())) == RESPONSE_TIMEOUT )
                {
                  // The timeout is in milliseconds as measured by waitResponse and applies afresh
                  // to each wait, including one after a 100 Continue.
                  throw new DeliveryException(
                  "Connection timed out while waiting response from server. (timeout = " +
                  mRequest.getTimeout() + ")");
                }
              else if (stateResp == RESPONSE_ERROR)
                {
                  // Reported when polling the stream or sleeping throws.
                  throw new DeliveryException("Network error occurred while waiting response from server.");
                }
              else if (stateResp == RESPONSE_UNKNOWN )
                {
                  throw new DeliveryException("Network status became unknown while waiting response from server.");
                }
                  
              // Shows the bytes ready at the moment parsing starts, for tracing only.
              DeliveryUtil.log(this, 
                               new StringBuffer().append("submitRequest(): pIn.available(): ").append(mIn.available())
                               .toString(), Logger.STATEMENT, mProps);
        
              // Parses a response from the shared input stream, given the request method and
              // logging properties.
              response = new HTTPResponse(mIn, mRequest.getMethod(), mProps);

              // ignoring 100 Continue Header.
              if (response.getStatusCode() != 100)
                {
                  break;
                }
            }
        }
      catch (IOException e)
        {
          throw new DeliveryException(e);
        }

      // Cleared only on success; the connection itself stays open for reuse by the next
      // openRequest.
      isReqOpen = false;

      // Not null here, since the loop ends only by the break after a response is built or by
      // throwing.
      return response;
    }

  /**
   * Closes the current connection and its streams, ignoring any errors.
   */
  public synchronized void closeRequest()
    {
      DeliveryUtil.log(this, "closeConnection() called", Logger.STATEMENT, mProps);

      // closes the request stream
      this.isConOpen = false;

      // Each close has its own try so a failure on one stream still lets the others close; any
      // exception, including one from a null field, is ignored.
      try
        {
          mOut.close();
        }
      catch (Exception ex)
        {
        };
      try
        {
          mIn.close();
        }
      catch (Exception ex)
        {
        };
      try
        {
          mConn.close();
        }
      catch (Exception ex)
        {
        }
        finally
        {
          // Fields are nulled even if a close failed, so the next openConnection builds fresh
          // streams.
          mOut = null;
          mIn = null;
          mConn = null;
        }
    
      DeliveryUtil.log(this, "closeConnection() exiting", Logger.STATEMENT, mProps);
    }


  /// helper to wait response..
  static int waitResponse(InputStream in, int tryCount, int maxTimeOut, int sliceTime)
  {
    // Polls the stream every sliceTime milliseconds until more than tryCount polls have seen data
    // or maxTimeOut milliseconds have passed. Example: with maxTimeOut 3000 and sliceTime 100 it
    // checks about 30 times before returning RESPONSE_TIMEOUT.
    long start = System.currentTimeMillis();
    int cur_try = 0;

    try
      {
        // Elapsed time is checked before each poll, so a poll can start right at maxTimeOut and
        // its sleep can run past it.
        while (maxTimeOut >= (int)(System.currentTimeMillis() - start))
          {
            // Only polls that see data count toward tryCount; polls finding nothing just sleep.
            if (in.available() > 0)
              {
                // With tryCount 0 the first poll with data only raises cur_try to 1; the next poll
                // with data returns RESPONSE_READY.
                if (cur_try > tryCount) return RESPONSE_READY;
                cur_try++;
              }
            
            // Sleeps after seeing data as well, so at least one sliceTime passes between first
            // seeing data and returning.
            Thread.sleep(sliceTime);
          }
        return RESPONSE_TIMEOUT;
      }
    catch (Exception ex)
      {
      }
      
    // Reached only when available() or the sleep throws.
    return RESPONSE_ERROR;
  }


  // checks by reflection whether the JSSE socket factory is available
  private static boolean checkJSSE()
  {
    // True only if SSLSocketFactory, its getDefault, both createSocket overloads used by
    // createSSLSocket and SSLSocket all resolve; any failure yields false.
    boolean isJSSE = false;

    try
      {
        Class sslsocketfactory = Class.forName("javax.net.ssl.SSLSocketFactory");
        sslsocketfactory.getMethod("getDefault", new Class[] {});
        sslsocketfactory.getMethod("createSocket", new Class[] {
          String.class,
          Integer.TYPE
        });
        sslsocketfactory.getMethod("createSocket",
                                   new Class[] {
                                     Socket.class,
                                     String.class,
                                     Integer.TYPE,
                                     Boolean.TYPE
                                   });
        Class.forName("javax.net.ssl.SSLSocket");
        isJSSE = true;
      }
    catch (Exception ex)
      {
        isJSSE = false;
      }

    return isJSSE;
  }

  /**
   * Through reflection, gets the default SSLSocketFactory and either opens a new SSL socket to
   * host and port when socket is null, or layers SSL over the given connected socket with
   * autoClose true, so closing the SSL socket also closes the underlying one. Reflection errors
   * propagate to openConnection, which wraps them.
   */
  private static synchronized Socket createSSLSocket(Socket socket, String host, int port)
    throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException,
  IllegalAccessException, InvocationTargetException
    {
      Class sslsocketfactory = Class.forName("javax.net.ssl.SSLSocketFactory");
      Method getDefaultMethod = sslsocketfactory.getMethod("getDefault", new Class[] {});
      Object factory = getDefaultMethod.invoke(null, new Object[0]);

      if (socket == null)
        {
          Method factory_createSocketMethod = sslsocketfactory.getMethod("createSocket", new Class[] {
                                                                           String.class,
                                                                           Integer.TYPE
                                                                         });
          return (Socket)factory_createSocketMethod.invoke(factory, new Object[] { host, new Integer(port) });
        }
      else
        {
          Method factory_createSocketUpgradeMethod = sslsocketfactory.getMethod("createSocket",
                                                                                new Class[] {
                                                                                  Socket.class,
                                                                                  String.class,
                                                                                  Integer.TYPE,
                                                                                  Boolean.TYPE
                                                                                });
          return (Socket)factory_createSocketUpgradeMethod.invoke(factory,
                                                                  new Object[] { socket, host, new Integer(port),
                                                                  new Boolean(true) });
        }
    }


  /**
   * Connects a plain TCP socket; resolution or connect errors propagate to openConnection.
   */
  private static synchronized Socket createPlainSocket(String host, int port)
    throws UnknownHostException, IOException
    {
      return (new Socket(host, port));
    }


  /**
   * Sends a CONNECT request for the URL's host and port over the proxy socket, then reads up to
   * 2048 bytes of the proxy's reply in a single read and logs it, before openConnection layers SSL
   * over the same socket.
   */
  private void makeProxyConnection(Socket mConn, String fullURL)
    throws IOException
    {
      InputStream oInputStream;
      OutputStream oOutputStream;

      oInputStream = mConn.getInputStream();
      oOutputStream = mConn.getOutputStream();

      // write connect request to the proxy server for HTTPS socket connection
      String sProxyRequest =
        new StringBuffer().append("CONNECT ").append(HTTPUtil.getHost(fullURL)).append(":").append(HTTPUtil.getPort(fullURL))
        .append(" HTTP/1.1\r\n").append("User-Agent: ").append("Oracle XML Publisher 5.6.3").append("\r\n\r\n").toString();

      DeliveryUtil.log(this, new StringBuffer().append("makeProxyConnection(): proxy connect request:\n")
                       .append(sProxyRequest).toString(), Logger.STATEMENT, mProps);

      // Writes sProxyRequest.length() bytes of the encoded string; the trailing blank line ends
      // the CONNECT header.
      oOutputStream.write(sProxyRequest.getBytes(), 0, sProxyRequest.length());

      byte[] proxyResponse = new byte[2048];

      // Takes the reply off the socket before the SSL handshake begins on the same stream.
      oInputStream.read(proxyResponse, 0, 2048);

      DeliveryUtil.log(this,
                       new StringBuffer().append("makeProxyConnection(): response from proxy connect:\n")
                       .append(new String(proxyResponse)).toString(), Logger.STATEMENT, mProps);
    }
    
}
