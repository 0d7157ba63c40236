/*
 * Reads one LOB value from a table named by a URL and serves it as a stream. The constructor turns
 * the host into table and column and each TYPE:FIELD=VALUE path token into an equality condition,
 * checking every name with checkIdentifier. It then binds the values, runs the query on the
 * context's JDBC connection and copies the LOB into a ByteArrayInputStream held in the inherited
 * mIn. It does not release that connection; BlobURLConnection does so after construction.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.jdbc.OracleResultSet;

public class BlobInputStream extends LobInputStream
{
    public static final String RCS_ID=
      "$Header: BlobInputStream.java 115.18 2005/04/04 17:22:36 cwren noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


    /**
     * Precondition: the host must contain a dot, otherwise the table substring becomes
     * substring(0, -1) and throws StringIndexOutOfBoundsException before any query exists.
     */
    public BlobInputStream(AppsContext ac, URL url) throws SQLException, XDOException
    {
        // build a query from the URL: host is TABLE.COLUMN, path holds TYPE:FIELD=VALUE tokens.
        Vector vParams = new Vector();
        // Splits at the first dot: host T.C gives table T and column C, while A.B.C gives table A
        // and column B.C, which passes as a dotted name.
        String sColumn = checkIdentifier(url.getHost().substring(url.getHost().indexOf('.') + 1));
        String sTable = checkIdentifier(url.getHost().substring(0, url.getHost().indexOf('.')));
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("SELECT ").append(sColumn).append(", DBMS_LOB.GETLENGTH(").append(sColumn).append(") FROM ").append(sTable).append(" WHERE ");

        String sType;
        String sField;
        String sValue;
        // The path only: the query string (?dbcfile=...) is the connection's, not a condition.
        String sParams = url.getPath();

        StringTokenizer st = new StringTokenizer(sParams, "/");
        int iParams = st.countTokens();
        String sParamTemp;
        for (int i = 0; i < iParams; i++)
        {
            sParamTemp = st.nextToken();

            // Tokens lacking a colon or an equals sign add no condition and are skipped without
            // error.
            if ((sParamTemp.indexOf(":") != -1) && (sParamTemp.indexOf("=") != -1))
            {
                sType = sParamTemp.substring(0, sParamTemp.indexOf(':'));
                sField = checkIdentifier(sParamTemp.substring(sParamTemp.indexOf(':') + 1, sParamTemp.indexOf('=')));
                sValue = sParamTemp.substring(sParamTemp.indexOf('=') + 1);
                // Example: path /NUMBER:ID=5/VARCHAR2:CODE=ab yields "ID = :0  AND CODE = :1 "
                // with values 5 and "ab"; placeholder numbers follow token positions.
                sbQuery.append(sField).append(" = :").append(i).append(" ");

                // A non-integer NUMBER value throws NumberFormatException here and an unknown type
                // throws SQLException; both happen before the try, so neither is wrapped in
                // XDOException.
                if (sType.equalsIgnoreCase("NUMBER"))
                {
                    vParams.addElement(new Integer(sValue));
                }
                else if (sType.equalsIgnoreCase("VARCHAR2"))
                {
                    vParams.addElement(sValue);
                }
                else
                {
                    throw new SQLException("Unsupported parameter type : " + sType);
                }

                if (i != (iParams-1)) sbQuery.append(" AND ");
            }
        }

        // Trims the five-character " AND " left when trailing tokens were skipped, e.g. path
        // /NUMBER:ID=5/junk.
        if (sbQuery.toString().endsWith(" AND ")) sbQuery.setLength(sbQuery.length() - 5);

        InputStream blobIn = null;
        CallableStatement cStmt = null;
        ResultSet rs = null;
        
        Object[] aValues = new Object[vParams.size()];
        vParams.copyInto(aValues);
        

        sbQuery.toString();
        try
        {
            // The connection comes from the context and is not released here; the caller owns that
            // release.
            cStmt = ((Context)ac).getJDBCConnection().prepareCall(sbQuery.toString());

            //setting values.
            for (int i = 0; i < aValues.length; i++)
            {
                if (aValues[i] instanceof String)
                {
                    cStmt.setString(i + 1, (String)aValues[i]);

                }
                else if (aValues[i] instanceof Integer)
                {
                    cStmt.setInt(i + 1, ((Integer)aValues[i]).intValue());
                }
            }

            rs = cStmt.executeQuery();

            // Only the first matching row is read; further rows are ignored.
            if (rs.next())
            {
                blobIn = ((OracleResultSet)rs).getBLOB(1).getBinaryStream();
                int iLobLength = rs.getInt(2);
                // Buffers the LOB bytes, sized by the GETLENGTH column, so mIn stays readable
                // after the result set and statement are closed.
                mIn = new ByteArrayInputStream(readStream(blobIn, iLobLength));
                blobIn.close();
                rs.close();
                cStmt.close();
                rs = null;
                cStmt = null;
            }
            else
            {
                throw new SQLException("No corresponding LOB data found : " + sbQuery.toString());
            }
        }
        catch (Exception e)
        {
            // Cleanup
            try
            {
                // Each close has its own try, so a null reference such as blobIn after a failed
                // query does not skip the remaining cleanup.
                blobIn.close();
            }
            catch (Exception ex)
            {}

            try
            {
                mIn.close();
            }
            catch (Exception ex)
            {}

            try
            {
                rs.close();
            }
            catch (Exception ex)
            {}

            try
            {
                cStmt.close();
            }
            catch (Exception ex)
            {}

            mIn = null;
            rs = null;
            cStmt = null;
            throw new XDOException(e);
        }
    }

    /**
     * Accepts only a letter followed by letters, digits, _, $ or #, optionally repeated after
     * dots; null, spaces, quotes and operators are rejected.
     */
    private static String checkIdentifier(String sName) throws SQLException
    {
        if (sName == null
            || !sName.matches("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)*"))
        {
            throw new SQLException("Invalid identifier : " + sName);
        }
        return sName;
    }

}
