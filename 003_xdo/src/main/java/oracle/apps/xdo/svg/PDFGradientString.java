/*
 * Describes a named axial or radial gradient as a TYPE_GRADIENT_COMMAND: start and end colours,
 * x1/x2/y1/y2 coordinates, and two radii for the radial kind. The defaults give a black-to-white
 * gradient from x 0 to x 1 at y 0, with r1 0 and r2 0.5. The six-argument setCoordinates hands its
 * first four values to the four-argument one and then sets the radii.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.obj.Color;

public class PDFGradientString extends PDFCommandString
{
  public static final String RCS_ID =
    "$Header: PDFGradientString.java 115.0 2005/08/25 19:54:40 dev2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.svg");

  private int     _gradientType;
  private String  _name;
  /**
   * Default colours, used until setPatternColors replaces both.
   */
  private Color   _startColor  = new Color("black");
  private Color   _endColor  = new Color("white");
  private double  _x1;
  private double  _x2 = 1;
  private double  _y1;
  private double  _y2;
  private double  _r1;
  private double  _r2 = 0.5;

  /**
   * Gradient kinds for the constructor, which stores the value unchecked, so any int is kept.
   */
  public static final int GRADIENT_TYPE_AXIAL  = 2;
  public static final int GRADIENT_TYPE_RADIAL = 3;

  public PDFGradientString(String name, int gradientType)
  {
    super(PDFCommandString.TYPE_GRADIENT_COMMAND);
    _name   = name;
    _gradientType = gradientType;
  }

  public void setPatternColors(Color startColor, Color endColor)
  {
    _startColor = startColor;
    _endColor = endColor;
  }

  /**
   * Arguments run x1, x2, y1, y2 rather than x/y pairs, and this overload leaves r1 and r2
   * unchanged.
   */
  public void setCoordinates(double x1, double x2,
                             double y1, double y2)
  {
    _x1 = x1; _x2 = x2;
    _y1 = y1; _y2 = y2;
  }

  public void setCoordinates(double x1, double x2,
                             double y1, double y2,
                             double r1, double r2)
  {
    setCoordinates(x1, x2, y1, y2);
    _r1 = r1; _r2 = r2;
  }

  public String getName()
  {
    return _name;
  }

  public Color getStartColor()
  {
    return _startColor;
  }

  public Color getEndColor()
  {
    return _endColor;
  }

  public double getX1()
  {
    return _x1;
  }

  public double getX2()
  {
    return _x2;
  }

  public double getY1()
  {
    return _y1;
  }

  public double getY2()
  {
    return _y2;
  }

  public double getR1()
  {
    return _r1;
  }

  public double getR2()
  {
    return _r2;
  }

  public int getGradientType()
  {
    return _gradientType;
  }

  public final String toString()
  {
    StringBuffer buffer = new StringBuffer(100);

    // Prints colours through Color.toString and then the four coordinates, leaving out the radii
    // and the type; with the default coordinates the tail reads ", 0.0,1.0,0.0,0.0".
    buffer.append("S/E: ").append(_startColor).append('/').append(_endColor)
      .append(", ").append(_x1).append(',').append(_x2)
      .append(',').append(_y1).append(',').append(_y2);
    return buffer.toString();
  }
}
