package oracle.apps.xdo.delivery;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>Handles multiple delivery requests. For example, when same output needs
 *    to be delivered to both printer and fax, MultiRequestHandler can be used
 *    instead of creating separate DeliveryProcessor instances. See example in
 *    {@link DeliveryProcessor}. Or more detail is in DeliveryRequest
 *    {@link DeliveryRequest}
 *
 * <p>For usage, create all DeliveryRequest objects by using DeliveryManager and
 *    add these delivery requests to MultipleRequestHandler instance by using
 *    addRequest() method.
 *    Validate all delivery requests by calling setProperties() method each
 *    delivery request.
 *    Once all the requests are validated, then input stream needs to be fed. It
 *    can be provide by calling getDocumentOutputStream().
 *    Close the returned OutputStream and then call submitRequests() method.
**/

public class MultipleRequestHandler
{
  // RCS ID
  public static final String RCS_ID = "$Header: MultipleRequestHandler.java 115.6 2005/05/14 01:13:26 alee noship $";

  // RCS REGISTRATION
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  private Vector mReqs;
  private SharedOutputStream mOut;

  public MultipleRequestHandler()
  {
    mReqs = new Vector();
  }

  public void addRequest(DeliveryRequest req)
  {
    mReqs.addElement(req);
  }

  public Enumeration getRequests()
  {
    return mReqs.elements();
  }

  /**
   * Returns an OutputStream of the document that will be formatted later. 
   * This method assumes that all delivery requests are setup and validated by 
   * calling @{link DeliveryRequest#setProperties} method. If any, one of 
   * delivery requests are not properly configured, then this method will throw 
   * an exception.
   * All input to this method are provided through OutputStream returned from 
   * this method. Therefore, any OutputStream such as FileInputStream, 
   * ByteArrayInputStream, etc can be passed in by calling writeDocument() on
   * one of DeliveryRequest <tt>req.writeDocument(new FileInputStream(file), null)</tt>
  **/
  public OutputStream getDocumentOutputStream() throws DeliveryException
  {
    OutputStream[] outs = new OutputStream[mReqs.size()];
    for (int i = 0; i < mReqs.size(); i++)
    {
      outs[i] = ((DeliveryRequest)mReqs.elementAt(i)).getDocumentOutputStream();
    }
    mOut = new SharedOutputStream(outs);
    return mOut;
  }

  /**
   * sends all the delivery request stored on the Vector.
  **/
  public void submitRequests() throws DeliveryException
  {
    for (int i = 0; i < mReqs.size(); i++)
    {
      ((DeliveryRequest)mReqs.elementAt(i)).submit();
    }
  }
  
  /**
   * close() them. Note: this class not closing OutputStream objects of each
   * delivery request. All those are the responsibilty of each DeliveryRequest.
  **/
  public void closeRequests() throws DeliveryException
  {
    for (int i = 0; i < mReqs.size(); i++)
    {
      ((DeliveryRequest)mReqs.elementAt(i)).close();
    }
  }
}
