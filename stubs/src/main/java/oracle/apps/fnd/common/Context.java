/*
 * Stand-in for the host suite's session context oracle.apps.fnd.common.Context, which no
 * registry serves: database connection, environment, profile and preference stores, log.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;

public interface Context
{
  Connection getJDBCConnection();

  void releaseJDBCConnection();

  EnvironmentStore getEnvStore();

  ProfileStore getProfileStore();

  PreferenceStore getPreferenceStore();

  Log getLog();
}
