/*
 * Holds a point whose stored x and y are already scaled and shifted. Each setter multiplies the
 * raw value by the per-axis ratio, adds the per-axis offset, and remembers that offset so
 * getOriginalX/Y can undo it. String inputs go through parseDouble before the same arithmetic. The
 * offset methods move the stored point afterwards, either by a raw amount scaled by the ratio or
 * by an already-scaled amount, and leave the remembered offset unchanged. Constructors that call
 * the setters assign the ratios first.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;

public class Coordinate extends SVGCoordinate
{
    public static final String RCS_ID = "$Header: Coordinate.java 115.3 2005/08/25 21:17:44 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    /**
     * Per-axis scale factors used by setX/setY and offsetX/offsetY, and divided out by
     * getOriginalX/Y and getOffX/Y; a zero ratio makes those getters return infinity or NaN.
     */
    protected double _ratiox;
    protected double _ratioy;

    /**
     * Offset last passed to setX/setY; the one-argument string setters reuse it and getOriginalX/Y
     * subtract it.
     */
    protected double _offsetX;
    protected double _offsetY;

    public Coordinate(String x, String y) {
      this(x, y, RATIO);
    }

    public Coordinate(String x, String y, double ratio) {
      this(x, y, ratio, ratio);
    }

    public Coordinate(String x, String y, double ratiox, double ratioy) {
      this(x, y, ratiox, ratioy, DEFAULT_X_OFFSET, DEFAULT_Y_OFFSET);
    }


    public Coordinate(String x, String y,
                      double ratiox, double ratioy,
                      double offsetX, double offsetY) {
      super();
      // Ratios must be assigned before setX/setY, because those setters read _ratiox and _ratioy.
      _ratiox = ratiox;
      _ratioy = ratioy;
      setX(x, offsetX);
      setY(y, offsetY);
    }

    public Coordinate(double x, double y,
                      double ratiox, double ratioy,
                      double offsetX, double offsetY) {
      _ratiox = ratiox;
      _ratioy = ratioy;
      setX(x, offsetX);
      setY(y, offsetY);
    }

    public Coordinate(SVGCoordinate coord,
                      double ratiox, double ratioy,
                      double offsetX, double offsetY) {
      _ratiox = ratiox;
      _ratioy = ratioy;
      setX(coord.getX(), offsetX);
      setY(coord.getY(), offsetY);
    }

    /**
     * Copies the stored, already-scaled values and the ratios directly without calling the
     * setters, so the offsets keep their default of zero.
     */
    public Coordinate(Coordinate coord) {
      super();
      _x = coord.getX();
      _y = coord.getY();
      _ratiox = coord.getRatioX();
      _ratioy = coord.getRatioY();
    }


    /**
     * Changing a ratio does not rescale the stored _x; it only affects later setters, offsets and
     * the inverse getters.
     */
    public void setRatioX(double ratio) {
        _ratiox = ratio;
    }

    public void setRatioY(double ratio) {
        _ratioy = ratio;
    }

    public double getRatioX() {
        return _ratiox;
    }

    public double getRatioY() {
        return _ratioy;
    }

    public void setX(String x) {
        setX(x, _offsetX);
    }

    public void setY(String y) {
        setY(y, _offsetY);
    }

    public void setX(String x, double offset) {
        setX(parseDouble(x), offset);
    }

    public void setY(String y, double offset) {
        setY(parseDouble(y), offset);
    }

    /**
     * Example: ratio 0.5, x 4 and offset 10 give _x = 4*0.5+10 = 12.
     */
    public void setX(double x, double offset) {
        _offsetX = offset;
        _x = (x * _ratiox) + offset;
    }

    public void setY(double y, double offset) {
        _offsetY = offset;
        _y = (y * _ratioy) + offset;
    }


    public void offsetX(String x) {
      offsetX(Coordinate.parseDouble(x));
    }

    public void offsetY(String y) {
      offsetY(parseDouble(y));
    }

    /**
     * Scales the raw delta first: with ratio 0.5, offsetX(6) moves _x by 3, and because the stored
     * offset is untouched, getOriginalX grows by 6.
     */
    public void offsetX(double x) {
        offsetRealX(x * _ratiox);
    }

    public void offsetY(double y) {
        offsetRealY(y * _ratioy);
    }

    public void offsetRealX(double x) {
        _x += x;
    }

    public void offsetRealY(double y) {
        _y += y;
    }

    /**
     * Undoes setX: with _x 12, offset 10 and ratio 0.5 this returns (12-10)/0.5 = 4.
     */
    public double getOriginalX() {
       return (_x - _offsetX) / _ratiox;
    }

    public double getOriginalY() {
       return (_y - _offsetY) / _ratioy;
    }

    /**
     * Divides by the ratio but keeps the offset in; for the same point it returns 12/0.5 = 24.
     */
    public double getOffX() {
       return _x / _ratiox;
    }

    public double getOffY() {
       return _y / _ratioy;
    }

    /**
     * Prints the stored scaled values through the inherited getActualX/Y, separated by a space.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer(20);
        ret.append(getActualX()).append(' ').append(getActualY());
        return ret.toString();
    }

    protected final static double parseDouble(String str) {
        return SVGObject.parseLengthValue(str);
    }

}
