/*
 * Translates the d attribute of an SVG path into PDF path operators. appendTranscodedString scans
 * the string one character at a time, gathers numbers into a vector and maps each command letter
 * to an internal code and value count. processCommand runs the matching parse method once exactly
 * that many values are gathered. Each parse method updates the current point (_lastMoveCord) and
 * the reference control point (_lastRefCord), then appends coordinates and an operator (m, l, c or
 * h) to the buffer. Quadratic curves and arcs are written as cubic c segments, and every written
 * point is also recorded in _cords through getCordString.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.svg.util.MathUtil;

/**
 * Wrapper for SVG path element.
 */
public class SVGPath extends SVGDrawObject {

  /**
   * RCS.
   */
  public static final String RCS_ID =
    "$Header: SVGPath.java 115.5 2006/08/19 02:03:46 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  /**
   * Raw path data. It defaults to empty, so the scan loop does nothing and only the final
   * processCommand and template steps run.
   */
  protected String _d = "";
  protected StringBuffer _pathCmd;
  /**
   * Start of the current subpath, which a Z command returns to. It is refreshed after each
   * processed move.
   */
  protected Coordinate _firstPointCord;
  /**
   * Incremented for each command that runs. Z sets it to -1, so after processCommand increments it
   * the count reads 0.
   */
  protected int _cmdCount;

  public SVGPath() {
    super();
    // Both fields refer to the same StringBuffer, so every parse method writes straight into _cmd.
    // appendTranscodedString relies on this when it reads _cmd back.
    _pathCmd = _cmd;
  }

  /**
   * Assign "d" attribute.
   *
   *
   * @param d "d" attribute
   */
  public void setD(String d) {
    _d = d;
  }

  /**
   * Handles M/m: the point becomes the current point and is kept in _lastRefCord too.
   */
  protected void parseMove(Vector datas, boolean isAbsolute) {
    String x = (String)datas.elementAt(0);
    String y = (String)datas.elementAt(1);

    if (isAbsolute) {
      _lastMoveCord = new Coordinate(x, y, _ratiox, _ratioy, 0, 0);
      _lastRefCord = new Coordinate(_lastMoveCord);
    } else {
      _lastMoveCord.offsetX(x);
      _lastMoveCord.offsetY(y);
      _lastRefCord = new Coordinate(_lastMoveCord);
    }

    _pathCmd.append(getCordString(_lastMoveCord)).append(" m");
  }

  /**
   * Same steps as parseMove but emits the lineto operator l. For a relative command, the existing
   * current point is shifted in place rather than copied.
   */
  protected void parseLine(Vector datas, boolean isAbsolute) {
    String x = (String)datas.elementAt(0);
    String y = (String)datas.elementAt(1);

    if (isAbsolute) {
      _lastMoveCord = new Coordinate(x, y, _ratiox, _ratioy, 0, 0);
      _lastRefCord = new Coordinate(_lastMoveCord);
    } else {
      _lastMoveCord.offsetX(x);
      _lastMoveCord.offsetY(y);
      _lastRefCord = new Coordinate(_lastMoveCord);
    }

    _pathCmd.append(getCordString(_lastMoveCord)).append(" l");
  }

  /**
   * Copies the current point before changing it, so the object it referred to keeps its old value
   * even if another field shares it. Only x changes, and y is carried over.
   */
  protected void parseHLine(Vector datas, boolean isAbsolute) {
    Coordinate prev = _lastMoveCord;
    _lastMoveCord = new Coordinate(prev);
    String x = (String)datas.elementAt(0);

    if (isAbsolute) {
      _lastMoveCord.setX(x, 0);
    } else {
      _lastMoveCord.offsetX(x);
    }

    _lastRefCord = new Coordinate(_lastMoveCord);
    _pathCmd.append(getCordString(_lastMoveCord)).append(" l");
  }

  /**
   * Vertical counterpart of parseHLine: only y is set or offset, and x is carried over from the
   * copied current point.
   */
  protected void parseVLine(Vector datas, boolean isAbsolute) {
    Coordinate prev = _lastMoveCord;
    _lastMoveCord = new Coordinate(prev);
    String y = (String)datas.elementAt(0);

    if (isAbsolute) {
      _lastMoveCord.setY(y, 0);
    } else {
      _lastMoveCord.offsetY(y);
    }

    _lastRefCord = new Coordinate(_lastMoveCord);
    _pathCmd.append(getCordString(_lastMoveCord)).append(" l");
  }

  /**
   * For a relative command, all three points take the current point from before this command as
   * their offset, as SVG requires. That is why ox and oy are read before _lastMoveCord is
   * replaced.
   */
  protected void parseCCurve(Vector datas, boolean isAbsolute) {
    Coordinate cord1;
    Coordinate cord2;

    double ox = _lastMoveCord.getX();
    double oy = _lastMoveCord.getY();

    cord1 =
      new Coordinate((String)datas.elementAt(0), (String)datas.elementAt(1),
                     _ratiox, _ratioy, isAbsolute ? 0 : ox,
                     isAbsolute ? 0 : oy);

    cord2 =
      new Coordinate((String)datas.elementAt(2), (String)datas.elementAt(3),
                     _ratiox, _ratioy, isAbsolute ? 0 : ox,
                     isAbsolute ? 0 : oy);

    // The second control point is kept so that a following S command can mirror it.
    _lastRefCord = new Coordinate(cord2);

    _lastMoveCord =
        new Coordinate((String)datas.elementAt(4), (String)datas.elementAt(5),
                       _ratiox, _ratioy, isAbsolute ? 0 : ox,
                       isAbsolute ? 0 : oy);

    _pathCmd.append(getCordString(cord1)).append(' ').append(getCordString(cord2)).append(' ').append(getCordString(_lastMoveCord)).append(" c");
  }

  /**
   * Handles Q/q. The one quadratic control point q is raised to a cubic with c1 = o + 2/3(q - o)
   * and c2 = q + (s - q)/3. Example with absolute points o=(0,0), q=(3,6), s=(6,0): c1=(2,4) and
   * c2=(4,4).
   */
  protected void parseQCurve1(Vector datas, boolean isAbsolute) {
    Coordinate c1;
    Coordinate c2;

    Coordinate q = null;

    double ox = _lastMoveCord.getOriginalX();
    double oy = _lastMoveCord.getOriginalY();

    q =
      new Coordinate((String)datas.elementAt(0), (String)datas.elementAt(1),
                     _ratiox, _ratioy, isAbsolute ? 0 : ox,
                     isAbsolute ? 0 : oy);

    double qx = q.getOriginalX();
    double qy = q.getOriginalY();

    _lastMoveCord =
        new Coordinate((String)datas.elementAt(2), (String)datas.elementAt(3),
                       _ratiox, _ratioy, isAbsolute ? 0 : ox,
                       isAbsolute ? 0 : oy);

    double sx = _lastMoveCord.getOriginalX();
    double sy = _lastMoveCord.getOriginalY();

    // transfer to cubic Bezier
    c1 = new Coordinate(ox + (qx - ox) * 2.0 / 3.0, oy + (qy - oy) * 2.0 / 3.0, _ratiox,
                        _ratioy, isAbsolute ? 0 : ox, isAbsolute ? 0 : oy);

    c2 = new Coordinate(qx + (sx - qx) / 3, qy + (sy - qy) / 3, _ratiox,
                        _ratioy, isAbsolute ? 0 : ox, isAbsolute ? 0 : oy);

    _pathCmd.append(getCordString(c1)).append(' ').append(getCordString(c2)).append(' ').append(getCordString(_lastMoveCord)).append(" c");

    // The quadratic control point, not a cubic one, is stored, so that a following T mirrors q.
    _lastRefCord = q;
  }

  /**
   * Handles T/t, a smooth quadratic whose control point is the reflection of _lastRefCord through
   * the current point. If no reference exists, the reflection equals the current point. Example:
   * current (10,10) and reference (6,8) give q = (14,12).
   */
  protected void parseQCurve2(Vector datas, boolean isAbsolute) {
    Coordinate c1;
    Coordinate c2;

    double ox = _lastMoveCord.getOriginalX();
    double oy = _lastMoveCord.getOriginalY();

    if (_lastRefCord == null) {
      _lastRefCord = new Coordinate(_lastMoveCord);
    }

    // mirror of prev point
    double qx = ox + (ox - _lastRefCord.getOriginalX());
    double qy = oy + (oy - _lastRefCord.getOriginalY());

    // The reflected point becomes the new reference, so a chain of T commands keeps mirroring.
    _lastRefCord =
        new Coordinate(qx, qy, _ratiox, _ratioy, isAbsolute ? 0 : ox,
                       isAbsolute ? 0 : oy);

    _lastMoveCord =
        new Coordinate((String)datas.elementAt(0), (String)datas.elementAt(1),
                       _ratiox, _ratioy, isAbsolute ? 0 : ox,
                       isAbsolute ? 0 : oy);

    double sx = _lastMoveCord.getOriginalX();
    double sy = _lastMoveCord.getOriginalY();

    //transfer to cubic Bezier
    c1 = new Coordinate(ox + (qx - ox) * 2.0 / 3.0, oy + (qy - oy) * 2.0 / 3.0, _ratiox,
                        _ratioy, isAbsolute ? 0 : ox, isAbsolute ? 0 : oy);

    c2 = new Coordinate(qx + (sx - qx) / 3, qy + (sy - qy) / 3, _ratiox,
                        _ratioy, isAbsolute ? 0 : ox, isAbsolute ? 0 : oy);

    _pathCmd.append(getCordString(c1)).append(' ').append(getCordString(c2)).append(' ').append(getCordString(_lastMoveCord)).append(" c");
  }

  /**
   * Handles S/s. The first control point is the reflection of the previous second control point.
   * For example, current (10,10) and reference (6,8) give c1 = (14,12). The given control point
   * then becomes the reference for the next S.
   */
  protected void parseSCurve(Vector datas, boolean isAbsolute) {
    Coordinate c1;
    Coordinate c2;

    double ox = _lastMoveCord.getOriginalX();
    double oy = _lastMoveCord.getOriginalY();

    if (_lastRefCord == null) {
      _lastRefCord = new Coordinate(_lastMoveCord);
    }

    double x1 = _lastRefCord.getOriginalX();
    double y1 = _lastRefCord.getOriginalY();

    // mirror of c2;
    double mx = ox + (ox - x1);
    double my = oy + (oy - y1);

    c1 = new Coordinate(mx, my, _ratiox, _ratioy, isAbsolute ? 0 : ox,
                        isAbsolute ? 0 : oy);

    c2 =
      new Coordinate((String)datas.elementAt(0), (String)datas.elementAt(1),
                     _ratiox, _ratioy, isAbsolute ? 0 : ox,
                     isAbsolute ? 0 : oy);

    _lastRefCord = c2;

    _lastMoveCord =
        new Coordinate((String)datas.elementAt(2), (String)datas.elementAt(3),
                       _ratiox, _ratioy, isAbsolute ? 0 : ox,
                       isAbsolute ? 0 : oy);

    _pathCmd.append(getCordString(c1)).append(' ').append(getCordString(c2)).append(' ').append(getCordString(_lastMoveCord)).append(" c");
  }

  /**
   * Handles A/a by passing the arc to MathUtil.computeArc and writing the returned points as cubic
   * segments. The vector datas is emptied and reused as computeArc's output: a Boolean first, then
   * SVGCoordinate points.
   */
  protected void parseArc(Vector datas,
                          boolean isAbsolute) {
    double rx =
      parseDouble((String)datas.elementAt(0));
    
    double ry =
      parseDouble((String)datas.elementAt(1));
    
    double xAxisRotation =
      parseDouble((String)datas.elementAt(2));

    // Both flags are read with Integer.parseInt, so they must be integer strings. Any value above
    // zero counts as set.
    double largeArcFlag =
      Integer.parseInt((String)datas.elementAt(3));
      
    double sweepFlag =
      Integer.parseInt((String)datas.elementAt(4));
      
    // The current point is divided by its ratios, which puts it in the same units as the endpoint
    // parsed from the data.
    double x1 = _lastMoveCord.getX()/_lastMoveCord.getRatioX();
    double y1 = _lastMoveCord.getY()/_lastMoveCord.getRatioY();
    double x2 =
      parseDouble((String)datas.elementAt(5));
      
    double y2 =
      parseDouble((String)datas.elementAt(6));
      
    // For a relative command, the endpoint is taken as an offset from the current point.
    if(!isAbsolute) {
      x2 += x1;
      y2 += y1;
    }

    datas.removeAllElements();
    MathUtil.computeArc(datas, x1, y1, rx, ry, xAxisRotation, largeArcFlag>0, sweepFlag>0, x2, y2);
    
    boolean needClose = (Boolean)datas.elementAt(0);
    datas.removeElementAt(0);

    int c = 0;
    // count is read before the optional swap below. Removing one element and inserting one keeps
    // the size the same.
    int count = datas.size();
    // When the flag is true, the last point is replaced by the endpoint at index 0, and the loop
    // below walks the points from the end toward the front.
    if(needClose) {
      datas.removeElementAt(datas.size()-1);
      datas.insertElementAt(new SVGCoordinate(x2, y2), 0);
    }
    
    // Each pass takes three points as one c segment. For example, count 6 gives passes at c=0 and
    // c=3, and c=6 stops the loop.
    while(c+2<count) {
      _lastMoveCord.getX();
      _lastMoveCord.getY();
      Coordinate c1;
      Coordinate c2;
      
      
      if(needClose) {
        // The computed points are already absolute, so these coordinates are built with zero
        // offsets.
        c1 = new Coordinate((SVGCoordinate)datas.elementAt(count-1-c), _ratiox, _ratioy, 0, 0);
        c2 = new Coordinate((SVGCoordinate)datas.elementAt(count-2-c), _ratiox, _ratioy, 0, 0);
        _lastMoveCord = new Coordinate((SVGCoordinate)datas.elementAt(count-3-c), _ratiox, _ratioy, 0, 0);
      } else {
        c1 = new Coordinate((SVGCoordinate)datas.elementAt(c), _ratiox, _ratioy, 0, 0);
        c2 = new Coordinate((SVGCoordinate)datas.elementAt(c+1), _ratiox, _ratioy, 0, 0);
        _lastMoveCord = new Coordinate((SVGCoordinate)datas.elementAt(c+2), _ratiox, _ratioy, 0, 0);
      }

      // A separating space is written before each segment after the first.
      if(c>2) {
        _pathCmd.append(' ');
      }
      _pathCmd.append(getCordString(c1)).append(' ').append(getCordString(c2)).append(' ').append(getCordString(_lastMoveCord)).append(" c");
    
      c+=3;
    }

    // The last arc point becomes both the current point and the reference, so a smooth curve after
    // an arc mirrors the endpoint itself.
    _lastRefCord = new Coordinate(_lastMoveCord);
  }

  /**
   * Handles Z/z and emits PDF "h". The current point goes back to a copy of the subpath start, so
   * a relative command after it does not move that start.
   */
  protected void parseHome(Vector datas) {
    _lastMoveCord = new Coordinate(_firstPointCord);
    _pathCmd.append("h");
    _cmdCount = -1;
  }

  /**
   * Runs a command only when the gathered values match valueCount exactly. Otherwise it returns
   * false and leaves datas in place, so the values keep gathering. This is how a repeated implicit
   * command such as "L 1 2 3 4" emits two lines.
   */
  protected boolean processCommand(char command, Vector datas,
                                   boolean isAbsolute, int valueCount) {
    boolean processed = false;
    if (datas.size() == valueCount) {
      processed = true;

      switch (command) {
      case 'a':
        parseArc(datas, isAbsolute);
        break;
      case 'c':
        parseCCurve(datas, isAbsolute);
        break;
      case 'h':
        parseHome(datas);
        break;
      case '-':
        parseHLine(datas, isAbsolute);
        break;
      case '|':
        parseVLine(datas, isAbsolute);
        break;
      case 'l':
        parseLine(datas, isAbsolute);
        break;
      case 'm':
        parseMove(datas, isAbsolute);
        break;
      case 's':
        parseSCurve(datas, isAbsolute);
        break;
      case 'v':
        parseQCurve1(datas, isAbsolute);
        break;
      case 'y':
        parseQCurve2(datas, isAbsolute);
        break;
      default:
        processed = false;
      }

      if(processed) {
        _cmdCount++;
        // Each move starts a subpath and fixes the point that Z returns to.
        if(command=='m') {
          _firstPointCord = new Coordinate(_lastMoveCord);
        }
      }
      
      // Clearing here starts the next group of values for the same command code.
      datas.removeAllElements();
      addSpace();
    }

    return processed;
  }

  protected void appendTranscodedString() {
    // Until the first move, a Z returns to whatever point _lastMoveCord holds when transcoding
    // starts.
    _firstPointCord = _lastMoveCord;
    Vector datas = new Vector(10);
    char prevCmd = '#';
    int valueCount = -1;
    boolean isAbsolute = true;
    StringBuffer cmd = new StringBuffer(10);

    for (int c = 0; c < _d.length(); c++) {
      char ch = _d.charAt(c);

      // A minus sign is kept inside the number token, so a value ends only at a character that is
      // not part of a number.
      if (((ch >= '0') && (ch <= '9')) || (ch == '.') || (ch == '-')) {
        cmd.append(ch);
      } else {
        if (cmd.length() > 0) {
          datas.addElement(cmd.toString());
          cmd.setLength(0);
        }

        // Each non-number character flushes the pending token and tries the previous command.
        // Separators and a new letter both finish a complete group.
        processCommand(prevCmd, datas, isAbsolute, valueCount);

        switch (ch) {
        case 'M':
        case 'm':
          prevCmd = 'm';
          valueCount = 2;
          break;
        case 'L':
        case 'l':
          prevCmd = 'l';
          valueCount = 2;
          break;
        case 'H':
        case 'h':
          prevCmd = '-';
          valueCount = 1;
          break;
        case 'V':
        case 'v':
          prevCmd = '|';
          valueCount = 1;
          break;
        case 'C':
        case 'c':
          valueCount = 6;
          prevCmd = 'c';
          break;
        case 'S':
        case 's':
          valueCount = 4;
          prevCmd = 's';
          break;
        case 'Q':
        case 'q':
          valueCount = 4;
          prevCmd = 'v';
          break;
        case 'T':
        case 't':
          valueCount = 2;
          prevCmd = 'y';
          break;
        case 'A':
        case 'a':
          prevCmd = 'a';
          valueCount = 7;
          break;
        case 'Z':
        case 'z':
          prevCmd = 'h';
          valueCount = 0;
          break;
        case ' ':
        case ',':
        case '\r':
        case '\t':
        case '\n':
          break;
        default:
          // Returning here also skips the template, stroke and fill steps below.
          Logger.log("Unsupported SVG Path Command: " + ch, Logger.ERROR);
          return;
        }

        // parse command type
        if (((ch >= 'A') && (ch <= 'Z')) ||
            ((ch >= 'a') && (ch <= 'z'))) {
          // Only letters change absolute or relative mode. Separators keep the mode of the last
          // command.
          isAbsolute = (ch >= 'A') && (ch <= 'Z');
        }
      }
    }

    if (cmd.length() > 0) {
      datas.addElement(cmd.toString());
      cmd.setLength(0);
    }

    // Final flush, so a group that ends the string without a trailing separator is still
    // processed.
    processCommand(prevCmd, datas, isAbsolute, valueCount);

    // The path operators are moved out of _cmd, the superclass output is written first, and the
    // path is appended after it.
    String pathCmd = _cmd.toString();

    //use template
    _cmd.setLength(0);
    super.appendTranscodedString();
    _cmd.append(pathCmd);

    addStrokeFill();
    pushStatus();
  }

  /* (non-Javadoc)
   * @see oracle.apps.xdo.svg.obj.SVGDrawObject#getCordString(oracle.apps.xdo.svg.obj.Coordinate)
   */
  public String getCordString(Coordinate c) {
    // Each written point is recorded with its original coordinates, in the same order the
    // operators are emitted.
    _cords.addElement(new SVGCoordinate(c.getOriginalX(), c.getOriginalY()));
    return super.getCordString(c);
  }
}
