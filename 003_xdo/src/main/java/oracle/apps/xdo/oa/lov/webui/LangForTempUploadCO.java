/*
 * Declares only a header string, passed to VersionInfo.recordClassVersion during class
 * initialization, with the boolean result kept in RCS_ID_RECORDED.
 */
package oracle.apps.xdo.oa.lov.webui;

import oracle.apps.fnd.common.VersionInfo;

public class LangForTempUploadCO
{
  public static final String RCS_ID=
    "$Header: LangForTempUploadCO.java 115.27 2006/07/07 23:05:08 akent noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.webui");

}
