package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Extension handler interface.
 */
public interface RTFExtensionHandler
{
  public final static String RCS_ID =
   "$Header: RTFExtensionHandler.java 115.10 2005/05/14 00:20:21 jdoe noship $";
  /**
   * The interface declares only version fields. Initializing this one records RCS_ID for the
   * package.
   */
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /** An RTF group opens inside the extension. */
  public void begingroup();

  /** An RTF group closes inside the extension. */
  public void endgroup();

  /** Text inside the extension; returns true if the text was used. */
  public boolean parseText(String text);
}
