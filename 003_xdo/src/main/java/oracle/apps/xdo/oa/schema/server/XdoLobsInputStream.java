package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.jdbc.OracleResultSet;

/**
 * XdoLobsInputStream class manages java.io.InputStream of 
 * XDO_LOBS row.
 *
 */
public class XdoLobsInputStream extends LobInputStream
{
  public static final String  RCS_ID = "$Header: XdoLobsInputStream.java 115.33 2005/08/30 00:22:05 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * These five fields are the lookup key for the row. The other two are filled from the row once
   * it is found.
   */
  private String mLobType;
  private String mAppName;
  private String mLobCode;
  private String mLanguage;
  private String mTerritory;
  private Date   mLastUpdateDate;
  private String mFileName;

  /**
   * XdoLobsInputStream constructor to set data to get. XdoLobsInputStream
   * provides java.io.InputStream implementation for SQL CLOB/BLOB APIs.
   * @param   context       OACore application context.
   * @param   lobType       lob type
   * @param   appName       application short_name
   * @param   lobCode       template code, source code, or font name
   * @param   language      language code
   * @param   territory     territory code
   * @exception XDOException  If fetching or reading the LOB row fails.
   **/
  public XdoLobsInputStream( AppsContext context,
                             String      lobType,
                             String      appName,
                             String      lobCode,
                             String      language,
                             String      territory )
      throws SQLException, XDOException
  {
    mLobType = lobType;
    mAppName = appName;
    mLobCode = lobCode;
    mLanguage = language;
    mTerritory = territory;

    // The five key columns pick the row. If more than one row matches, only the first is used.
    final String sql_getLOBs =
      "SELECT FILE_DATA, DBMS_LOB.GETLENGTH(FILE_DATA), " +
       "FILE_NAME, LAST_UPDATE_DATE FROM XDO_LOBS " +
       "WHERE LOB_TYPE = :1 " +
       " AND APPLICATION_SHORT_NAME = :2 " +
       " AND LOB_CODE = :3 AND LANGUAGE = :4 AND TERRITORY = :5 ";

    InputStream lobDataInputStream = null;
    CallableStatement stmt = null;
    ResultSet rs = null;

    try {
        // Statement gets the specified Lob data
        stmt = ((Context)context).getJDBCConnection().prepareCall(sql_getLOBs.toString());

        stmt.setString(1, mLobType);
        stmt.setString(2, mAppName);
        stmt.setString(3, mLobCode);
        stmt.setString(4, mLanguage);
        stmt.setString(5, mTerritory);
        rs = stmt.executeQuery();

        // A missing row raises an SQLException, which the catch below rethrows as an XDOException.
        if(!rs.next())
          throw new SQLException("No corresponding LOB data found : "+sql_getLOBs.toString());

        // Read out DB data as InputStream, and makes it ByteArrayInputStream
        lobDataInputStream = ((OracleResultSet)rs).getBLOB(1).getBinaryStream();

        // The length comes from DBMS_LOB.GETLENGTH and sets how many bytes are copied.
        int bytesCount = rs.getInt(2);
        mFileName = rs.getString(3);
        mLastUpdateDate = rs.getDate(4);

        // Copies DB lob data into local ByteInputStream buffer
        mIn = new ByteArrayInputStream(readStream(lobDataInputStream, bytesCount));

        // Closes all resource
        lobDataInputStream.close(); lobDataInputStream = null;
        // The data is fully buffered by this point, so the stream remains readable after the
        // result set and statement are closed.
        rs.close(); rs = null;
        stmt.close(); stmt = null;
    }
    catch ( Exception e )
    {
 try {
            if(lobDataInputStream != null)
              lobDataInputStream.close(); lobDataInputStream = null;
         } catch (Exception e2) { }

        try { if(mIn != null) mIn.close(); mIn = null; } catch(Exception e3){}
        try { if(rs != null)  rs.close(); rs = null; }  catch(Exception e2){}
 try { if(stmt != null) stmt.close(); } catch(Exception e2){}
        finally { mIn = null; rs = null; stmt = null; }

        throw new XDOException(e);
    }
  }

  public String getLobType() { return mLobType; }
  public String getLobCode() { return mLobCode; }
  public String getAppsShortName() { return mAppName; }
  public String getLanguage() { return mLanguage; }
  public String getTerritory() { return mTerritory; }
  public String getFileName() { return mFileName; }
  public Date getLastUpdateDate() { return mLastUpdateDate; }
}
