package oracle.apps.xdo.svg.obj;

import oracle.apps.xdo.svg.PDFCommandString;

/**
 * An SVG element that wraps other elements (a pattern): it has a start and an end command around
 * its content and a box of its own.
 */
public interface SVGObjectWrapper
{
  public PDFCommandString getStartCommand();

  public PDFCommandString getEndCommand();

  public double getX();

  public double getY();

  public double getW();

  public double getH();
}
