/*
 * Stand-in for the host suite's business-components interface oracle.jbo.RowSet: rows of a query
 * with its bind values.
 */
package oracle.jbo;

public interface RowSet extends RowIterator
{
  void executeQuery();

  boolean isExecuted();

  void setWhereClauseParam(int index, Object value);

  void setWhereClauseParams(Object[] values);

  RowSetIterator createRowSetIterator(String name);

  ApplicationModule getApplicationModule();
}
