/*
 * Abstract base for the command objects in this package: drawing, text, image, pattern, gradient
 * and link commands each pass one of the TYPE_ codes to the constructor, so a consumer can switch
 * on getType() instead of testing classes. It also carries a stroke and a fill opacity, both
 * starting at 1 (opaque), and a Vector of extra graphic commands.
 */
package oracle.apps.xdo.svg;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * PDFCommandString
 */
public abstract class PDFCommandString
{
  public static final String RCS_ID =
    "$Header: PDFCommandString.java 115.4 2006/08/19 02:20:07 dev1 noship $";
  /**
   * Evaluated during class initialisation, so the version record is registered as a side effect of
   * loading the class.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.svg");

  /**
   * Type codes returned by getType(); both constructors set the type explicitly, so TYPE_UNKNOWN
   * appears only if a caller passes it.
   */
  public static final int TYPE_UNKNOWN = 0;
  public static final int TYPE_DRAWING_COMMAND = 1;
  public static final int TYPE_TEXT_COMMAND = 2;
  public static final int TYPE_IMAGE_COMMAND = 3;
  public static final int TYPE_PATTERN_COMMAND = 4;
  public static final int TYPE_GRADIENT_COMMAND = 5;
  public static final int TYPE_LINK_COMMAND = 6;
  /**
   * Both opacities stay 1 until setOpacity, which always replaces the stroke and fill values
   * together.
   */
  private float _strokeOpacity = 1;
  private float _fillOpacity = 1;

  public void setOpacity(float strokeOpacity, float fillOpacity) {
    _strokeOpacity = strokeOpacity;
    _fillOpacity = fillOpacity;
  }

  public float getStrokeOpacity(){
    return _strokeOpacity;
  }

  public float getFillOpacity(){
    return _fillOpacity;
  }

  private int _type;
  private Vector _extGraphicCommands;

  public PDFCommandString(int type)
  {
    // A zero-capacity Vector means getExtGraphicCommands never returns null for this constructor,
    // whereas the two-argument form stores whatever it is given, null included.
    this(type, new Vector(0));
  }

  public PDFCommandString( int type, Vector extGraphicCommands )
  {
    _type = type;
    // Stored by reference, so later changes the caller makes to this Vector show through
    // getExtGraphicCommands.
    _extGraphicCommands = extGraphicCommands;
  }

  public void setType(int type)
  {
    _type = type;
  }

  public void setExtGraphicCommands(Vector extGraphicCommands)
  {
    _extGraphicCommands = extGraphicCommands;
  }

  public int getType()
  {
    return _type;
  }

  public Vector getExtGraphicCommands()
  {
    return _extGraphicCommands;
  }
}
