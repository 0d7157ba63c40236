/*
 * Keeps strings in order in one ArrayList and forwards each StringList operation to it;
 * toCollection returns that same list, so changes made through it show up here.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Collection;

import oracle.apps.fnd.common.VersionInfo;

/** 
 * 
 * This class is a implementation of Array-based list.
 * It uses java.util.ArrayList internally. 
 *
 * @see oracle.apps.xdo.dataengine.StringList
 */
public class ArrayStringList extends StringList
{
  public final static String RCS_ID="$Header: ArrayStringList.java 115.1 2005/08/31 00:28:27 devuser2 noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  protected ArrayList mInternalList = new ArrayList();
  
  public Collection toCollection()
  {
    return mInternalList;
  }
  
  public void addAll(StringList sl)
  {
    // The argument must be an ArrayStringList, because its elements are read through this cast;
    // they are appended after the current ones.
    mInternalList.addAll(((ArrayStringList)sl).toCollection());
  }
  
  public void add(String obj)
  {
    mInternalList.add(obj);
  }
  
  public void add(String str1, String str2, String str3)
  {
    // Stores one joined element, e.g. "a", "=", "b" gives "a=b"; a null part becomes "null".
    mInternalList.add(str1+str2+str3);
  }
  
  public String get(int index)
  {
    return (String) mInternalList.get(index);
  }
  
  public void remove(int index)
  {
    // Later elements shift down by one index.
    mInternalList.remove(index);
  }
  
  public void removeAllElements()
  {
    mInternalList.clear();
  }
  
  public int size()
  {
    return mInternalList.size();
  }
}
