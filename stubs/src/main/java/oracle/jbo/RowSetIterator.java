/*
 * Stand-in for the host suite's business-components interface oracle.jbo.RowSetIterator: a
 * second cursor over a row set's rows.
 */
package oracle.jbo;

public interface RowSetIterator extends RowIterator
{
  void closeRowSetIterator();
}
