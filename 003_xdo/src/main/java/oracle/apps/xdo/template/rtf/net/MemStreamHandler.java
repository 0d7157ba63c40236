/*
 * Serves as the URL stream handler for the rtf2xsl scheme. openConnection hands such URLs, matched
 * without regard to case, to a MemURLConnection, which turns the RTF template they point to into
 * XSL output in memory. For any other protocol it returns null.
 */
package oracle.apps.xdo.template.rtf.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;

public class MemStreamHandler extends URLStreamHandler {  
  public static final String RCS_ID="$Header: MemStreamHandler.java 115.10 2005/05/14 00:24:33 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.net");

  protected URLConnection openConnection(URL pURL) throws IOException {
    String lProtocol = pURL.getProtocol();
    if (lProtocol.equalsIgnoreCase("rtf2xsl"))
      return new MemURLConnection(pURL);

    return null;
  }
}
