/*
 * Stand-in for the host suite's concurrent-request details (CpContext.getReqDetails()): the
 * request id, its program (general info) and the submitting session (session info). One object
 * answers all three.
 */
package oracle.apps.fnd.cp.request;

public class ReqDetails
{
  private final int mRequestId;
  private final String mApplShortName;
  private final String mProgName;
  private final int mProgAppId;
  private final int mProgId;
  private final String mReqData;
  private final String mNlsLanguage;

  public ReqDetails(int requestId, String applShortName, String progName, int progAppId, int progId,
                    String reqData, String nlsLanguage)
  {
    mRequestId = requestId;
    mApplShortName = applShortName;
    mProgName = progName;
    mProgAppId = progAppId;
    mProgId = progId;
    mReqData = reqData;
    mNlsLanguage = nlsLanguage;
  }

  public int getRequestId()
  {
    return mRequestId;
  }

  public ReqDetails getGeneralInfo()
  {
    return this;
  }

  public ReqDetails getSessInfo()
  {
    return this;
  }

  public String getApplShortName()
  {
    return mApplShortName;
  }

  public String getProgName()
  {
    return mProgName;
  }

  public int getProgAppId()
  {
    return mProgAppId;
  }

  public int getProgId()
  {
    return mProgId;
  }

  /** What the request kept when it paused itself (ReqCompletion.setPaused). */
  public String getReqData()
  {
    return mReqData;
  }

  public String getNlsLanguage()
  {
    return mNlsLanguage;
  }
}
