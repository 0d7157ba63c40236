/*
 * Holds a string of drawing commands tagged TYPE_DRAWING_COMMAND, together with two lists of
 * pattern and shading resource strings that travel with it.
 */
package oracle.apps.xdo.svg;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class PDFDrawingString extends PDFCommandString
{
  public static final String RCS_ID =
    "$Header: PDFDrawingString.java 115.2 2006/08/19 02:23:23 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.svg");

  private String _commands;
  /**
   * Both lists start empty with capacity 5, and the add methods append to whichever Vector is
   * current, so after a set call they add to the caller's Vector.
   */
  private Vector _patterns = new Vector(5);
  private Vector _shadings = new Vector(5);

  public PDFDrawingString(String commands)
  {
    super(PDFCommandString.TYPE_DRAWING_COMMAND);
    _commands = commands;
  }

  public void setCommands(String commands)
  {
    _commands = commands;
  }

  public String getCommands()
  {
    return _commands;
  }

  public void addPatternResource(String pattern)
  {
    _patterns.addElement(pattern);
  }

  /**
   * Replaces the list by reference; passing null makes a later addPatternResource throw
   * NullPointerException.
   */
  public void setPatternResource(Vector patterns)
  {
    _patterns = patterns;
  }

  public Vector getPatternResource()
  {
    return _patterns;
  }

  public void addShadingResource(String shading)
  {
    _shadings.addElement(shading);
  }

  public void setShadingResource(Vector shadings)
  {
    _shadings = shadings;
  }

  public Vector getShadingResource()
  {
    return _shadings;
  }
}
