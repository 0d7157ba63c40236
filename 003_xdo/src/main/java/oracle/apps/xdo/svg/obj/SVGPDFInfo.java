package oracle.apps.xdo.svg.obj;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;

/**
 * Where an SVG drawing goes: the generator, the page size, the box (x, y top-left, w, h) in the
 * generator's coordinates, whether y has to be flipped for the PDF operators, the locale and the
 * generator properties.
 */
public class SVGPDFInfo
{
  public static final String RCS_ID = "$Header: SVGPDFInfo.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  private Generator _gen;
  private double _pageHeight;
  private double _x, _y, _width, _height;
  private boolean _flipY;
  private String _locale;
  private Properties _props;

  public SVGPDFInfo(Generator gen, double pageWidth, double pageHeight,
                    double x, double y, double width, double height,
                    boolean flipY, String locale, Properties props)
  {
    _gen = gen;
    _pageHeight = pageHeight;
    _x = x;
    _y = y;
    _width = width;
    _height = height;
    _flipY = flipY;
    _locale = locale;
    _props = (props == null) ? new Properties() : props;
  }

  public Generator getGenerator() { return _gen; }
  public double getPageHeight() { return _pageHeight; }
  public double getX() { return _x; }
  public double getY() { return _y; }
  public double getWidth() { return _width; }
  public double getHeight() { return _height; }
  public void setWidth(double width) { _width = width; }
  public void setHeight(double height) { _height = height; }
  public boolean isFlipY() { return _flipY; }
  public String getLocale() { return _locale; }
  public Properties getProperties() { return _props; }
}
