/*
 * Carries only version constants and an empty public constructor; FontHelper's lookups use its own
 * private nested FontMapping instead.
 */
package oracle.apps.xdo.oa.util;

import oracle.apps.fnd.common.VersionInfo;

public class FontMapping
{
  public static final String RCS_ID="$Header: FontMapping.java 115.2 2006/02/16 17:07:40 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");


  /**
   * Constructor for FontMapping
   */
  public FontMapping()
  {
  }
}
