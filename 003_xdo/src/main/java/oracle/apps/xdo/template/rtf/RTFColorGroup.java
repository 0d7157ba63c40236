package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * RTF color table class.
 *
 */
public final class RTFColorGroup extends RTFGroup
{

  public final static String RCS_ID =
   "$Header: RTFColorGroup.java 115.0 2003/10/16 02:11:43 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public final static String PROPERTY_NAME = "colortbl";

  /**
   * Position n holds RTF color n + 1. The leading ";" of an RTF color table adds no entry, because
   * no color is pending at that point.
   */
  protected Vector      _colors = new Vector(10);
  protected RTFProperty _currentColor;

  /**
   * Constructor.
   */
  public RTFColorGroup()
  {
    super(PROPERTY_NAME);
  }


  /**
   * Get color vector.
   *
   * @return vector.
   */
  public Vector getColors()
  {
    return _colors;
  }


  /**
   * Get color by index.
   *
   * @param index color index.
   * @return index.
   */
  public RTFColor getColor(int index)
  {
    // The index is a zero-based vector position. An out-of-range index gives null.
    if (index >= 0 && index < _colors.size())
    {
      return (RTFColor)_colors.elementAt(index);
    }
    return null;
  }


  /**
   * Handle text field for color.
   *
   * @param text text to be handled.
   */
  public void handleText(String text)
  {
    // Only a lone ";" ends a color. Other text, even text containing ";", is warned about and
    // skipped.
    if (!";".equals(text))
    {
      warning("Unsupported text in color table" + text);
      return;
    }
    if (_currentColor != null)
    {
      _colors.addElement(_currentColor);
      _currentColor = null;
    }
  }


  /**
   * Parse keyword with id.
   * @param keyword keyword.
   * @param id id.
   * @return parse validity.
   */
  public boolean handleKeyword(String keyword, int id)
  {
    if (_currentColor == null)
    {
      // All keywords before the next ";" update the same pending color.
      _currentColor = new RTFColor();
    }
    return _currentColor.parseKeyword(keyword, id);
  }


  /**
   * Parse normal keyword.
   * @param keyword keyword.
   * @return parse validity.
   */
  public boolean handleKeyword(String keyword)
  {
    if (_currentColor == null)
    {
      _currentColor = new RTFColor();
    }
    return _currentColor.parseKeyword(keyword);
  } 


  /**
   * Embedded groups are not supported in the color table.
   */
  public void begingroup()
  {
    warning("color table doesn't support embeded group");
  }


  /**
   * Nothing to do at the end of a group.
   */
  public void endgroup()
  {
  }
  
}
