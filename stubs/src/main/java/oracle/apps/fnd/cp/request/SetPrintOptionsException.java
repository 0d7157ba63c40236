/*
 * Stand-in for the host suite's oracle.apps.fnd.cp.request.SetPrintOptionsException.
 */
package oracle.apps.fnd.cp.request;

public class SetPrintOptionsException extends Exception
{
}
