/*
 * Unchecked exception of the LPD delivery package, created either with no detail or with a message
 * handed to RuntimeException; loading the class records its version tag with VersionInfo.
 */
package oracle.apps.xdo.delivery.lpd;

import oracle.apps.fnd.common.VersionInfo;

public class LPDRuntimeException extends RuntimeException {
  public static final String RCS_ID = 
    "$Header: LPDRuntimeException.java 115.0 2006/03/17 18:06:38 jdoe noship $";
                                                  
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.lpd");
  public LPDRuntimeException() {
    super();
  }
  
  public LPDRuntimeException(String message) {
    super(message);
  }
}
