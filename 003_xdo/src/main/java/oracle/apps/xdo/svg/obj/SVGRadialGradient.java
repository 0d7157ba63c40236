/*
 * Collects radial-gradient attributes and stop elements, then turns them into a list of PDF radial
 * shading patterns. The String setters and setStop, the "stop" element handler, are reached
 * through SVGProperty's reflective dispatch. getTranscodedObject picks a bounding box: first the
 * explicit xdofo box, then a bounding box recorded in the context, then a unit square. It resolves
 * the center, focus and radius, and emits consecutive rings that alternate the first two stop
 * colors. Finally it records how many rings it produced in the context's sub-shading table under
 * the pattern name.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFGradientString;

import org.xml.sax.AttributeList;

/**
 * This class builds PDF Gradient Strings and maintains the information.
 * This object will have one or more PDFGradientStrings inside.
 */
public class SVGRadialGradient extends SVGObject
{
  public static final String RCS_ID =
    "$Header: SVGRadialGradient.java 115.1 2006/08/19 02:14:00 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  private String _cx;
  private String _cy;
  private String _fx;
  private String _fy;
  private String _r;
  private String _id;
  private String _spreadMethod = "pad";
  private String _gradientTransform;
  /**
   * Any value other than "userSpaceOnUse" takes the bounding-box branch in getTranscodedObject.
   */
  private String _gradientUnits = "objectBoundingBox";
  /**
   * Explicit box fields reached from attributes such as "xdofo:x". Only the presence of _xw is
   * checked, after which all four fields are read.
   */
  private String _xx;
  private String _xy;
  private String _xw;
  private String _xh;

  private Vector _stops = new Vector(4);

  public void setCx(String cx) { _cx = cx; }
  public void setCy(String cy) { _cy = cy; }
  public void setFx(String fx) { _fx = fx; }
  public void setFy(String fy) { _fy = fy; }
  public void setR(String r)   { _r = r; }
  public void setId(String id) { _id = id; }
  public void setSpreadmethod(String s) { _spreadMethod = s; }
  public void setGradienttransform(String s) { _gradientTransform = s; }
  public void setGradientunits(String s) { _gradientUnits = s; }
  
  public void setXdofo_x(String xx) { _xx = xx; }
  public void setXdofo_y(String xy) { _xy = xy; }
  public void setXdofo_w(String xw) { _xw = xw; }
  public void setXdofo_h(String xh) { _xh = xh; }

  /**
   * An attribute value takes precedence over the same property inside the stop's style. A missing
   * color falls back to white and a missing offset to "0". The offset is stored but does not
   * affect which colors stopColor returns.
   */
  public void setStop(AttributeList attrs)
  {
    Hashtable htStyles = parseStyle(attrs.getValue("style"));
    String sColor = attrs.getValue("stop-color");
    String sOffset = attrs.getValue("offset");

    if (sColor == null)
      sColor = (String)htStyles.get("stop-color");
    if (sOffset == null)
      sOffset = (String)htStyles.get("offset");

    if (sColor == null) sColor = "white";
    if (sOffset == null) sOffset = "0";

    _stops.addElement(new Stop(new Color(sColor),
                               parseLengthValue(sOffset)));
  }

  public void parseText(String text)
  {
  }

  public String getTranscodedString()
  {
    return "";
  }

  protected void appendTranscodedString()
  {
  }

  protected void doAttributeListProcess()
  {
  }

  // Builds one PDF gradient pattern per ring; the pattern count is
  // stored under the pattern name.
  public Object getTranscodedObject()
  {
    Vector vGradients = new Vector(3);

    String sPatternName = _ctx.getPatternName(_id);

    SVGCoordinate[] bbox = null;

    Hashtable htPattern = (Hashtable)_ctx.getContext(SVGContext.CONTEXT_SHADE_BOUNDINGS);

    if (htPattern != null)
      bbox = (SVGCoordinate[])htPattern.get("/" + sPatternName);

    double bbminx, bbminy, bbwidth, bbheight;

    if (_xw != null) {
      bbwidth  = parseDouble(_xw);
      bbheight = parseDouble(_xh);
      bbminx   = parseDouble(_xx);
      bbminy   = parseDouble(_xy);
    }
    else if (bbox != null) {
      // After normalization, bbox[0] is used as the minimum corner and bbox[1] as the maximum
      // corner.
      normalizeBounding(bbox);
      bbminx = bbox[0].getX();
      bbminy = bbox[0].getY();

      bbwidth  = bbox[1].getX() - bbox[0].getX();
      bbheight = bbox[1].getY() - bbox[0].getY();
    }
    else {
      bbminx = bbminy = 0;
      bbwidth = bbheight =  1;
    }

    double cx, cy, fx, fy, r;

    // In user space, a missing center defaults to the box center and a missing focus to the
    // center. The radius is scaled by the geometric mean of the two ratios: with ratiox 2 and
    // ratioy 0.5 the factor is 1.
    if ("userSpaceOnUse".equals(_gradientUnits)) {
      if (_cx == null)
        cx = bbminx + bbwidth / 2;
      else
        cx = parseLengthValue(_cx);

      if (_cy == null)
        cy = bbminy + bbheight / 2;
      else
        cy = parseLengthValue(_cy);

      if (_fx == null)
        fx = cx;
      else
        fx = parseLengthValue(_fx);

      if (_fy == null)
        fy = cy;
      else
        fy = parseLengthValue(_fy);

      r = parseLengthValue(_r) * Math.sqrt(_ratiox * _ratioy);
    }
    else {
      // These defaults are written back into the fields, so they persist for later calls.
      if (_cx == null)
        _cx = "0.5";

      if (_cy == null)
        _cy = "0.5";

      cx = bbminx + bbwidth * parseLengthValue(_cx);
      cy = bbminy + bbheight * parseLengthValue(_cy);

      fx = bbminx + bbwidth *
        parseLengthValue((_fx != null ? _fx : _cx));

      fy = bbminy + bbheight *
        parseLengthValue((_fy != null ? _fy : _cy));

      r = parseLengthValue(_r);      
      // Treats r as a fraction of the scaled box diagonal. With width 3, height 4, both ratios 1
      // and r 0.5, this gives sqrt(2.25 + 4) = 2.5.
      r = Math.sqrt(bbwidth * bbwidth * _ratiox * _ratiox * r * r + 
                    bbheight * bbheight * _ratioy * _ratioy * r * r);
    }

    int index = 1;
    double dstart = 0.0, dend = r, unit = dend - dstart;
    while (true) {
      PDFGradientString pdf =
        new PDFGradientString("/" + sPatternName +
                              (index > 1 ? "_" + index : ""),
                              PDFGradientString.GRADIENT_TYPE_RADIAL);

      // Odd rings run from stop 0 to stop 1 and even rings run in reverse, so adjacent rings meet
      // on the same color.
      pdf.setPatternColors(stopColor((index % 2) != 0 ? 0 : 1),
                           stopColor((index % 2) != 0 ? 1 : 0));

      SVGCoordinate p1 = new Coordinate(cx, cy,
                                        _ratiox, _ratioy, 0, 0);
      SVGCoordinate p2 = new Coordinate(fx, fy,
                                        _ratiox, _ratioy, 0, 0);

      pdf.setCoordinates(convertX(p1.getX()), convertX(p2.getX()),
                         convertY(p1.getY()), convertY(p2.getY()),
                         dstart, dend);

      vGradients.addElement(pdf);

      dstart = dend;
      dend += unit;

      // a zero radius would never advance the rings
      if ((dend > 0.5) || (dend < 0) || (unit <= 0))
        break;

      // Each ring spans the next band of width r. With r 0.2, rings [0,0.2] and [0.2,0.4] are
      // emitted and the loop stops when dend reaches 0.6. With r 2.5, only one ring is emitted.
      index++;
    }

    Hashtable htContext = (Hashtable)_ctx.getContext(SVGContext.CONTEXT_SUB_SHADINGS);
    // index equals the number of patterns added, which are named "/name", "/name_2" and so on. The
    // sub-shading table must already exist in the context.
    int cnt = index;
    htContext.put("/" + sPatternName, new Integer(cnt));

    return vGradients;
  }

  public String toString()
  {
    return String.valueOf(_stops);
  }

  /**
   * Indexes past the last stop are clamped to it, so a single stop colors both ends. With no
   * stops, white is used.
   */
  private Color stopColor(int i)
  {
    if (_stops.isEmpty())
      return new Color("white");
    return ((Stop)_stops.elementAt(Math.min(i, _stops.size() - 1))).getColor();
  }

  /**
   * One gradient stop: a color plus its parsed offset. toString gives a tag-like form used by the
   * gradient's own toString.
   */
  static class Stop
  {
    private Color _stopColor;
    private double _offset;

    public Stop(Color stopcolor, double offset)
    {
      _stopColor = stopcolor;
      _offset    = offset;
    }

    public Color getColor()
    {
      return _stopColor;
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);
      
      sb.append("<stop stop-color='");
      sb.append(_stopColor);
      sb.append("' offset='");
      sb.append(_offset);
      sb.append("'>");
      return sb.toString();
    }
  }
}
