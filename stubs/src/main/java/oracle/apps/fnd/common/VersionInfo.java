/*
 * Stand-in for the host suite's foundation class oracle.apps.fnd.common.VersionInfo,
 * which no registry serves. Classes record their source revision here; the stand-in
 * accepts every record.
 */
package oracle.apps.fnd.common;

public class VersionInfo
{
  public VersionInfo()
  {
  }

  public static boolean recordClassVersion(String header, String packageName)
  {
    return true;
  }
}
