package oracle.apps.xdo.delivery;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The interface to a request to be sent through delivery subsystem.
 * You can retrieve the status of the request, as well as set its properties.
 *
 *
 */
public interface DeliveryRequest extends PropertyHandler,
                                                                                        DeliveryStatusDefinitions
{
  /**
   * Requests made by DeliveryManager.createRequest already have their type, a request id starting
   * from 1, the manager's properties and a handler set. Status values come from
   * DeliveryStatusDefinitions; for example, 14 and 15 mean the request is still in process, not
   * that it failed. Call close when done so resources are released.
   */
  public static final String RCS_ID =
    "$Header: DeliveryRequest.java 115.7 2005/12/23 18:52:11 dev1 noship $";
  /**
   * The header string is recorded with VersionInfo when the interface's fields are initialized.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * Get the request type
   * @return request type
   */
  public String getType();

  /**
   * Get the status of request type
   * @return status
   */
  public int getStatus();

  /**
   * Get the status message.
   * @return the status message.
   */
  public String getStatusMessage();

  /**
   * Retrieve a output stream to write the document.
   * @return output stream to document data
   * @throws DeliveryException IO Exception
   */
  public OutputStream getDocumentOutputStream() throws DeliveryException;

  /**
   * Set the document from the input stream.
   * @param docStream document stream
   * @throws DeliveryException Failed to set the document stream
   */
  public void setDocument(InputStream docStream) throws DeliveryException;

  /**
   * Set the document from a file.
   * @param pDocFile document file
   * @throws DeliveryException Failed to set the document file to the request
   */
  public void setDocument(String pDocFile) throws DeliveryException;

  /**
   * Sets the document for the given property key.
   * @param pPropertyKey Property Key
   * @param pDocFile Document file
   * @throws DeliveryException Failed to set the document
   */
  public void setDocument(String pPropertyKey,
                          String pDocFile) throws DeliveryException;

  /**
   * Sets the request ID.
   * @param pRequestId request ID
   */
  public void setRequestId(int pRequestId);

  /**
   * Returns the request ID.
   * @return request ID
   */
  public int getRequestId();


  /**
   * Submits request.
   * @return delivery response
   * @throws DeliveryException Failed to submit the request
   */
  public DeliveryResponse submit() throws DeliveryException;

  /**
   * Submits an async request. The listener is notified when the response
   * is received.
   * @param pListener listener
   * @throws DeliveryException Failed to submit the request
   */
  public void submit(DeliveryResponseListener pListener) throws DeliveryException;

  /**
   * Sets the server name to be used.
   * @param _server Server name
   */
  public void setServer(String _server);

  /**
   * Returns the server name.
   * @return Server name
   */
  public String getServer();

  /**
   * Close the requests and release resources.
   */
  public void close();

  /**
   * Get mandatory property list.
   * @return String array consisting of Mandatory property keys
   */
 public String[] getMandatoryProperties();

  /**
   * Get optional property list.
   * @return String array consisting of Optional property keys
   */
  public String[] getOptionalProperties();

}
