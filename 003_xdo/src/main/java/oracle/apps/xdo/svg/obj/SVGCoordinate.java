/*
 * Plain x/y pair of raw values, built from strings, doubles or another coordinate, plus the
 * default offset and scale constants that Coordinate builds on.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents a coordinate in svg coordinate system.<br>
 * A coordinate is composed of x and y values.
 *
 */
public class SVGCoordinate
{
    public static final String RCS_ID = "$Header: SVGCoordinate.java 115.4 2006/08/19 01:48:46 devuser2 noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    protected double _x;
    protected double _y;

    public final static double DEFAULT_X_OFFSET = 0;
    public final static double DEFAULT_Y_OFFSET = 0;
    /**
     * Default scale for both axes, used by Coordinate(String, String).
     */
    public final static double RATIO = 0.05000000074505806;

    public SVGCoordinate() {
        this(0,0);
    }

    public SVGCoordinate(String xStr, String yStr){
        // Null strings give 0; non-numeric text makes Double.valueOf throw NumberFormatException.
        if(xStr != null ){
          _x = Double.valueOf(xStr).doubleValue();
        } else {
          _x = 0;
        }

        if(yStr != null ){
          _y = Double.valueOf(yStr).doubleValue();
        } else {
          _y = 0;
        }
    }

    public SVGCoordinate(double x, double y) {
        _x = x;
        _y = y;
    }

    public SVGCoordinate(SVGCoordinate coord){
      _x = coord.getX();
      _y = coord.getY();
    }

    public double getX() {
        return _x;
    }

    public double getY() {
        return _y;
    }

    // Get actual position in original svg coordinate.
    public double getActualX(){
      // Both default offsets are 0, so this returns _x unchanged.
      return _x + DEFAULT_X_OFFSET;
     }

    public double getActualY(){
       return _y + DEFAULT_Y_OFFSET;
    }


    /**
     * Uses the same "x y" form as Coordinate.toString, e.g. "1.5 2.0".
     */
    public String toString() {
        return new StringBuffer(20).append(getActualX()).append(' ')
                                    .append(getActualY()).toString();
    }
}
