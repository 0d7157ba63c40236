/*
 * Base of the business-components stand-ins ViewRowImpl and EntityImpl (host suite, oracle.jbo):
 * a row's attribute values kept in memory by index. An attribute name maps to the index constant
 * that the generated row class declares (name in upper case, e.g. MAPPINGCODE for MappingCode),
 * else to the names the row's view object knows.
 */
package oracle.jbo.server;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import oracle.jbo.Row;

public abstract class RowImpl implements Row
{
  private final ArrayList mValues = new ArrayList();

  protected Object getAttributeInternal(int index)
  {
    return index >= 0 && index < mValues.size() ? mValues.get(index) : null;
  }

  protected void setAttributeInternal(int index, Object value)
  {
    while (mValues.size() <= index)
      mValues.add(null);
    mValues.set(index, value);
  }

  /** Generated row classes override this switch; unknown indexes end here. */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    return getAttributeInternal(index);
  }

  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    setAttributeInternal(index, value);
  }

  public Object getAttribute(int index)
  {
    try
    {
      return getAttrInvokeAccessor(index, null);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  public Object getAttribute(String name)
  {
    int index = getAttributeIndexOf(name);
    return index < 0 ? null : getAttribute(index);
  }

  public void setAttribute(String name, Object value)
  {
    int index = getAttributeIndexOf(name);
    if (index < 0)
      index = addAttributeName(name);
    if (index < 0)
      throw new IllegalArgumentException("No attribute " + name);
    try
    {
      setAttrInvokeAccessor(index, value, null);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  public int getAttributeIndexOf(String name)
  {
    for (Class c = getClass(); c != RowImpl.class; c = c.getSuperclass())
    {
      try
      {
        Field f = c.getDeclaredField(name.toUpperCase());
        if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class)
        {
          f.setAccessible(true);
          return f.getInt(null);
        }
      }
      catch (NoSuchFieldException e)
      {
      }
      catch (IllegalAccessException e)
      {
      }
    }
    return -1;
  }

  /** A name the row class doesn't declare; -1 when the row can't take new names. */
  int addAttributeName(String name)
  {
    return -1;
  }

  /** The state decides whether a new row is posted; the stand-in posts no rows. */
  public void setNewRowState(byte state)
  {
  }
}
