/*
 * Supplies a MemStreamHandler for the rtf2xsl protocol, matched without regard to case, when
 * installed as a java.net.URL stream handler factory. For any other protocol it returns null, so
 * URL falls back to its default handlers.
 */
package oracle.apps.xdo.template.rtf.net;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import oracle.apps.fnd.common.VersionInfo;

public class MemStreamHandlerFactory implements URLStreamHandlerFactory {
  public static final String RCS_ID="$Header: MemStreamHandlerFactory.java 115.10 2005/05/15 04:16:41 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.net");

  public URLStreamHandler createURLStreamHandler(String pProtocol) {
    if (pProtocol.equalsIgnoreCase("rtf2xsl"))
      return new MemStreamHandler();

    return null;
  }

}
