/*
 * An otherwise empty VersionInfo subclass that records its own revision header when loaded; its
 * constructor only calls the parent's.
 */
package oracle.apps.xdo.common;

import oracle.apps.fnd.common.VersionInfo;

public class XDOVersionInfo extends VersionInfo
{
  public static final String RCS_ID="$Header: XDOVersionInfo.java 115.9 2005/05/14 01:18:15 devtwo noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common");

  public XDOVersionInfo()
  {
    super();
  }
}
