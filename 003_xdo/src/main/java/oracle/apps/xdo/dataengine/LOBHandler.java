/*
 * Converts Oracle LOB column values into output forms: BLOB and BFILE bytes into Base64 text, and
 * CLOB content into a String or a character Reader. Each method returns null for null input. They
 * also return null when the value is not the expected LOB class or reading fails, since every
 * exception and missing-class error is logged and swallowed rather than thrown.
 */
package oracle.apps.xdo.dataengine;

import java.io.Reader;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.log.Logger;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class LOBHandler
{
    public static final String RCS_ID =
        "$Header: LOBHandler.java 115.2 2006/09/01 22:36:04 rroe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

    private static final String GETSUBSTRING = "getSubString";

    public static String getBlobAsImage(Object blob) throws SQLException, Exception
    {
        if (blob == null)
        {
            return null;
        }

        String image = null;
        try
        {
            BLOB blobObj = (BLOB)blob;
            // LOB positions start at 1, so reading from 1 for the full length takes the whole BLOB
            // into one byte array in memory.
            image =
            Base64Util.encode(blobObj.getBytes(1, (int)blobObj.length()));
        } catch (SQLException sqle)
        {
            Logger.log(sqle);
        } catch (Exception e)
        {
            Logger.log(e);
        } catch (NoClassDefFoundError err)
        {
            /** Missing classes are logged and ignored.
              */
            Logger.log(err);
        }
        return image;
    }

    public static String getBfileAsImage(Object bfile) throws SQLException, Exception
    {
        if (bfile == null)
        {
            return null;
        }

        String image = null;
        try
        {
            BFILE bfileObj = (BFILE)bfile;
            // The file must be opened before reading; the finally below closes it even when
            // reading fails.
            bfileObj.openFile();
            try
            {
                image =
                    Base64Util.encode(bfileObj.getBytes(1, (int)bfileObj.length()));
            } finally
            {
                // An error from closeFile itself goes to the handlers below, and image keeps
                // whatever was read before it.
                bfileObj.closeFile();
            }
        } catch (SQLException sqle)
        {
            Logger.log(sqle);
        } catch (Exception e)
        {
            Logger.log(e);
        } catch (NoClassDefFoundError err)
        {
            /** Missing classes are logged and ignored.
              */
            Logger.log(err);
        }
        return image;
    }

    public static String getClobAsString(Object clob) throws SQLException, Exception
    {
        if (clob == null)
        {
            return null;
        }

        String clobString = null;
        try
        {
            CLOB clobObj = (CLOB)clob;
            int clobLength;

            clobLength = (int)clobObj.length();
            // Reads from position 1 for the full length, so the whole CLOB becomes a single String
            // in memory.
            clobString = clobObj.getSubString(1, clobLength);
        } catch (SQLException sqle)
        {
            Logger.log(sqle);
        } catch (Exception e)
        {
            Logger.log(e);
        } catch (NoClassDefFoundError err)
        {
            /** Missing classes are logged and ignored.
              */
            Logger.log(err);
        }
        return clobString;
    }

    public static Reader getClobAscharStream(Object clob) throws SQLException,
                                                                 Exception
    {
        if (clob == null)
        {
            return null;
        }

        Reader clobStream = null;
        try
        {
            CLOB clobObj = (CLOB)clob;

            // Returned unread, so reading it and closing it are left to the caller.
            clobStream = clobObj.getCharacterStream();
        } catch (SQLException sqle)
        {
            Logger.log(sqle);
        } catch (Exception e)
        {
            Logger.log(e);
        } catch (NoClassDefFoundError err)
        {
            /** Missing classes are logged and ignored.
              */
            Logger.log(err);
        }
        return clobStream;
    }
}
