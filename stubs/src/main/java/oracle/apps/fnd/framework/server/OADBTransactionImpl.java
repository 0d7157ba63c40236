/*
 * Stand-in for the host suite's web-framework class
 * oracle.apps.fnd.framework.server.OADBTransactionImpl: a transaction on the JDBC connection of an
 * AppsContext, with its named values, transient values, registered objects and application
 * modules kept in memory.
 */
package oracle.apps.fnd.framework.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Log;
import oracle.jbo.ApplicationModule;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Keeps named values, transient values, registered objects and created application modules in
 * in-memory maps for the life of the object, and hands user, log and connection queries to its
 * AppsContext.
 */
public class OADBTransactionImpl implements OADBTransaction
{
  private final AppsContext mContext;
  private final HashMap mValues = new HashMap();
  private final HashMap mTransientValues = new HashMap();
  private final HashMap mObjects = new HashMap();
  private final HashMap mModules = new HashMap();

  public OADBTransactionImpl(AppsContext context)
  {
    mContext = context;
  }

  public AppsContext getAppsContext()
  {
    return mContext;
  }

  public Log getLog()
  {
    return mContext.getLog();
  }

  public Connection getJdbcConnection()
  {
    return mContext.getJDBCConnection();
  }

  /**
   * Only commits the JDBC connection, and does nothing when there is none; unlike the suite's
   * transaction, it validates and posts no pending entity changes first.
   */
  public void commit()
  {
    Connection conn = getJdbcConnection();
    try
    {
      if (conn != null)
        conn.commit();
    }
    catch (SQLException e)
    {
      throw new oracle.apps.fnd.framework.OAException(e.toString());
    }
  }

  public void rollback()
  {
    Connection conn = getJdbcConnection();
    try
    {
      if (conn != null)
        conn.rollback();
    }
    catch (SQLException e)
    {
      throw new oracle.apps.fnd.framework.OAException(e.toString());
    }
  }

  public Object getValue(String name)
  {
    return mValues.get(name);
  }

  public void putValue(String name, Object value)
  {
    mValues.put(name, value);
  }

  public void removeValue(String name)
  {
    mValues.remove(name);
  }

  public Object getTransientValue(String name)
  {
    return mTransientValues.get(name);
  }

  public void putTransientValue(String name, Object value)
  {
    mTransientValues.put(name, value);
  }

  public void registerObject(String name, Object value)
  {
    mObjects.put(name, value);
  }

  public Object findObject(String name)
  {
    return mObjects.get(name);
  }

  /** The stand-in's database clock is this machine's. */
  public Date getCurrentDBDate()
  {
    return new Date(new Timestamp(System.currentTimeMillis()));
  }

  public Number getSequenceValue(String sequenceName)
  {
    try (PreparedStatement stmt = getJdbcConnection().prepareStatement("select " + sequenceName + ".nextval from dual");
         ResultSet rs = stmt.executeQuery())
    {
      rs.next();
      return new Number(rs.getLong(1));
    }
    catch (SQLException e)
    {
      throw new oracle.apps.fnd.framework.OAException(e.toString());
    }
  }

  public int getUserId()
  {
    return mContext.getUserId();
  }

  /** An application module of the class defName + "Impl" when there is one, else a plain one. */
  public ApplicationModule createApplicationModule(String name, String defName)
  {
    ApplicationModuleImpl am;
    try
    {
      am = (ApplicationModuleImpl)Class.forName(defName + "Impl").getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | ClassCastException e)
    {
      am = new OAApplicationModuleImpl();
    }
    am.setTransaction(this);
    mModules.put(name, am);
    return am;
  }

  public ApplicationModule findApplicationModule(String name)
  {
    return (ApplicationModule)mModules.get(name);
  }
}
