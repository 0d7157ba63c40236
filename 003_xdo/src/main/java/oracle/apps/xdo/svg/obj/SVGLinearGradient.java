/*
 * Collects gradient stops in document order through setStop, and only on getTranscodedObject maps
 * them into PDF shadings. It picks a box from the explicit xdofo attributes, then from the box
 * recorded in the context under the pattern name, and otherwise uses the unit square. It places
 * the gradient vector in that box, pads the stops to at least two, and then interpolates each
 * shading's endpoints along the vector by the stop offsets.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFGradientString;

import org.xml.sax.AttributeList;

/**
 * Builds the PDF axial shadings of an SVG linearGradient: one shading for each pair of
 * neighbouring stops, named like the pattern, then name_2, name_3 ... The count is stored under
 * the pattern name, so filled objects paint them all.
 */
public class SVGLinearGradient extends SVGObject
{
  public static final String RCS_ID = "$Header: SVGLinearGradient.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  /**
   * With these defaults the vector runs along the box's top edge, from the left side to the right
   * side.
   */
  private String _x1 = "0", _y1 = "0", _x2 = "1", _y2 = "0";
  private String _id;
  private String _gradientUnits = "objectBoundingBox";
  private String _xx, _xy, _xw, _xh;
  /**
   * These two vectors are parallel: index i of colors belongs with index i of offsets, and setStop
   * adds to both together.
   */
  private Vector _stopColors = new Vector(4);
  private Vector _stopOffsets = new Vector(4);

  public void setX1(String x1) { _x1 = x1; }
  public void setY1(String y1) { _y1 = y1; }
  public void setX2(String x2) { _x2 = x2; }
  public void setY2(String y2) { _y2 = y2; }
  public void setId(String id) { _id = id; }
  public void setGradientunits(String s) { _gradientUnits = s; }

  public void setXdofo_x(String xx) { _xx = xx; }
  public void setXdofo_y(String xy) { _xy = xy; }
  public void setXdofo_w(String xw) { _xw = xw; }
  public void setXdofo_h(String xh) { _xh = xh; }

  public void setStop(AttributeList attrs)
  {
    Hashtable styles = parseStyle(attrs.getValue("style"));
    String color = attrs.getValue("stop-color");
    String offset = attrs.getValue("offset");
    // A stop-color or offset attribute wins over the same key in style. A missing color becomes
    // black, and a missing offset parses as 0. "50%" gives 0.5. Offsets are taken in the order
    // given, with no sorting.
    if (color == null)
      color = (String)styles.get("stop-color");
    if (offset == null)
      offset = (String)styles.get("offset");
    _stopColors.addElement(new Color(color == null ? "black" : color));
    _stopOffsets.addElement(new Double(parseLengthValue(offset)));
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

  public Object getTranscodedObject()
  {
    Vector result = new Vector(3);
    String name = _ctx.getPatternName(_id);

    double bx, by, bw, bh;
    Hashtable boxes = (Hashtable)_ctx.getContext(SVGContext.CONTEXT_SHADE_BOUNDINGS);
    SVGCoordinate[] box = (boxes == null) ? null : (SVGCoordinate[])boxes.get("/" + name);
    // Only the width is tested. A missing x, y or height then parses as 0.
    if (_xw != null)
    {
      bx = parseDouble(_xx);
      by = parseDouble(_xy);
      bw = parseDouble(_xw);
      bh = parseDouble(_xh);
    }
    else if (box != null)
    {
      // A box holding infinite or NaN values collapses to 0,0-0,0, which gives a zero-size box.
      normalizeBounding(box);
      bx = box[0].getX();
      by = box[0].getY();
      bw = box[1].getX() - bx;
      bh = box[1].getY() - by;
    }
    else
    {
      bx = by = 0;
      bw = bh = 1;
    }

    double x1, y1, x2, y2;
    // userSpaceOnUse ignores the box entirely. Any other value scales the fractions into it.
    if ("userSpaceOnUse".equals(_gradientUnits))
    {
      x1 = parseLengthValue(_x1);
      y1 = parseLengthValue(_y1);
      x2 = parseLengthValue(_x2);
      y2 = parseLengthValue(_y2);
    }
    else
    {
      // Example: a box at bx=10 with bw=200 and x1="0.25" gives 10+200*0.25=60.
      x1 = bx + bw * parseLengthValue(_x1);
      y1 = by + bh * parseLengthValue(_y1);
      x2 = bx + bw * parseLengthValue(_x2);
      y2 = by + bh * parseLengthValue(_y2);
    }

    if (_stopColors.size() == 0)
    {
      _stopColors.addElement(new Color("black"));
      _stopOffsets.addElement(new Double(0));
    }
    // A single stop is copied to offset 1, which gives a solid shading. After both checks there
    // are always at least two stops.
    if (_stopColors.size() == 1)
    {
      _stopColors.addElement(_stopColors.elementAt(0));
      _stopOffsets.addElement(new Double(1));
    }

    int count = _stopColors.size() - 1;
    for (int i = 0; i < count; i++)
    {
      double o1 = ((Double)_stopOffsets.elementAt(i)).doubleValue();
      double o2 = ((Double)_stopOffsets.elementAt(i + 1)).doubleValue();
      // Names run "/g", "/g_2", "/g_3" for i=0, 1, 2.
      PDFGradientString grad =
        new PDFGradientString("/" + name + (i > 0 ? "_" + (i + 1) : ""),
                              PDFGradientString.GRADIENT_TYPE_AXIAL);
      grad.setPatternColors((Color)_stopColors.elementAt(i), (Color)_stopColors.elementAt(i + 1));
      // Example: with x1=0, x2=100 and o1=0.5, sx=50*_ratiox, taken before the offset or flip.
      double sx = (x1 + (x2 - x1) * o1) * _ratiox, sy = (y1 + (y2 - y1) * o1) * _ratioy;
      double ex = (x1 + (x2 - x1) * o2) * _ratiox, ey = (y1 + (y2 - y1) * o2) * _ratioy;
      // The arguments go in the order start x, end x, start y, end y.
      grad.setCoordinates(convertX(sx), convertX(ex), convertY(sy), convertY(ey));
      result.addElement(grad);
    }

    Hashtable shadings = (Hashtable)_ctx.getContext(SVGContext.CONTEXT_SUB_SHADINGS);
    // The count is recorded only when the context holds that table.
    if (shadings != null)
      shadings.put("/" + name, new Integer(count));
    return result;
  }
}
