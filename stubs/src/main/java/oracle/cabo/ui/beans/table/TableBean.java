/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.beans.table.TableBean: a table whose
 * indexed children are its columns, each with a format dictionary.
 */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

public class TableBean extends BaseWebBean
{
  private DictionaryData[] mFormats;

  /** One format per column, made when first asked for. */
  public DataObjectList getColumnFormats()
  {
    if (mFormats == null || mFormats.length != getIndexedChildCount())
    {
      mFormats = new DictionaryData[getIndexedChildCount()];
      for (int i = 0; i < mFormats.length; i++)
        mFormats[i] = new DictionaryData();
    }
    return new DataObjectList()
    {
      public DataObject getItem(int index)
      {
        return mFormats[index];
      }
    };
  }
}
