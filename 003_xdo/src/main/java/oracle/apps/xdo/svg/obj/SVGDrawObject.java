/*
 * Turns a drawable SVG element into PDF content-stream text. appendTranscodedString runs a fixed
 * sequence: subclasses add points through addCords, then the stroke and fill colour operators, the
 * line cap and join operators and the transform operators are appended to _cmd. A shape subclass
 * such as SVGEllipse then appends its path and calls addStrokeFill to pick the painting operator.
 * Style values come from getStatus under SVG property names. Pattern fills record names in
 * _patterns and _shadings and may set _shadingCommand. getTranscodedObject hands the text, these
 * resource names and the fill and stroke opacity to a PDFDrawingString.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFDrawingString;

public abstract class SVGDrawObject
  extends SVGObject
{
  public static final String RCS_ID = "$Header: SVGDrawObject.java 115.6 2006/08/19 01:49:51 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  Coordinate _lastRefCord;

  protected String _transform;
  /**
   * Pattern resource names used by this object's fill, collected by getPatternString and attached
   * to the result in getTranscodedObject.
   */
  protected Vector _patterns = new Vector(5);
  /**
   * Shading resource names: the base name plus name_2 through name_n for a pattern with n
   * sub-shadings.
   */
  protected Vector _shadings = new Vector(5);
  /**
   * Set only when the fill names a pattern with sub-shadings; while non-null, addStrokeFill clips
   * to the path and paints these shadings instead of issuing a fill operator.
   */
  protected String _shadingCommand;

  /**
   * Points in original units, filled by addCords before colours are computed, so that
   * getBoundingBoxCords can size a pattern fill to the shape.
   */
  protected Vector _cords = new Vector(50);

  public SVGDrawObject()
  {
    super();
  }

  public void setTransform(String transform)
  {
    _transform = transform;
  }

  public String getTransform()
  {
    return _transform;
  }

  protected String getStroke()
  {
    return getStatus("stroke");
  }

  protected String getFill()
  {
    return getStatus("fill");
  }

  protected String getFillRule()
  {
    return getStatus("fill-rule");
  }

  protected String getStrokeWidth()
  {
    return getStatus("stroke-width");
  }

  protected String getStrokeDasharray()
  {
    return getStatus("stroke-dasharray");
  }

  protected String getVisibility()
  {
    return getStatus("visibility");
  }

  protected String getStrokeOpacity()
  {
    return getStatus("storke-opacity");
  }

  protected String getOpacity()
  {
    return getStatus("opacity");
  }

  protected String getFillOpacity()
  {
    return getStatus("fill-opacity");
  }

  protected String getStrokeLinecap()
  {
    return getStatus("storke-linecap");
  }

  protected String getStrokeLinejoin()
  {
    return getStatus("storke-linejoin");
  }

  protected String getFontSize()
  {
    return getStatus("font-size");
  }

  protected String getFontFamily()
  {
    return getStatus("font-family");
  }

  protected String getFontDecoration()
  {
    return getStatus("font-decoration");
  }

  protected String getFontWeight()
  {
    return getStatus("font-weight");
  }

  protected String getFontStyle()
  {
    return getStatus("font-style");
  }

  protected Vector getCords()
  {
    return _cords;
  }

  public SVGCoordinate[] getBoundingBoxCords()
  {
    return getBoundingBoxCords(null);
  }

  /**
   * Scans every coordinate for the minimum and maximum actual x and y, starting from defaultCords
   * when given, so an earlier box is widened rather than replaced. With no coordinates and no
   * default the result is (+inf,+inf) to (-inf,-inf). Example: points (1,5) and (3,2) give corners
   * (1,2) and (3,5).
   */
  public SVGCoordinate[] getBoundingBoxCords(SVGCoordinate[] defaultCords)
  {
    int cordCount = _cords.size();

    SVGCoordinate[] boundingBox = new SVGCoordinate[2];

    double dStartX, dStartY, dEndX, dEndY;
    if (defaultCords != null)
    {
      dStartX = defaultCords[0].getActualX();
      dEndX = defaultCords[1].getActualX();
      dStartY = defaultCords[0].getActualY();
      dEndY = defaultCords[1].getActualY();
    }
    else
    {
      dStartX = Double.POSITIVE_INFINITY;
      dEndX = Double.NEGATIVE_INFINITY;
      dStartY = Double.POSITIVE_INFINITY;
      dEndY = Double.NEGATIVE_INFINITY;
    }


    if (cordCount > 0)
    {
      for (int ii = 0; ii < cordCount; ii++)
      {
        SVGCoordinate sc = (SVGCoordinate)_cords.elementAt(ii);
        double tmpX = sc.getActualX();
        double tmpY = sc.getActualY();

        if (tmpX < dStartX)
          dStartX = tmpX;

        if (tmpX > dEndX)
          dEndX = tmpX;

        if (tmpY < dStartY)
          dStartY = tmpY;

        if (tmpY > dEndY)
          dEndY = tmpY;
      }
    }

    boundingBox[0] = new SVGCoordinate(dStartX, dStartY);
    boundingBox[1] = new SVGCoordinate(dEndX, dEndY);

    return boundingBox;
  }

  protected void addStrokeFill()
  {
    // Inside a clip path the path only defines the clipping region: W clips and n ends the path
    // without painting.
    if (_ctx.getContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH))
    {
      _cmd.append(" W n");
      return;
    }

    // Takes the whole buffered text (colour, line-style and transform operators plus the path) and
    // clears the buffer. It is re-appended once, or twice for a stroked shading, and dropped
    // entirely when fill and stroke are both none.
    String drawCmd = _cmd.toString();

    _cmd.setLength(0);

    if ("none".equals(getFill()) == false)
    {
      _cmd.append(drawCmd);
      if (_shadingCommand == null)
      {
        // Plain fill: B fills and strokes in one operator, while f only fills.
        addFill("none".equals(getStroke()) == false);

        addEOL();
      }
      else
      {
        // Shading fill: clip to the path, paint the shadings (their command ends with Q q to reset
        // the graphics state), then replay the path to stroke it on top.
        _cmd.append(" W n");

        addEOL();
        _cmd.append(_shadingCommand);

        addEOL();
        if ("none".equals(getStroke()) == false)
        {
          _cmd.append(drawCmd);
          addStroke();
          addEOL();
        }
      }
    }
    else if ("none".equals(getStroke()) == false)
    {
      _cmd.append(drawCmd);
      addStroke();
      addEOL();
    }
  }

  /**
   * S strokes the current path; when stroke is none only a space is added, so the path stays
   * unpainted.
   */
  protected void addStroke()
  {
    if ("none".equals(getStroke()) == false)
    {
      _cmd.append(" S");
    }
    else
      _cmd.append(' ');
  }

  // record the current position as the last move
  protected void pushStatus()
  {
    setLastMove(_lastMoveCord);
  }

  /**
   * B fills and strokes, f only fills; a trailing * switches either to the even-odd rule, so
   * evenodd with a stroke gives B*.
   */
  protected void addFill(boolean isStroked)
  {
    _cmd.append(isStroked ? " B" : " f");

    if ("evenodd".equalsIgnoreCase(getFillRule()))
    {
      _cmd.append("*");
    }
  }

  /**
   * Splits the transform attribute on closing parentheses, so translate(10,20) rotate(30) yields
   * the pieces translate(10,20 and rotate(30. Each name and argument list goes to
   * parseTransformCommand. The list is bracketed by a move to the converted origin and back, so
   * the SVG transforms act about that point. An absent transform gives an empty string.
   */
  protected String getTransformCommand()
  {
    StringBuffer sb = new StringBuffer(100);

    String transform = getTransform();

    // no conversion
    if (transform == null)
      return sb.toString();

    StringTokenizer st = new StringTokenizer(transform, ")");

    if (st.countTokens() > 0)
    {
      sb.append("1 0 0 1 ").append(f2s(convertX(0))).append(' ').append(f2s(convertY(0))).append(" cm").append("\r\n");
      String tmpCmd = null;
      while (st.hasMoreTokens())
      {
        String tmp = st.nextToken();

        int indexBrace = tmp.indexOf("(");

        // A piece with no opening parenthesis, or one that starts with it, has no function name
        // and is skipped.
        if (indexBrace > 0)
        {
          tmpCmd = parseTransformCommand(tmp.substring(0, indexBrace).trim(), tmp.substring(indexBrace + 1,
                                                                                           tmp.length()).trim(),
                                         false);
          sb.append(tmpCmd);
        }
      }

      sb.append("1 0 0 1 ").append(f2s(-convertX(0))).append(' ').append(f2s(-convertY(0))).append(" cm").append("\r\n");
    }

    return sb.toString();
  }

  /**
   * Fills that are not url(...) become a Color string. For url(#id), the id with a slash prefixed
   * is looked up as a pattern name and recorded. This shape's bounding box is merged into any box
   * already stored for that pattern, so several shapes sharing it widen one area.
   */
  private final String getPatternString(String fill)
  {
    if ((fill.startsWith("url(#") == false) || (fill.endsWith(")") == false))
    {
      return new Color(fill).toString();
    }

    String patName = _ctx.getPatternName("/" + fill.substring(5, fill.length() - 1).trim());

    _patterns.addElement(patName);

    StringBuffer fillBuff = new StringBuffer();

    fillBuff.append("\r\n");

    Hashtable postion = (Hashtable)_ctx.getContext(SVGContext.CONTEXT_SHADE_BOUNDINGS);

    postion.put(patName, getBoundingBoxCords((SVGCoordinate[])postion.get(patName)));

    Hashtable shadingInfo = (Hashtable)_ctx.getContext(SVGContext.CONTEXT_SUB_SHADINGS);
    // A pattern listed with n sub-shadings is painted as n sh operators named name, name_2 up to
    // name_n. Here only a newline is returned, and addStrokeFill uses _shadingCommand in place of
    // a fill colour.
    if (shadingInfo.containsKey(patName))
    {
      StringBuffer sb = new StringBuffer(50);
      int shadingCount = ((Integer)shadingInfo.get(patName)).intValue();
      sb.append(patName).append(" sh ");

      _shadings.addElement(patName);
      for (int ii = 1; ii < shadingCount; ii++)
      {
        String tmpName = new StringBuffer(String.valueOf(patName)).append("_").append(ii + 1).toString();
        sb.append(tmpName).append(" sh ");

        _shadings.addElement(tmpName);
      }
      sb.append("Q q");
      _shadingCommand = sb.toString();
    }
    else
    {
      // Otherwise select the Pattern colour space and set the pattern as the non-stroking colour.
      fillBuff.append("/Pattern cs ").append(patName).append(" scn").append("\r\n");
    }

    return fillBuff.toString();
  }

  /**
   * Builds the colour state: stroke width (w), stroke colour (RG) and dash array (d) when a stroke
   * exists, then the fill colour (rg) or pattern. With fill none but a stroke present, the stroke
   * colour is also set as the fill colour.
   */
  protected String getColorCommand()
  {
    StringBuffer sb = new StringBuffer(100);

    String strokeString = getStroke();

    if ("none".equals(strokeString) == false)
    {
      sb.append(parseDoubleRX(getStrokeWidth())).append(" w ");
      sb.append(new Color(strokeString)).append(" RG ");
      sb.append('[');
      String strokeDasharray = getStrokeDasharray();

      // Dash values separated by commas or spaces are each scaled; the default empty dasharray
      // yields [] 0 d, a solid line.
      StringTokenizer st = new StringTokenizer(strokeDasharray, ", ");
      while (st.hasMoreTokens())
      {
        sb.append(parseDoubleRX(st.nextToken())).append(' ');
      }
      sb.append("] 0 d ");
    }

    String fill = getFill();
    if ("none".equals(fill) == false)
    {
      if (fill.trim().startsWith("url("))
      {
        sb.append(getPatternString(fill));
      }
      else
        sb.append(new Color(fill)).append(" rg").append("\r\n");
    }
    else if ("none".equals(getStroke()) == false)
    {
      sb.append(new Color(getStroke())).append(" rg").append("\r\n");
    }

    return sb.toString();
  }

  /**
   * Maps SVG names to PDF codes: butt, round and square to 0, 1 and 2 J, and miter, round and
   * bevel to 0, 1 and 2 j. Unknown or null names emit nothing. Example: a round cap and a bevel
   * join give 1 J 2 j.
   */
  protected String getStrokeShapeCommand()
  {
    StringBuffer sb = new StringBuffer(10);

    String linecap = getStrokeLinecap();

    String linejoin = getStrokeLinejoin();

    int linecapPar = -1;

    int linejoinPar = -1;

    if ("butt".equalsIgnoreCase(linecap))
    {
      linecapPar = 0;
    }
    else if ("round".equalsIgnoreCase(linecap))
    {
      linecapPar = 1;
    }
    else if ("square".equalsIgnoreCase(linecap))
    {
      linecapPar = 2;
    }

    if (linecapPar >= 0)
    {
      sb.append(String.valueOf(linecapPar)).append(" J");
    }

    if ("miter".equalsIgnoreCase(linejoin))
    {
      linejoinPar = 0;
    }
    else if ("round".equalsIgnoreCase(linejoin))
    {
      linejoinPar = 1;
    }
    else if ("bevel".equalsIgnoreCase(linejoin))
    {
      linejoinPar = 2;
    }

    if (linejoinPar >= 0)
    {
      sb.append(linecapPar >= 0 ? " " : "").append(String.valueOf(linejoinPar)).append(" j").append("\r\n");
    }

    return sb.toString();
  }


  /**
   * Converts one SVG transform function into a PDF cm operator with matrix a b c d e f. Recognised
   * forms are matrix (6 args), translate (1 or 2), scale (1 or 2), rotate (1 or 3), skewX (1) and
   * skewY (1); any other name or argument count returns an empty string. Translation terms are
   * scaled with parseDoubleRX/RY, but factors are not.
   */
  protected String parseTransformCommand(String type, String parText, boolean toss)
  {
    StringTokenizer st = new StringTokenizer(parText, ", ");
    String[] parameters = new String[st.countTokens()];
    int pp = 0;

    int parCount = parameters.length;
    boolean isTransformed = false;
    boolean needTransformDelta = false;

    double a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;

    double xx = 0, yy = 0;

    while (st.hasMoreTokens())
    {
      parameters[pp++] = st.nextToken();
    }

    if (type.equalsIgnoreCase("matrix"))
    {
      if (parCount == 6)
      {
        a = parseDouble(parameters[0]);
        b = parseDouble(parameters[1]);
        c = parseDouble(parameters[2]);
        d = parseDouble(parameters[3]);

        e = parseDoubleRX(parameters[4]);
        f = parseDoubleRY(parameters[5]);
        // With the y axis flipped, negating b, c and f keeps the mapping consistent in the flipped
        // space.
        if (_translateY)
        {
          c *= -1;
          b *= -1;
          f *= -1;
        }

        isTransformed = true;
      }
    }
    else if (type.equalsIgnoreCase("translate"))
    {
      if ((parCount == 1) || (parCount == 2))
      {
        a = 1;
        b = 0;
        c = 0;
        d = 1;
        // in case of only 1 parameter is supplied
        e = parseDoubleRX(parameters[0]);

        if (parCount == 2)
        {
          f = parseDoubleRY(parameters[1]);
          if (_translateY)
            f *= -1;
        }
        else
          f = 0;

        isTransformed = true;
      }
    }
    else if (type.equalsIgnoreCase("scale"))
    {
      if ((parCount == 1) || (parCount == 2))
      {
        a = parseDouble(parameters[0]);
        b = 0;
        c = 0;
        if (parCount == 2)
        {
          d = parseDouble(parameters[1]);
        }
        else
          d = a;
        e = 0;
        f = 0;

        isTransformed = true;

        needTransformDelta = false;
      }
    }
    else if (type.equalsIgnoreCase("rotate"))
    {
      if ((parCount == 1) || (parCount == 3))
      {
        // here runs ccw
        double angle = -0.017453292519943295 * parseDouble(parameters[0]);

        // The constant turns degrees into radians with the sign flipped. Example: rotate(90) gives
        // an angle of -pi/2, so a and d print as 0.0 through f2s, b is -1 and c is 1, giving 0.0
        // -1.0 1.0 0.0 0.0 0.0 cm when the ratios are equal.
        a = Math.cos(angle);
        b = Math.sin(angle);
        c = -b;
        d = a;
        e = 0;
        f = 0;
        if (parCount == 3)
        {
          xx = parseDoubleRX(parameters[1]);
          yy = parseDoubleRY(parameters[2]);
        }

        if (_translateY)
          yy *= -1;

        isTransformed = true;
        // rotate around (xx, yy) unless told otherwise
        needTransformDelta = !toss;
      }
    }
    else if (type.equalsIgnoreCase("skewx"))
    {
      if (parCount == 1)
      {
        a = 1;
        b = 0;
        c = Math.tan(-0.017453292519943295 * parseDouble(parameters[0]));
        d = 1;
        e = 0;
        f = 0;

        isTransformed = true;
      }
    }
    else if (type.equalsIgnoreCase("skewy"))
    {
      if (parCount == 1)
      {
        a = 1;
        b = Math.tan(-0.017453292519943295 * parseDouble(parameters[0]));
        c = 0;
        d = 1;
        e = 0;
        f = 0;

        isTransformed = true;
      }
    }

    StringBuffer cmdSb = new StringBuffer(100);

    if (isTransformed)
    {
      // For a rotate with a centre, move to (xx, yy), rotate, and move back, so the rotation
      // pivots on that point.
      if (needTransformDelta)
      {
        cmdSb.append("1 0 0 1 ").append(f2s(xx)).append(' ').append(f2s(yy)).append(" cm ").append("\r\n");
      }

      // Scales the cross terms by the axis ratio so unequal x and y scaling does not distort shear
      // or rotation; for example, ratiox 2, ratioy 1 and c 0.5 give 1.0.
      double sc = c * (_ratiox / _ratioy);
      double sb = b * (_ratioy / _ratiox);

      cmdSb.append(f2s(a)).append(' ').append(f2s(sb)).append(' ').append(f2s(sc)).append(' ').append(f2s(d)).append(' ').append(f2s(e)).append(' ').append(f2s(f)).append(" cm").append("\r\n");

      if (needTransformDelta)
      {
        cmdSb.append("1 0 0 1 ").append(f2s(-xx)).append(' ').append(f2s(-yy)).append(" cm ").append("\r\n");
      }
    }

    return cmdSb.toString();
  }

  /**
   * Truncates toward zero to five decimal places (10e4 is 100000): 1.234567 gives 1.23456 and
   * -1.234567 gives -1.23456. The int cast saturates, so magnitudes past about 21474.8 clamp.
   */
  public static String f2s(double value)
  {
    return Double.toString(((int)(value * 100000)) / 10e4);
  }

  /**
   * Hidden elements produce nothing; otherwise the command text is built into _cmd and returned.
   */
  public String getTranscodedString()
  {
    if ("hidden".equals(getVisibility()) == false)
    {
      appendTranscodedString();
      return _cmd.toString();
    }
    else
    {
      return "";
    }
  }

  /**
   * getTranscodedString runs first, so pattern and shading names are collected before they are
   * attached. Fill opacity and the storke-opacity value each fall back to opacity, then default to
   * 1. Opacity is set only if either differs from 1; for example, only opacity 0.5 gives 0.5 for
   * both.
   */
  public Object getTranscodedObject()
  {
    PDFDrawingString drawStr = new PDFDrawingString(getTranscodedString());

    String opa1 = getFillOpacity();
    if (opa1 == null)
      opa1 = getOpacity();
    String opa2 = getStrokeOpacity();
    if (opa2 == null)
      opa2 = getOpacity();

    float fillOpa = 1.0f;
    float strokeOpa = 1.0f;
    if (opa1 != null)
    {
      fillOpa = (float)parseDouble(opa1);
    }
    if (opa2 != null)
    {
      strokeOpa = (float)parseDouble(opa2);
    }
    if (!((fillOpa == 1) && (strokeOpa == 1)))
      drawStr.setOpacity(fillOpa, strokeOpa);

    drawStr.setPatternResource(_patterns);
    drawStr.setShadingResource(_shadings);

    return drawStr;
  }

  /**
   * Order matters: addCords must come before getColorCommand, because a pattern fill reads the
   * bounding box of _cords.
   */
  protected void appendTranscodedString()
  {
    addCords();

    _cmd.append(getColorCommand());

    _cmd.append(getStrokeShapeCommand());

    _cmd.append(getTransformCommand());
  }

  /**
   * Empty here; shape subclasses add their points so that bounding boxes have data.
   */
  protected void addCords()
  {
    // override pathed object..
  }

  public void parseText(String text)
  {

  }

  /**
   * Formats a point as converted x then converted y, each truncated by f2s.
   */
  public String getCordString(SVGCoordinate cord)
  {
    StringBuffer sb = new StringBuffer(20);

    sb.append(f2s(convertX(cord.getActualX()))).append(' ');
    sb.append(f2s(convertY(cord.getActualY())));

    return sb.toString();
  }

  /**
   * String.valueOf turns a missing property into the text null rather than a null reference.
   */
  protected String getProperty(String name)
  {
    return String.valueOf(((SVGPDFInfo)_ctx.getContext(SVGContext.CONTEXT_PDF_INFO)).getProperties().get(name));
  }

  protected void doAttributeListProcess()
  {
  }
}
