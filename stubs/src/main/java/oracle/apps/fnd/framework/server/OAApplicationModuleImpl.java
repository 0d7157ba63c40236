/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OAApplicationModuleImpl: an application module whose public
 * methods pages call by name (invokeMethod).
 */
package oracle.apps.fnd.framework.server;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Calls this module's public methods by name through reflection: without types, invokeMethod takes
 * a public method of that name whose parameter count matches and whose parameters each accept
 * their value, with a null only for a non-primitive; a runtime exception from the called method is
 * rethrown unchanged, and anything else becomes an OAException.
 */
public class OAApplicationModuleImpl extends ApplicationModuleImpl implements OAApplicationModule
{
  public OADBTransaction getOADBTransaction()
  {
    return (OADBTransaction)getTransaction();
  }

  /** The dbc file of the session, when it was opened from one. */
  public String getDbc()
  {
    return ((OADBTransactionImpl)getOADBTransaction()).getAppsContext().getEnvStore().getEnv("DBC_FILE");
  }

  public Serializable invokeMethod(String methodName)
  {
    return invokeMethod(methodName, null);
  }

  /** Calls the public method of that name whose parameters take the given values. */
  public Serializable invokeMethod(String methodName, Serializable[] params)
  {
    Object[] args = params == null ? new Object[0] : params;
    Method[] methods = getClass().getMethods();
    for (int i = 0; i < methods.length; i++)
      if (methods[i].getName().equals(methodName) && takes(methods[i].getParameterTypes(), args))
        return call(methods[i], args);
    throw new OAException("No method " + methodName + " for " + args.length + " values in " + getClass().getName());
  }

  public Serializable invokeMethod(String methodName, Serializable[] params, Class[] paramTypes)
  {
    try
    {
      return call(getClass().getMethod(methodName, paramTypes), params == null ? new Object[0] : params);
    }
    catch (NoSuchMethodException e)
    {
      throw new OAException(e.toString());
    }
  }

  private static boolean takes(Class[] types, Object[] args)
  {
    if (types.length != args.length)
      return false;
    for (int i = 0; i < types.length; i++)
      if (args[i] == null ? types[i].isPrimitive() : !wrapper(types[i]).isInstance(args[i]))
        return false;
    return true;
  }

  private static Class wrapper(Class type)
  {
    if (!type.isPrimitive())
      return type;
    if (type == int.class)
      return Integer.class;
    if (type == boolean.class)
      return Boolean.class;
    if (type == long.class)
      return Long.class;
    return type == byte.class ? Byte.class : type == double.class ? Double.class : type;
  }

  private Serializable call(Method method, Object[] args)
  {
    try
    {
      return (Serializable)method.invoke(this, args);
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException)
        throw (RuntimeException)cause;
      throw new OAException(String.valueOf(cause));
    }
    catch (IllegalAccessException e)
    {
      throw new OAException(e.toString());
    }
  }
}
