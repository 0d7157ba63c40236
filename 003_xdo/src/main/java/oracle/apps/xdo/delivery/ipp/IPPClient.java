package oracle.apps.xdo.delivery.ipp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.http.HTTPClient;
import oracle.apps.xdo.delivery.http.HTTPRequest;
import oracle.apps.xdo.delivery.http.HTTPResponse;

/**
 * Implements IPP Client.
 */
public class IPPClient
{
    /** RCS ID */
    public static final String RCS_ID =
      "$Header: IPPClient.java 115.9 2006/08/17 20:35:55 mlee noship $";

    /** RCS ID recorded */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

    /**
     * Variable that represents the HTTP Client.
     */
    private HTTPClient client;

    /**
     * Opens an IPP request.
     * @param reqURL The URL of an IPP server.
     * @param request IPP request to be posted.
     * @return An output stream that the caller can use to write the request body.
     * @exception DeliveryException If an error occurs while writing the request.
     */
    public OutputStream openRequest(String reqURL, IPPRequest request)
      throws DeliveryException
    {
        try
        {
            // The whole IPP message is encoded in memory first, so an encoding error is thrown
            // before any connection is opened.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // generate body
            IPPMessageHandler.writeMessage(request, baos);

            HTTPRequest httpRequest = new HTTPRequest(reqURL, "POST");
            httpRequest.setContentType("application/ipp");

            // keep the connection alive
            httpRequest.addRequestProperty("Connection", "Keep-Alive");

            // use the proxy if one is configured
            if (System.getProperty("http.proxyHost")!=null)
            {
                // The proxy port falls back to 80 when http.proxyPort is unset; a non-numeric
                // value throws NumberFormatException, which becomes a DeliveryException.
                int port = 80;
                if (System.getProperty("http.proxyPort")!=null)
                    port = Integer.parseInt(System.getProperty("http.proxyPort"));

                httpRequest.setProxy(System.getProperty("http.proxyHost"), port);
                httpRequest.setUseFullURL(true);
            }
            else
            {
                httpRequest.setUseFullURL(false);
            }

            httpRequest.setIsChunked(true);
            httpRequest.setIsBuffered(false);

            // A new client replaces the old one on every openRequest; calling closeRequest before
            // any openRequest throws NullPointerException.
            client = new HTTPClient();
            OutputStream os = client.openRequest(httpRequest);
            os.write(baos.toByteArray());
            // The encoded IPP message is already written to the stream; the caller appends the
            // document data, then calls submitRequest.
            return os;
        }
        catch(Exception e)
        {
            throw new DeliveryException(e);
        }
    }

    /**
     * Submits the request and returns the response.
     * @return Response of the request.
     * @exception DeliveryException If an error occurs while submitting the request.
     */
    public IPPMessage submitRequest()
      throws DeliveryException
    {
        IPPMessage response = null;

        try
        {
            HTTPResponse httpResponse = client.submitRequest();
            // The connection is closed before parsing, so the parse reads only
            // httpResponse.getBody().
            client.closeRequest();

            ByteArrayInputStream bis =
              new ByteArrayInputStream(httpResponse.getBody());
            response = IPPMessageHandler.generateIPPMessage(bis);
            Logger.log("IPP response dump: " + response.dumpMessage(), Logger.STATEMENT);
        }
        catch(Exception e)
        {
            throw new DeliveryException(e);
        }
        return response;
    }

    /**
     * Closes the printer's server connection.
     */
    public void closeRequest()
    {
        client.closeRequest();
    }
}
