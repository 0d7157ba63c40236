/*
 * Stand-in for the host suite's business-components class oracle.jbo.Key: the values of a row's
 * primary key attributes, in order.
 */
package oracle.jbo;

public class Key implements java.io.Serializable
{
  private final Object[] mValues;

  public Key(Object[] values)
  {
    mValues = values;
  }
}
