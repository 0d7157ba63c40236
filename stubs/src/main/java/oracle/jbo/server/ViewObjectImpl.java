/*
 * Stand-in for the host suite's business-components class oracle.jbo.server.ViewObjectImpl: a
 * view object holding its rows in memory. A view object made from a query statement runs it on
 * the transaction's JDBC connection; the queries of the others are declared in the suite's
 * definitions, which the stand-in doesn't have, so executing them keeps the rows already held.
 */
package oracle.jbo.server;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;

/**
 * Holds rows in mRows, which its own cursor and each open cursor from createRowSetIterator share;
 * removeRow moves each of those cursors back so they stay on the same rows. executeQuery refills
 * the rows only for a query-statement view object: with a where clause set, it wraps the query in
 * an outer select and turns each :n in the clause into a ? bound to parameter n (1-based, null
 * past the end). Attributes are named by column label with underscores dropped, and whole-number
 * decimals, timestamps and blobs become the Number, Date and BlobDomain types.
 */
public class ViewObjectImpl implements ViewObject
{
  String mName;
  ApplicationModuleImpl mApplicationModule;
  String mQuery;
  final ArrayList mRows = new ArrayList();
  final ArrayList mIterators = new ArrayList();
  private final RowCursor mCursor = new RowCursor(this);
  private final ArrayList mNames = new ArrayList();
  private String mWhereClause;
  private Object[] mParams = new Object[0];
  private boolean mExecuted;
  private boolean mPrepared = true;

  public ApplicationModule getApplicationModule()
  {
    return mApplicationModule;
  }

  public void setWhereClause(String whereClause)
  {
    mWhereClause = whereClause;
  }

  public void setWhereClauseParams(Object[] values)
  {
    mParams = values == null ? new Object[0] : values.clone();
  }

  public void setWhereClauseParam(int index, Object value)
  {
    if (index >= mParams.length)
    {
      Object[] params = new Object[index + 1];
      System.arraycopy(mParams, 0, params, 0, mParams.length);
      mParams = params;
    }
    mParams[index] = value;
  }

  public void executeQuery()
  {
    if (mQuery != null)
    {
      mRows.clear();
      runQuery();
    }
    mCursor.reset();
    mExecuted = true;
  }

  public boolean isExecuted()
  {
    return mExecuted;
  }

  public void clearCache()
  {
    mRows.clear();
    mCursor.reset();
    mExecuted = false;
  }

  public void setPreparedForExecution(boolean prepared)
  {
    mPrepared = prepared;
  }

  public boolean isPreparedForExecution()
  {
    return mPrepared;
  }

  public void remove()
  {
    if (mApplicationModule != null)
      mApplicationModule.mViewObjects.remove(mName);
  }

  /** A row of the row class generated beside this view object (XVOImpl - XVORowImpl), else a plain one. */
  public Row createRow()
  {
    ViewRowImpl row;
    String name = getClass().getName();
    try
    {
      row = (ViewRowImpl)Class.forName(name.substring(0, name.length() - 4) + "RowImpl").getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | ClassCastException e)
    {
      row = new ViewRowImpl();
    }
    row.mViewObject = this;
    return row;
  }

  public RowSetIterator createRowSetIterator(String name)
  {
    RowCursor cursor = new RowCursor(this);
    mIterators.add(cursor);
    return cursor;
  }

  void addRow(int index, Row row)
  {
    if (row instanceof ViewRowImpl)
      ((ViewRowImpl)row).mViewObject = this;
    mRows.add(index, row);
  }

  void removeRow(Row row)
  {
    int index = mRows.indexOf(row);
    if (index < 0)
      return;
    mRows.remove(index);
    mCursor.removed(index);
    for (int i = 0; i < mIterators.size(); i++)
      ((RowCursor)mIterators.get(i)).removed(index);
  }

  int indexOfName(String name)
  {
    for (int i = 0; i < mNames.size(); i++)
      if (((String)mNames.get(i)).equalsIgnoreCase(name))
        return i;
    return -1;
  }

  int addName(String name)
  {
    mNames.add(name);
    return mNames.size() - 1;
  }

  /** Runs the query with the where clause; its :n binds take the where-clause params in order. */
  private void runQuery()
  {
    String sql = mQuery;
    ArrayList binds = new ArrayList();
    if (mWhereClause != null && mWhereClause.trim().length() > 0)
    {
      Matcher m = Pattern.compile(":(\\d+)").matcher(mWhereClause);
      StringBuffer where = new StringBuffer();
      while (m.find())
      {
        int index = Integer.parseInt(m.group(1)) - 1;
        binds.add(index < mParams.length ? mParams[index] : null);
        m.appendReplacement(where, "?");
      }
      m.appendTail(where);
      sql = "select * from (" + mQuery + ") qrslt where " + where;
    }
    Connection conn = mApplicationModule.getTransaction().getJdbcConnection();
    try (PreparedStatement stmt = conn.prepareStatement(sql))
    {
      for (int i = 0; i < binds.size(); i++)
        stmt.setObject(i + 1, binds.get(i));
      try (ResultSet rs = stmt.executeQuery())
      {
        ResultSetMetaData md = rs.getMetaData();
        mNames.clear();
        for (int i = 1; i <= md.getColumnCount(); i++)
          mNames.add(md.getColumnLabel(i).replace("_", ""));
        while (rs.next())
        {
          ViewRowImpl row = (ViewRowImpl)createRow();
          for (int i = 1; i <= md.getColumnCount(); i++)
            row.setAttributeInternal(i - 1, toDomain(rs.getObject(i)));
          mRows.add(row);
        }
      }
    }
    catch (SQLException e)
    {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  private static Object toDomain(Object value) throws SQLException
  {
    if (value instanceof BigDecimal && ((BigDecimal)value).scale() <= 0)
      return new Number(((BigDecimal)value).longValue());
    if (value instanceof Timestamp)
      return new Date((Timestamp)value);
    if (value instanceof Blob)
      return new BlobDomain(((Blob)value).getBytes(1, (int)((Blob)value).length()));
    return value;
  }

  // The row cursor of the view object itself.

  public void insertRow(Row row)
  {
    mCursor.insertRow(row);
  }

  public Row first()
  {
    return mCursor.first();
  }

  public Row next()
  {
    return mCursor.next();
  }

  public boolean hasNext()
  {
    return mCursor.hasNext();
  }

  public void reset()
  {
    mCursor.reset();
  }

  public Row getCurrentRow()
  {
    return mCursor.getCurrentRow();
  }

  public boolean setCurrentRow(Row row)
  {
    return mCursor.setCurrentRow(row);
  }

  public boolean setCurrentRowAtRangeIndex(int index)
  {
    return mCursor.setCurrentRowAtRangeIndex(index);
  }

  public void removeCurrentRow()
  {
    mCursor.removeCurrentRow();
  }

  public int getFetchedRowCount()
  {
    return mCursor.getFetchedRowCount();
  }

  public Row getRowAtRangeIndex(int index)
  {
    return mCursor.getRowAtRangeIndex(index);
  }

  public Row[] getAllRowsInRange()
  {
    return mCursor.getAllRowsInRange();
  }

  public int setRangeSize(int size)
  {
    return mCursor.setRangeSize(size);
  }

  public int setRangeStart(int start)
  {
    return mCursor.setRangeStart(start);
  }
}
