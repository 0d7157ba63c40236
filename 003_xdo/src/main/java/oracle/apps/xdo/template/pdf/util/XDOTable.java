/*
 * Keeps keys and values in two parallel Vectors, so that the value at index i belongs to the key
 * at index i. Entries stay in insertion order. Key lookup is a linear equals search that returns
 * the first match. Adding a key that already exists creates a duplicate entry instead of replacing
 * the old one.
 */
package oracle.apps.xdo.template.pdf.util;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class XDOTable {
  public static final String RCS_ID =
    "$Header: XDOTable.java 115.11 2005/05/14 00:30:22 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  // store values and keys
  private Vector keys = null;
  /**
   * Must always stay the same length as keys so that the indices line up.
   */
  private Vector values = null;

  public XDOTable() {
    // Make vector for keys and values
    keys   = new Vector();
    values = new Vector();
  }

  /**
   * Uses the caller's Vectors directly, so later changes to them show here. They must be the same
   * length.
   */
  public XDOTable( Vector keyVect, Vector valueVect )
  {
    // Directly store the given vectors
    this.keys   = keyVect;
    this.values = valueVect;
  }

  /**
   * Gives each Vector this starting capacity and growth step.
   */
  public XDOTable( int size, int incr )
  {
    keys   = new Vector( size, incr);
    values = new Vector( size, incr);
  }

  public void addFieldInfo(Object key, Object value)
  {
    put( key, value );
  }

  public boolean containsKey(Object key)
  {
    return keys.contains( key );
  }

  /**
   * Always appends, so a repeated key creates a second entry that getObject(Object) never reaches.
   */
  public void put(Object key, Object value)
  {
    keys.addElement(key);
    values.addElement(value);
  }

  public Object getKey(int index)
  {
    return keys.elementAt(index);
  }

  public Vector getKeys()
  {
    return keys;
  }

  public Vector getValues()
  {
    return values;
  }

  public String getValue(int index)
  {
    // Throws ClassCastException if the value at that index is not a String.
    return (String)values.elementAt(index);
  }

  /**
   * gets an object at the specified index.
   * @param index the index to get data from
   */
  public Object getObject(int index)
  {
    return values.elementAt(index);
  }

  /**
   * gets an object from a hashtable.
   * @param key the key to get data from
   */
  public Object getObject(Object key)
  {
    int idx = keys.indexOf(key);

    if(idx != -1)
    {
      return values.elementAt(idx);
    }
    else
    {
      return null;
    }
  }

  public String getValue(String key)
  {
    int index = keys.indexOf(key);

    if(index != -1)
    {
      return (String)values.elementAt(index);
    }
    else
    {
      return null;
    }
  }

  /**
   * Removes from both Vectors so the pairs stay aligned. An out-of-range index is logged and
   * returns false.
   */
  public boolean removeCurrentData(int index)
  {
    try
    {
      keys.removeElementAt(index);
      values.removeElementAt(index);
    }
    catch(Exception e)
    {
      Logger.log(e);
      return false;
    }
    return true;
  }

  public int size()
  {
    return keys.size();
  }

  /**
   * Replaces the pair in place. The index must already exist, otherwise setElementAt throws.
   */
  public void set(int index, Object key, Object value)
  {
    keys.setElementAt(key, index);
    values.setElementAt(value, index);
  }

}
