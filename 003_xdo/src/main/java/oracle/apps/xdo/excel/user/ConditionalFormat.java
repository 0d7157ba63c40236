/*
 * Marker type with no members besides its version constants; Cell passes it through
 * getConditionalFormat and setConditionalFormat.
 */
package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;

public interface ConditionalFormat
{
  public static final String RCS_ID = "$Header: ConditionalFormat.java 115.0 2006/07/20 21:49:33 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");
}
