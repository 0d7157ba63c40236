/*
 * A connection for URLs whose host is an FND_LOBS file id. getInputStream connects if needed, gets
 * the AppsContext, loads that LOB fully through FndLobsInputStream and then releases the context's
 * JDBC connection. A URL with host 1234 reads the row with FILE_ID 1234.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;

public class FndLobsURLConnection extends OAURLConnection
{
  public final static String RCS_ID = "$Header: FndLobsURLConnection.java 115.19 2005/04/04 17:24:20 devuser1 noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


  public FndLobsURLConnection(URL url)
  {
    super(url);
  }

  public String getContentType()
  {
    // Fixed, whatever FILE_CONTENT_TYPE is stored with the LOB.
    return "application/octet-stream";
  }


  public synchronized InputStream getInputStream() throws IOException
  {
    InputStream is = null;
    String host = null;
    if (!connected) connect();

    AppsContext context = null;
    context = getAppsContext();
    
    try
    {
      // The URL host part carries the FND_LOBS file id.
      host = url.getHost();
      is = new FndLobsInputStream(context, host);
    }
    catch (Exception e)
    {
      // Only the message survives; the original exception is not chained as the cause.
      throw new IOException("Root problem: " + e.getMessage());
    }
    finally
    {
      // Runs on success and on failure. The LOB is already in memory, so releasing the connection
      // here does not cut off the returned stream. A failure to release is ignored.
      try
      {
        ((Context) context).releaseJDBCConnection();
      }
      catch (Exception ex)
      {
        ;
      }
      finally
      {
        context = null;
      }
    }

    return is;
  }

}
