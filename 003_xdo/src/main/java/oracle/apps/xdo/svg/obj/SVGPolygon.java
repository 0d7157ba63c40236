package oracle.apps.xdo.svg.obj;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Wrapper for SVG &lt;polygon&gt; element.
 */
public class SVGPolygon extends SVGDrawObject {

  /**
   * RCS.
   */
  public static final String RCS_ID =
    "$Header: SVGPolygon.java 115.4 2006/08/19 02:09:24 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _points;

  /**
   * Assigns "points" attribute.
   *
   *
   * @param points "points" attribute.
   */
  public void setPoints(String points) {
    _points = points;
  }

  /**
   * Tokens are paired as x,y. A trailing odd token is dropped.
   */
  protected void addCords() {
    StringTokenizer prec = new StringTokenizer(_points, ", \t\n\r\f");
    while (prec.hasMoreTokens()) {
      String x1 = prec.nextToken().trim();
      if (prec.hasMoreTokens()) {
        String y1 = prec.nextToken().trim();
        _cords.addElement(new SVGCoordinate(x1, y1));
      }
    }
  }

  protected void appendTranscodedString() {
    // Tokens are counted before any are used. Commas and any whitespace separate values, and trim
    // removes whitespace at the ends of tokens.
    StringTokenizer prec = new StringTokenizer(_points, ", \t\n\r\f");
    int tc = prec.countTokens();
    // The base output is written even when the points are rejected. In that case no path, stroke
    // or fill follows.
    super.appendTranscodedString();
    // At least two points (4 tokens) and an even count are needed. "0,0 10,0 10,10" gives tc=6:
    // one move and two lines.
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

    // Closes back to the first point, which a polyline does not do.
    _cmd.append(" h");
    addStrokeFill();
  }
}
