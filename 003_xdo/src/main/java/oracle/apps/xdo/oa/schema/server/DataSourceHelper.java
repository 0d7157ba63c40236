/*
 * Keeps data source definitions and their XML schema and sample files in the XDO tables, using
 * static methods only. Definition rows are inserted and updated through anonymous PL/SQL blocks
 * that call XDO_DS_DEFINITIONS_PKG, changed in status by a direct UPDATE on XDO_DS_DEFINITIONS_B,
 * and read from XDO_DS_DEFINITIONS_VL; each of these write methods commits the connection taken
 * from the context. Schema and sample files go through LobHelper and come back as
 * XdoLobsInputStream, keyed by a lob type ("XML_SCHEMA" or "XML_SAMPLE"), the application short
 * name, the data source code and two fixed "00" values. The full createDataSource inserts the
 * definition first, then stores the schema, then the sample.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.xdo.XDOException;

/**
 * Contains helper methods to manipulate data source.  This class acts as
 * Manager class for data sources.
 *
 */
public class DataSourceHelper 
{
    public static final String RCS_ID = "$Header: DataSourceHelper.java 115.22 2005/09/13 00:25:38 bokim noship $";
    /**
     * Evaluated once when the class loads, so the header string is registered with VersionInfo
     * under this package name.
     */
    public static final boolean RCS_ID_RECORDED = oracle.apps.fnd.common.VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");
    
    
    /**
     * Private so the class cannot be instantiated; every caller uses the static methods.
     */
    private DataSourceHelper() 
    {       
    }

    /**
     * Creates a data source object.
     * @param context AppsContext class that contains some context informatoin
     * @param source DataSoure object that contains DS definition and attributes.
     * @exception SQLException
     * @exception IOException
     * @exception XDOException
     */
    public static void createDataSource(AppsContext context, DataSource source, String schemaName, InputStream schemaStream, String sampleName, InputStream sampleStream)
    throws SQLException, IOException, XDOException
    {
        //
        // Add a new data source
        //
        createDataSource(context, source);
        //
        // Store the data source schema and the XML sample file
        // in the appropriate BLOB field.
        //
        addSchemaFile(context,source.getAppName(), source.getCode(), schemaName, schemaStream);
        // The definition row was already committed by the two-argument createDataSource, so if
        // storing the schema throws, the sample is never stored and the definition row stays in
        // the table.
        addSampleFile(context, source.getAppName(), source.getCode(), sampleName, sampleStream);
    }
    
    
    /**
     * Creates a data source object.
     * @param context AppsContext class that contains some context informatoin
     * @param source DataSoure object that contains DS definition and attributes.
     * @exception SQLException
     */
    public static void createDataSource(AppsContext context, DataSource source) throws SQLException
    {
        CallableStatement proc = null;
        // One timestamp is shared by the creation and last-update date binds, so a new row gets
        // identical values for both.
        java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
        // The connection belongs to the context; these methods commit on it but never close it.
        Connection con = ((Context)context).getJDBCConnection();
        try 
        {
            // Bound as plain input to the :ROWID placeholder; no out parameter is registered, so
            // no row id is read back after the call.
            String outID = "";
            // Empty string bound to the attribute category and ATTRIBUTE1 to ATTRIBUTE15,
            // positions 8 to 23.
            String parm = "";
            
            //
            // Calls XDO_DS_DEFINITIONS_PKG.INSERT_ROW with an object version
            // number of 0, empty descriptive flexfield attributes and the
            // login id for the who columns.
            //
            StringBuffer callString = new StringBuffer();
            
            // The setters below bind by position, so index n must match the nth placeholder
            // appended here; adding or removing a placeholder means renumbering every later
            // setter.
            callString.append("BEGIN " + "XDO_DS_DEFINITIONS_PKG" + ".INSERT_ROW (");
            callString.append(":ROWID, ");
            callString.append(":APPLICATION_SHORT_NAME, ");
            callString.append(":DATA_SOURCE_CODE, ");
            callString.append(":DATA_SOURCE_STATUS, ");
            callString.append(":START_DATE, ");
            callString.append(":END_DATE, ");
            callString.append(":OBJECT_VERSION_NUMBER, ");
            callString.append(":ATTRIBUTE_CATEGORY, ");
            callString.append(":ATTRIBUTE1, ");
            callString.append(":ATTRIBUTE2, ");
            callString.append(":ATTRIBUTE3, ");
            callString.append(":ATTRIBUTE4, ");
            callString.append(":ATTRIBUTE5, ");
            callString.append(":ATTRIBUTE6, ");
            callString.append(":ATTRIBUTE7, ");
            callString.append(":ATTRIBUTE8, ");
            callString.append(":ATTRIBUTE9, ");
            callString.append(":ATTRIBUTE10, ");
            callString.append(":ATTRIBUTE11, ");
            callString.append(":ATTRIBUTE12, ");
            callString.append(":ATTRIBUTE13, ");
            callString.append(":ATTRIBUTE14, ");
            callString.append(":ATTRIBUTE15, ");
            callString.append(":DATA_SOURCE_NAME, ");
            callString.append(":DESCRIPTION, ");
            callString.append(":CREATION_DATE, ");
            callString.append(":CREATED_BY, ");
            callString.append(":LAST_UPDATE_DATE, ");
            callString.append(":LAST_UPDATED_BY, ");
            callString.append(":LAST_UPDATE_LOGIN ");
            callString.append("); END;");
            
            proc=con.prepareCall(callString.toString());
            proc.setString(1, outID);
            proc.setString(2, source.getAppName());
            proc.setString(3, source.getCode());
            proc.setString(4, source.getStatus());
            // The start date is dereferenced without a null check, so a source with no start date
            // throws NullPointerException before anything is executed.
            proc.setDate(5, new java.sql.Date(source.getStartDate().getTime()));
            // A missing end date is bound as SQL NULL instead of being converted.
            if(source.getEndDate() == null)
                proc.setDate(6, null);
            else
                proc.setDate(6, new java.sql.Date(source.getEndDate().getTime()));
            proc.setInt(7, 0);
            proc.setString(8, parm);
            proc.setString(9, parm);
            proc.setString(10, parm);
            proc.setString(11, parm);
            proc.setString(12, parm);
            proc.setString(13, parm);
            proc.setString(14, parm);
            proc.setString(15, parm);
            proc.setString(16, parm);
            proc.setString(17, parm);
            proc.setString(18, parm);
            proc.setString(19, parm);
            proc.setString(20, parm);
            proc.setString(21, parm);
            proc.setString(22, parm);
            proc.setString(23, parm);
            // Positions 24 and 25 carry the translated name and description; 26 to 30 are the
            // creation date, created by, last update date, last updated by and last update login,
            // with the login id used for all three user columns.
            proc.setString(24, source.getName());
            proc.setString(25, source.getDescription());
            proc.setDate(26, now);
            proc.setInt(27, context.getLoginId());
            proc.setDate(28, now);
            proc.setInt(29, context.getLoginId());
            proc.setInt(30, context.getLoginId());

            /* CALLING */
            proc.execute();

            // Closing and nulling here means the close in the finally block only does real work
            // when an exception skipped this point; on the normal path it fails on null and that
            // exception is swallowed.
            proc.close();
            proc = null;
            
            // The commit makes the insert permanent at once, so a later failure in the caller
            // cannot roll it back through this connection.
            con.commit();
        } 
        catch(SQLException e) 
        {
            // The exception is rethrown unchanged; the finally block still runs and closes the
            // statement.
            throw e; /* re-throw exception */
        } 
        finally 
        {
            try 
            {
                proc.close();
            } 
            catch(Exception e) 
            {
                /* ignore */
            }
            proc = null;
        }
    }
    
    
    /**
     * Gets array of data sources who matches the give attributes.
     *
     * @param context AppsContext class that contains some context informatoin
     * @param appName target application short name
     * @param code data source code pattern
     *
     * @return array of DataSource objcets which matches the given parameters.
     */
    public static DataSource[] getDataSource(AppsContext context, String appName, String code)
    throws SQLException
    {
        CallableStatement proc = null;
        ResultSet rs = null;
        // Stays null unless at least one row matches.
        DataSource[] result = null;
        
        try 
        {
            Connection conn = ((Context)context).getJDBCConnection();
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ");
            sb.append("APPLICATION_SHORT_NAME, ");
            sb.append("DATA_SOURCE_CODE, ");
            sb.append("DATA_SOURCE_STATUS, ");
            sb.append("START_DATE, ");
            sb.append("END_DATE, ");
            sb.append("DATA_SOURCE_NAME, ");
            sb.append("DESCRIPTION ");
            sb.append(" FROM XDO_DS_DEFINITIONS_VL ");
            // The application name is matched exactly as passed; rows written by this class hold
            // the uppercased name from DataSource, so a lowercase appName finds none of them.
            sb.append("WHERE APPLICATION_SHORT_NAME = :1 ");
            // LIKE lets the caller pass a pattern, e.g. "AR%" returns every code starting with AR;
            // a code with no wildcard behaves as an exact match.
            sb.append("AND DATA_SOURCE_CODE LIKE :2 ");
            
            proc = conn.prepareCall(sb.toString());
            proc.setString(1, appName);
            proc.setString(2, code);
            
            rs = proc.executeQuery();
            // Rows are collected first because the match count is unknown until the result set is
            // exhausted.
            Vector v = new Vector(10);
            
            while (rs.next()) 
            {
                // createInstance takes the language from the context, not from the row, and the
                // constructor uppercases the application name again.
                DataSource tmp = DataSource.createInstance(context, rs.getString("APPLICATION_SHORT_NAME"), rs.getString("DATA_SOURCE_CODE"));
                tmp.setStatus(rs.getString("DATA_SOURCE_STATUS"));
                tmp.setStartDate(rs.getDate("START_DATE"));
                tmp.setEndDate(rs.getDate("END_DATE"));
                tmp.setDescription(rs.getString("DESCRIPTION"));
                tmp.setName(rs.getString("DATA_SOURCE_NAME"));
                v.addElement(tmp); 
            }
            // With no matching rows the method returns null, not an empty array, so callers must
            // test for null.
            if (v.size() > 0) 
            {
                result = new DataSource[v.size()];
                v.copyInto(result); 
            }
            rs.close();
            proc.close();
            rs = null;
            proc = null;
        } 
        catch(SQLException e) 
        {
            throw e; /* re-throw exception */
        } 
        finally 
        {
            // On the normal path rs and proc are already null, so both close calls fail and are
            // ignored; after an exception they release the open result set and statement.
            try   { rs.close(); } catch(Exception e) 
            {
                /* ignore */
            }
            try 
            {
                proc.close();
            } 
            catch(Exception e) 
            {
                /* ignore */
            } 
            finally 
            {
                rs = null;
                proc = null;
            }
        }
        // No ORDER BY is used, so the array follows whatever order the view returns.
        return result;        
    }
    
    
    /**
     * Updates data source definitions.
     *
     * @param context AppsContext class that contains some context informatoin
     * @param source DataSource object that contains the new DS definition and attributes.
     */
    public static void updateDataSource(AppsContext context, DataSource source)
    throws SQLException
    {
        CallableStatement proc = null;
        java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
        Connection con = ((Context)context).getJDBCConnection();
        try 
        {
            String parm = "";
            
            //
            // Calls XDO_DS_DEFINITIONS_PKG.UPDATE_ROW with an object version
            // number of 0, empty descriptive flexfield attributes and the
            // login id for the who columns.
            //
            StringBuffer callString = new StringBuffer();
            
            // UPDATE_ROW takes no row id and no creation columns, so every position is one lower
            // than in the insert: start date is 4, name 23, and the last three are the update
            // date, updated by and update login.
            callString.append("BEGIN " + "XDO_DS_DEFINITIONS_PKG" + ".UPDATE_ROW (");
            callString.append(":APPLICATION_SHORT_NAME, ");
            callString.append(":DATA_SOURCE_CODE, ");
            callString.append(":DATA_SOURCE_STATUS, ");
            callString.append(":START_DATE, ");
            callString.append(":END_DATE, ");
            callString.append(":OBJECT_VERSION_NUMBER, ");
            callString.append(":ATTRIBUTE_CATEGORY, ");
            callString.append(":ATTRIBUTE1, ");
            callString.append(":ATTRIBUTE2, ");
            callString.append(":ATTRIBUTE3, ");
            callString.append(":ATTRIBUTE4, ");
            callString.append(":ATTRIBUTE5, ");
            callString.append(":ATTRIBUTE6, ");
            callString.append(":ATTRIBUTE7, ");
            callString.append(":ATTRIBUTE8, ");
            callString.append(":ATTRIBUTE9, ");
            callString.append(":ATTRIBUTE10, ");
            callString.append(":ATTRIBUTE11, ");
            callString.append(":ATTRIBUTE12, ");
            callString.append(":ATTRIBUTE13, ");
            callString.append(":ATTRIBUTE14, ");
            callString.append(":ATTRIBUTE15, ");
            callString.append(":DATA_SOURCE_NAME, ");
            callString.append(":DESCRIPTION, ");
            callString.append(":LAST_UPDATE_DATE, ");
            callString.append(":LAST_UPDATED_BY, ");
            callString.append(":LAST_UPDATE_LOGIN ");
            callString.append("); END;");
            
            proc = con.prepareCall(callString.toString());
            proc.setString(1, source.getAppName());
            proc.setString(2, source.getCode());
            proc.setString(3, source.getStatus());
            // As in the insert, a null start date throws NullPointerException before the call
            // runs.
            proc.setDate(4, new java.sql.Date(source.getStartDate().getTime()));
            if(source.getEndDate() == null)
                proc.setDate(5, null);
            else
                proc.setDate(5, new java.sql.Date(source.getEndDate().getTime()));
            // The object version number is always passed as 0, whatever the stored row holds.
            proc.setInt(6, 0);
            proc.setString(7, parm);
            proc.setString(8, parm);
            proc.setString(9, parm);
            proc.setString(10, parm);
            proc.setString(11, parm);
            proc.setString(12, parm);
            proc.setString(13, parm);
            proc.setString(14, parm);
            proc.setString(15, parm);
            proc.setString(16, parm);
            proc.setString(17, parm);
            proc.setString(18, parm);
            proc.setString(19, parm);
            proc.setString(20, parm);
            proc.setString(21, parm);
            proc.setString(22, parm);
            proc.setString(23, source.getName());
            proc.setString(24, source.getDescription());
            proc.setDate(25, now);
            proc.setInt(26, context.getLoginId());
            proc.setInt(27, context.getLoginId());

            /* CALLING */
            proc.execute();

            proc.close();
            proc = null;
            
            // Committed immediately, like the insert, so the update is permanent once this method
            // returns.
            con.commit();
        } 
        catch(SQLException e) 
        {
            throw e; /* re-throw exception */
        } 
        finally 
        {
            try 
            {
                proc.close();
            } 
            catch(Exception e) 
            {
                /* ignore */
            }
            proc = null;
        }
    }

    /**
     * Disables a data source.
     *
     * @param context AppsContext class that contains some context informatoin
     * @param appName target application short name
     * @param code data source code
     *
     */
    public static void deleteDataSource(AppsContext context, String appName, String code)
    throws SQLException
    {
        // Nothing is removed: the row only gets status "D" and is still returned by getDataSource,
        // whose query does not filter on status.
        updateDataSourceStatus(context, appName, code, "D");
    }
    
    /**
     * Updates data source status.
     *
     * @param context AppsContext class that contains some context informatoin
     * @param appName target application short name
     * @param code data source code
     * @param status data source status
     *
     */
    public static void updateDataSourceStatus(AppsContext context, String appName, String code, String status)
    throws SQLException
    {
        CallableStatement proc = null;
        java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
        Connection con = ((Context)context).getJDBCConnection();
        try 
        {
            StringBuffer callString = new StringBuffer();
            // A plain UPDATE on the base table rather than the package call, so only the status
            // and the three last-update columns change; name, description and dates stay as they
            // were.
            callString.append("UPDATE XDO_DS_DEFINITIONS_B ");
            callString.append("SET DATA_SOURCE_STATUS = :STATUS, ");
            callString.append("LAST_UPDATE_DATE = :LAST_UPDATE_DATE, ");
            callString.append("LAST_UPDATED_BY = :LAST_UPDATED_BY, ");
            callString.append("LAST_UPDATE_LOGIN = :LAST_UPDATE_LOGIN ");
            // The code is compared with = here, unlike the LIKE in getDataSource, so wildcards are
            // not expanded.
            callString.append("WHERE APPLICATION_SHORT_NAME = :APPLICATION_SHORT_NAME ");
            callString.append("AND DATA_SOURCE_CODE = :DATA_SOURCE_CODE ");
            
            proc = con.prepareCall(callString.toString());
            proc.setString(1, status);
            proc.setDate(2, now);
            proc.setInt(3, context.getLoginId());
            proc.setInt(4, context.getLoginId());
            proc.setString(5, appName);
            proc.setString(6, code);
            // The updated row count is not checked, so an unknown application name or code updates
            // nothing and still commits without an error.
            proc.execute();

            proc.close();
            proc = null;
            
            con.commit();
        } 
        catch(SQLException e) 
        {
            throw e; /* re-throw exception */
        } 
        finally 
        {
            try 
            {
                proc.close();
            } 
            catch(Exception e) 
            {
                /* ignore */
            }
            proc = null;
        }
    }

    
    /**
     * Stores the stream under lob type "XML_SCHEMA" with file type "XSD" and content type
     * text/xml; the fixed "00" and "E" values must match the ones getSchemaFile, updateSchemaFile
     * and deleteSchemaFile use.
     */
    public static void addSchemaFile(AppsContext context, String appName, String code,
        String schemaName, InputStream is)
    throws IOException, SQLException
    {
        LobHelper.createLob(context, "XML_SCHEMA", appName, code, "00", "00",
            schemaName, "XSD", "E",
            "text/xml", "", "", is);
    }

    /**
     * Same as addSchemaFile but under lob type "XML_SAMPLE" with file type "XML".
     */
    public static void addSampleFile(AppsContext context, String appName, String code,
        String sampleName, InputStream is)
    throws IOException, SQLException
    {
        LobHelper.createLob(context, "XML_SAMPLE", appName, code, "00", "00",
            sampleName, "XML", "E",
            "text/xml", "", "", is);
    }
        
    /**
     * Looks up the schema by the same keys addSchemaFile writes, so a schema stored by
     * createDataSource is found with the same application name and code.
     */
    public static InputStream getSchemaFile(AppsContext context,String appName, String code)
    throws SQLException, XDOException 
    {
        return new XdoLobsInputStream(context, "XML_SCHEMA",
            appName, code, "00", "00");
    }

    /**
     * Counterpart of getSchemaFile for the stored XML sample.
     */
    public static InputStream getSampleFile(AppsContext context, String appName,String code)
    throws SQLException, XDOException,XDOException 
    {
        return new XdoLobsInputStream(context, "XML_SAMPLE",
            appName, code, "00", "00");
    }

    /**
     * Replaces the stored schema content through LobHelper.updateLob with the same keys; the file
     * type and content type are not passed again.
     */
    public static void updateSchemaFile(AppsContext context, String appName, String code,
        String schemaName, InputStream is)
    throws IOException, SQLException
    {
        LobHelper.updateLob(context, "XML_SCHEMA", appName, code, "00", "00",
            schemaName, "E", "", "", is);
    }

    /**
     * The stream comes before the file name here, the reverse of updateSchemaFile, so callers must
     * not assume the two share an argument order.
     */
    public static void updateSampleFile(AppsContext context, String appName,
        String code, InputStream is, String sampleName)
    throws IOException, SQLException
    {
        LobHelper.updateLob(context, "XML_SAMPLE", appName, code, "00", "00",
            sampleName, "E", "", "", is);
    }

    /**
     * Removes only the stored schema; the definition row and the sample file are left in place.
     */
    public static void deleteSchemaFile(AppsContext context, String appName, String code)
    throws SQLException
    {
        LobHelper.deleteLob(context, "XML_SCHEMA", appName, code, "00", "00");
    }

    /**
     * Removes only the stored sample, keyed the same way as addSampleFile.
     */
    public static void deleteSampleFile(AppsContext context, String appName, String code)
    throws SQLException
    {
        LobHelper.deleteLob(context, "XML_SAMPLE", appName, code, "00", "00");
    }
}
