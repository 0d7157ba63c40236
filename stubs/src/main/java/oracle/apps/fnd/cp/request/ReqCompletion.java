/*
 * Stand-in for the host suite's oracle.apps.fnd.cp.request.ReqCompletion: the status a program
 * sets for its request, read by the concurrent manager when the program returns.
 */
package oracle.apps.fnd.cp.request;

public class ReqCompletion
{
  public static final int NORMAL = 0;
  public static final int WARNING = 1;
  public static final int ERROR = 2;

  private int mStatus = NORMAL;
  private String mMessage;

  public void setCompletion(int status, String message)
  {
    mStatus = status;
    mMessage = message;
  }

  /** The request waits for its sub-requests and is run again with reqData; the stand-in host runs no sub-requests. */
  public void setPaused(String reqData)
  {
  }

  public int getStatus()
  {
    return mStatus;
  }

  public String getMessage()
  {
    return mMessage;
  }
}
