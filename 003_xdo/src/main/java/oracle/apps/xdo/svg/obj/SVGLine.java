/*
 * Turns an SVG line into a PDF path. addCords records both endpoints unscaled in _cords, while
 * appendTranscodedString writes a move-to at the start point and a line-to at the end point after
 * the parent's output, then adds the stroke and fill operators and pushes the status. The end
 * point becomes the current point for later elements.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Wrapper for SVG line element.
 */
public class SVGLine extends SVGDrawObject
{
  public static final String RCS_ID = "$Header: SVGLine.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _x1, _y1, _x2, _y2;

  public void setX1(String x1) { _x1 = x1; }
  public void setY1(String y1) { _y1 = y1; }
  public void setX2(String x2) { _x2 = x2; }
  public void setY2(String y2) { _y2 = y2; }

  protected void addCords()
  {
    _cords.addElement(new SVGCoordinate(parseDouble(_x1), parseDouble(_y1)));
    _cords.addElement(new SVGCoordinate(parseDouble(_x2), parseDouble(_y2)));
  }

  protected void appendTranscodedString()
  {
    super.appendTranscodedString();
    Coordinate start = new Coordinate(parseDouble(_x1), parseDouble(_y1), _ratiox, _ratioy, 0, 0);
    // The end point is kept as _lastMoveCord, so it stays the current point after the line is
    // drawn.
    _lastMoveCord = new Coordinate(parseDouble(_x2), parseDouble(_y2), _ratiox, _ratioy, 0, 0);
    _cmd.append(getCordString(start)).append(" m ");
    _cmd.append(getCordString(_lastMoveCord)).append(" l");
    addStrokeFill();
    pushStatus();
  }
}
