/*
 * A protocol handler that gives each URL it handles a new FndLobsURLConnection, which reads the
 * URL's host as an FND_LOBS file id when its input stream is requested.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;

public class FndLobsStreamHandler extends URLStreamHandler
{
  public final static String RCS_ID = "$Header: FndLobsStreamHandler.java 115.19 2005/04/04 17:24:14 devuser1 noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
  *  method used to create URLConnections for URLs handled by this
  *  protocol handler
  **/

  protected URLConnection openConnection(URL u)
          throws IOException
  {
    return new FndLobsURLConnection(u);
  }

}
