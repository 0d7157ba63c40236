package oracle.apps.xdo.common.log;

import oracle.apps.fnd.common.VersionInfo;

public
interface XDOLogConstants
{
  public final static String RCS_ID =
    "$Header: XDOLogConstants.java 115.11 2005/05/14 01:21:42 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  /**
   * Higher values are more severe. In XDOLogImpl a message is written when its level is at least
   * the configured one, and OFF disables all output.
   */
  public final static int
    UNEXPECTED  = 6, // Logging Level - Unexpected
    ERROR       = 5, // Logging Level - Errors
    EXCEPTION   = 4, // Logging Level - Exceptions
    EVENT       = 3, // Logging Level - Events
    PROCEDURE   = 2, // Logging Level - Procedure Entry/Exits
    STATEMENT   = 1, // Logging Level - Statements
    OFF         = 0; // Logging Level - Off
}
