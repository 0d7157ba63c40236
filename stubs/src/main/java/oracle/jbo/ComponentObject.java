/*
 * Stand-in for the host suite's business-components type oracle.jbo.ComponentObject: a named
 * component of an application module.
 */
package oracle.jbo;

public interface ComponentObject
{
}
