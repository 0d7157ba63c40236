/*
 * Holds an IPP reply. It adds nothing to IPPMessage, so its fields and accessors are the inherited
 * ones.
 */
package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;

public class IPPResponse extends IPPMessage
{
  public static final String RCS_ID = 
         "$Header: IPPResponse.java 115.6 2005/05/14 01:16:01 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.ipp");

  public IPPResponse()
  {
    // Nothing to do.
  }
  
}
