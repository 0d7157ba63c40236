/*
 * Delivers a document to a WebDAV server as a single HTTP PUT. submitRequest builds the target URL
 * from scheme, host, port, directory and filename, then configures an HTTPRequest from the
 * request's properties. It streams the CONTENT input stream through an HTTPClient, calling
 * openRequest, writing the body, calling submitRequest, then closeRequest. Finally it maps the
 * HTTP status code onto the request's delivery status.
 */
package oracle.apps.xdo.delivery.webdav;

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
import oracle.apps.xdo.delivery.http.HTTPClient;
import oracle.apps.xdo.delivery.http.HTTPRequest;
import oracle.apps.xdo.delivery.http.HTTPResponse;
import oracle.apps.xdo.delivery.http.HTTPUtil;

public class WebDAVDeliveryRequestHandler
  implements DeliveryRequestHandler, WebDAVPropertyDefinitions
{
  public static final String RCS_ID = "$Header: WebDAVDeliveryRequestHandler.java 115.10 2006/08/17 20:39:21 devuser1 noship $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");

  /**
   * Leaves the request untouched; every status this handler produces is set inside submitRequest.
   */
  public void updateRequestStatus(DeliveryRequest deliveryRequest)
    throws DeliveryException
  {
  }

  public void submitRequest(DeliveryRequest request) throws DeliveryException
  {
    // Any other DeliveryRequest type fails here with ClassCastException, before the status
    // changes.
    WebDAVDeliveryRequest deliveryRequest = (WebDAVDeliveryRequest)request;

    // Declared outside the try so the finally block can close both; if either is still null there,
    // the resulting NullPointerException is swallowed by its catch.
    OutputStream os = null;
    HTTPClient webdavClient = null;

    DeliveryUtil.log(this, "submitRequest(): called", Logger.STATEMENT, deliveryRequest.getProperties());

    deliveryRequest.setStatus(DeliveryRequest.STATUS_CLIENT_IN_PROCESS);

    StringBuffer targetUrl = new StringBuffer();
    // ENCTYPE is matched case-insensitively, so "SSL" also gives https, and a missing or other
    // value gives http. The same test inside the try turns on SSL, so the two must stay in step.
    if (deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_ENCTYPE) != null && deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_ENCTYPE).equalsIgnoreCase("ssl"))
    {
      targetUrl.append("https://");
    }
    else
    {
      targetUrl.append("http://");
    }

    // The default port follows the scheme: with ENCTYPE "ssl" and no PORT, ":443" is appended
    // after the host; plain http gets ":80".
    int port = deliveryRequest.getIntegerProperty(WebDAVPropertyDefinitions.WEBDAV_PORT, targetUrl.toString().startsWith("https://") ? 443 : 80);

    targetUrl.append(deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_HOST)).append(":").append(String.valueOf(port));

    String characterEncoding = deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_URL_CHARACTER_ENCODING);
    String remoteDirectory = deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_REMOTE_DIRECTORY);

    // Only when URL_CHARACTER_ENCODING is set are the directory and, below, the filename passed
    // through DeliveryUtil.encodeDirectoryName; otherwise they are appended as given.
    if(null != characterEncoding)  {
      remoteDirectory = DeliveryUtil.encodeDirectoryName(remoteDirectory, characterEncoding);
    }

    // Slashes are added only where missing, so "docs", "/docs" and "/docs/" all produce "/docs/"
    // before the filename. With no encoding set, a null directory fails here, outside the try, so
    // it is not wrapped in DeliveryException.
    if (!remoteDirectory.startsWith("/"))
    {
      targetUrl.append('/');
    }

    targetUrl.append(remoteDirectory);

    if (!remoteDirectory.endsWith("/"))
    {
      targetUrl.append('/');
    }

    String rmtFilename = deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_REMOTE_FILENAME);
    // The filename is formatted with the current Date before it is encoded.
    rmtFilename = StringUtil.format(rmtFilename, new Date());

    if(null != characterEncoding) {
      rmtFilename = DeliveryUtil.encodeDirectoryName(rmtFilename, characterEncoding);
    }

    targetUrl.append(rmtFilename);

    DeliveryUtil.log(this,
                     new StringBuffer("submitRequest(): taget URL :").append(targetUrl.toString()).toString(), Logger.STATEMENT, deliveryRequest.getProperties());

    HTTPRequest httpRequest = new HTTPRequest(targetUrl.toString(), "PUT");

    httpRequest.setContentType((String)deliveryRequest.getProperty(WebDAVPropertyDefinitions.WEBDAV_CONTENT_TYPE));

    httpRequest.addRequestProperty("Connection", "Keep-Alive");
    try
    {
      // TIMEOUT is used twice: as the request timeout and, in string form, as the Keep-alive
      // header value next to Connection: Keep-Alive.
      if (deliveryRequest.getProperty(WebDAVPropertyDefinitions.WEBDAV_TIMEOUT) != null)
      {
        httpRequest.setTimeout(deliveryRequest.getIntegerProperty(WebDAVPropertyDefinitions.WEBDAV_TIMEOUT));
        
        httpRequest.addRequestProperty("Keep-alive", deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_TIMEOUT));
      }

      if (deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_ENCTYPE) != null && deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_ENCTYPE).equalsIgnoreCase("ssl"))
      {
        httpRequest.setUseSSL(true);
        DeliveryUtil.log(this, "openRequest(): Using SSL ", Logger.STATEMENT, deliveryRequest.getProperties());

        // The CA certificate file is applied only on the SSL path.
        if (deliveryRequest.getProperty("CA_CERT_FILE:String") != null)
        {
          httpRequest.setCACertFile(deliveryRequest.getStringProperty("CA_CERT_FILE:String"));

          DeliveryUtil.log(this,
                           new StringBuffer("openRequest(): CA Certification file specified : ").append(deliveryRequest.getStringProperty("CA_CERT_FILE:String")).toString(), Logger.STATEMENT, deliveryRequest.getProperties());
        }

      }

      // SSL_LIBRARY is applied whether or not SSL is on. Only the two recognised names, compared
      // case-insensitively, set a library type; any other value leaves the HTTPRequest default.
      if (deliveryRequest.getProperty("SSL_LIBRARY:String") != null)
      {
        if ("jsse".equalsIgnoreCase(deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_SSL_LIBRARY)))

          httpRequest.setSSLLibraryType("jsse");
        else if ("oracle".equalsIgnoreCase(deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_SSL_LIBRARY)))

          httpRequest.setSSLLibraryType("oracle");

      }

      if (deliveryRequest.getProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_HOST) != null)
      {
        int proxyPort = deliveryRequest.getIntegerProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_PORT, 80);

        httpRequest.setProxy(deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_HOST), proxyPort);
      }

      // Matched case-insensitively against "digest" and "basic"; any other value sets no proxy
      // authentication. This check does not depend on PROXY_HOST being set.
      if (deliveryRequest.getProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_AUTHTYPE) != null)
      {

        if (deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_AUTHTYPE).equalsIgnoreCase("digest"))

        {

          httpRequest.setProxyDigestAuthentication(deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_USERNAME), deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_PASSWORD));
        }

        if (deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_AUTHTYPE).equalsIgnoreCase("basic"))

        {

          httpRequest.setProxyBasicAuthentication(deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_USERNAME), deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PROXY_PASSWORD));
        }

      }

      // Server credentials need both USERNAME and PASSWORD; if either is null, none are set.
      if ((deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_USERNAME) != null) && (deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PASSWORD) != null))
      {

        // Only an exact, case-sensitive "basic" selects basic authentication; a missing AUTHTYPE,
        // "none" or "BASIC" all fall through to digest.
        if ((deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_AUTHTYPE) != null) && (deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_AUTHTYPE).equals(WebDAVPropertyDefinitions.WEBDAV_AUTHTYPE_BASIC)))
        {

          httpRequest.setBasicAuthentication(deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_USERNAME), deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PASSWORD));
        }
        else
        {

          httpRequest.setDigestAuthentication(deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_USERNAME), deliveryRequest.getStringProperty(WebDAVPropertyDefinitions.WEBDAV_PASSWORD));
        }

      }

      // The request constructor stores "true" here, so full-URL mode is on unless a caller
      // replaces the property.
      if (deliveryRequest.getProperty(WebDAVPropertyDefinitions.WEBDAV_USE_FULL_URL) != null)
      {
        httpRequest.setUseFullURL(deliveryRequest.getBooleanProperty(WebDAVPropertyDefinitions.WEBDAV_USE_FULL_URL));
      }

      httpRequest.setIsBuffered(false);

      boolean useChunked = deliveryRequest.getBooleanProperty(WebDAVPropertyDefinitions.WEBDAV_USE_CHUNKED_BODY);
      httpRequest.setIsChunked(useChunked);

      if (!useChunked)
      {
        // An explicit CONTENT_LENGTH wins; otherwise the length is unknown (the stream's
        // available() may count only part of it), so chunked mode is used.
        if (deliveryRequest.getProperty("CONTENT_LENGTH:Integer") != null)
        {
          httpRequest.setContentLength(deliveryRequest.getIntegerProperty("CONTENT_LENGTH:Integer"));
        }
        else
        {
          DeliveryUtil.log(this,
                           "submitRequest(): The document length is unknown, force to use HTTP chunked mode.", Logger.STATEMENT, deliveryRequest.getProperties());

          httpRequest.setIsChunked(true);
        }
      }
      webdavClient = new HTTPClient(deliveryRequest.getProperties());

      // The returned stream receives the body, which must be written in full before
      // webdavClient.submitRequest() is called for the response.
      os = webdavClient.openRequest(httpRequest);

      DeliveryUtil.log(this, "submitRequest(): Writing the document to the server stream. ", Logger.STATEMENT, deliveryRequest.getProperties());

      // Copies CONTENT to the server stream and returns the byte count, which is only logged;
      // CONTENT must be stored as an InputStream.
      int sizeSent = DeliveryUtil.readWrite((InputStream)deliveryRequest.getProperty("CONTENT:InputStream"), os);

      DeliveryUtil.log(this,
                       new StringBuffer("submitRequest(): ").append(sizeSent).append(" bytes have sent to the server.").toString(), Logger.STATEMENT, deliveryRequest.getProperties());

      HTTPResponse httpResponse = webdavClient.submitRequest();

      // The finally block calls closeRequest again on every path and ignores any error from that
      // call.
      webdavClient.closeRequest();

      // The response body becomes the status message, decoded with the platform default charset.
      if (httpResponse.getBody() != null)
      {

        DeliveryUtil.log(this, new StringBuffer("submitRequest(): HTTP resnponse dump :").append(HTTPUtil.getAsciiDump(httpResponse.getBody())).toString(), Logger.STATEMENT, deliveryRequest.getProperties());

        deliveryRequest.setStatusMessage(new String(httpResponse.getBody()));
      }

      //-------------------------------------------------------------
      //  Examin the status code. , checking the response status code
      //-------------------------------------------------------------
      if ((httpResponse.getStatusCode() == 201) || (httpResponse.getStatusCode() == 204) || (httpResponse.getStatusCode() == 202) || (httpResponse.getStatusCode() == 200))
      {
        deliveryRequest.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
      }
      else
      {
        // 401 is tested before the general 4xx case so it maps to invalid user. For example, 404
        // gives invalid request and 503 gives server error. A code outside these groups, such as
        // 3xx, keeps the in-process status.
        if (httpResponse.getStatusCode() == 401)
        {
          deliveryRequest.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_USER);
        }
        else if (httpResponse.getStatusCode() >= 500)
        {
          deliveryRequest.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
        }
        else if (httpResponse.getStatusCode() >= 400)
        {
          deliveryRequest.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
        }

      }

      DeliveryUtil.log(this, "submitRequest(): Exiting submitRequest()", Logger.STATEMENT, deliveryRequest.getProperties());
    }
    catch (Exception e)
    {
      // Any Exception in the try sets client-error status with its message, then is rethrown
      // wrapped in DeliveryException.
      deliveryRequest.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);

      deliveryRequest.setStatusMessage(new StringBuffer("Failed : Internal error : ").append(e.getMessage()).toString());

      throw new DeliveryException(e);
    }
    finally
    {
      // Each close has its own try, so a failure closing the stream still lets the client be
      // closed.
      try
      {
        os.close();
      }
      catch (Exception ignored)
      {
      }
      try
      {
        webdavClient.closeRequest();
      }
      catch (Exception innored) {
      } finally {
        os = null;
        webdavClient = null;
      }
    }
  }
}
