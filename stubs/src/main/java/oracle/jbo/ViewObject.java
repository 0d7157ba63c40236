/*
 * Stand-in for the host suite's business-components interface oracle.jbo.ViewObject: a named
 * query with a where clause, holding its rows.
 */
package oracle.jbo;

public interface ViewObject extends RowSet
{
  void setWhereClause(String whereClause);

  void clearCache();

  void setPreparedForExecution(boolean prepared);

  boolean isPreparedForExecution();

  void remove();
}
