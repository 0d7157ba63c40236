/*
 * Static helpers that read and delete currency format masks for a format set through the JDBC
 * connection inside an AppsContext. getCurrencyFormats returns every currency format in a set as
 * Properties, and deleteCurrencyFormat removes one currency from a set and commits the connection.
 */
package oracle.apps.xdo.oa.util;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;

public class CurrencyHelper {
    
    public static final String RCS_ID="$Header: CurrencyHelper.java 115.0 2005/10/13 11:22:05 devuser noship $"; 
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.oa.util");
    
    /**
     * Private constructor so the class is used only through its static methods.
     */
    private CurrencyHelper() {}
    
    
    /**
     * Returns one entry per row of the format set, keyed by "currency-format." plus the currency
     * code, so a USD row gives "currency-format.USD" mapped to its format mask; an unknown set
     * code gives an empty Properties.
     */
    public static Properties getCurrencyFormats(AppsContext ctx, String fmtSetCode) throws SQLException
    {
        Properties p = new Properties();
        Connection conn = ((Context)ctx).getJDBCConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        StringBuffer sql;
        
        try
        {
            sql = new StringBuffer(" select currency_code, format_mask ");
            sql.append("  from xdo_currency_formats ");
            // The set code is bound as a parameter rather than concatenated into the SQL.
            sql.append(" where format_set_code = :1");
            
            stmt = conn.prepareStatement(sql.toString());
            stmt.setString(1, fmtSetCode);
            rs = stmt.executeQuery();
            
            while (rs.next())
            {
                p.put("currency-format." + rs.getString(1), rs.getString(2));
            }
            
            return p;
        }
        finally
        {
            // Close errors here are not caught, so they propagate to the caller and can replace an
            // exception thrown inside the try.
            if (rs != null)
            {
                rs.close();
                rs = null;
            }
            if (stmt != null)
            {
                stmt.close();
                stmt = null;
            }
        }
    }
    
    /**
     * Deletes the row matching both the format set and the currency code, then commits, so all
     * other pending work on the same context connection is committed too.
     */
    public static void deleteCurrencyFormat(AppsContext pCtx, 
                                         String fmtSetCode, 
                                         String pCurrencyCode) throws SQLException
    {
        CallableStatement cstmt = null;
        Connection conn = ((Context)pCtx).getJDBCConnection();
        
        String stmt = "delete from xdo_currency_formats "
                 + "where format_set_code = :1 and currency_code = :2";
        
        try
        {
            cstmt = conn.prepareCall(stmt);
            
            cstmt.setString(1, fmtSetCode);
            cstmt.setString(2, pCurrencyCode);
            
            cstmt.execute();
            
            // Closed before commit; the close in finally also covers the path where execute
            // throws, and its errors are ignored.
            cstmt.close();
            conn.commit();
        }
        finally
        {
            if (cstmt != null)
                try
                {
                    cstmt.close();
                }
                catch (Exception e)
                {
                    //nothing to do.
                }
        }
        
    }
}
