/*
 * Stand-in for the host suite's business-components interface oracle.jbo.RowIterator: a cursor
 * over a list of rows with a range (a window of rows).
 */
package oracle.jbo;

public interface RowIterator
{
  Row createRow();

  void insertRow(Row row);

  Row first();

  Row next();

  boolean hasNext();

  void reset();

  Row getCurrentRow();

  boolean setCurrentRow(Row row);

  boolean setCurrentRowAtRangeIndex(int index);

  void removeCurrentRow();

  int getFetchedRowCount();

  Row getRowAtRangeIndex(int index);

  Row[] getAllRowsInRange();

  int setRangeSize(int size);

  int setRangeStart(int start);
}
