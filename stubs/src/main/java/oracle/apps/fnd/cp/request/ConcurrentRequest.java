/*
 * Stand-in for the host suite's oracle.apps.fnd.cp.request.ConcurrentRequest: submits a request to
 * the concurrent manager. The stand-in host has no concurrent manager, so a submission fails.
 */
package oracle.apps.fnd.cp.request;

import java.sql.Connection;
import java.util.Vector;

public class ConcurrentRequest
{
  public ConcurrentRequest(Connection connection)
  {
  }

  /** Printer, style and copies of the request to submit. */
  public void setPrintOptions(String printer, String style, int copies, boolean saveOutput,
                              String printTogether) throws SetPrintOptionsException
  {
  }

  public int submitRequest(String application, String program, String description, String startTime,
                           boolean subRequest, Vector arguments) throws RequestSubmissionException
  {
    throw new RequestSubmissionException("No concurrent manager on this host for " + application + "/" + program);
  }
}
