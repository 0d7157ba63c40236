/*
 * Mutable rectangle holding x, y, width and height as doubles, with a getter and setter for each;
 * the no-argument constructor leaves all four at 0.0.
 */
package oracle.apps.xdo.rdfparser;

import oracle.apps.fnd.common.VersionInfo;

public class GeometryInfo
{
  public static final String RCS_ID = "$Header: GeometryInfo.java 115.0 2006/10/21 01:38:28 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.rdfparser");


  protected double _x;
  protected double _y;
  protected double _width;
  protected double _height;

  public GeometryInfo ()
  {
  }

  /**
   * Values are stored without checks, so negative widths or heights are kept as given.
   */
  public GeometryInfo (double x, double y, double w, double h)
  {
         _x = x;
         _y = y;
         _width = w;
         _height = h;
  }

  public double getX()
  {
      return _x;
  }

  public void setX(double x)
  {
       _x = x;
  }

  public double getY()
  {
      return _y;
  }

  public void setY(double y)
  {
      _y = y;
  }


  public double getWidth()
  {
       return _width;
  }

  public void setWidth(double w)
  {
     _width = w;
  }


  public double getHeight()
  {
       return _height;
  }

  public void setHeight(double h)
  {
   _height = h;
  }



}
