/*
 * Turns the points attribute of a polyline into a PDF path: the first pair becomes a moveto m, and
 * each later pair a lineto l. The path is left open with no h, and then stroke or fill is added.
 */
package oracle.apps.xdo.svg.obj;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Wrapper for SVG polyline element.
 */
public class SVGPolyline extends SVGDrawObject {

  /**
   * RCS.
   */
  public static final String RCS_ID =
    "$Header: SVGPolyline.java 115.3 2006/03/23 19:54:06 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _points;

  /**
   * Assigns "points" attribute.
   *
   *
   * @param pointsStr "points" attribute.
   */
  public void setPoints(String pointsStr) {
    _points = pointsStr;
  }

  /**
   * Another setter for the same points string.
   */
  public void setVerts(String pointsStr) {
    _points = pointsStr;
  }

  protected void appendTranscodedString() {
    StringTokenizer prec = new StringTokenizer(_points, ", \t\n\r\f");
    int tc = prec.countTokens();
    super.appendTranscodedString();
    // With fewer than two pairs or an odd number of values, only the superclass output is written.
    // For example, "0,0 10,0 10,10" gives six tokens: one m and two l.
    if ((tc < 4) || ((tc % 2) != 0)) {
      return;
    }
    String x1 = prec.nextToken().trim();
    String y1 = prec.nextToken().trim();
    Coordinate cord = new Coordinate(x1, y1, _ratiox, _ratioy);
    _cmd.append(getCordString(cord)).append(" m ");
    for (int i = 2; i < tc; i += 2) {
      String x2 = prec.nextToken().trim();
      String y2 = prec.nextToken().trim();
      cord = new Coordinate(x2, y2, _ratiox, _ratioy);
      _cmd.append(getCordString(cord)).append(" l ");
    }
    addStrokeFill();
  }
}
