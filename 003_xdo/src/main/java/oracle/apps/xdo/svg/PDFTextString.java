/*
 * Holds one piece of text to draw as a TYPE_TEXT_COMMAND: the string, its x/y position, a Font, a
 * colour string, a rotation angle, an optional transform, a horizontal scale and a rendering mode.
 * Both constructors route every value through the setters, the five-argument one passing angle 0.
 * setMode, setOutline and setStyle all change the mode, so the final mode depends on the order
 * they are called in.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;

public class PDFTextString extends PDFCommandString
{
  public static final String RCS_ID =
    "$Header: PDFTextString.java 115.4 2005/12/27 11:09:18 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.svg");

  /**
   * Values held in _mode; a new object starts at MODE_NORMAL.
   */
  public static final int MODE_NORMAL   = 0;
  public static final int MODE_OUTLINE  = 1;
  public static final int MODE_PSEUDOBOLD = 2;

  protected double _x, _y;
  protected Font _font;
  protected String _text;
  protected int    _style;
  protected String _colorString;
  protected double _angle;
  protected String _transformCmd;
  protected int    _mode = MODE_NORMAL;
  /**
   * Horizontal scaling factor, with 1 meaning unscaled.
   */
  protected float  _hScaling = 1;

  public PDFTextString(String text, double x, double y, Font font,
                       String colorString)
  {
    this(text, x, y, font, colorString, 0d);
  }

  public PDFTextString(String text, double x, double y, Font font,
                       String colorString, double angle)
  {
    super(PDFCommandString.TYPE_TEXT_COMMAND);

    setText(text);
    setX(x);
    setY(y);
    setFont(font);
    setColorString(colorString);
    setAngle(angle);
  }

  public void setTransform(String transform)
  {
    _transformCmd = transform;
  }

  public String getTransform()
  {
    return _transformCmd;
  }

  public void setText(String text)
  {
    _text = text;
  }

  public void setX(double x)
  {
    _x = x;
  }

  public void setY(double y)
  {
    _y = y;
  }

  public void setFont(Font font)
  {
    _font = font;
  }

  public void setColorString(String colorString)
  {
    _colorString = colorString;
  }

  public void setAngle(double angle)
  {
    _angle = angle;
  }

  // sets the rendering mode (MODE_NORMAL, MODE_OUTLINE or MODE_PSEUDOBOLD)
  public void setMode(int mode)
  {
    _mode = mode;
  }
  
  /**
   * Only switches outline on: false leaves the current mode as it is, so setMode is the way back
   * to normal.
   */
  public void setOutline(boolean outline)
  {
    _mode = outline ? MODE_OUTLINE : _mode;
  }

  public void setHScaling(float hScaling)
  {
    _hScaling = hScaling;
  }

  /**
   * set italic/bold style.
   * if the bold bit is set and the mode is normal,
   * the mode becomes pseudo bold.
   *
   * @param style style bits
   */
  public void setStyle(int style)
  {
    _style = style;
    // The test reads the lowest style bit. Since it acts only from MODE_NORMAL, an outline set
    // earlier survives: style 3 after setOutline(true) keeps MODE_OUTLINE, while style 3 on a new
    // object gives MODE_PSEUDOBOLD, and setOutline(true) afterwards replaces that with
    // MODE_OUTLINE. Clearing the bit later does not bring back MODE_NORMAL.
    if( (_style & 1) > 0 && (_mode == MODE_NORMAL) ) {
      _mode = MODE_PSEUDOBOLD;
    }
  }

  public double getX()
  {
    return _x;
  }

  public double getY()
  {
    return _y;
  }

  public Font getFont()
  {
    return _font;
  }

  public String getText()
  {
    return _text;
  }

  public String getColorString()
  {
    return _colorString;
  }

  public double getAngle()
  {
    return _angle;
  }

  // returns the rendering mode
  public int getMode()
  {
    return _mode;
  }

  public boolean isOutline()
  {
    // True only for MODE_OUTLINE; MODE_PSEUDOBOLD counts as not outline.
    if( _mode != MODE_OUTLINE ) {
      return false;
    }
    return true;
  }

  public float getHScaling()
  {
    return _hScaling;
  }

  /**
   * returns style.
   *
   * @return style
   */

  public int getStyle()
  {
    return _style;
  }

  /**
   * Returns the text alone, or null if none was set.
   */
  public String toString()
  {
    return _text;
  }
}
