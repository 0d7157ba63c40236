/*
 * Stand-in for the host suite's concurrent-manager context oracle.apps.fnd.cp.request.CpContext:
 * the AppsContext of one request with its details, parameters, log and output files and completion.
 */
package oracle.apps.fnd.cp.request;

import java.sql.Connection;
import java.util.Locale;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.util.ParameterList;

/**
 * Holds one request's details and parameters around a caller-supplied connection, builds its log
 * and output file objects from the two given paths, and reports the JVM default locale.
 */
public class CpContext extends AppsContext
{
  private final ReqDetails mDetails;
  private final ParameterList mParameters;
  private final LogFile mLogFile;
  private final OutFile mOutFile;
  private final ReqCompletion mCompletion = new ReqCompletion();

  public CpContext(Connection connection, ReqDetails details, ParameterList parameters, String logFile,
                   String outFile)
  {
    super(connection);
    mDetails = details;
    mParameters = parameters;
    mLogFile = new LogFile(logFile);
    mOutFile = new OutFile(outFile);
  }

  public ReqDetails getReqDetails()
  {
    return mDetails;
  }

  public ParameterList getParameterList()
  {
    return mParameters;
  }

  public LogFile getLogFile()
  {
    return mLogFile;
  }

  public OutFile getOutFile()
  {
    return mOutFile;
  }

  public ReqCompletion getReqCompletion()
  {
    return mCompletion;
  }

  public Locale getLocale()
  {
    return Locale.getDefault();
  }
}
