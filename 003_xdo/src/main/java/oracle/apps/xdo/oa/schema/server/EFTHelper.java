/*
 * Stores and reads the sequence names kept in XDO_EFT_SEQUENCE_NAMES for one application short
 * name, template code, language and territory. The read method selects the names for that
 * four-part key. The write methods replace them by deleting every row for the key and then
 * inserting one row per name. The AppsContext write overload only takes the JDBC connection, user
 * id and login id from the context and hands them to the Connection overload, which does the work.
 * None of the methods commits or closes the connection.
 */
package oracle.apps.xdo.oa.schema.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;

public class EFTHelper
{
  public final static String RCS_ID = "$Header: EFTHelper.java 115.0.56.2 2005/11/22 16:58 devuser2 noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * Returns the names in the order the result set yields them, which is unspecified because the
   * query has no ORDER BY. No match gives an empty Vector, never null. A null argument binds SQL
   * NULL, and an equality test against NULL matches no row.
   */
  protected static Vector getEFTSequenceNames(AppsContext pContext, String pAppsShortName, String pTemplateCode, 
                                              String pLocale, String pTerritory) throws SQLException
  {
    Connection     connection = ((Context) pContext).getJDBCConnection();
    PreparedStatement cstmt = null;
    StringBuffer       sb   = null;
    ResultSet rs = null;
    Vector sequenceNames = new Vector();

    try {
      sb = new StringBuffer("select sequence_name ");
      sb.append("from xdo_eft_sequence_names ");
      sb.append("where application_short_name = :1");
      sb.append("  and template_code = :2");
      sb.append("  and language = :3");
      sb.append("  and territory = :4");

      cstmt = connection.prepareStatement(sb.toString());
      cstmt.setString(1,pAppsShortName); 
      cstmt.setString(2,pTemplateCode); 
      cstmt.setString(3,pLocale); 
      cstmt.setString(4,pTerritory);

      rs = cstmt.executeQuery();
      while(rs.next())
      {
        sequenceNames.addElement(rs.getString(1));
      }
    }
    finally
    {
      // Closes the result set, then the statement, each in its own try, so a failing close neither
      // replaces an exception from the query nor skips the other close.
      if(rs != null)
      {
        try{ rs.close(); }
        catch(Exception e){}
        rs = null;
      }

      if(cstmt!=null)
      {
        try{ cstmt.close();}
        catch(Exception e){}
        cstmt = null;
      }
    }

    return sequenceNames;

  }

  public static void createEFTSequenceNames(AppsContext pContext, String pAppsShortName, String pTemplateCode, 
                                            String pLocale, String pTerritory, Vector pSequenceNames) throws SQLException
  {
     createEFTSequenceNames(((Context) pContext).getJDBCConnection(), pContext.getUserId(), pContext.getLoginId(),
                  pAppsShortName, pTemplateCode, pLocale, pTerritory, pSequenceNames);
  }   

   public static void createEFTSequenceNames(Connection connection, int pUserId, int pLoginId, String pAppsShortName, String pTemplateCode, 
                                             String pLocale, String pTerritory, Vector pSequenceNames) throws SQLException
  {
    CallableStatement  cstmtInsert = null;
    CallableStatement      cstmt = null;
    StringBuffer sb = null;

    // A null list skips everything, so existing rows stay. An empty list still runs the delete and
    // then inserts nothing, which clears the key.
    if(pSequenceNames !=null)
    {
      try
      {
        String sequenceName;
        sb = new StringBuffer("DELETE FROM XDO_EFT_SEQUENCE_NAMES");
        sb.append(" WHERE APPLICATION_SHORT_NAME = :1");
        sb.append(" AND TEMPLATE_CODE = :2");
        sb.append(" AND LANGUAGE = :3");
        sb.append(" AND TERRITORY = :4");

        // The delete runs first so the loop writes the whole new set. For example, with names A
        // and B, the rows for the key are removed and then one row for A and one for B are
        // inserted.
        cstmt = connection.prepareCall(sb.toString());
        cstmt.setString(1,pAppsShortName); 
        cstmt.setString(2,pTemplateCode); 
        cstmt.setString(3,pLocale); 
        cstmt.setString(4,pTerritory); 
        cstmt.executeUpdate();
        cstmt.close();

        sb = new StringBuffer("INSERT INTO XDO_EFT_SEQUENCE_NAMES ");
        sb.append("(APPLICATION_SHORT_NAME, ");
        sb.append(" TEMPLATE_CODE, ");
        sb.append(" LANGUAGE, ");
        sb.append(" TERRITORY, ");
        sb.append(" SEQUENCE_NAME, ");
        sb.append(" CREATED_BY, ");
        sb.append(" CREATION_DATE, ");
        sb.append(" LAST_UPDATED_BY, ");
        sb.append(" LAST_UPDATE_DATE, ");
        sb.append(" LAST_UPDATE_LOGIN) ");
        sb.append("VALUES ");
        // Placeholders count by bind position, not by column. Both dates use sysdate, so :7 fills
        // LAST_UPDATED_BY and :8 fills LAST_UPDATE_LOGIN, while :6 and :7 both receive the user
        // id.
        sb.append("(:1, :2, :3, :4, :5, :6, sysdate, :7, sysdate, :8) ");

        for(int i=0; i<pSequenceNames.size(); i++)
        {
          sequenceName = (String)pSequenceNames.elementAt(i);
          cstmtInsert = connection.prepareCall(sb.toString());

          cstmtInsert.setString(1,pAppsShortName); 
          cstmtInsert.setString(2,pTemplateCode); 
          cstmtInsert.setString(3,pLocale); 
          cstmtInsert.setString(4,pTerritory);
          cstmtInsert.setString(5,sequenceName);
          cstmtInsert.setInt(6,pUserId); 
          cstmtInsert.setInt(7,pUserId); 
          cstmtInsert.setInt(8,pLoginId);

          cstmtInsert.execute();
          cstmtInsert.close();
        }
      }
      finally
      {
        // Closes whatever statement is still open if the delete or an insert fails. Each close has
        // its own try so one failure does not skip the other.
        if(cstmt!=null)
        {
          try{ cstmt.close();}
          catch(Exception e){}
          cstmt = null;
        }
        if(cstmtInsert!=null)
        {
          try{ cstmtInsert.close();}
          catch(Exception e){}
          cstmtInsert = null;
        }
      }
    }
  }
}
