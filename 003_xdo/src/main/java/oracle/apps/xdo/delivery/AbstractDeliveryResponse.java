/*
 * Carries the result of a delivery as three separate values: an integer status, a text message and
 * a raw byte body. Each value is replaced by a synchronized setter and read by a plain getter.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

public class AbstractDeliveryResponse implements DeliveryResponse
{
  // Will be used for SCCS versioning
  public static final String RCS_ID="$Header: AbstractDeliveryResponse.java 115.5 2006/08/17 01:54:11 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.delivery" );

  /**
   * The status stays -1 and the message stays empty until a setter runs; the body starts null.
   */
  private int    mStatus    = -1;
  private String mStatusMsg = "";
  private byte[] mBody;


  public int getStatus() 
  {
    return this.mStatus;                
  }


  public synchronized void setStatus(int nStatus) 
  {
    mStatus = nStatus;                
  }


  public String getStatusMessage() 
  {    
    return this.mStatusMsg;                
  }


  public synchronized void setStatusMessage(String bodyMessage) 
  {
    this.mStatusMsg = bodyMessage;                
  }


  public byte[] getBody()  
  {
    return this.mBody;                
  }


  synchronized public void setBody(byte[] body) 
  {
    mBody = body;                
  }

}
