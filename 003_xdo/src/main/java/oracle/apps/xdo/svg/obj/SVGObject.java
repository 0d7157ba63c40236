package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Base of every SVG element the transcoder handles. It holds the PDF operators being built (_cmd),
 * the transcoding context, the scale from SVG user units to points (_ratiox, _ratioy), the top-left
 * of the drawing box in the generator's coordinates (_offsetX, _offsetY), and whether y must be
 * flipped for PDF operators (_translateY). Presentation attributes the element has no setter for
 * (fill, stroke, font-size, ...) go to the current graphics status.
 * <p>
 * Lengths: plain numbers are user units; px, pt, pc, in, cm, mm, em and ex are converted to user
 * units at 96 per inch; a percentage is a fraction (50% = 0.5) unless a base is given.
 */
public abstract class SVGObject extends SVGProperty
{
  public static final String RCS_ID = "$Header: SVGObject.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected StringBuffer _cmd = new StringBuffer(256);
  protected SVGContext _ctx;
  protected Coordinate _lastMoveCord = new Coordinate(0, 0, 1, 1, 0, 0);
  protected double _ratiox = 1.0;
  protected double _ratioy = 1.0;
  protected double _offsetX;
  protected double _offsetY;
  protected boolean _translateY;
  protected double _pageHeight;
  protected SVGGraphStatus _graphStatus;

  public SVGObject()
  {
    super();
  }

  /**
   * Takes the scale, the graphics status and the drawing box from the context.
   */
  public void setContext(SVGContext ctx)
  {
    _ctx = ctx;
    if (ctx.getContext(SVGContext.CONTEXT_RATIO_X) != null)
      _ratiox = ctx.getContextDouble(SVGContext.CONTEXT_RATIO_X);
    if (ctx.getContext(SVGContext.CONTEXT_RATIO_Y) != null)
      _ratioy = ctx.getContextDouble(SVGContext.CONTEXT_RATIO_Y);

    Object status = ctx.getContext(SVGContext.CONTEXT_GRAPH_STATUS);
    if (status instanceof SVGGraphStatus)
      _graphStatus = (SVGGraphStatus)status;

    Object info = ctx.getContext(SVGContext.CONTEXT_PDF_INFO);
    if (info instanceof SVGPDFInfo)
    {
      SVGPDFInfo pdfInfo = (SVGPDFInfo)info;
      _offsetX = pdfInfo.getX();
      _offsetY = pdfInfo.getY();
      _translateY = pdfInfo.isFlipY();
      _pageHeight = pdfInfo.getPageHeight();
    }

    // the current point in this element's scale
    SVGCoordinate last = getLastMove();
    if (last instanceof Coordinate)
      _lastMoveCord = new Coordinate(((Coordinate)last).getOriginalX(),
                                     ((Coordinate)last).getOriginalY(),
                                     _ratiox, _ratioy, 0, 0);
    else
      _lastMoveCord = new Coordinate(0, 0, _ratiox, _ratioy, 0, 0);
  }

  public String getStatus(String key)
  {
    return (_graphStatus == null) ? null : _graphStatus.getStatus(key);
  }

  public void setStatus(String key, String value)
  {
    if (_graphStatus == null)
      _graphStatus = new SVGGraphStatus();
    _graphStatus.setStatus(key, value);
  }

  public SVGCoordinate getLastMove()
  {
    return (_graphStatus == null) ? null : _graphStatus.getLastMove();
  }

  public void setLastMove(Coordinate cord)
  {
    if (_graphStatus != null)
      _graphStatus.setLastMove(cord);
  }

  /**
   * An attribute without a setter of its own is a presentation attribute of the graphics status.
   */
  public boolean invokeSetting(String name, String value)
  {
    if (super.invokeSetting(name, value))
      return true;
    return (_graphStatus != null) && _graphStatus.invokeSetting(name, value);
  }

  /**
   * class="a b": applies the declarations of the style rules ".a" and ".b".
   */
  public void setClass(String classes)
  {
    Object styles = (_ctx == null) ? null : _ctx.getContext(SVGContext.CONTEXT_STYLES);
    if (!(styles instanceof Hashtable) || classes == null)
      return;
    StringTokenizer st = new StringTokenizer(classes);
    while (st.hasMoreTokens())
    {
      String decl = (String)((Hashtable)styles).get("." + st.nextToken());
      if (decl != null)
        setStyle(decl);
    }
  }

  protected double parseDouble(String value)
  {
    return parseLengthValue(value);
  }

  /** Length scaled to points horizontally. */
  protected double parseDoubleRX(String value)
  {
    return parseLengthValue(value) * _ratiox;
  }

  /** Length scaled to points vertically. */
  protected double parseDoubleRY(String value)
  {
    return parseLengthValue(value) * _ratioy;
  }

  public static double parseLengthValue(String value)
  {
    if (value == null)
      return 0;
    String s = value.trim();
    if (s.length() == 0)
      return 0;

    double factor = 1.0;
    if (s.endsWith("%"))
    {
      factor = 0.01;
      s = s.substring(0, s.length() - 1);
    }
    else if (s.length() > 2 && Character.isLetter(s.charAt(s.length() - 1))
             && Character.isLetter(s.charAt(s.length() - 2)))
    {
      String unit = s.substring(s.length() - 2).toLowerCase();
      s = s.substring(0, s.length() - 2);
      if (unit.equals("pt"))
        factor = 96.0 / 72.0;
      else if (unit.equals("pc"))
        factor = 16.0;
      else if (unit.equals("in"))
        factor = 96.0;
      else if (unit.equals("cm"))
        factor = 96.0 / 2.54;
      else if (unit.equals("mm"))
        factor = 96.0 / 25.4;
      else if (unit.equals("em"))
        factor = 12.0;
      else if (unit.equals("ex"))
        factor = 6.0;
    }
    try
    {
      return Double.parseDouble(s.trim()) * factor;
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * A percentage is taken of base; anything else as parseLengthValue(String).
   */
  public static double parseLengthValue(double base, String value)
  {
    if (value != null && value.trim().endsWith("%"))
      return base * parseLengthValue(value);
    return parseLengthValue(value);
  }

  /** Scaled x to the x of PDF operators. */
  protected double convertX(double x)
  {
    return x + _offsetX;
  }

  /** Scaled y to the y of PDF operators (upwards from the page bottom when flipped). */
  protected double convertY(double y)
  {
    return _translateY ? _pageHeight - (y + _offsetY) : y + _offsetY;
  }

  protected void addEOL()
  {
    _cmd.append("\r\n");
  }

  protected void addSpace()
  {
    _cmd.append(' ');
  }

  /**
   * Makes box[0] the lower and box[1] the upper corner; an empty box (no points) becomes 0,0-0,0.
   */
  protected void normalizeBounding(SVGCoordinate[] box)
  {
    double x0 = box[0].getX(), y0 = box[0].getY();
    double x1 = box[1].getX(), y1 = box[1].getY();
    if (Double.isInfinite(x0) || Double.isInfinite(x1) || Double.isNaN(x0) || Double.isNaN(x1))
      x0 = x1 = 0;
    if (Double.isInfinite(y0) || Double.isInfinite(y1) || Double.isNaN(y0) || Double.isNaN(y1))
      y0 = y1 = 0;
    box[0] = new SVGCoordinate(Math.min(x0, x1), Math.min(y0, y1));
    box[1] = new SVGCoordinate(Math.max(x0, x1), Math.max(y0, y1));
  }

  public void parseText(String text)
  {
  }

  /**
   * What the transcoder adds to its output: the operator string, or null when there is none.
   */
  public Object getTranscodedObject()
  {
    String s = getTranscodedString();
    return (s == null || s.length() == 0) ? null : s;
  }

  public abstract String getTranscodedString();

  protected abstract void appendTranscodedString();
}
