/*
 * Treats a circle as an ellipse whose two radii are equal.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

public class SVGCircle extends SVGEllipse
{
    public static final String RCS_ID = "$Header: SVGCircle.java 115.2 2005/05/14 00:56:15 devuser3 noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    public void setR(String r)
    {
        // The same radius string goes to both axes, so rx and ry are parsed from identical input.
        setRx(r);
        setRy(r);
    }
}
