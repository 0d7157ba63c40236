/*
 * Checked XDOException subtype with the same three constructors; a Throwable passed in is stored
 * by XDOException, whose getCause, getMessage and printStackTrace then report it.
 */
package oracle.apps.xdo;

import oracle.apps.fnd.common.VersionInfo;

public class XDOIOException
    extends XDOException
{
  public final static String RCS_ID = "$Header: XDOIOException.java 115.9 2006/03/23 20:02 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo");

  /**
   * Construct an XDOIOException.
   */
  public XDOIOException()
  {
    super();
  }

  /**
   * Construct an XDOIOException.
   *
   * @param message Description of the problem.
   */
  public XDOIOException(String message)
  {
    super(message);
  }

  public XDOIOException(Throwable t)
  {
      super(t);
  }
}
