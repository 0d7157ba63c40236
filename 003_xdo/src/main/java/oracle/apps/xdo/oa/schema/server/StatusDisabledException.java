package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

/**
 * Thrown when a template is disabled.
 */
public class StatusDisabledException extends XDOException
{
  public static final String RCS_ID = "$Header: StatusDisabledException.java 115.19 2005/04/04 17:24:52 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


  /**
   * Creates an <code>StatusDisabledException</code> object with
   * <code>message</code>.
   *
   * @param message The message.
   */
  public StatusDisabledException (String message)
  {
    // Adds no state of its own. Its type lets callers tell a disabled template apart from an
    // expired one.
    super(message);
  }

  /**
   * Creates an <code>StatusDisabledException</code> object from another
   * <code>Throwable</code>.
   *
   * @param cause Original <code>Throwable</code> object.
   */
  public StatusDisabledException(Throwable cause)
  {
    super(cause);
  }
}
