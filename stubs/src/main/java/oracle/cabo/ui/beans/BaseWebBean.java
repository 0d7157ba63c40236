/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.beans.BaseWebBean: a node of a page's
 * bean tree with an ID, indexed children and attribute values, kept in memory (the suite renders
 * the tree as HTML; the stand-in renders nothing).
 */
package oracle.cabo.ui.beans;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseWebBean
{
  private String mID;
  private final ArrayList mChildren = new ArrayList();
  private final HashMap mAttributes = new HashMap();

  public String getUINodeName()
  {
    return mID;
  }

  /** The host names each bean of a page after its item ID. */
  public void setID(String id)
  {
    mID = id;
  }

  public int getIndexedChildCount()
  {
    return mChildren.size();
  }

  public BaseWebBean getIndexedChild(int index)
  {
    return (BaseWebBean)mChildren.get(index);
  }

  public void addIndexedChild(BaseWebBean child)
  {
    mChildren.add(child);
  }

  public void removeIndexedChild(int index)
  {
    mChildren.remove(index);
  }

  public void replaceIndexedChild(int index, BaseWebBean child)
  {
    mChildren.set(index, child);
  }

  public Object getAttributeValue(Object key)
  {
    return mAttributes.get(key);
  }

  public void setAttributeValue(Object key, Object value)
  {
    mAttributes.put(key, value);
  }

  public void setRendered(boolean rendered)
  {
    setAttributeValue("rendered", Boolean.valueOf(rendered));
  }

  public void setStyleClass(String styleClass)
  {
    setAttributeValue("styleClass", styleClass);
  }
}
