/*
 * Sends a document described by a DeliveryRequest to an HTTP server and records the outcome on
 * that request. submitRequest reads the request's properties to build the target URL and an
 * HTTPRequest carrying method, content type, SSL, authentication, proxy, timeout and body-framing
 * settings. An HTTPClient built from the same properties then opens the connection, and the
 * CONTENT:InputStream is copied into the stream it returns before the request is submitted and
 * closed. The response status code and body become the request's status and status message.
 * updateRequestStatus does nothing, so whatever submitRequest sets is the final status.
 */
package oracle.apps.xdo.delivery.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.StringUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * Implements HTTPPropertyDefinitions so the property-name constants can be used unqualified.
 */
public class HTTPDeliveryRequestHandler implements DeliveryRequestHandler,
                                                   HTTPPropertyDefinitions {
  public static final String RCS_ID =
    "$Header: HTTPDeliveryRequestHandler.java 115.9 2006/08/17 20:33:31 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  public HTTPDeliveryRequestHandler() {
  }

  public void submitRequest(DeliveryRequest pInfo) throws DeliveryException  {
    // The cast runs before the try block, so a request of another type throws ClassCastException
    // with its status left untouched.
    HTTPDeliveryRequest hInfo = (HTTPDeliveryRequest)pInfo;

    // Stays in-process until a response code or a failure replaces it.
    hInfo.setStatus(DeliveryRequest.STATUS_CLIENT_IN_PROCESS);

    DeliveryUtil.log(this, "submitRequest(): Called", Logger.STATEMENT,
                     hInfo.getProperties());
    try {
      StringBuffer buf = new StringBuffer();

      if (hInfo.getProperty(HTTP_ENCTYPE) != null &&
          HTTP_ENCTYPE_SSL.equals(hInfo.getStringProperty(HTTP_ENCTYPE))) {
        buf.append("https://").
        append(hInfo.getStringProperty(HTTP_HOST)).
        append(':').
        append(hInfo.getIntegerProperty(HTTP_PORT, 443));
      } else {
        buf.append("http://").
        append(hInfo.getStringProperty(HTTP_HOST)).
        append(':').
        append(hInfo.getIntegerProperty(HTTP_PORT, 80));
      }

      String encoding =
        hInfo.getStringProperty(HTTP_URL_CHARACTER_ENCODING);
      String dirName = hInfo.getStringProperty(HTTP_REMOTE_DIRECTORY);

      // Directory and filename are encoded separately, and the separator slashes added below are
      // appended after encoding.
      if (encoding != null) {
        dirName = DeliveryUtil.encodeDirectoryName(dirName, encoding);
      }

      // "/docs", "docs/" and "docs" all end up with exactly one slash on each side.
      if (!dirName.startsWith("/")) {
        buf.append('/');
      }

      buf.append(dirName);

      if (!dirName.endsWith("/")) {
        buf.append('/');
      }

      // The filename is formatted against the current date, so it is fixed at submission time.
      String filename =
        StringUtil.format(hInfo.getStringProperty(HTTP_REMOTE_FILENAME),
                          new Date());

      if (encoding != null) {
        filename = DeliveryUtil.encodeDirectoryName(filename, encoding);
      }

      buf.append(filename);
      // Stored back into the properties so callers can read the final address after delivery.
      hInfo.addProperty(HTTP_TARGET_URI, buf.toString());
      DeliveryUtil.log(this,
                       "submitRequest(): Taget URL :" + buf.toString(), Logger.STATEMENT,
                       hInfo.getProperties());

      // The method string goes to the constructor and is set again for the three known methods;
      // the comparisons are case-sensitive, so any other value is sent exactly as given.
      HTTPRequest req =
        new HTTPRequest(buf.toString(),
                        hInfo.getStringProperty(HTTP_METHOD));

      if (hInfo.getStringProperty(HTTP_METHOD).equals(HTTP_METHOD_POST)) {
        req.setMethod(HTTP_METHOD_POST);
        // POST bodies are labelled as form data unless HTTP_CONTENT_TYPE names a type.
        req.setContentType("application/x-www-form-urlencoded");
      } else if (hInfo.getStringProperty(HTTP_METHOD).equals(HTTP_METHOD_PUT)) {
        req.setMethod(HTTP_METHOD_PUT);
      } else if (hInfo.getStringProperty(HTTP_METHOD).equals(HTTP_METHOD_GET)) {
        req.setMethod(HTTP_METHOD_GET);
      }
      // Runs after the method branch, so it overrides the POST default and can also label PUT or
      // GET bodies.
      if (hInfo.getProperty(HTTP_CONTENT_TYPE) != null) {
        req.setContentType(hInfo.getStringProperty(HTTP_CONTENT_TYPE));
      }

      // Matched case-insensitively here; the CA certificate file is only read when SSL is on.
      if (hInfo.getStringProperty(HTTP_ENCTYPE) != null &&
          hInfo.getStringProperty(HTTP_ENCTYPE).equalsIgnoreCase(HTTP_ENCTYPE_SSL)) {
        req.setUseSSL(true);
        DeliveryUtil.log(this, "submitRequest(): Using SSL ", Logger.STATEMENT,
                         hInfo.getProperties());

        if (hInfo.getProperty("CA_CERT_FILE:String") != null) {
          req.setCACertFile(hInfo.getStringProperty("CA_CERT_FILE:String"));
          DeliveryUtil.log(this,
                           "openRequest(): CA Certification file specified :" +
                           hInfo.getStringProperty("CA_CERT_FILE:String"), Logger.STATEMENT,
                           hInfo.getProperties());
        }
      }

      // Get the SSL library type
      if (hInfo.getProperty(HTTP_SSL_LIBRARY) != null) {
        // Values other than the two known library names leave the library type unset.
        if (HTTP_SSL_LIBRARY_JSSE.equalsIgnoreCase(hInfo.getStringProperty(HTTP_SSL_LIBRARY))) {
          req.setSSLLibraryType("jsse");
        } else if (HTTP_SSL_LIBRARY_ORACLE.equalsIgnoreCase(hInfo.getStringProperty(HTTP_SSL_LIBRARY))) {
          req.setSSLLibraryType("oracle");
        }
      }

      // Values other than "basic" or "digest" (case-insensitive), such as "none", set no
      // credentials.
      if (hInfo.getProperty(HTTP_AUTHTYPE) != null) {
        if (hInfo.getStringProperty(HTTP_AUTHTYPE).equalsIgnoreCase(HTTP_AUTHTYPE_DIGEST))
          req.setDigestAuthentication(hInfo.getStringProperty(HTTP_USERNAME),
                                      hInfo.getStringProperty(HTTP_PASSWORD));

        if (hInfo.getStringProperty(HTTP_AUTHTYPE).equalsIgnoreCase(HTTP_AUTHTYPE_BASIC))
          req.setBasicAuthentication(hInfo.getStringProperty(HTTP_USERNAME),
                                     hInfo.getStringProperty(HTTP_PASSWORD));
      }

      // Set proxy information
      if (hInfo.getProperty(HTTP_PROXY_HOST) != null) {
        // setProxy replaces the request's connection host and port with the proxy's, while the URL
        // keeps the target address.
        int proxyPort = hInfo.getIntegerProperty(HTTP_PROXY_PORT, 80);
        req.setProxy(hInfo.getStringProperty(HTTP_PROXY_HOST), proxyPort);
      }

      if (hInfo.getProperty(HTTP_PROXY_AUTHTYPE) != null) {
        if (hInfo.getStringProperty(HTTP_PROXY_AUTHTYPE).equalsIgnoreCase(HTTP_AUTHTYPE_DIGEST))
          req.setProxyDigestAuthentication(hInfo.getStringProperty(HTTP_PROXY_USERNAME),
                                           hInfo.getStringProperty(HTTP_PROXY_PASSWORD));

        if (hInfo.getStringProperty(HTTP_PROXY_AUTHTYPE).equalsIgnoreCase(HTTP_AUTHTYPE_BASIC))
          req.setProxyBasicAuthentication(hInfo.getStringProperty(HTTP_PROXY_USERNAME),
                                          hInfo.getStringProperty(HTTP_PROXY_PASSWORD));
      }

      if (hInfo.getProperty(HTTP_TIMEOUT) != null) {
        req.setTimeout(hInfo.getIntegerProperty(HTTP_TIMEOUT));
      }

      // Added next to the User-Agent header that the HTTPRequest constructor already placed in its
      // table.
      req.addRequestProperty("Connection", "Keep-Alive");

      boolean chunked = hInfo.getBooleanProperty(HTTP_USE_CHUNKED_BODY);

      req.setIsChunked(chunked);

      // Without chunking the length must be known before the body is written. An explicit
      // CONTENT_LENGTH is used; without it the length is unknown (the stream's available() may
      // count only part of it), so chunked mode is used.
      if (!chunked) {
        // content-length should be set
        if (hInfo.getProperty("CONTENT_LENGTH:Integer") != null) {
          req.setContentLength(hInfo.getIntegerProperty("CONTENT_LENGTH:Integer"));
        } else {
          DeliveryUtil.log(this,
                           "submitRequest(): The document length is unknown, force to use HTTP chunked mode.",
                           Logger.STATEMENT, hInfo.getProperties());
          req.setIsChunked(true);
        }
      }

      req.setUseFullURL(hInfo.getBooleanProperty(HTTP_USE_FULL_URL));

      req.setIsBuffered(hInfo.getBooleanProperty(HTTP_BUFFERED));

      DeliveryUtil.log(this,
                       "submitRequest(): Opening the connecction to the server.",
                       Logger.STATEMENT, hInfo.getProperties());
      HTTPClient httpClient = new HTTPClient(hInfo.getProperties());

      OutputStream buffer = httpClient.openRequest(req);
      HTTPResponse response;
      // The finally block closes the request even when copying the body or submitting fails; the
      // exception then reaches the outer catch.
      try {
        int written =
          DeliveryUtil.readWrite((InputStream)hInfo.getProperty("CONTENT:InputStream"),
                                 buffer);

        DeliveryUtil.log(this,
                         "submitRequest(): "
                         + written + " bytes have sent to the server.", Logger.STATEMENT,
                         hInfo.getProperties());

        response = httpClient.submitRequest();
      } finally {
        httpClient.closeRequest();
      }
      DeliveryUtil.log(this,
                       "submitRequest(): HTTP response body dump: " +
                       HTTPUtil.getAsciiDump(response.getBody()), Logger.STATEMENT,
                       hInfo.getProperties());
      // The body bytes are decoded with the platform default charset.
      hInfo.setStatusMessage(new String(response.getBody()));

      // 2xx means success, 4xx an invalid request and 5xx a server error; any other code, such as
      // 3xx, leaves the status at STATUS_CLIENT_IN_PROCESS.
      if (response.getStatusCode() >= 200 &&
          response.getStatusCode() < 300) {
        hInfo.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
      } else if (response.getStatusCode() >= 400 &&
                 response.getStatusCode() < 500) {
        hInfo.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
      } else if (response.getStatusCode() >= 500 &&
                 response.getStatusCode() < 600) {
        hInfo.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
      }

      DeliveryUtil.log(this, "submitRequest(): Exiting submitRequest()",
                       Logger.STATEMENT, hInfo.getProperties());
    } catch (Exception e) {
      // Any failure in the block, including a missing property, ends as a client error with the
      // exception's message and is rethrown wrapped in DeliveryException.
      hInfo.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);
      hInfo.setStatusMessage("Failed : Internal error : " +
                             e.getMessage());
      throw new DeliveryException(e);
    }
  }

  /**
   * Does nothing; HTTP delivery is synchronous, so submitRequest has already set the status.
   */
  public void updateRequestStatus(DeliveryRequest pInfo)
    throws DeliveryException
  {}
}
