/*
 * Finds configuration files and the font directory from JVM system properties. getPath maps a type
 * code to a file name. It then tries an explicit property path, then XDO_TOP/resource, then
 * java.home/lib, and returns the first file found on disk, or null. getXDOTOP and getJavaHome add
 * a trailing separator to a non-empty directory value, so callers can append names to it directly.
 */
package oracle.apps.xdo.common.config;

import java.io.File;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Utility to access configuration file location.
 *
 * <p>
 *
 * NOTE: Each path is determined by the following priority.<br>
 *      1.Java system properties<br>
 *      2.XDO_TOP/resource directory<br>
 *      3.java.home/lib directory<br>
 */
public class ConfigLocation
{
  public static final String RCS_ID = "$Header: ConfigLocation.java 115.6 2005/05/14 01:25:26 devtwo noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.config");

  /**
   * These are the only type codes getPath accepts; any other value is logged as an error and
   * yields null.
   */
  public static final int CORE = 0;
  public static final int DELIVERY = 1;
  public static final int DEBUG = 2;

  private static final String NAME_CORE = "xdo.cfg";
  private static final String NAME_DELIVERY = "xdodelivery.cfg";
  private static final String NAME_DEBUG = "xdodebug.cfg";

  /**
   * Returns the path to a configuration file.
   */
  public static String getPath(int type)
  {
    String path = null;
    String sep = File.separator;
    String name = null;

    switch(type) {
      // XDO CFG
    case CORE:
      name = NAME_CORE;
      break;

      // DELIVERY CFG
    case DELIVERY:
      name = NAME_DELIVERY;
      break;

    case DEBUG:
      name = NAME_DEBUG;
      break;

    default:
      Logger.log("ConfigLocation:Unknown type specified.",
                 Logger.ERROR);
      return null;
    }

    // system property
    path = System.getProperty("xdo.ConfigFile");
    // An explicit property path is returned without any existence check. Each override applies
    // only to its own type, so a DEBUG request skips both.
    if (path != null && type == CORE)
      return path;

    path = System.getProperty("xdo.DeliveryConfigFile");
    if (path != null && type == DELIVERY)
      return path;

    // XDO_TOP/resource directory.
    path = getXDOTOP();
    if (path != null) {
      // For example, XDO_TOP=/x with CORE gives /x/resource/xdo.cfg. An empty XDO_TOP comes back
      // unchanged, which makes this a path relative to the working directory.
      path = path + "resource" + sep + name;

      if (exists(path)) {
        return path;
      }
    }

    // java.home/lib directory.
    path = getJavaHome();
    if (path != null) {
      path = path + "lib" + sep + name;

      if (exists(path)) {
        return path;
      }
    }

    // Reached when neither directory holds the file.
    return null;
  }

  /**
   * Checks File existence.
   */
  private static boolean exists(String pathName)
  {
    File f = new File(pathName);
    return f.exists();
  }

  public static String getXDOTOP()
  {
      String path = System.getProperty("XDO_TOP");
      // An empty or missing value is returned as it is, with no separator added.
      if (path != null && !(path.equals("")))
      {
          if (!path.endsWith(File.separator))
          {
              path = path + File.separator;
          }
          return path;
      }
      return path;
  }

  public static String getJavaHome()
  {
      String path = System.getProperty("java.home");
      if (path != null && !(path.equals("")))
      {
          if (!path.endsWith(File.separator))
          {
              path = path + File.separator;
          }
          return path;
      }
      return path;
  }

  /**
   * Returns the font directory: XDO_FONT_DIR if set, otherwise java.home/lib/fonts.
   */
  public static String getXDOFontDir()
  {
    String fontDir = System.getProperty("XDO_FONT_DIR");

    if (fontDir != null)
    {
      if (!fontDir.endsWith(File.separator))
      {
        fontDir = fontDir + File.separator;
      }
    }
    else {
      String sep = File.separator;
      // This branch has no null check, unlike getJavaHome.
      fontDir = System.getProperty("java.home");
      if (!fontDir.endsWith(sep))
      {
        fontDir = fontDir + sep;
      }
      // For example, java.home=/jre gives /jre/lib/fonts/; both branches return a value ending in
      // a separator.
      fontDir = fontDir + "lib" + sep + "fonts" + sep;
    }
    return fontDir;
  }
}
