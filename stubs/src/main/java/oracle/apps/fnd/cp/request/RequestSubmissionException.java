/*
 * Stand-in for the host suite's oracle.apps.fnd.cp.request.RequestSubmissionException.
 */
package oracle.apps.fnd.cp.request;

public class RequestSubmissionException extends Exception
{
  public RequestSubmissionException(String message)
  {
    super(message);
  }
}
