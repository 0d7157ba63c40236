/*
 * Keeps rect geometry as unparsed strings and writes PDF path operators into _cmd. Without rx and
 * ry, it emits a single "re" rectangle. With either radius, it traces a rounded outline of four
 * straight edges, each followed by a cubic Bezier corner. Stroke and fill operators are appended
 * after both shapes. addCords separately records the four corners in _cords.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

public class SVGRect extends SVGDrawObject
{
  public static final String RCS_ID =
    "$Header: SVGRect.java 115.4 2006/08/19 02:14:30 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _x;
  protected String _y;
  protected String _width;
  protected String _height;
  protected String _rx;
  protected String _ry;

  public void setX(String x) { _x = x; }
  public void setY(String y) { _y = y; }
  public void setRx(String rx) { _rx = rx; }
  public void setRy(String ry) { _ry = ry; }

  public void setWidth(String width) { _width = width; }
  public void setHeight(String height) { _height = height; }
  /**
   * The short forms "w" and "h" are registered as their own setter keys and forward to the full
   * setters.
   */
  public void setW(String width) { setWidth(width); }
  public void setH(String height) { setHeight(height); }

  /**
   * Adds corners in the order top-left, bottom-left, top-right, bottom-right, not in path order.
   * With x=10, y=20, width 5 and height 3, they are (10,20), (10,23), (15,20), (15,23).
   */
  protected void addCords()
  {
    double x1 = parseDouble(_x);
    double y1 = parseDouble(_y);
    double width = parseDouble(_width);
    double height = parseDouble(_height);

    _cords.addElement(new SVGCoordinate(x1, y1));
    _cords.addElement(new SVGCoordinate(x1, y1 + height));
    _cords.addElement(new SVGCoordinate(x1 + width, y1));
    _cords.addElement(new SVGCoordinate(x1 + width, y1 + height));
  }

  protected void appendTranscodedString()
  {
    // Output from the superclass comes before the path.
    super.appendTranscodedString();

    double rxa = parseDoubleRX(_width);
    double rya = parseDoubleRY(_height);

    if (_rx == null && _ry == null)
      {
        Coordinate p1;
        // Passes rya as the y offset, and the scaled width and height follow the point as the PDF
        // "x y width height re" operands.
        p1 = new Coordinate(_x, _y, _ratiox, _ratioy, 0, rya);
        _cmd.append(getCordString(p1)).append(' ').append(rxa);
        _cmd.append(' ').append(rya).append(" re");
      }
    else
      {
        // A missing radius copies the other one, so rx="5" alone gives rx = ry = 5.
        double rx = (_rx == null ? parseDouble(_ry) : parseDouble(_rx));
        double ry = (_ry == null ? rx : parseDouble(_ry));

        double x = parseDouble(_x);
        double y = parseDouble(_y);

        Coordinate p1, p2, p3, p4, p5, p6, p7, p8, p9,
                   p10, p11, p12, p13, p14, p15, p16;

        p1 = new Coordinate(x + rx, y, _ratiox, _ratioy, 0, rya);
        p2 = new Coordinate(x, y - ry, _ratiox, _ratioy, 0, rya);
        p3 = new Coordinate(x, y + ry, _ratiox, _ratioy, 0, 0);
        p4 = new Coordinate(x + rx, y, _ratiox, _ratioy, 0, 0);

        p5 = new Coordinate(x - rx, y, _ratiox, _ratioy, rxa, 0);
        p6 = new Coordinate(x, y + ry, _ratiox, _ratioy, rxa, 0);
        p7 = new Coordinate(x, y - ry, _ratiox, _ratioy, rxa, rya);
        p8 = new Coordinate(x - rx, y, _ratiox, _ratioy, rxa, rya);

        // Bezier control point distance for a quarter ellipse.
        double ka = (rx * 0.55228475);
        double kb = (ry * 0.55228475);

        // p9 to p16 are the p1 to p8 points moved ka or kb back along the same axis, and serve as
        // Bezier control points.
        p9 = new Coordinate(x + rx - ka, y, _ratiox, _ratioy, 0, rya);
        p10 = new Coordinate(x, y - ry + kb, _ratiox, _ratioy, 0, rya);
        p11 = new Coordinate(x, y + ry - kb, _ratiox, _ratioy, 0, 0);
        p12 = new Coordinate(x + rx - ka, y, _ratiox, _ratioy, 0, 0);

        p13 = new Coordinate(x - rx + ka, y, _ratiox, _ratioy, rxa, 0);
        p14 = new Coordinate(x, y + ry - kb, _ratiox, _ratioy, rxa, 0);
        p15 = new Coordinate(x, y - ry + kb, _ratiox, _ratioy, rxa, rya);
        p16 = new Coordinate(x - rx + ka, y, _ratiox, _ratioy, rxa, rya);

        // The path moves to p8 and then, for each corner, draws a line to a tangent point and a
        // "c" curve with two control points. The final curve ends back at p8, which closes the
        // outline.
        _cmd.append(getCordString(p8)).append(' ').append(" m ");
        _cmd.append(getCordString(p1)).append(' ').append(" l ");
        _cmd.append(getCordString(p9)).append(' ');
        _cmd.append(getCordString(p10)).append(' ');
        _cmd.append(getCordString(p2)).append(" c ");

        _cmd.append(getCordString(p3)).append(' ').append(" l ");
        _cmd.append(getCordString(p11)).append(' ');
        _cmd.append(getCordString(p12)).append(' ');
        _cmd.append(getCordString(p4)).append(" c ");

        _cmd.append(getCordString(p5)).append(' ').append(" l ");
        _cmd.append(getCordString(p13)).append(' ');
        _cmd.append(getCordString(p14)).append(' ');
        _cmd.append(getCordString(p6)).append(" c ");

        _cmd.append(getCordString(p7)).append(' ').append(" l ");
        _cmd.append(getCordString(p15)).append(' ');
        _cmd.append(getCordString(p16)).append(' ');
        _cmd.append(getCordString(p8)).append(" c ");
      }

    addStrokeFill();
  }
}
