/*
 * Stand-in for the host suite's business-components interface oracle.jbo.AttributeList: values
 * read by attribute index or name.
 */
package oracle.jbo;

public interface AttributeList
{
  Object getAttribute(int index);

  Object getAttribute(String name);
}
