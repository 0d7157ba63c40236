package oracle.apps.xdo.svg.util;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.obj.SVGCoordinate;

/**
 * Geometry for SVG paths.
 */
public class MathUtil
{
  public static final String RCS_ID = "$Header: MathUtil.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.util");

  /**
   * Turns an SVG elliptical arc (endpoint form, as in the path command A) into cubic Bezier
   * curves. out receives first a Boolean telling whether the points run from the end point back
   * to the start (always false here), then three SVGCoordinates per curve: two control points and
   * the curve's end point, starting from (x1, y1) and ending at (x2, y2). A zero radius gives a
   * straight line as one curve.
   *
   * @param rot x-axis rotation in degrees
   */
  public static void computeArc(Vector out, double x1, double y1, double rx, double ry,
                                double rot, boolean largeArc, boolean sweep,
                                double x2, double y2)
  {
    out.addElement(Boolean.FALSE);
    if (x1 == x2 && y1 == y2)
      return;

    rx = Math.abs(rx);
    ry = Math.abs(ry);
    if (rx == 0 || ry == 0)
    {
      out.addElement(new SVGCoordinate(x1 + (x2 - x1) / 3, y1 + (y2 - y1) / 3));
      out.addElement(new SVGCoordinate(x1 + (x2 - x1) * 2 / 3, y1 + (y2 - y1) * 2 / 3));
      out.addElement(new SVGCoordinate(x2, y2));
      return;
    }

    double phi = Math.toRadians(rot);
    double cos = Math.cos(phi), sin = Math.sin(phi);

    // start point in the ellipse's own axes, relative to the chord's middle
    double dx = (x1 - x2) / 2, dy = (y1 - y2) / 2;
    double px = cos * dx + sin * dy;
    double py = -sin * dx + cos * dy;

    // radii too small for the two points are scaled up
    double lambda = (px * px) / (rx * rx) + (py * py) / (ry * ry);
    if (lambda > 1)
    {
      double s = Math.sqrt(lambda);
      rx *= s;
      ry *= s;
    }

    double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
    double den = rx * rx * py * py + ry * ry * px * px;
    double coef = (den == 0) ? 0 : Math.sqrt(Math.max(0, num / den));
    if (largeArc == sweep)
      coef = -coef;
    double cxp = coef * rx * py / ry;
    double cyp = -coef * ry * px / rx;

    double cx = cos * cxp - sin * cyp + (x1 + x2) / 2;
    double cy = sin * cxp + cos * cyp + (y1 + y2) / 2;

    double theta1 = angle(1, 0, (px - cxp) / rx, (py - cyp) / ry);
    double delta = angle((px - cxp) / rx, (py - cyp) / ry, (-px - cxp) / rx, (-py - cyp) / ry);
    if (!sweep && delta > 0)
      delta -= 2 * Math.PI;
    else if (sweep && delta < 0)
      delta += 2 * Math.PI;

    // at most a quarter turn per curve
    int n = (int)Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-9);
    if (n < 1)
      n = 1;
    double step = delta / n;
    double k = 4.0 / 3.0 * Math.tan(step / 4);

    double t = theta1;
    for (int i = 0; i < n; i++)
    {
      double t2 = t + step;
      double c1 = Math.cos(t), s1 = Math.sin(t);
      double c2 = Math.cos(t2), s2 = Math.sin(t2);
      out.addElement(point(cx, cy, rx, ry, cos, sin, c1 - k * s1, s1 + k * c1));
      out.addElement(point(cx, cy, rx, ry, cos, sin, c2 + k * s2, s2 - k * c2));
      if (i == n - 1)
        out.addElement(new SVGCoordinate(x2, y2));
      else
        out.addElement(point(cx, cy, rx, ry, cos, sin, c2, s2));
      t = t2;
    }
  }

  /**
   * Parametric angle of an ellipse with semi-axes a (x) and b (y) for a direction seen from its
   * centre: the point (a cos t, b sin t) lies on the ray at 'degrees' from the x axis. Degrees in,
   * degrees out; for a circle the angle is unchanged.
   */
  public static double fixAngle(double a, double b, double degrees)
  {
    double rad = Math.toRadians(degrees);
    return Math.toDegrees(Math.atan2(a * Math.sin(rad), b * Math.cos(rad)));
  }

  private static SVGCoordinate point(double cx, double cy, double rx, double ry,
                                     double cos, double sin, double ux, double uy)
  {
    double x = rx * ux, y = ry * uy;
    return new SVGCoordinate(cx + cos * x - sin * y, cy + sin * x + cos * y);
  }

  /** Signed angle from vector u to vector v. */
  private static double angle(double ux, double uy, double vx, double vy)
  {
    double a = Math.atan2(uy, ux);
    double b = Math.atan2(vy, vx);
    double d = b - a;
    if (d > Math.PI)
      d -= 2 * Math.PI;
    else if (d <= -Math.PI)
      d += 2 * Math.PI;
    return d;
  }
}
