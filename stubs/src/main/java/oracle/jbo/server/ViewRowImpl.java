/*
 * Stand-in for the host suite's business-components class oracle.jbo.server.ViewRowImpl: one row
 * of a view object, its values kept in memory.
 */
package oracle.jbo.server;

import oracle.jbo.ApplicationModule;

public class ViewRowImpl extends RowImpl
{
  ViewObjectImpl mViewObject;

  public int getAttributeIndexOf(String name)
  {
    int index = super.getAttributeIndexOf(name);
    return index >= 0 || mViewObject == null ? index : mViewObject.indexOfName(name);
  }

  int addAttributeName(String name)
  {
    return mViewObject == null ? -1 : mViewObject.addName(name);
  }

  /** The entity rows behind this row come from the view object's definition; the stand-in has none. */
  protected EntityImpl getEntity(int index)
  {
    return null;
  }

  public ApplicationModule getApplicationModule()
  {
    return mViewObject == null ? null : mViewObject.getApplicationModule();
  }

  public void remove()
  {
    if (mViewObject != null)
      mViewObject.removeRow(this);
  }
}
