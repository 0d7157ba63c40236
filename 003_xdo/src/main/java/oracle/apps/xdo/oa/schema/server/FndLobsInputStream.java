/*
 * Loads one FND_LOBS row by numeric file id, copies its whole BLOB into memory as a
 * ByteArrayInputStream in mIn, and keeps the row's file name, content type and format for the
 * getters. All database work happens in the constructor. The BLOB stream, result set and statement
 * are closed before it returns, so later reads from mIn need no open cursor.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.jdbc.OracleResultSet;

public class FndLobsInputStream extends LobInputStream
{
  public final static String RCS_ID = "$Header: FndLobsInputStream.java 115.20 2005/04/04 17:24:09 devuser1 noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  private String mFileId;
  private String mFileName;
  private String mFileContentType;
  private String mFileFormat;

  public FndLobsInputStream(AppsContext pContext, String pFileId) 
    throws XDOException
  {
    // Get BLOB Input Stream.

    String       sql = "SELECT FILE_DATA, DBMS_LOB.GETLENGTH(FILE_DATA)"
                     + ", FILE_CONTENT_TYPE, FILE_NAME, FILE_FORMAT FROM FND_LOBS WHERE FILE_ID = :1 ";
    InputStream inStream = null;
    CallableStatement  cstmt = null;
    ResultSet            rs = null;

    try
    {
      // Get connection from Context.
      Connection connection = ((Context) pContext).getJDBCConnection();

      // Create statement.
      cstmt = connection.prepareCall(sql.toString());
      // A file id that is not a decimal integer throws NumberFormatException here, which the catch
      // below wraps in XDOException.
      cstmt.setInt(1,Integer.parseInt(pFileId)); 

      // Execute the query.
      rs = cstmt.executeQuery();

      // Throws an exception if no row selected.
      if(! rs.next())
        throw new SQLException("No corresponding LOB data found : " + sql.toString());

      inStream = (((OracleResultSet)rs).getBLOB(1)).getBinaryStream();
      int lobLength = rs.getInt(2);
      mFileName = rs.getString("FILE_NAME");
      mFileContentType = rs.getString("FILE_CONTENT_TYPE");
      mFileFormat = rs.getString("FILE_FORMAT");

      // Store data as a Stream    
      mIn = new ByteArrayInputStream(readStream(inStream, lobLength));

      inStream.close(); 

      rs.close();rs = null;

      cstmt.close();cstmt=null;
    }
    catch (Exception e)
    {
      // Runs on any failure, including a missing row. Each close has its own try, so a stream that
      // is still null or a failed close does not stop the rest. Then the fields are cleared and
      // the cause is rethrown wrapped in XDOException.
      try {inStream.close();}catch(Exception ex){}
      try {mIn.close();}catch(Exception ex){}
      try {rs.close();}catch(Exception ex){}
      try {cstmt.close();} catch(Exception ex){}
      finally
      {
        mIn = null;
        inStream = null;
        cstmt = null;
        rs = null;
      }
      throw new XDOException(e);
    }
  }

  public String getFileName()
  {
    return mFileName;
  }

  public String getFileContentType()
  {
    return mFileContentType;
  }

  public String getFileFormat()
  {
    return mFileFormat;
  }

}
