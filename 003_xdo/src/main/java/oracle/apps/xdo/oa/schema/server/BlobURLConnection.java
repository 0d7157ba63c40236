/*
 * Connection that serves a database LOB: getInputStream connects if needed, takes the apps context
 * and builds a BlobInputStream that queries and buffers the data, then releases the context's JDBC
 * connection either way.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;

public class BlobURLConnection extends OAURLConnection
{
    public static final String RCS_ID=
      "$Header: BlobURLConnection.java 115.15 2005/04/04 17:22:46 cwren noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


  public BlobURLConnection(URL u)
  {
    super(u);
  }

  public String getContentType()
  {
    return "application/octet-stream";
  }

  public synchronized InputStream getInputStream() throws IOException
  {
    BlobInputStream bis = null;

    if (!connected)
    {
        connect();
    }

    // Obtain the apps context
    AppsContext appsContext = getAppsContext();
    try
    {
        bis = new BlobInputStream(appsContext, mUrl);
        return bis;
    }
    catch (Exception e)
    {
        // Only the message is kept; the original exception is not attached as the cause.
        throw new IOException("Root problem: " + e.getMessage());
    }
    finally
    {
        // Runs on success and failure alike; the data is already buffered, so releasing the
        // connection does not affect later reads.
        try
        {
            ((Context)appsContext).releaseJDBCConnection();
        }
        catch (Exception e)
        {}
        finally
        {
            appsContext = null;
        }
    }
  }

}
