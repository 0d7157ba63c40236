/*
 * Draws an SVG ellipse as a closed PDF path of four cubic Bézier curves. addCords records the
 * corners of the ellipse's bounding rectangle for pattern sizing. appendTranscodedString lets the
 * base class emit colours and transforms first, then takes the centre from cx/cy or the last move
 * position and calls drawEllipse. drawEllipse ends with addStrokeFill, which chooses fill, stroke
 * or both.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

public class SVGEllipse
  extends SVGDrawObject
{
  public static final String RCS_ID = "$Header: SVGEllipse.java 115.4 2006/08/19 01:53:32 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _cx, _cy, _rx, _ry, _major, _minor;

  public void setCx(String cx)
  {
    _cx = cx;
  }

  public void setCy(String cy)
  {
    _cy = cy;
  }

  public void setRx(String rx)
  {
    _rx = rx;
  }

  public void setRy(String ry)
  {
    _ry = ry;
  }

  protected void addCords()
  {
    // Corners are in original units: centre (5,5) with rx 2 and ry 1 gives (3,4), (3,6), (7,4) and
    // (7,6). Without cx, the last move position is the centre.
    double rx = parseDouble(_rx);

    double ry = parseDouble(_ry);

    double cx, cy;

    if (_cx != null)
    {
      cx = parseDouble(_cx);
      cy = parseDouble(_cy);
    }
    else
    {
      cx = _lastMoveCord.getOriginalX();
      cy = _lastMoveCord.getOriginalY();
    }

    _cords.addElement(new SVGCoordinate(cx - rx, cy - ry));
    _cords.addElement(new SVGCoordinate(cx - rx, cy + ry));
    _cords.addElement(new SVGCoordinate(cx + rx, cy - ry));
    _cords.addElement(new SVGCoordinate(cx + rx, cy + ry));
  }

  protected void appendTranscodedString()
  {
    super.appendTranscodedString();

    if (_cx == null)
      _lastMoveCord = (Coordinate)getLastMove();
    else
      _lastMoveCord = new Coordinate(_cx, _cy, _ratiox, _ratioy);

    drawEllipse(_lastMoveCord, parseDoubleRX(_rx), parseDoubleRY(_ry));
  }

  /**
   * Starts at the rightmost point and passes through (x0,y0+b), (x0-a,y0) and (x0,y0-b) back to
   * the start. Each control point sits 0.552284749 of the radius along the tangent, for example
   * 5.52 for a radius of 10. h closes the path. Coordinates are converted but not passed through
   * f2s.
   */
  public void drawEllipse(Coordinate cord, double a, double b)
  {
    double x0 = cord.getActualX();
    double y0 = cord.getActualY();
    _cmd.append(convertX(x0 + a)).append(' ').append(convertY(y0)).append(" m");
    double x = a * .552284749f;
    double y = b * .552284749f;

    drawCurvePath(x0 + a, y0 + y, x0 + x, y0 + b, x0, y0 + b);
    drawCurvePath(x0 - x, y0 + b, x0 - a, y0 + y, x0 - a, y0);
    drawCurvePath(x0 - a, y0 - y, x0 - x, y0 - b, x0, y0 - b);
    drawCurvePath(x0 + x, y0 - b, x0 + a, y0 - y, x0 + a, y0);
    _cmd.append(" h");
    addStrokeFill();
  }

  protected void drawCurvePath(double x1, double y1, double x2, double y2, double x3, double y3)
  {
    _cmd.append(' ').append(convertX(x1)).append(' ').append(convertY(y1)).append(' ').append(convertX(x2)).append(' ').append(convertY(y2)).append(' ').append(convertX(x3)).append(' ').append(convertY(y3)).append(" c");
  }
}
