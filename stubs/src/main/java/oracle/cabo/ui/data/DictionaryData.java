/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.data.DictionaryData: a data object
 * over a map.
 */
package oracle.cabo.ui.data;

import java.util.HashMap;

public class DictionaryData implements DataObject
{
  private final HashMap mValues = new HashMap();

  public void put(Object key, Object value)
  {
    mValues.put(key, value);
  }

  public Object selectValue(Object context, Object key)
  {
    return mValues.get(key);
  }
}
