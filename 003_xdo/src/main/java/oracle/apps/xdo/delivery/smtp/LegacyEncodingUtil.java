/*
 * Records its version tag with VersionInfo when the class loads. Beyond that, it declares a static
 * Hashtable that starts as null and a main method with an empty body.
 */
package oracle.apps.xdo.delivery.smtp;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class LegacyEncodingUtil {
  public static final String RCS_ID = 
    "$Header: LegacyEncodingUtil.java 115.0 2006/07/20 21:45:41 jdoe noship $";
                                                  
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.smtp");

  private static Hashtable sMap = null;

  public static void main(String[] args) {
 
  }

}
