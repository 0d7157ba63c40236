/*
 * Represents an SVG group element; it draws no path of its own, so its output holds only the
 * colour, line-style and transform operators from SVGDrawObject.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

public class SVGG
  extends SVGDrawObject
{
  public static final String RCS_ID = "$Header: SVGG.java 115.2 2005/05/14 00:56:39 builder noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  public String getTranscodedString()
  {
    return super.getTranscodedString();
  }
}
