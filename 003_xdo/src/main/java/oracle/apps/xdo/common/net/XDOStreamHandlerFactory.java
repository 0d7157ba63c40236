package oracle.apps.xdo.common.net;

/**
 * Makes the URL protocols of the engine (xdo:, blob:, fnd:, rtf2xsl:) resolve. Their handlers are
 * the classes oracle.apps.xdo.common.net.protocol.&lt;protocol&gt;.Handler, which java.net.URL
 * finds through the system property java.protocol.handler.pkgs.
 * <p>
 * URL.setURLStreamHandlerFactory is not used: it may be called once per JVM only.
 */
public class XDOStreamHandlerFactory
{
  /** Package that holds one sub-package with a Handler class per protocol. */
  public static final String PROTOCOL_PACKAGE = "oracle.apps.xdo.common.net.protocol";

  private static final String HANDLER_PKGS = "java.protocol.handler.pkgs";

  /**
   * Adds the engine's protocol package to java.protocol.handler.pkgs; calling it again changes
   * nothing.
   */
  public static synchronized void registerNewProtocols()
  {
    String pkgs = System.getProperty(HANDLER_PKGS);
    if (pkgs == null || pkgs.trim().length() == 0)
    {
      System.setProperty(HANDLER_PKGS, PROTOCOL_PACKAGE);
      return;
    }
    String[] list = pkgs.split("\\|");
    for (int i = 0; i < list.length; i++)
    {
      if (PROTOCOL_PACKAGE.equals(list[i].trim()))
        return;
    }
    System.setProperty(HANDLER_PKGS, pkgs + "|" + PROTOCOL_PACKAGE);
  }
}
