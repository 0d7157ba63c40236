/*
 * Stand-in for the host suite's business-components exception oracle.jbo.NoObjException: a
 * looked-up component or row does not exist.
 */
package oracle.jbo;

public class NoObjException extends RuntimeException
{
}
