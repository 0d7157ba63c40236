/*
 * Mutable point holding x and y as public doubles, set through the constructor or setLocation and
 * read directly or through getters.
 */
package oracle.apps.xdo.rdfparser;

import oracle.apps.fnd.common.VersionInfo;

public class Location
{

  public static final String RCS_ID = "$Header: Location.java 115.0 2006/10/21 01:38:57 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.rdfparser");


   /**
    * Leaves both coordinates at 0.0.
    */
   public Location()
   {

   }


   public double _x;
   public double _y;

   public Location(double x, double y)
   {
        _x = x;
        _y = y;
   }

   public void setLocation(double x, double y)
   {
        _x = x;
        _y = y;
   }

   public double getX()
   {
        return _x;
   }

   public double getY()
   {
        return  _y;
   }


}
