/*
 * Checked exception that can carry either a message or a wrapped Throwable, which is kept in
 * mThrowable rather than passed to the Exception constructor. getCause, getMessage and the three
 * printStackTrace overloads all consult mThrowable, so a wrapping instance reports the wrapped
 * exception's cause, message and trace as its own.
 */
package oracle.apps.xdo;

import java.io.PrintStream;
import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;

public class XDOException
  extends Exception
{
    public final static String RCS_ID =
    "$Header: XDOException.java 115.18 2006/03/23 20:02 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo");

  protected Throwable mThrowable;

  /**
   * Construct an XDOException.
   */
  public XDOException()
  {
    super();
  }

  /**
   * Construct an XDOException.
   *
   * @param message Description of the problem.
   */
  public XDOException(String message)
  {
    super(message);
  }

  /**
   * Construct an XDOException.
   *
   * @param mThrowable the wrapped exception
   */
  public XDOException(Throwable mThrowable)
  {
      super();
      this.mThrowable = mThrowable;
  }

  /**
   * When a wrapped Throwable is present, only its trace is printed and this exception's own frames
   * are left out; the other two overloads follow the same rule.
   */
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

  /**
   * An explicit message takes precedence; with none, as when built from a Throwable, the wrapped
   * message is returned, and null when both are absent.
   */
  public String getMessage()
  {
    if (super.getMessage() != null)
    {
        return super.getMessage();
    }

    return mThrowable != null ? mThrowable.getMessage() : null;
  }
}
