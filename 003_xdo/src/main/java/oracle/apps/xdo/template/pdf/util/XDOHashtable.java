package oracle.apps.xdo.template.pdf.util;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Ordered key/value pairs kept in two parallel vectors; the key at an index belongs to the value
 * at the same index. Keys may repeat, and lookups by key return the first match by equals.
 */
public class XDOHashtable {
 
  public static final String  RCS_ID =
    "$Header: XDOHashtable.java 115.0 2003/06/27 23:49:49 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");
  
  // store values and keys
  private Vector keys = null;
  private Vector values = null;
     
  public XDOHashtable() {
    // Make vector for keys and values
    keys = new Vector();
    values = new Vector();
  }
  
  public void addFieldInfo(Object key, Object value)
  {
    keys.addElement(key);
    values.addElement(value);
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
    // Casts to String, so a non-String value throws ClassCastException.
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
  
  public boolean removeCurrentData(int index)
  {
    try
    {
      // If index is out of range the first removal throws, so neither vector changes and false is
      // returned.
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
  
  public void set(int index, Object key, Object value)
  {
    keys.setElementAt(key, index);
    values.setElementAt(value, index);
  }
  
}
