/*
 * Lets java.net.URL resolve template URLs: a URL created with this handler returns a new
 * TemplateURLConnection from each openConnection call, and that connection reads the template
 * named by the URL host from the database.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  URL stream handler that opens a TemplateURLConnection.
 *
 */
public class TemplateStreamHandler extends URLStreamHandler {
  
  public static final String RCS_ID =
    "$Header: TemplateStreamHandler.java 115.19 2005/04/04 17:26:10 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  public TemplateStreamHandler() {
  }

    protected URLConnection openConnection(URL u) throws IOException {
    return new TemplateURLConnection(u);
    }
  
}
