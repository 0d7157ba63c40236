package oracle.apps.xdo.svg.obj;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.svg.PDFTextString;

/**
 * Used in SVGText for calculating coordinates of PdfTextString.
 *
 */
public class SVGTextPath extends SVGPath
{
  public static final String RCS_ID = "$Header: SVGTextPath.java 115.4 2006/08/19 02:18:58 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");
  /**
   * _pathCmd points here, so the path output is discarded. Only the points collected in _cords are
   * used.
   */
  protected StringBuffer _dummyCmd = new StringBuffer(1024);
  protected Coordinate _savedLastMoveCord;
  protected Coordinate _savedRefCord;
  protected Vector _cords = new Vector(100); 
  protected double[] _lengths;
  protected double _totalLength;
  protected int _pointIndex;
  protected boolean _onRecord = false;
  protected Vector _recordedCoordinates = new Vector(12);

  /**
   * Constructor, setting member field _pathCmd to dummy object
   */
  public SVGTextPath()
  {
    // path commands go to a buffer that is never output; only the
    // coordinates of the path are used here.
    _pathCmd = _dummyCmd;
  }

  /**
   * Return array of lengths between coordinates
   * 
   * @return double[]
   */
  public double[] getLengths()
  {
    return _lengths;
  }

  /**
   * Method getTotalLength.
   * @return double
   */
  public double getTotalLength()
  {
    return _totalLength;
  }

  /**
   * Method getCoordinates.
   * @return Vector
   */
  public Vector getCoordinates()
  {
    return _cords;
  }

  /**
   * Samples each cubic Bezier from the last collected point through three control points.
   * controlPoints must hold a multiple of three, and theCoordinates must not be empty. Each curve
   * adds about 20 points at t steps of 0.05, and its sampled end becomes the start of the next
   * curve.
   */
  private static final void createCurvePoints(
    Vector theCoordinates, Vector controlPoints)
  {
    for(int i=0; i<controlPoints.size(); i+=3)
    {
      SVGCoordinate start = (SVGCoordinate)theCoordinates
        .elementAt(theCoordinates.size() -1);
      double x1 = start.getActualX();
      double y1 = start.getActualY();
      Coordinate point1 = (Coordinate)controlPoints.elementAt(i);
      Coordinate point2 = (Coordinate)controlPoints.elementAt(i + 1);
      Coordinate point3 = (Coordinate)controlPoints.elementAt(i + 2);
      double p1x = point1.getOffX();
      double p1y = point1.getOffY();
      double p2x = point2.getOffX();
      double p2y = point2.getOffY();
      double x4 = point3.getOffX();
      double y4 = point3.getOffY();
      // approximate the cubic Bezier curve by 20 points
      for(int k=1; k<=20; k++)
      {
        double t = k*0.05d;
        double s = 1-t;
        theCoordinates.addElement(new SVGCoordinate(
          s*s*s*x1 + 3*s*s*t*p1x + 3*s*t*t*p2x + t*t*t*x4,
          s*s*s*y1 + 3*s*s*t*p1y + 3*s*t*t*p2y + t*t*t*y4));
      }
    }
  }

  /**
   * Method processCommand.
   * @param cmd char
   * @param paramVector Vector
   * @param isAbsolute boolean
   * @param index int
   * @return boolean
   */
  protected boolean processCommand(char cmd, Vector paramVector,
                                   boolean isAbsolute, int index)
  {
    // Set before calling super, so getCordString captures the control points that super emits for
    // these commands.
    _onRecord = (cmd=='a' || cmd=='c' || cmd=='v' || cmd=='y'
                || cmd=='s');
    if( super.processCommand(cmd, paramVector, isAbsolute, index))
    {
      if(_onRecord)
      {
        // A curve contributes its sampled points. Any other successful command adds only the
        // current point.
        createCurvePoints(_cords, _recordedCoordinates);
        _recordedCoordinates.removeAllElements();
        _onRecord = false;
      }
      else
      {
        _cords.addElement(new SVGCoordinate(
          _lastMoveCord.getOffX(), _lastMoveCord.getOffY()));
      }
      return true;
    }
    return false;
  }
  
  protected void appendTranscodedString()
  {
    // Saved and restored so that walking the path leaves _lastMoveCord and _lastRefCord as they
    // were before.
    _savedLastMoveCord = _lastMoveCord;
    _savedRefCord = _lastRefCord;
    super.appendTranscodedString();
    int coordCount = _cords.size();
    // One length per pair of neighbouring points. A single point gives an empty array, which
    // SVGText treats as no path.
    _lengths = new double[coordCount-1];
    _totalLength = 0;
    for(int i=0; i<coordCount-1; i++)
    {
      _lengths[i] = calculateLength((SVGCoordinate)_cords.elementAt(i), 
        (SVGCoordinate)_cords.elementAt(i+1));
      _totalLength += _lengths[i];
    }
    _lastRefCord = _savedRefCord;
    _lastMoveCord = _savedLastMoveCord;
  }

  private static final double calculateLength(SVGCoordinate c1, SVGCoordinate c2)
  {
    double x1 = c1.getActualX();
    double x2 = c2.getActualX();
    double y1 = c1.getActualY();
    double y2 = c2.getActualY();
    return Math.sqrt(
                     (x2-x1)*(x2-x1) + (y2-y1)*(y2-y1)
                     );
  }

  /**
   * Takes a character array and associated widths, and splits the line as necessary
   * to fit the path. Returned is a vector of PDFTextString objects, with the 
   * coordinates for each PDFTextString set up to correspond to where that
   * blob of text will appear in the final PDF.
   * 
   * @param chars A character array for which to create a vector of PDFTextStrings
   * @param widths An associated array of character widths
   * @param reverse Is the string to be laid out from the end of the path (for bidi languages)
   * @param startOffset The proportion of the total path length at which the string starts
   * @param font An associated font for the text string
   * @param color The color of the string
   * @return Vector
   */
  public Vector createTextStrings(
    char[] chars, float[] widths, boolean reverse, double startOffset, 
    Font font, String color)
  {
    _pointIndex = 0;
    boolean atLastPoint = false;
    // startOffset is a fraction of the whole path: 0.25 on a 200-unit path starts the text 50
    // units in.
    double startLen = _totalLength * startOffset;
    int beginIndex = 0;
	  int endIndex = 0;
    Vector subStrings;

    subStrings = new Vector(chars.length);

    if(reverse)
    {
      // In reverse mode segments are walked from last to first, and characters and widths are
      // taken from the end of the arrays.
      int pointIndex = _lengths.length-1;
      double remainLen = _lengths[pointIndex];
      while(endIndex < chars.length)
      {
        // The comparison is strict: a start distance equal to the segment length skips to the next
        // segment.
        if( remainLen > startLen)
        {
          remainLen -= startLen;
          // The offset is measured from the far end, so start lies remainLen from the segment's
          // first point.
          Coordinate start = getCoordinateByOffset(pointIndex, _lengths[pointIndex]-remainLen);
          int startIndex = pointIndex;
          double charWidth = 0;
          while(true)
          {
            charWidth = widths[widths.length-1-endIndex];
            if( remainLen < charWidth)
            {
              break;
            }
            remainLen -= charWidth;

            if( ++endIndex >= chars.length)
            {
              break;
            }
          }
          // No whole character fits in the rest of this segment. That character is carried across
          // the following segments, and the run ends where its width runs out or at the end of the
          // path.
          if( endIndex == beginIndex)
          {
            // Note: charWidth must not be 0 or less at this point.
            while(true)
            {
              if(remainLen<charWidth)
              {
                charWidth -= remainLen;
                pointIndex--;
                if(pointIndex<0) // whole text did not fit the path, so exit
                {
                  pointIndex++;
                  atLastPoint = true;
                  break;
                }
                else
                {
                  remainLen = _lengths[pointIndex];
                }
              }
              else
              {
                break;
              }
            }
            if(atLastPoint)
            {
              remainLen = 0;
            }
            else
            {
              remainLen -= charWidth;
            }
            endIndex += 1;
          }
          Coordinate end = getCoordinateByOffset(pointIndex, 
                                               _lengths[pointIndex]-remainLen);
          // characters are consumed from the end of the array
          String current = new String(chars, chars.length-endIndex, 
                                      endIndex-beginIndex);
          // start and end are swapped, so the run is drawn along the forward direction of the
          // path.
          PDFTextString pdfString = 
            createTextString(font, 
                             current, end,
                             start, startIndex, pointIndex, color);
          subStrings.addElement(pdfString);
          if(atLastPoint)
          {
            break; // end of points is reached
          }
          else
          {
            beginIndex = endIndex;
            startLen = 0;        // start at the beginning of the new path
          }
        }
        else
        {
          // The start distance is longer than this segment, so the segment is used up and the walk
          // moves on. If the path ends first, nothing is output.
          startLen -= remainLen;
          pointIndex--;
          if(pointIndex<0) // whole text did not fit the path, so exit
          {
            break;
          }
          remainLen = _lengths[pointIndex];
        }
      }
    }
    else
    {
      int pointIndex = 0;
      // remainLen is the distance left to the end of the current segment.
      double remainLen = _lengths[pointIndex];
      while(endIndex < chars.length)
      {
        if( remainLen > startLen)
        {
          remainLen -= startLen;
          Coordinate start = getCoordinateByOffset(pointIndex, remainLen);
          int startIndex = pointIndex;
          double charWidth = 0;
          // Whole characters are packed into the segment until the next one would overrun it. Each
          // run becomes one string at the segment's angle.
          while(true)
          {
            charWidth = widths[endIndex];
            if( remainLen < charWidth)
            {
              break;
            }
            remainLen -= charWidth;

            if( ++endIndex >= chars.length)
            {
              break;
            }
          }
          if( endIndex == beginIndex)
          {
            // Note: charWidth must not be 0 or less at this point.
            while(true)
            {
              if(remainLen<charWidth)
              {
                charWidth -= remainLen;
                pointIndex++;
                if(pointIndex>=_lengths.length) // whole text did not fit the path, so exit
                {
                  pointIndex--;
                  atLastPoint = true;
                  break;
                }
                else
                {
                  remainLen = _lengths[pointIndex];
                }
              }
              else
              {
                break;
              }
            }
            if(atLastPoint)
            {
              remainLen = 0;
            }
            else
            {
              remainLen -= charWidth;
            }
            endIndex += 1;
          }
          Coordinate end = getCoordinateByOffset(pointIndex, remainLen);
          String current = new String(chars, 
                                      beginIndex,
                                      endIndex-beginIndex);
          PDFTextString pdfString = 
            createTextString(font, 
                             current, start,
                             end, startIndex, pointIndex, color);
          subStrings.addElement(pdfString);
          // Once the path ends, any remaining characters are dropped.
          if(atLastPoint)
          {
            break; // end of points is reached
          }
          else
          {
            beginIndex = endIndex;
            startLen = 0;        // start at the beginning of the new path
          }
        }
        else
        {
          startLen -= remainLen;
          pointIndex++;
          if(pointIndex>=_lengths.length) // whole text did not fit the path, so exit
          {
            break;
          }
          remainLen = _lengths[pointIndex];
        }
      }
    }
    return subStrings;
  }

  /**
   * Method getCordString.
   * @param cord Coordinate
   * @return String
   */
  public String getCordString(Coordinate cord)
  {
    if(_onRecord)
    {
      _recordedCoordinates.addElement(cord);
    }
    return super.getCordString(cord);
  }

  /**
   * Method getCoordinateByOffset.
   * @param index int
   * @param offset double
   * @return Coordinate
   */
  private Coordinate getCoordinateByOffset(int index, double offset)
  {
    // offset is the distance left to the segment end: offset l gives c1 and offset 0 gives c2.
    // With l 10 and offset 4, the point lies 60% of the way from c1.
    SVGCoordinate c1 = (SVGCoordinate)_cords.elementAt(index);
    SVGCoordinate c2 = (SVGCoordinate)_cords.elementAt(index+1);
    double x1 = c1.getActualX();
    double x2 = c2.getActualX();
    double y1 = c1.getActualY();
    double y2 = c2.getActualY();
    double l = _lengths[index];

    double x = x1 + (x2 - x1) * (1 - offset / l);
    double y = y1 + (y2 - y1) * (1 - offset / l);
    return new Coordinate(x, y, _ratiox, _ratioy, 
      _offsetX, _offsetY);
  }

  /**
   * Bundles together the arguments into a PDFTextString object which can be
   * used to insert blobs of text into the generated PDF.
   * 
   * @param f An associated font 
   * @param text A string to be placed within a PDFTextString object
   * @param start The start coord of the text within the PDF
   * @param end The end coord of the text string within the PDF
   * @param startIndex The index of the path segment where the text starts (unused)
   * @param endIndex The index of the path segment where the text ends (unused)
   * @param color The color of the text
   * @return PDFTextString
   */
  private PDFTextString createTextString(
    Font f, String text, Coordinate start, Coordinate end, 
    int startIndex, int endIndex, String color)
  {
    double sx = start.getX();
    double sy = start.getY();
    double ex = end.getX();
    double ey = end.getY();
    // atan covers only -π/2..π/2, so π is added for runs going right to left. A vertical run has
    // an infinite slope and gives ±π/2.
    double angle = Math.atan((ey-sy)/(ex-sx));
    if(ex<sx)
    {
      angle += Math.PI;
    }
    // Only the start point places the text; end only sets the angle.
    return new PDFTextString(text, sx, sy, f, color, angle);
  }

  /**
   * Method toString.
   * @return String
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(1024);
    sb.append(_cords);
    sb.append("[");
    if(_lengths != null && _lengths.length > 0)
    {
      sb.append(_lengths[0]);
      for(int i=1; i<_lengths.length; i++)
      {
        sb.append(',').append(_lengths[i]);
      }
    }
    sb.append("]");
    return sb.toString();
  }
}
