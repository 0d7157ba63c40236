package oracle.xdo.xbrl.xbrlview.dbadapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Small JDBC helpers of the XBRL view handlers. */
public class JDBCUtils
{
  /**
   * Returns the next value of the named database sequence. The name comes from the code, never
   * from input, so it is placed in the statement text.
   */
  public static int getSeqNextValue(Connection conn, String sequenceName) throws SQLException
  {
    Statement stmt = conn.createStatement();
    try
    {
      ResultSet rs = stmt.executeQuery("select " + sequenceName + ".nextval from dual");
      rs.next();
      return rs.getInt(1);
    }
    finally
    {
      stmt.close();
    }
  }
}
