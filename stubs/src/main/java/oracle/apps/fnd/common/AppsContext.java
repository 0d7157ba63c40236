/*
 * Stand-in for the host suite's oracle.apps.fnd.common.AppsContext: a session on the suite's
 * database. User, login, responsibility and language come from its environment store; application
 * and language codes are read from the suite's FND_APPLICATION and FND_LANGUAGES tables.
 */
package oracle.apps.fnd.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Wraps either a caller's JDBC connection or a dbc properties file whose every entry, plus
 * DBC_FILE, is copied into an in-memory environment store, opening the connection from
 * APPS_JDBC_URL only on first use. User, login and responsibility ids are parsed as integers from
 * that store, -1 when it has no value, and the language code falls back to US. Application and
 * language lookups run parameterised queries through getJDBCConnection, return null (getAppId -1)
 * when no row matches and wrap any SQLException in a RuntimeException. The nested log prints lines
 * at level 4 or above to standard error and ignores setModule.
 */
public class AppsContext implements Context
{
  private Connection mConnection;
  private Properties mDbc;
  private final EnvironmentStore mEnv = new EnvironmentStore();
  private final ProfileStore mProfiles = new ProfileStore();
  private final PreferenceStore mPreferences = new PreferenceStore();
  private final Log mLog = new StreamLog();

  public AppsContext(Connection connection)
  {
    mConnection = connection;
  }

  /**
   * @param dbcFile a properties file: APPS_JDBC_URL, user and password open the connection; all of
   *        its entries, and its own path as DBC_FILE, go into the environment store.
   */
  public AppsContext(String dbcFile)
  {
    mDbc = new Properties();
    try (InputStream in = new FileInputStream(dbcFile))
    {
      mDbc.load(in);
    }
    catch (IOException e)
    {
      throw new RuntimeException("Cannot read dbc file " + dbcFile + ": " + e.getMessage(), e);
    }
    for (Enumeration e = mDbc.propertyNames(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      mEnv.setEnv(name, mDbc.getProperty(name));
    }
    mEnv.setEnv("DBC_FILE", dbcFile);
  }

  public Connection getJDBCConnection()
  {
    if (mConnection == null && mDbc != null)
    {
      try
      {
        mConnection = DriverManager.getConnection(mDbc.getProperty("APPS_JDBC_URL"), mDbc);
      }
      catch (SQLException e)
      {
        throw new RuntimeException(e.getMessage(), e);
      }
    }
    return mConnection;
  }

  public void releaseJDBCConnection()
  {
    // Only a connection this context opened itself from a dbc file is closed.
    if (mDbc != null && mConnection != null)
    {
      try
      {
        mConnection.close();
      }
      catch (SQLException e)
      {
      }
      mConnection = null;
    }
  }

  public EnvironmentStore getEnvStore()
  {
    return mEnv;
  }

  public EnvironmentStore getAppsEnvironmentStore()
  {
    return mEnv;
  }

  public ProfileStore getProfileStore()
  {
    return mProfiles;
  }

  public PreferenceStore getPreferenceStore()
  {
    return mPreferences;
  }

  public Log getLog()
  {
    return mLog;
  }

  public int getUserId()
  {
    return getIntEnv("USER_ID");
  }

  public int getLoginId()
  {
    return getIntEnv("LOGIN_ID");
  }

  public int getRespId()
  {
    return getIntEnv("RESP_ID");
  }

  /** The session language code; the suite's base language US when none is set. */
  public String getCurrLangCode()
  {
    String code = mEnv.getEnv("LANG_CODE");
    return code != null ? code : "US";
  }

  public String getNLSLanguage()
  {
    return mEnv.getEnv("NLS_LANGUAGE");
  }

  public String getLangCode(String nlsLanguage)
  {
    return queryString("select language_code from fnd_languages where nls_language = ?", nlsLanguage);
  }

  public int getAppId(String appShortName)
  {
    AppInfo info = getAppInfo(appShortName);
    return info != null ? info.getId() : -1;
  }

  public AppInfo getAppInfo(String appShortName)
  {
    return queryAppInfo("application_short_name = ?", appShortName);
  }

  public AppInfo getAppInfo(int appId)
  {
    return queryAppInfo("application_id = ?", Integer.valueOf(appId));
  }

  private int getIntEnv(String name)
  {
    String value = mEnv.getEnv(name);
    return value != null ? Integer.parseInt(value.trim()) : -1;
  }

  private AppInfo queryAppInfo(String condition, Object value)
  {
    String sql = "select application_id, application_short_name from fnd_application where " + condition;
    try (PreparedStatement stmt = getJDBCConnection().prepareStatement(sql))
    {
      stmt.setObject(1, value);
      try (ResultSet rs = stmt.executeQuery())
      {
        return rs.next() ? new AppInfo(rs.getInt(1), rs.getString(2)) : null;
      }
    }
    catch (SQLException e)
    {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  private String queryString(String sql, String value)
  {
    try (PreparedStatement stmt = getJDBCConnection().prepareStatement(sql))
    {
      stmt.setString(1, value);
      try (ResultSet rs = stmt.executeQuery())
      {
        return rs.next() ? rs.getString(1) : null;
      }
    }
    catch (SQLException e)
    {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  /** One row of the suite's application register. */
  public static class AppInfo
  {
    private final int mId;
    private final String mShortName;

    public AppInfo(int id, String shortName)
    {
      mId = id;
      mShortName = shortName;
    }

    public int getId()
    {
      return mId;
    }

    public String getShortName()
    {
      return mShortName;
    }
  }

  /** The session log: lines at or above the level go to standard error. */
  static class StreamLog implements Log
  {
    private int mLevel = 4;

    public void setLevel(int level)
    {
      mLevel = level;
    }

    public void setModule(String module)
    {
    }

    public void write(String line, int level)
    {
      write(null, line, level);
    }

    public void write(Object source, String line, int level)
    {
      if (test(source, level))
        System.err.println("[" + (source instanceof String ? source : source == null ? "" : source.getClass().getName())
                           + "][" + level + "]" + line);
    }

    public void write(Object source, Throwable throwable, int level)
    {
      write(source, String.valueOf(throwable), level);
    }

    public void write(Object source, Message message, int level)
    {
      write(source, String.valueOf(message), level);
    }

    public boolean test(Object source, int level)
    {
      return isEnabled(level);
    }

    public boolean isEnabled(int level)
    {
      return level >= mLevel;
    }
  }
}
