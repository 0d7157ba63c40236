/*
 * URL stream handler that answers each openConnection call with a new BlobURLConnection for that
 * URL, so reading the URL goes through the LOB query path.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;

public class BlobStreamHandler extends URLStreamHandler
{
    public static final String RCS_ID=
      "$Header: BlobStreamHandler.java 115.15 2005/04/04 17:22:41 cwren noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


    protected URLConnection openConnection(URL u) throws IOException
    {
        return new BlobURLConnection(u);
    }
}
