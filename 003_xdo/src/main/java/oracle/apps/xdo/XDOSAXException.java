/*
 * Checked XDOException subtype with no-argument, message and wrapping constructors; a wrapped
 * Throwable is handed to XDOException, which exposes it through getCause, getMessage and
 * printStackTrace.
 */
package oracle.apps.xdo;

import oracle.apps.fnd.common.VersionInfo;

public class XDOSAXException
    extends XDOException
{
  public final static String RCS_ID = "$Header: XDOSAXException.java 115.9 2006/03/23 20:02 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo");

  /**
   * Construct an XDOSAXException.
   */
  public XDOSAXException()
  {
    super();
  }

  /**
   * Construct an XDOSAXException.
   *
   * @param message Description of the problem.
   */
  public XDOSAXException(String message)
  {
    super(message);
  }

  public XDOSAXException(Throwable t)
  {
      super(t);
  }
}
