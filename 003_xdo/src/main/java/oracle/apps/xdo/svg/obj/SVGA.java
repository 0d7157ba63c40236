/*
 * Turns a link element into a PDF link rectangle. The setters store raw length strings and an
 * href. getTranscodedObject parses them, then scales and shifts both corners with the inherited
 * ratios and offsets through Coordinate. It returns a PDFLinkString that spans the two corners.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFLinkString;

public class SVGA extends SVGDrawObject
{
  public static final String RCS_ID = "$Header: SVGA.java 115.0 2005/12/27 14:31:55 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _x;
  protected String _y;
  protected String _w;
  protected String _h;
  /**
   * Defaults to empty, so a link without an href still passes a non-null target string.
   */
  protected String _href = "";

  public void setXdofo_x(String value){
   _x = value;
  }

  public void setXdofo_y(String value){
   _y = value;
  }

  public void setXdofo_w(String value){
   _w = value;
  }

  public void setXdofo_h(String value){
   _h = value;
  }

  public void setXlink_href(String value){
   _href = value;
  }

  public Object getTranscodedObject(){
    double x = 0;
    double y = 0;
    double w = 0;
    double h = 0;

    // Unset values count as 0; e.g. x 10, y 20, w 30 and h 5 give corners (10,20) and (40,25)
    // before scaling.
    if( _x != null ) x = parseLengthValue(_x);
    if( _y != null ) y = parseLengthValue(_y);
    if( _w != null ) w = parseLengthValue(_w);
    if( _h != null ) h = parseLengthValue(_h);

    if(w ==0 ||h ==0){
      // if width/height is not setted(either width or height, link is not rendered.
      return(null);
    }

    // Both corners use the same ratios and offsets, so only per-axis scaling and shifting separate
    // the output rectangle from the input one.
    SVGCoordinate wrkC = new Coordinate(x, y, _ratiox, _ratioy, _offsetX, _offsetY);
    SVGCoordinate wrkE = new Coordinate(x + w, y + h, _ratiox, _ratioy, _offsetX, _offsetY);
    return( new PDFLinkString(wrkC.getActualX(), wrkC.getActualY(), wrkE.getActualX(), wrkE.getActualY(),_href) );
  }

  protected void appendTranscodedString(){
    /** - Currently, we do nothing for creating transcoded string - **/
  }
}
