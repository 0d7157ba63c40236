package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

/**
 * Thrown when a template has expired.
 */
public class TemplateExpiredException extends XDOException
{
  public static final String RCS_ID = "$Header: TemplateExpiredException.java 115.19 2005/04/04 17:25:07 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


  /**
   * Creates an <code>TemplateExpiredException</code> object with
   * <code>message</code>.
   *
   * @param message The message.
   */
  public TemplateExpiredException (String message)
  {
    // Adds no state of its own. Its type lets callers handle an expired template apart from a
    // disabled one.
    super(message);
  }

  /**
   * Creates an <code>TemplateExpiredException</code> object from another
   * <code>Throwable</code>.
   *
   * @param cause Original <code>Throwable</code> object.
   */
  public TemplateExpiredException(Throwable cause)
  {
    super(cause);
  }
}
