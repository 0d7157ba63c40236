/*
 * Loads one template file into memory during construction, with no locale fallback and no date or
 * status checks. The constructor queries XDO_LOBS by application, code, language and territory,
 * reads only the first row, and keeps its bytes in mIn and its file name and LOB type for the
 * getters. Every failure, including a missing row, reaches the caller as an XDOException.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.jdbc.OracleResultSet;

/**
 * Reads the TEMPLATE or TEMPLATE_SOURCE LOB of a template
 * for an exact language and territory.
 */

public class TemplateSourceInputStream extends LobInputStream {

  public static final String RCS_ID =
    "$Header: TemplateSourceInputStream.java 115.20 2005/04/04 17:25:57 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    /**
     * Replaced by the LOB_TYPE of the row read, so after a successful construction it reports
     * which of the two types was found.
     */
    private String mTemplateType = "TEMPLATE";
    private String mAppName;
    private String mTemplateCode;
    private String mLanguage;
    private String mTerritory;
    private String mFileName;
  
  public TemplateSourceInputStream(AppsContext ctx, String lobtype, String appsShortname,
			     String templateCode,
			     String language, String territory)
    throws SQLException, XDOException {
    
    mAppName = appsShortname;
    mTemplateCode = templateCode;
    mLanguage = language;
    mTerritory = territory;
    
    InputStream lobIn = null;
      
    StringBuffer sb = new StringBuffer("SELECT FILE_DATA, DBMS_LOB.GETLENGTH(FILE_DATA), ");
    sb.append("FILE_NAME, LOB_TYPE FROM XDO_LOBS WHERE LOB_TYPE in (:1, :2) AND APPLICATION_SHORT_NAME = :3 AND " +
              "LOB_CODE = :4 AND LANGUAGE = :5 AND TERRITORY = :6 " +
              "ORDER BY LOB_TYPE DESC "); //order by DESC puts TEMPLATE_SOURCE before TEMPLATE

      CallableStatement stmt = null;
      ResultSet resultSet = null;
      try {
        stmt = ((Context)ctx).getJDBCConnection().prepareCall(sb.toString());
        // All values are passed as bind variables
        stmt.setString(1, "TEMPLATE");
        stmt.setString(2, "TEMPLATE_SOURCE");
        stmt.setString(3, mAppName);
        stmt.setString(4, mTemplateCode);
        stmt.setString(5, mLanguage);
        stmt.setString(6, mTerritory);
        resultSet = stmt.executeQuery();
        // Because only the first row is read, a TEMPLATE_SOURCE row is returned in preference to a
        // TEMPLATE row for the same locale.
        if(resultSet.next()) {
	       lobIn =  ((OracleResultSet)resultSet).getBLOB(1).
	                getBinaryStream();
	       int fileLength = resultSet.getInt(2);	 
	       // FILE_NAME is kept for getFileName; column 2 above is the byte length passed to
	       // readStream.
	       mFileName = resultSet.getString(3);	
	       mTemplateType = resultSet.getString(4);
	       mIn = new ByteArrayInputStream(readStream(lobIn, fileLength));
           // On success each resource is closed here, because the catch block below runs only on
           // failure.
           lobIn.close();
           resultSet.close();
           stmt.close();
           stmt = null;
           resultSet = null;
           lobIn = null;
        }
        else {
            // A missing row is raised as a SQLException so that the catch below wraps it like any
            // other error.
            throw new SQLException("No corresponding LOB data found : "+sb.toString());
        } 
      } catch(Exception ex){
          try {lobIn.close();} catch (Exception ignore) {}
          try {mIn.close();} catch (Exception ignore) {}
          try {resultSet.close();} catch (Exception ignore) {}
          try {stmt.close();} catch (Exception ignore) {} finally {stmt = null; resultSet=null; lobIn=null; mIn = null;}
          throw new XDOException(ex);
      }

  }

  public String getTemplateType() {
    return mTemplateType;
  }
  
  public String getTemplateCode() {
    return mTemplateCode;
  }

  public String getAppsShortName() {
    return mAppName;
  }

  public String getLanguage() {
    return mLanguage;
  }

  public String getTerritory() {
    return mTerritory;
  }
  
  public String getFileName() {
    return mFileName;
  }
  
}
