/*
 * Stores, updates, deletes and checks binary content rows in the XDO_LOBS table, where each row is
 * found by lob type, application short name, lob code, language and territory. Creating or
 * replacing content happens in two committed steps: one statement writes the row's metadata and
 * resets FILE_DATA to empty_blob(), then the protected streaming updateLob locks that row with
 * SELECT FOR UPDATE, copies the caller's InputStream into the BLOB and commits again. The
 * AppsContext overloads only fetch the session's JDBC connection and login id and delegate to the
 * Connection overloads. Every write commits on the connection it is given. Reading goes through
 * XdoLobsInputStream, which getBlobDomain drains into memory.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.jbo.domain.BlobDomain;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

/**
 * <BR>
 * LobHelper is a helper class which helps to work with XDO_LOBS
 */
public class LobHelper
{
    static final public String RCS_ID = "$Header: LobHelper.java 115.30 2005/08/30 00:21:42 userone noship $";
    /**
     * Registers the header string for this package with VersionInfo when the class is loaded.
     */
    static final public boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    /**
     * Takes its connection from the applications context, so the commit in the streaming step also
     * commits any pending work the session has on that connection.
     */
    protected static void updateLob(AppsContext ac,
                                    String lobType,
                                    String appShortName,
                                    String lobCode,
                                    String language,
                                    String territory,
                                    InputStream is)
        throws SQLException, IOException
    {
        // The cast to Context is how the JDBC connection is reached from an AppsContext.
        Connection conn = ((Context)ac).getJDBCConnection();
        updateLob(conn,
                  lobType, appShortName, lobCode, language, territory,
                  is);
    }

    /**
     * Streams the input into FILE_DATA of a row that must already exist, or else it throws
     * SQLException. Writing starts at the beginning of the existing BLOB, which is why every
     * caller first sets FILE_DATA to empty_blob(): the written bytes are then the whole content.
     * On success it closes both the BLOB output stream and the caller's input stream.
     */
    protected static void updateLob(Connection conn,
                                    String lobType,
                                    String appShortName,
                                    String lobCode,
                                    String language,
                                    String territory,
                                    InputStream is)
        throws SQLException, IOException
    {
        CallableStatement stmt = null;
        ResultSet rs = null;
        OutputStream os = null;
        try
        {
            // With autocommit off, the lock taken by FOR UPDATE stays in place until the explicit
            // commit or rollback below, and the BLOB writes belong to the same transaction as the
            // lock.
            conn.setAutoCommit(false);
            // FOR UPDATE locks the row so its BLOB locator can be written and any other writer of
            // the same key waits until this transaction ends.
            stmt = conn.prepareCall("SELECT FILE_DATA " +
                                    "FROM XDO_LOBS " +
                                    "WHERE LOB_TYPE = :1 " +
                                    "AND APPLICATION_SHORT_NAME = :2 " +
                                    "AND LOB_CODE = :3 " +
                                    "AND LANGUAGE = :4 " +
                                    "AND TERRITORY = :5 " +
                                    "FOR UPDATE ");
            stmt.setString(1, lobType);
            stmt.setString(2, appShortName);
            stmt.setString(3, lobCode);
            stmt.setString(4, language);
            stmt.setString(5, territory);
            rs = stmt.executeQuery();
            // Only the first returned row is written. The five key columns are treated as
            // identifying a single row.
            if (rs.next() == true)
            {
                // The Oracle-specific result set is needed to get an oracle.sql.BLOB, which offers
                // a binary output stream onto the stored value.
                BLOB blob = ((OracleResultSet)rs).getBLOB(1);
                os = new BufferedOutputStream(blob.getBinaryOutputStream());
                // The copy buffer is sized to the BLOB's own buffer size, so each write hands the
                // driver a chunk of the size it works with.
                byte[] buffer = new byte[blob.getBufferSize()];
                int read = -1;
                // Copies until the input reports end of stream. An empty input leaves FILE_DATA as
                // the empty BLOB the caller set.
                while ((read = is.read(buffer)) != -1)
                {
                    os.write(buffer, 0, read);
                }
                // The buffered stream must be flushed and closed before the commit so that its
                // last bytes reach the BLOB inside the transaction.
                os.flush();
                os.close();
                is.close();

                // The commit makes the content permanent and releases the row lock.
                conn.commit();
            }
            else
            {
                // This exception goes to the SQLException handler below, which closes the cursor
                // and statement and rethrows it.
                throw new SQLException("No corresponding row found in XDO_LOBS");
            }

            // Nulling the references after closing lets the error handlers tell which resources
            // are still open.
            rs.close();
            stmt.close();
            rs = null;
            stmt = null;
        }
        catch (SQLException e)
        {
            // Each close has its own try so that a failure while closing one resource neither
            // stops the next close nor replaces the exception being rethrown.
            try
            {
                rs.close();
            }
            catch (Exception ex)
            {
            }

            try
            {
                stmt.close();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                rs = null;
                stmt = null;
            }

            throw e;
        }
        catch (IOException e)
        {
            // An IOException can come from reading the caller's stream or from writing the BLOB.
            // The handler closes the output, rolls back, then closes the cursor and statement
            // before rethrowing.
            try
            {
                if (os != null) os.close();
            }
            catch (Exception ex)
            {
            }

            try
            {
                // The rollback discards any partial BLOB writes and releases the FOR UPDATE lock
                // taken earlier in this call.
                conn.rollback();
            }
            catch (Exception ex)
            {
            }

            try
            {
                if (rs != null) rs.close();
            }
            catch (Exception ex)
            {
            }

            try
            {
                if (stmt != null) stmt.close();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                rs = null;
                stmt = null;
            }

            throw e;
        }
    }

    /**
     * Public replace-content entry point: the session's login id becomes the user id for the
     * who-columns.
     */
    public static void updateLob(AppsContext ac,
                                 String lobType,
                                 String appShortName,
                                 String lobCode,
                                 String language,
                                 String territory,
                                 String fileName,
                                 String fileStatus,
                                 String program,
                                 String programTag,
                                 InputStream is)
        throws SQLException, IOException
    {
        Connection conn = ((Context)ac).getJDBCConnection();
        updateLob(conn,
                  ac.getLoginId(),
                  lobType, appShortName, lobCode, language, territory,
                  fileName, fileStatus, program, programTag,
                  is);
    }

    /**
     * Replaces both metadata and content of an existing row in two transactions. The UPDATE is
     * committed before streaming starts, so if streaming then fails, the rollback undoes only the
     * BLOB writes and the row keeps its new metadata with an empty FILE_DATA. If no row matches
     * the key, the UPDATE changes nothing and the streaming step throws SQLException.
     */
    public static void updateLob(Connection conn,
                                 int userId,
                                 String lobType,
                                 String appShortName,
                                 String lobCode,
                                 String language,
                                 String territory,
                                 String fileName,
                                 String fileStatus,
                                 String program,
                                 String programTag,
                                 InputStream is)
        throws SQLException, IOException
    {
        CallableStatement stmt = null;
        try
        {
            StringBuffer query = new StringBuffer();

            query.append ("UPDATE XDO_LOBS ");
            query.append (  "SET ");
            query.append (    "FILE_STATUS = :1, PROGRAM = :2, ");
            query.append (    "PROGRAM_TAG = :3, ");
            query.append (    "LAST_UPDATED_BY = :4, ");
            // The database clock, not the client's, stamps the update time.
            query.append (    "LAST_UPDATE_DATE = sysdate, ");
            query.append (    "LAST_UPDATE_LOGIN = :5, ");
            // Resetting FILE_DATA here is what lets the later streaming write replace the old
            // content entirely.
            query.append (    "FILE_DATA = empty_blob() ,");
            query.append (    "FILE_NAME = :6 ");
            query.append (  "WHERE LOB_TYPE = :7 AND ");
            query.append (        "APPLICATION_SHORT_NAME = :8 AND ");
            query.append (        "LOB_CODE = :9 AND ");
            query.append (        "LANGUAGE = :10 AND ");
            query.append (        "TERRITORY = :11 ");


            // The placeholders are bound by position, so the setter numbers below must follow the
            // order in which :1 to :11 appear in the text.
            stmt = conn.prepareCall(query.toString());



            stmt.setString(1, fileStatus);
            stmt.setString(2, program);
            stmt.setString(3, programTag);
            // The same user id fills both LAST_UPDATED_BY and LAST_UPDATE_LOGIN.
            stmt.setInt(4, userId);
            stmt.setInt(5, userId);
            stmt.setString(6, fileName);
            stmt.setString(7, lobType);
            stmt.setString(8, appShortName);
            stmt.setString(9, lobCode);
            stmt.setString(10, language);
            stmt.setString(11, territory);

            stmt.execute();
            // The commit ends the metadata step, so the new values are visible before the content
            // is streamed.
            conn.commit();

            // The statement is closed before delegating, so only the streaming call's resources
            // are open during the copy. Its IOException passes through this method untouched.
            stmt.close();
            stmt = null;

            updateLob(conn,
                      lobType, appShortName, lobCode, language, territory,
                      is);

        }
        catch (SQLException e)
        {
            try
            {
                stmt.close();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                stmt = null;
            }

            throw e;
        }
    }

    /**
     * Deletes the row for the given key and commits. A null lobType does not mean a null type: it
     * deletes both the TEMPLATE and the TEMPLATE_SOURCE rows for the same application, code,
     * language and territory. Deleting nothing is not an error.
     */
    public static void deleteLob(AppsContext ac,
                                 String lobType,
                                 String appShortName,
                                 String lobCode,
                                 String language,
                                 String territory)
        throws SQLException
    {
        CallableStatement stmt = null;
        try
        {
            Connection conn = ((Context)ac).getJDBCConnection();

            if (lobType != null)
            {
                stmt = conn.prepareCall("DELETE " +
                                        "FROM XDO_LOBS " +
                                        "WHERE LOB_TYPE = :1 " +
                                        "AND APPLICATION_SHORT_NAME = :2 " +
                                        "AND LOB_CODE = :3 " +
                                        "AND LANGUAGE = :4 " +
                                        "AND TERRITORY = :5");
                stmt.setString(1, lobType);
                stmt.setString(2, appShortName);
                stmt.setString(3, lobCode);
                stmt.setString(4, language);
                stmt.setString(5, territory);
                // executeUpdate returns a row count that is ignored here, so a key with no rows
                // passes silently.
                stmt.executeUpdate();
                stmt.close();
                stmt = null;

                conn.commit();
            }
            else
            {
                stmt = conn.prepareCall("DELETE " +
                                        "FROM XDO_LOBS " +
                                        "WHERE LOB_TYPE in (:1, :2) " +
                                        "AND APPLICATION_SHORT_NAME = :3 " +
                                        "AND LOB_CODE = :4 " +
                                        "AND LANGUAGE = :5 " +
                                        "AND TERRITORY = :6");

                // The two fixed types are the pair that updateLobStatus also treats together.
                stmt.setString(1, "TEMPLATE");
                stmt.setString(2, "TEMPLATE_SOURCE");
                stmt.setString(3, appShortName);
                stmt.setString(4, lobCode);
                stmt.setString(5, language);
                stmt.setString(6, territory);
                stmt.executeUpdate();
                stmt.close();
                stmt = null;

                conn.commit();
            }

        }
        catch (SQLException e)
        {
            try
            {
                stmt.close();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                stmt = null;
            }

            throw e;
        }
    }

    /**
     * Deletes MLS_TEMPLATE rows, narrowing the delete with each filter that is supplied. lobCode
     * counts only when appShortName is given, and language counts only together with territory.
     * For example, appShortName "A", lobCode null, language "en" and territory null give "LOB_TYPE
     * = :1 AND APPLICATION_SHORT_NAME = :2", deleting A's MLS_TEMPLATE rows in every language. All
     * arguments null deletes every MLS_TEMPLATE row.
     */
    public static void deleteMLSTemplates(AppsContext ac,
                                          String appShortName,
                                          String lobCode,
                                          String language,
                                          String territory)
        throws SQLException
    {
        CallableStatement stmt = null;
        try
        {
            Connection conn = ((Context)ac).getJDBCConnection();

            // Numbering starts at 2 because :1 is always the fixed lob type. After the appends,
            // bindNum is one past the last placeholder used.
            int bindNum = 2;
            // Values are added in the same order as their placeholders, so the loop below can bind
            // them by position.
            Vector bindPrmtrs = new Vector();
            StringBuffer statement = new StringBuffer("DELETE FROM XDO_LOBS WHERE LOB_TYPE = :1");

            if (appShortName != null)
            {
                statement.append(new StringBuffer(" AND APPLICATION_SHORT_NAME = :").append(bindNum++).toString());
                bindPrmtrs.addElement(appShortName);

                if (lobCode != null)
                {
                    statement.append(new StringBuffer(" AND LOB_CODE = :").append(bindNum++).toString());
                    bindPrmtrs.addElement(lobCode);
                }
            }

            // Language and territory are added as a pair. If only one of them is given, neither
            // one filters the delete.
            if (language != null && territory != null)
            {
                statement.append(new StringBuffer(" AND LANGUAGE = :").append(bindNum++).toString());
                bindPrmtrs.addElement(language);
                statement.append(new StringBuffer(" AND TERRITORY = :").append(bindNum++).toString());
                bindPrmtrs.addElement(territory);
            }

            stmt = conn.prepareCall(statement.toString());

            stmt.setString(1, "MLS_TEMPLATE");

            Enumeration parms = bindPrmtrs.elements();

            // The loop runs bindNum - 2 times, which equals the number of values collected. For
            // example, with all four filters bindNum reaches 6 and four values are bound to :2 to
            // :5.
            for (int i = 2; i < bindNum; ++i)
            {
                stmt.setString(i, (String)parms.nextElement());
            }

            stmt.executeUpdate();

            // The finally block closes the statement whether or not the delete or commit throws.
            // The exception itself propagates unchanged.
            conn.commit();
        }
        finally
        {
            try
            {
                stmt.close();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                stmt = null;
            }
        }
    }


    /**
     * Sets FILE_STATUS and the who-columns, using the session login id for both user columns, then
     * commits. For the TEMPLATE type the matching TEMPLATE_SOURCE row gets the same status, so
     * both stay in step. Any other type updates only its own row. A key with no rows updates
     * nothing and raises no error.
     */
    public static void updateLobStatus(AppsContext ac,
                                       String lobType,
                                       String appShortName,
                                       String lobCode,
                                       String language,
                                       String territory,
                                       String status)
        throws SQLException
    {
        CallableStatement stmt = null;
        try
        {
            Connection conn = ((Context)ac).getJDBCConnection();
            // The literal comes first, so a null lobType falls to the else branch. There the null
            // binds into "LOB_TYPE = :4", which matches no rows in SQL.
            if ("TEMPLATE".equals(lobType))
            {

                stmt = conn.prepareCall("UPDATE XDO_LOBS " +
                                        "SET FILE_STATUS = :1, " +
                                        "LAST_UPDATED_BY=:2, " +
                                        "LAST_UPDATE_DATE= sysdate, " +
                                        "LAST_UPDATE_LOGIN=:3  " +
                                        "WHERE LOB_TYPE in (:4, :5) " +
                                        "AND APPLICATION_SHORT_NAME = :6 " +
                                        "AND LOB_CODE = :7 " +
                                        "AND LANGUAGE = :8 " +
                                        "AND TERRITORY = :9 ");

                stmt.setString(1, status);
                stmt.setInt(2, ac.getLoginId());
                stmt.setInt(3, ac.getLoginId());
                stmt.setString(4, "TEMPLATE");
                stmt.setString(5, "TEMPLATE_SOURCE");
                stmt.setString(6, appShortName);
                stmt.setString(7, lobCode);
                stmt.setString(8, language);
                stmt.setString(9, territory);
                stmt.execute();

                conn.commit();

                stmt.close();

                stmt = null;
            }
            else
            {
                stmt = conn.prepareCall("UPDATE XDO_LOBS " +
                                        "SET FILE_STATUS = :1, " +
                                        "LAST_UPDATED_BY=:2, " +
                                        "LAST_UPDATE_DATE= sysdate, " +
                                        "LAST_UPDATE_LOGIN=:3  " +
                                        "WHERE LOB_TYPE = :4 " +
                                        "AND APPLICATION_SHORT_NAME = :5 " +
                                        "AND LOB_CODE = :6 " +
                                        "AND LANGUAGE = :7 " +
                                        "AND TERRITORY = :8 ");

                stmt.setString(1, status);
                stmt.setInt(2, ac.getLoginId());
                stmt.setInt(3, ac.getLoginId());
                stmt.setString(4, lobType);
                stmt.setString(5, appShortName);
                stmt.setString(6, lobCode);
                stmt.setString(7, language);
                stmt.setString(8, territory);
                stmt.execute();

                conn.commit();

                stmt.close();

                stmt = null;
            }

        }
        catch (SQLException e)
        {
            try
            {
                stmt.close();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                stmt = null;
            }

            throw e;
        }
    }

    /**
     * Passes null for transComplete, which is stored as SQL NULL in TRANS_COMPLETE.
     */
    public static void createLob(AppsContext ac,
                                 String lobType,
                                 String appShortName,
                                 String lobCode,
                                 String language,
                                 String territory,
                                 String fileName,
                                 String xdoFileType,
                                 String fileStatus,
                                 String contentType,
                                 String program,
                                 String programTag,
                                 InputStream is)
        throws IOException, SQLException
    {
        Connection conn = ((Context)ac).getJDBCConnection();
        createLob(conn, ac.getLoginId(),
                  lobType, appShortName, lobCode, language, territory,
                  fileName, xdoFileType, fileStatus, contentType, null, program, programTag,
                  is);
    }

    /**
     * Same as the overload above, but the caller supplies the TRANS_COMPLETE value.
     */
    public static void createLob(AppsContext ac,
                                 String lobType,
                                 String appShortName,
                                 String lobCode,
                                 String language,
                                 String territory,
                                 String fileName,
                                 String xdoFileType,
                                 String fileStatus,
                                 String contentType,
                                 String transComplete,
                                 String program,
                                 String programTag,
                                 InputStream is)
        throws IOException, SQLException
    {
        Connection conn = ((Context)ac).getJDBCConnection();
        createLob(conn, ac.getLoginId(),
                  lobType, appShortName, lobCode, language, territory,
                  fileName, xdoFileType, fileStatus, contentType, transComplete, program, programTag,
                  is);
    }

    /**
     * Connection-based variant without transComplete. It delegates with null, which is stored as
     * SQL NULL.
     */
    public static void createLob(Connection conn,
                                 int userId,
                                 String lobType,
                                 String appShortName,
                                 String lobCode,
                                 String language,
                                 String territory,
                                 String fileName,
                                 String xdoFileType,
                                 String fileStatus,
                                 String contentType,
                                 String program,
                                 String programTag,
                                 InputStream is)
        throws IOException, SQLException
    {
        createLob( conn, userId,
                   lobType, appShortName, lobCode, language, territory,
                   fileName, xdoFileType, fileStatus, contentType, null, program, programTag,
                   is);
    }

    /**
     * Inserts a new row and then streams its content, each step committed separately. If checkLob
     * finds the key already present, the call turns into the metadata-and-content updateLob
     * instead. That path does not receive xdoFileType, contentType or transComplete, so the
     * existing row keeps its stored values for those columns.
     */
    public static void createLob(Connection conn,
                                 int userId,
                                 String lobType,
                                 String appShortName,
                                 String lobCode,
                                 String language,
                                 String territory,
                                 String fileName,
                                 String xdoFileType,
                                 String fileStatus,
                                 String contentType,
                                 String transComplete,
                                 String program,
                                 String programTag,
                                 InputStream is)
        throws IOException, SQLException
    {
        CallableStatement stmt = null;
        try
        {
            if (checkLob(conn, lobType, appShortName, lobCode, language, territory) == true)
            {
                // The message is logged at statement level before redirecting to the update path.
                Logger.log("LobHelper.createLob() : Entry already exists, calling updateLob() instead.", Logger.STATEMENT);
                updateLob(conn, userId, lobType, appShortName, lobCode, language, territory,
                          fileName, fileStatus, program, programTag, is);
                return;
            }

            StringBuffer query = new StringBuffer();

            query.append("INSERT INTO XDO_LOBS ");
            query.append(  "(LOB_TYPE, APPLICATION_SHORT_NAME, LOB_CODE, ");
            query.append(  "LANGUAGE, TERRITORY, FILE_NAME, XDO_FILE_TYPE, ");
            query.append(  "FILE_STATUS, FILE_CONTENT_TYPE, TRANS_COMPLETE, PROGRAM, PROGRAM_TAG, ");
            query.append(  "CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, ");
            query.append(  "LAST_UPDATE_DATE, LAST_UPDATE_LOGIN, FILE_DATA ) ");
            query.append("VALUES ");
            // Although the placeholders are named, the setters below bind them by position 1 to
            // 15, in the order they appear. Adding or moving a column means renumbering every
            // later setter.
            query.append(  "(:LOB_TYPE, :APPLICATION_SHORT_NAME, :LOB_CODE, ");
            query.append(  ":LANGUAGE, :TERRITORY, :FILE_NAME, :XDO_FILE_TYPE, ");
            query.append(  ":FILE_STATUS, :FILE_CONTENT_TYPE, :TRANS_COMPLETE, :PROGRAM, :PROGRAM_TAG, ");
            query.append(  ":CREATED_BY, sysdate, :LAST_UPDATED_BY, ");
            // The row starts with an empty BLOB, which the streaming updateLob then fills in
            // place.
            query.append(  "sysdate, :LAST_UPDATE_LOGIN, empty_blob()) ");

            stmt = conn.prepareCall(query.toString());

            stmt.setString(1, lobType);
            stmt.setString(2, appShortName);
            stmt.setString(3, lobCode);
            stmt.setString(4, language);
            stmt.setString(5, territory);
            stmt.setString(6, fileName);
            stmt.setString(7, xdoFileType);
            stmt.setString(8, fileStatus);
            stmt.setString(9, contentType);
            // A null transComplete is bound with an explicit VARCHAR type so the driver knows the
            // SQL type of the NULL.
            if(transComplete == null)
            {
                stmt.setNull(10, java.sql.Types.VARCHAR);
            }
            else
            {
                stmt.setString(10, transComplete);
            }
            stmt.setString(11, program);
            stmt.setString(12, programTag);
            // The same user id fills CREATED_BY, LAST_UPDATED_BY and LAST_UPDATE_LOGIN,
            // placeholders 13 to 15.
            stmt.setInt(13, userId);
            stmt.setInt(14, userId);
            stmt.setInt(15, userId);

            stmt.execute();
            // The insert is committed before streaming. If streaming then fails, the row remains
            // with an empty FILE_DATA.
            conn.commit();

            stmt.close();
            stmt = null;

            // The SELECT FOR UPDATE in this call can only find the row because the insert above
            // has already run on this connection.
            updateLob(conn,
                      lobType, appShortName, lobCode, language, territory,
                      is);
        }
        catch (SQLException e)
        {
            try
            {
                stmt.close();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                stmt = null;
            }

            throw e;
        }
    }

    /**
     * Returns a stream over the stored content of the row with this key. The stream is returned
     * open and closing it is left to the caller.
     */
    public static InputStream getLob(AppsContext ac,
                                     String lobType,
                                     String appShortName,
                                     String lobCode,
                                     String language,
                                     String territory)
        throws IOException, SQLException, XDOException
    {
        return new XdoLobsInputStream(ac,
                                      lobType, appShortName, lobCode, language, territory);
    }

    /**
     * Reads the whole LOB into memory in 8192-byte chunks and wraps the bytes in a BlobDomain, so
     * memory use grows with the size of the content. An empty LOB gives a zero-length BlobDomain.
     */
    public static BlobDomain getBlobDomain(AppsContext ac,
                                     String lobType,
                                     String appShortName,
                                     String lobCode,
                                     String language,
                                     String territory)
        throws IOException, SQLException, XDOException
    {
        InputStream is = getLob(ac,lobType,appShortName,lobCode,language,territory);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int r = 0;
        // Loops until read returns -1. A read of zero bytes does not end the loop.
        while ((r = is.read(b)) != -1)
        {
          out.write(b, 0, r);
        }
        out.flush();
        out.close();
        return new BlobDomain(out.toByteArray());
    }

    /**
     * Reports whether at least one row exists for the key, without locking it or reading its BLOB.
     * The test uses SQL equality, so a null argument never matches and makes the result false.
     */
    public static boolean checkLob(Connection conn,
                                   String lobType,
                                   String appShortName,
                                   String lobCode,
                                   String language,
                                   String territory)
        throws IOException, SQLException
    {
        boolean rslt = false;
        CallableStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareCall("SELECT LOB_TYPE " +
                                    "FROM XDO_LOBS " +
                                    "WHERE LOB_TYPE = :1 " +
                                    "AND APPLICATION_SHORT_NAME = :2 " +
                                    "AND LOB_CODE = :3 " +
                                    "AND LANGUAGE = :4 " +
                                    "AND TERRITORY = :5");
            stmt.setString(1, lobType);
            stmt.setString(2, appShortName);
            stmt.setString(3, lobCode);
            stmt.setString(4, language);
            stmt.setString(5, territory);
            rs = stmt.executeQuery();

            // One row is enough. Further rows are not counted.
            if (rs.next() == true)
            {
               rslt = true;
            }

            rs.close();
            stmt.close();
            rs = null;
            stmt = null;

        }
        catch (SQLException e)
        {
            // Both resources are checked for null here because the failure may have happened
            // before either one was created.
            try
            {
               if (rs != null) rs.close();
            }
            catch (Exception ex)
            {
            }

            try
            {
               if (stmt != null) stmt.close();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                rs = null;
                stmt = null;
            }

            throw e;
        }

        return rslt;
    }
}
