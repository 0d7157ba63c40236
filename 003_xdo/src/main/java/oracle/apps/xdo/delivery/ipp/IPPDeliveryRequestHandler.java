package oracle.apps.xdo.delivery.ipp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;
import oracle.apps.xdo.delivery.http.HTTPClient;
import oracle.apps.xdo.delivery.http.HTTPRequest;
import oracle.apps.xdo.delivery.http.HTTPResponse;

/**
 * This is the delivery request handler class for the IPP printer
 * delivery. The delivery request passed to this class is
 * sent to an IPP server over HTTP.
 */

public class IPPDeliveryRequestHandler implements DeliveryRequestHandler,
                       IPPPropertyDefinitions
{
  public final static String RCS_ID="$Header: IPPDeliveryRequestHandler.java 115.15 2007/01/09 23:19:39 devuser noship $";
  /**
   * Evaluated when the class is initialised, so the header string is recorded with VersionInfo
   * once per class load.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");




  /**
   * Constructs the object.
   */

  public IPPDeliveryRequestHandler()
  {
  }

  /**
   * Submit delivery requests created by IPPDeliveryRequest class
   */

  public void submitRequest(DeliveryRequest pRequest)
         throws DeliveryException
  {
    // A request of any other DeliveryRequest type fails this cast with a ClassCastException,
    // before any status is set.
    IPPDeliveryRequest request = (IPPDeliveryRequest)pRequest;
    OutputStream os            = null;
    HTTPClient      client     = null;
    HTTPResponse   response    = null;
    IPPRequest      IPPRequest  = null;

    DeliveryUtil.log(this, "submitRequest(): Called", Logger.STATEMENT, request.getProperties());

    // Marks the request as in process on the client before any work; every later path replaces
    // this with a final status, except an IPP status code outside the handled ranges.
    request.setStatus(DeliveryRequest.STATUS_CLIENT_IN_PROCESS);

    String uri = null;

    if (request.getProperty("URI:String") == null)
    {
      String port = "631";

      if (request.getProperty("PORT:Integer") == null)
        request.addProperty("PORT:Integer", port);

      String nonAsciiCharacterSet = request.getStringProperty("URL_CHARACTER_ENCODING:String");

      // The printer name is appended right after the port with no separator, so it must begin with
      // a slash to form a valid path.
      String directory = request.getStringProperty("IPP_PRINTER_NAME:String");
      if (nonAsciiCharacterSet != null) {
          // Encodes the printer name only when URL_CHARACTER_ENCODING is set; otherwise the name
          // goes into both URIs unchanged.
          directory = DeliveryUtil.encodeDirectoryName(directory, nonAsciiCharacterSet);
      }
      uri = (new StringBuffer("ipp://")).append(request.getStringProperty("HOST:String")).append(":").append(request.getStringProperty("PORT:Integer")).append(directory).toString();
      request.addProperty("URI:String", uri);

      if ((request.getProperty("ENCTYPE:String") != null) &&
          ("ssl".equalsIgnoreCase(request.getStringProperty("ENCTYPE:String"))))
      {
        uri = (new StringBuffer("https://")).append(request.getStringProperty("HOST:String")).append(":").append(request.getStringProperty("PORT:Integer")).append(directory).toString();
        request.addProperty("IPP_PRINTER_HTTP_URI:String", uri);
      }
      else
      {
        uri = (new StringBuffer("http://")).append(request.getStringProperty("HOST:String")).append(":").append(request.getStringProperty("PORT:Integer")).append(directory).toString();
        request.addProperty("IPP_PRINTER_HTTP_URI:String", uri);
      }
    }
    else
    {
      // A caller-supplied URI is expected to start with the three-letter ipp scheme, because
      // substring(3) drops the first three characters.
      uri = request.getStringProperty("URI:String");

      // replace the "ipp" scheme with the HTTP scheme
      if ((request.getProperty("ENCTYPE:String") != null) &&
          ("ssl".equalsIgnoreCase(request.getStringProperty("ENCTYPE:String"))))
      {
        uri = (new StringBuffer("https")).append(uri.substring(3)).toString();
      }
      else
      {
        uri = (new StringBuffer("http")).append(uri.substring(3)).toString();
      }
      request.addProperty("IPP_PRINTER_HTTP_URI:String", uri);
    }

    IPPMessage IPPResponse=null;

    // A stored IPP_REQUEST is sent as is; updateRequestStatus stores one. It stays on the request,
    // so later submitRequest calls on the same request send it again.
    if (request.getProperty("IPP_REQUEST:IPPMessage") == null)
    {
      // 256 puts version 1 in the high byte and 0 in the low byte, as dumpMessage prints them.
      // Operation id 2 is the one treated below as a print request that carries document data.
      IPPRequest = new IPPRequest(256,
                                  2,
                                  request.getRequestId(),
                                  request.getStringProperty("IPP_ATTRIBUTE_CHARSET:String"),
                                  request.getStringProperty("IPP_NATURAL_LANGUAGE:String"),
                                  request.getStringProperty("URI:String"),
                                  request.getStringProperty("IPP_JOB_NAME:String"));

      if (request.getProperty("IPP_JOB_ORIGINATING_USERNAME:String") != null)
      {
        IPPRequest.setRequestingUsername(request.getStringProperty("IPP_JOB_ORIGINATING_USERNAME:String"));
      }

      if (request.getProperty("IPP_PHONE_NUMBER:String") != null)
      {
        // When a phone number is given, it is set both as the job name and as the phone number.
        IPPRequest.setJobName(request.getStringProperty("IPP_PHONE_NUMBER:String"));
        IPPRequest.setPhoneNumber(request.getStringProperty("IPP_PHONE_NUMBER:String"));
      }

      if (request.getProperty("IPP_COPIES:Integer") != null)
      {
        IPPRequest.setNumberOfCopy(request.getIntegerProperty("IPP_COPIES:Integer"));
      }

      if (request.getProperty("IPP_ORIENTATIONS:Integer") != null)
      {
        IPPRequest.setOrientation(request.getIntegerProperty("IPP_ORIENTATIONS:Integer"));
      }

      if (request.getProperty("IPP_MEDIA:String") != null)
      {
        IPPRequest.setMedia(request.getStringProperty("IPP_MEDIA:String"));
      }

      if (request.getProperty("IPP_SIDES:String") != null)
      {
        IPPRequest.setSide((String)request.getProperty("IPP_SIDES:String"));
      }

      // FILTER_OUTPUT_CONTENT_TYPE takes precedence; IPP_DOCUMENT_FORMAT is used only when no
      // filter content type is set.
      if (request.getProperty("FILTER_OUTPUT_CONTENT_TYPE:String") != null)
      {
        IPPRequest.setDocumentFormat((String)request.getProperty("FILTER_OUTPUT_CONTENT_TYPE:String"));
      }
      else
      {
        if (request.getProperty("IPP_DOCUMENT_FORMAT:String") != null)
        {
          IPPRequest.setDocumentFormat(request.getStringProperty("IPP_DOCUMENT_FORMAT:String"));
        }
      }

      // The page range string is parsed twice; if parsing returns null, no ranges are set and no
      // error is raised.
      if ((request.getProperty("IPP_PAGE_RANGES:String") != null) &&
          (IPPUtil.parsePageRanges(request.getStringProperty("IPP_PAGE_RANGES:String")) != null))
      {
        IPPRequest.setPageRanges(IPPUtil.parsePageRanges(request.getStringProperty("IPP_PAGE_RANGES:String")));
      }
    }
    else
    {
      // The stored message must be an IPPRequest, or this cast throws before the try block, so no
      // failure status is recorded.
      IPPRequest = (IPPRequest)request.getProperty("IPP_REQUEST:IPPMessage");
    }

    try
    {
      // Set in both URI branches above, so it is present whichever way the URI was obtained.
      String actualURL  = request.getStringProperty("IPP_PRINTER_HTTP_URI:String");
      InputStream data = null;

      DeliveryUtil.log(this, (new StringBuffer("submitRequest(): Opening HTTP URL: ")).append(actualURL).toString(), Logger.STATEMENT, request.getProperties());
      DeliveryUtil.log(this, (new StringBuffer("submitRequest(): IPP request dump: ")).append(IPPRequest.dumpMessage()).toString(), Logger.STATEMENT, request.getProperties());

      HTTPRequest httpRequest = new HTTPRequest(actualURL,
                                                "POST");

      httpRequest.setContentType("application/ipp");
      httpRequest.addRequestProperty("Connection",
                                     "Keep-Alive");

      // The SSL flag follows the same ENCTYPE test that chose the https scheme, so the URL scheme
      // and the connection mode agree.
      if ((request.getStringProperty("ENCTYPE:String") != null) &&
          (request.getStringProperty("ENCTYPE:String").equalsIgnoreCase("ssl")))
      {
        httpRequest.setUseSSL(true);
        DeliveryUtil.log(this, "openRequest(): Using SSL ", Logger.STATEMENT, request.getProperties());

        if (request.getProperty("CA_CERT_FILE:String") != null)
        {
          httpRequest.setCACertFile(request.getStringProperty("CA_CERT_FILE:String"));
          DeliveryUtil.log(this, (new StringBuffer("submitRequest(): CA Certification file specified :")).append(request.getStringProperty("CA_CERT_FILE:String")).toString(), Logger.STATEMENT, request.getProperties());
        }
      }

      // Only "jsse" and "oracle" (case-insensitive) are passed on; any other value is ignored and
      // HTTPRequest keeps its own default.
      if (request.getProperty("SSL_LIBRARY:String") != null)
      {
        if ("jsse".equalsIgnoreCase(request.getStringProperty("SSL_LIBRARY:String")))
          httpRequest.setSSLLibraryType("jsse");
        else if ("oracle".equalsIgnoreCase(request.getStringProperty("SSL_LIBRARY:String")))
          httpRequest.setSSLLibraryType("oracle");
      }

      // An AUTHTYPE other than digest or basic sets no authentication at all.
      if (request.getProperty("AUTHTYPE:String") != null)
      {
        if (request.getStringProperty("AUTHTYPE:String").equalsIgnoreCase("digest"))
        {
          httpRequest.setDigestAuthentication(request.getStringProperty("USERNAME:String"),
                                              request.getStringProperty("PASSWORD:String"));
        }

        if (request.getStringProperty("AUTHTYPE:String").equalsIgnoreCase("basic"))
        {
          httpRequest.setBasicAuthentication(request.getStringProperty("USERNAME:String"),
                                             request.getStringProperty("PASSWORD:String"));
        }
      }

      if (request.getProperty("PROXY_HOST:String") != null)
      {
        // A missing PROXY_PORT reads as -1, which becomes port 80.
        int port_i = request.getIntegerProperty("PROXY_PORT:Integer",
                                                -1);

        if (port_i == -1)
        {
          port_i = 80;
        }

        httpRequest.setProxy(request.getStringProperty("PROXY_HOST:String"),
                             port_i);
      }

      // Proxy authentication is checked separately, so it is configured even when PROXY_HOST is
      // absent.
      if (request.getProperty("PROXY_AUTHTYPE:String") != null)
      {
        if (request.getStringProperty("PROXY_AUTHTYPE:String").equalsIgnoreCase("digest"))
        {
          httpRequest.setProxyDigestAuthentication(request.getStringProperty("PROXY_USERNAME:String"),
                                                   request.getStringProperty("PROXY_PASSWORD:String"));
        }

        if (request.getStringProperty("PROXY_AUTHTYPE:String").equalsIgnoreCase("basic"))
        {
          httpRequest.setProxyBasicAuthentication(request.getStringProperty("PROXY_USERNAME:String"),
                                                  request.getStringProperty("PROXY_PASSWORD:String"));
        }
      }

      if (request.getProperty("TIMEOUT:Integer") != null)
      {
        httpRequest.setTimeout(request.getIntegerProperty("TIMEOUT:Integer"));
      }

      // Decides how the body length is sent: chunked, or a Content-Length header that must be
      // known in advance.
      boolean chunked = request.getBooleanProperty("IPP_USE_CHUNKED_BODY:String");

      DeliveryUtil.log(this, (new StringBuffer("submitRequest(): HTTP chunked mode : ")).append(chunked).toString(), Logger.STATEMENT, request.getProperties());
      httpRequest.setIsChunked(chunked);
      DeliveryUtil.log(this, (new StringBuffer("submitRequest(): IPP request header length : ")).append(IPPMessageHandler.getMessageLength(IPPRequest)).toString(), Logger.STATEMENT, request.getProperties());

      if (!chunked)
      {
        if (request.getProperty("CONTENT_LENGTH:Integer") != null)
        {
          // The declared length covers the IPP header plus the document. For example a 10000-byte
          // document with a 120-byte header gives 10120.
          httpRequest.setContentLength(request.getIntegerProperty("CONTENT_LENGTH:Integer") +
                                       IPPMessageHandler.getMessageLength(IPPRequest));
        }
        else
        {
          // Without CONTENT_LENGTH the document length is unknown (the stream's available() may
          // count only part of it), so the request switches to chunked mode.
          DeliveryUtil.log(this, "submitRequest(): The document length is unknown, force to use HTTP chunked mode.", Logger.STATEMENT, request.getProperties());
          httpRequest.setIsChunked(true);
        }
      }

      // Whether the request line carries the full URL or only the path is left to
      // IPP_USE_FULL_URL.
      httpRequest.setUseFullURL(request.getBooleanProperty("IPP_USE_FULL_URL:String"));
      // Unbuffered, so the header and document written below stream to the connection rather than
      // collecting in memory first.
      httpRequest.setIsBuffered(false);
      DeliveryUtil.log(this, "submitRequest(): Opening HTTP client. ", Logger.STATEMENT, request.getProperties());

      client = new HTTPClient(request.getProperties());
      // Order matters: the stream is opened first, the IPP header goes first in the body, the
      // document follows, and only then is the response read.
      os = client.openRequest(httpRequest);

      IPPMessageHandler.writeMessage(IPPRequest,
                                     os);

      // only a print request carries document data after the IPP header
      if (IPPRequest.getOperationId() == 2)
      {
        DeliveryUtil.log(this, "submitRequest(): Writing the document to the server stream. ", Logger.STATEMENT, request.getProperties());

        // Copies the whole CONTENT stream to the server; the byte count returned is only logged.
        int readBytes = DeliveryUtil.readWrite((InputStream)request.getProperty("CONTENT:InputStream"), os);

        DeliveryUtil.log(this, (new StringBuffer("submitRequest(): ")).append(readBytes).append(" bytes have sent to the server.").toString(), Logger.STATEMENT, request.getProperties());
      }
      else
      {
        DeliveryUtil.log(this, "submitRequest(): This is not a printing request. Not writing any data to the server stream.", Logger.STATEMENT, request.getProperties());
      }

      // Finishes the POST and reads the reply; closeRequest runs here and again in the finally
      // block.
      response = client.submitRequest();

      client.closeRequest();

      DeliveryUtil.log(this, "submitRequest(): Closing HTTP client. ", Logger.STATEMENT, request.getProperties());

      // A null response body throws here, which gives status 19.
      InputStream is = new ByteArrayInputStream(response.getBody());

      // Parses the HTTP body back into an IPP message, whose status code is read through
      // getStatusCode.
      IPPResponse = IPPMessageHandler.generateIPPMessage(is);

      DeliveryUtil.log(this, (new StringBuffer("submitRequest(): IPP response dump: \n")).append(IPPResponse.dumpMessage()).toString(), Logger.STATEMENT, request.getProperties());

      // a successful response is mapped by the job state;
      // client and server error responses are marked as failures

      if ((IPPResponse.getStatusCode() == 0) ||
          (IPPResponse.getStatusCode() == 1) ||
          (IPPResponse.getStatusCode() == 2))
      {
        String msg = "Sent successfully without errors";

        if (IPPResponse.getStatusCode() == 1)
        {
          msg = "Sent successfully with some ignored attributes";
        }

        if (IPPResponse.getStatusCode() == 2)
        {
          msg = "Sent successfully with some conflicting attributes";
        }

        // If the reply has no job-state attribute, getJobAttribute returns null and this throws a
        // NullPointerException, which the catch block records as a client error.
        switch (((Integer)(IPPResponse.getJobAttribute("job-state").getValue())).intValue())
        {
        // Job states 3 and 4 both report printing as pending; 5 and 6 both report it as in
        // process.
        case 3:
        {
          request.setStatus(DeliveryRequest.STATUS_SERVER_IN_PROCESS);
          request.setStatusMessage((new StringBuffer(String.valueOf(msg))).append(" - printing is pending in the server side.").toString());

          break;
        }

        case 4:
        {
          request.setStatus(DeliveryRequest.STATUS_SERVER_IN_PROCESS);
          request.setStatusMessage((new StringBuffer(String.valueOf(msg))).append(" - printing is pending in the server side.").toString());

          break;
        }

        case 5:
        {
          request.setStatus(DeliveryRequest.STATUS_SERVER_IN_PROCESS);
          request.setStatusMessage((new StringBuffer(String.valueOf(msg))).append(" - printing in process").toString());

          break;
        }

        case 6:
        {
          request.setStatus(DeliveryRequest.STATUS_SERVER_IN_PROCESS);
          request.setStatusMessage((new StringBuffer(String.valueOf(msg))).append(" - printing in process").toString());

          break;
        }

        // States 7 and 8 are treated as server failures even though the request itself was
        // accepted.
        case 7:
        {
          request.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
          request.setStatusMessage((new StringBuffer(String.valueOf(msg))).append(", but the printing request has been canceled in the server side.").toString());

          break;
        }

        case 8:
        {
          request.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
          request.setStatusMessage((new StringBuffer(String.valueOf(msg))).append(", but printing request has been aborted in the server side.").toString());

          break;
        }

        // Only job state 9 gives STATUS_SUCCESSFUL.
        case 9:
        {
          request.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
          request.setStatusMessage((new StringBuffer(String.valueOf(msg))).append(" - printing done").toString());

          break;
        }

        default:
        {
          request.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
          request.setStatusMessage((new StringBuffer(String.valueOf(msg))).append(", but printing status is unknown").toString());

          break;
        }
        }
      }
      else if ((IPPResponse.getStatusCode() >= 1024) &&
               (IPPResponse.getStatusCode() < 1280))
      {
        request.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
        request.setStatusMessage("Failed: invalid request");
      }
      else if ((IPPResponse.getStatusCode() >= 1280) &&
               (IPPResponse.getStatusCode() < 1536))
      {
        request.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
        request.setStatusMessage("Failed: server error");
      }

      // The reply is stored whatever its status, because updateRequestStatus later reads job-id
      // and job-uri from it.
      request.addProperty("IPP_RESPONSE:IPPMessage",
                          IPPResponse);
      DeliveryUtil.log(this, "submitRequest(): Exiting submitRequest()", Logger.STATEMENT, request.getProperties());
    }
    catch (Exception e)
    {
      // Any failure in the try block, including a bad response body or a missing attribute,
      // becomes a client error, and the cause is rethrown wrapped.
      request.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);
      request.setStatusMessage((new StringBuffer("Failed : Internal error : ")).append(e.getMessage()).toString());

      throw new DeliveryException(e);
    }
    finally
    {
      try
      {
        // os is still null if the failure came before openRequest; the resulting exception is
        // swallowed like any other close failure.
        os.close();
      }
      catch (Exception e)
      {
      }

      try
      {
        // Runs even after the earlier closeRequest, so a second close must be harmless; its
        // exceptions are ignored.
        client.closeRequest();
      }
      catch (Exception e)
      {
      }
      finally
      {
        os       = null;
        client   = null;
        response = null;
        IPPRequest = null;
      }
    }
  }

  /**
   * Update the existing requests
   */
  public void updateRequestStatus(DeliveryRequest pRequest) throws
    DeliveryException
  {
    // Only works after a submitRequest on the same request has stored IPP_RESPONSE.
    IPPDeliveryRequest request = (IPPDeliveryRequest)pRequest;

    DeliveryUtil.log(this, "updateRequestStatus() : Called", Logger.STATEMENT, request.getProperties());

    // query the job attributes of the job returned in the previous response

    IPPMessage IPPRequest = new IPPRequest(256,
                                             9,
                                             request.getRequestId(),
                                             request.getStringProperty("IPP_ATTRIBUTE_CHARSET:String"),
                                             request.getStringProperty("IPP_NATURAL_LANGUAGE:String"),
                                             request.getStringProperty("URI:String"),
                                             request.getStringProperty("IPP_JOB_NAME:String"));

    // If no previous response is stored, the next line throws a NullPointerException that is not
    // wrapped in DeliveryException.
    IPPMessage IPPPreviousResponse = (IPPMessage)request.getProperty("IPP_RESPONSE:IPPMessage");
    IPPAttribute attr1 =
      IPPPreviousResponse.getJobAttribute("job-id");
    IPPAttribute attr2 =
      IPPPreviousResponse.getJobAttribute("job-uri");

    // A job-id or job-uri missing from the earlier reply is added as null.
    IPPRequest.addJobAttribute(attr1);
    IPPRequest.addJobAttribute(attr2);
    // Storing the query under IPP_REQUEST makes submitRequest send it instead of building a print
    // request; its operation id is not 2, so no document is written.
    request.addProperty("IPP_REQUEST:IPPMessage",
                        IPPRequest);

    // URI is already set, so submitRequest takes the branch that reuses it. The new reply replaces
    // IPP_RESPONSE, and the status is reset from the current job state.
    submitRequest(request);
    DeliveryUtil.log(this, "updateRequestStatus() : Exiting updateRequestStatus()", Logger.STATEMENT, request.getProperties());
  }
}
