/*
 * Stand-in for the host suite's business-components interface oracle.jbo.Transaction: a
 * unit of work on one JDBC connection.
 */
package oracle.jbo;

import java.sql.Connection;

public interface Transaction
{
  Connection getJdbcConnection();

  void commit();

  void rollback();
}
