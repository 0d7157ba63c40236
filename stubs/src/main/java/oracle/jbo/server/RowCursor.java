/*
 * Part of the business-components stand-ins (host suite, oracle.jbo): a cursor with a range over
 * a view object's rows; the view object is one, and each createRowSetIterator gives another.
 */
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;

/**
 * Keeps a current index into the owner's shared row list, held between -1 (before the first row)
 * and the list size, and a range window of mRangeSize rows from mRangeStart, where a negative size
 * means all rows; the owner calls removed when a row is deleted, so the index moves back and stays
 * on the same row.
 */
class RowCursor implements RowSetIterator
{
  private final ViewObjectImpl mOwner;
  private int mCurrent = -1;
  private int mRangeStart;
  private int mRangeSize = -1;

  RowCursor(ViewObjectImpl owner)
  {
    mOwner = owner;
  }

  private List rows()
  {
    return mOwner.mRows;
  }

  private Row at(int index)
  {
    mCurrent = Math.max(-1, Math.min(index, rows().size()));
    return getCurrentRow();
  }

  public Row createRow()
  {
    return mOwner.createRow();
  }

  /** Adds the row after the current one (at the start when there is none) and makes it current. */
  public void insertRow(Row row)
  {
    int index = Math.min(mCurrent + 1, rows().size());
    mOwner.addRow(index, row);
    mCurrent = index;
  }

  public Row first()
  {
    return at(0);
  }

  public Row next()
  {
    return at(mCurrent + 1);
  }

  public boolean hasNext()
  {
    return mCurrent + 1 < rows().size();
  }

  public void reset()
  {
    mCurrent = -1;
  }

  public Row getCurrentRow()
  {
    return mCurrent >= 0 && mCurrent < rows().size() ? (Row)rows().get(mCurrent) : null;
  }

  public boolean setCurrentRow(Row row)
  {
    int index = rows().indexOf(row);
    if (index >= 0)
      mCurrent = index;
    return index >= 0;
  }

  public boolean setCurrentRowAtRangeIndex(int index)
  {
    return getRowAtRangeIndex(index) != null && at(mRangeStart + index) != null;
  }

  public void removeCurrentRow()
  {
    Row row = getCurrentRow();
    if (row != null)
      row.remove();
  }

  void removed(int index)
  {
    if (mCurrent >= index)
      mCurrent--;
  }

  public int getFetchedRowCount()
  {
    return rows().size();
  }

  private int rangeEnd()
  {
    int size = rows().size();
    return mRangeSize < 0 ? size : Math.min(size, mRangeStart + mRangeSize);
  }

  public Row getRowAtRangeIndex(int index)
  {
    int i = mRangeStart + index;
    return index >= 0 && i < rangeEnd() ? (Row)rows().get(i) : null;
  }

  public Row[] getAllRowsInRange()
  {
    int start = Math.min(mRangeStart, rows().size());
    return (Row[])rows().subList(start, rangeEnd()).toArray(new Row[0]);
  }

  public int setRangeSize(int size)
  {
    mRangeSize = size;
    return size;
  }

  public int setRangeStart(int start)
  {
    mRangeStart = Math.max(0, start);
    return mRangeStart;
  }

  public void closeRowSetIterator()
  {
    mOwner.mIterators.remove(this);
  }
}
