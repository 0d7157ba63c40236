/*
 * Unchecked counterpart to XDOException: it keeps a wrapped Throwable in mThrowable, returns it
 * from getCause and prints its trace in place of its own.
 */
package oracle.apps.xdo;

import java.io.PrintStream;
import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;

public class XDORuntimeException
  extends RuntimeException
{
  public final static String RCS_ID = "$Header: XDORuntimeException.java 115.8 2005/05/14 00:18:45 asmith noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo");

  protected Throwable mThrowable;

  public XDORuntimeException()
  {
    super();
  }

  public XDORuntimeException(String message)
  {
    super(message);
  }

  /**
   * super() leaves the message null and getMessage is not overridden here, so an instance built
   * this way reports a null message even when t has one.
   */
  public XDORuntimeException(Throwable t)
  {
    super();
    mThrowable = t;
  }

  public void printStackTrace(PrintStream s)
  {
    if (mThrowable != null)
    {
      mThrowable.printStackTrace(s);
      return;
    }
    super.printStackTrace(s);
  }

  public void printStackTrace(PrintWriter s)
  {
    if (mThrowable != null)
    {
      mThrowable.printStackTrace(s);
      return;
    }
    super.printStackTrace(s);
  }


  public void printStackTrace()
  {
    if (mThrowable != null)
    {
      mThrowable.printStackTrace();
      return;
    }
    super.printStackTrace();
  }

  public Throwable getCause()
  {
    return mThrowable;
  }
}
