/*
 * Stand-in for the host suite's web-framework interface
 * oracle.apps.fnd.framework.webui.beans.OAWebBean: a bean of a page's tree, found by its ID. Its
 * form value is the one set on it, else the request parameter named after it.
 */
package oracle.apps.fnd.framework.webui.beans;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.cabo.ui.beans.BaseWebBean;

public interface OAWebBean
{
  String getUINodeName();

  int getIndexedChildCount();

  BaseWebBean getIndexedChild(int index);

  void addIndexedChild(BaseWebBean child);

  void setRendered(boolean rendered);

  Object getAttributeValue(Object key);

  void setAttributeValue(Object key, Object value);

  /** The direct child with that ID. */
  default OAWebBean findIndexedChild(String id)
  {
    for (int i = 0; i < getIndexedChildCount(); i++)
    {
      BaseWebBean child = getIndexedChild(i);
      if (child instanceof OAWebBean && id.equals(child.getUINodeName()))
        return (OAWebBean)child;
    }
    return null;
  }

  /** The first bean with that ID below this one, depth first. */
  default OAWebBean findIndexedChildRecursive(String id)
  {
    for (int i = 0; i < getIndexedChildCount(); i++)
    {
      BaseWebBean child = getIndexedChild(i);
      if (child instanceof OAWebBean)
      {
        OAWebBean found = id.equals(child.getUINodeName()) ? (OAWebBean)child
                          : ((OAWebBean)child).findIndexedChildRecursive(id);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  default OAWebBean findChildRecursive(String id)
  {
    return findIndexedChildRecursive(id);
  }

  default Object getValue(OAPageContext pageContext)
  {
    Object value = getAttributeValue("value");
    return value != null ? value : pageContext.getParameterObject(getUINodeName());
  }

  default void setValue(OAPageContext pageContext, Object value)
  {
    setAttributeValue("value", value);
  }

  default String getText(OAPageContext pageContext)
  {
    Object value = getValue(pageContext);
    return value == null ? null : value.toString();
  }
}
