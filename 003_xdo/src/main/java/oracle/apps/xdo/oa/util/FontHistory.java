/*
 * Holds only version constants; loading the class records RCS_ID with VersionInfo under this
 * package.
 */
package oracle.apps.xdo.oa.util;

import oracle.apps.fnd.common.VersionInfo;

public class FontHistory
{
  public static final String RCS_ID="$Header: FontHistory.java 115.2 2006/02/16 17:07:36 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");
}
