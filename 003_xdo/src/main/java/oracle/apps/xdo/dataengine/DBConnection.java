package oracle.apps.xdo.dataengine;

import java.lang.reflect.Method;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class holds connection related helpers.
 */
public class DBConnection
{
  public final static String RCS_ID="$Header: DBConnection.java 115.2 2006/06/23 00:33:28 devuser noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  /**
   * This method sets row prefetch size.
   * Do not throw an exception here, just do logging.
   */
  public static void setRowPrefetchSize(DataSource ds)
  {
    try
    {
      // Looked up by reflection, so invoke throws IllegalArgumentException unless ds.statement is
      // a PreparedStatement. That failure, like a null ds or statement, is only logged and never
      // thrown.
      Class  clazz  = Class.forName("java.sql.PreparedStatement");
      Method method = clazz.getMethod("setFetchSize", new Class[] {int.class});
      
      method.invoke(ds.statement, new Object[]{new Integer(Definition.MAX_ROW_FETCH)});
    }
    catch (Exception ee)
    {
      Logger.log(ee);  // just log.
    }
  }
}
