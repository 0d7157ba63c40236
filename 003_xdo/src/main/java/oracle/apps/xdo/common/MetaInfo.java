/*
 * Holds the package version strings and records this class's revision header with VersionInfo once
 * the class is initialized.
 */
package oracle.apps.xdo.common;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Meta information about the package oracle.apps.xdo including the version number.
 */
public class MetaInfo
{
  public static final String RCS_ID="$Header: MetaInfo.java 115.28 2006/08/17 01:24:59 devone noship $";
  /**
   * This runs during static initialization, so the header is recorded when MetaInfo is first
   * loaded.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common");

  public static final String VERSION_SHORT = "5.6.3";
  public static final String VERSION = "Oracle XML Publisher " + VERSION_SHORT;

  public static void main(String[] argv)
  {
  }
}
