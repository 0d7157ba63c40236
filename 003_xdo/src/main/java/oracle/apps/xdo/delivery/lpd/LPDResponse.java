package oracle.apps.xdo.delivery.lpd;

import oracle.apps.fnd.common.VersionInfo;

/**
 * LPDResponse is the class to notify the status response
 * of an LPD request.
 */
public class LPDResponse {
  public static final String RCS_ID = 
    "$Header: LPDResponse.java 115.0 2006/03/17 18:06:21 jdoe noship $";
                                                  
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.lpd");
  private int mStatus = 0;
  private String mMesg = null;
    
  /**
   * Constructor
   */
  LPDResponse() {
  }
  
  /* 
   * Returns status value
   * @return status value
   */
  public int getStatus() { return mStatus; }
  
  /*
   * Sets status value
   * @param pVal status value
   */
  void setStatus(int pVal) { mStatus = pVal; }
  
  /*
   * Returns error message
   * @return error message
   */
  public String getMessage() { return this.mMesg; }
  
  /*
   * Sets error message
   * @param pVal error message
   */
  void setMessage(String pVal) { this.mMesg = pVal; }
  
}
