package oracle.xdo.xbrl.xbrlview.common;

import java.sql.Connection;

/**
 * Settings shared by the taxonomy and linkbase processors and their database handlers: the
 * connection, the spec version or date the view was opened with, the ids written to the audit
 * columns, and the prefix of the schema location recorded for a registered taxonomy.
 */
public class XBRLViewConfig
{
  private static XBRLViewConfig sConfig = null;

  private Connection mConnection;
  private String mTaxonomyDate;
  private int mUserId;
  private int mLoginId;
  private String mSchemaRefPrefix;

  private XBRLViewConfig(Connection conn, String taxonomyDate, int userId, int loginId,
                         String schemaRefPrefix)
  {
    mConnection = conn;
    mTaxonomyDate = taxonomyDate;
    mUserId = userId;
    mLoginId = loginId;
    mSchemaRefPrefix = schemaRefPrefix;
  }

  /** Creates the config the processors read through getConfig, replacing any earlier one. */
  public static synchronized XBRLViewConfig createInstance(Connection conn, String taxonomyDate,
                                                           int userId, int loginId,
                                                           String schemaRefPrefix)
  {
    sConfig = new XBRLViewConfig(conn, taxonomyDate, userId, loginId, schemaRefPrefix);
    return sConfig;
  }

  public static synchronized XBRLViewConfig getConfig()
  {
    return sConfig;
  }

  public Connection getConnection()
  {
    return mConnection;
  }

  public int getUserId()
  {
    return mUserId;
  }

  public void setUserId(int userId)
  {
    mUserId = userId;
  }

  public int getLoginId()
  {
    return mLoginId;
  }

  public void setLoginId(int loginId)
  {
    mLoginId = loginId;
  }

  public String getSchemaRefPrefix()
  {
    return mSchemaRefPrefix;
  }

  public void setSchemaRefPrefix(String schemaRefPrefix)
  {
    mSchemaRefPrefix = schemaRefPrefix;
  }
}
