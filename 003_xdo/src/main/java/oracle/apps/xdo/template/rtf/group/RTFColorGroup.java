package oracle.apps.xdo.template.rtf.group;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * A class for handling colortbl groups.
 */
public final class RTFColorGroup extends RTFGroup 
{
  public static final String RCS_ID = "$Header: RTFColorGroup.java 115.9 2005/05/14 00:25:58 asmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");


  public final static String PROPERTY_NAME = "colortbl";

  /**
   * Holds RTFColor entries in table order. RTFColor.convertColor maps table index n to element
   * n-1.
   */
  protected Vector mColors;
  protected RTFProperty mCurrentColor;

  /**
   * Constructor.
   */
  public RTFColorGroup()
  {
    super(PROPERTY_NAME);
    mColors = new Vector(10);
  }

  /**
   * Gets colors vector
   * @return color table
   */
  public Vector getColors()
  {
    return mColors;
  }

  /**
   * Gets the color instance from a color table at specified position
   * @param pos index
   * @return color
   */
  public RTFColor getColor(int pos)
  {
    // Out-of-range positions give null rather than an exception.
    if ( pos < 0 || pos >= mColors.size() ) return null;

    return (RTFColor)mColors.elementAt(pos);
  }

  /** 
   * Parses the plain text.
   * @param text to be parsed.
   */  
  public void handleText(String text)
  {
    // Only ";" is accepted, and it closes the current entry. A ";" with no keyword before it adds
    // nothing, so an empty entry leaves no element.
    if (!";".equals(text))
    {
      warning("Unsupported text in color table"+text);
    }
    else
    {
      if (mCurrentColor != null)
      {
        mColors.addElement(mCurrentColor);
        mCurrentColor = null;
      }
    }
  } 

  /**
   * Parses RTF keywords that take parameter. Ex. \bin123.
   * @param keyword to be parsed.
   * @param parameter keyword parameter.
   * @return true, if successfully parsed.
   */
  public boolean handleKeyword(String keyword, int parameter)
  {
    // An entry is created by its first keyword and stays open until ";".
    if (mCurrentColor == null)
    {
      mCurrentColor = new RTFColor();
    }
    return mCurrentColor.parseKeyword(keyword, parameter);
  }

  /**
   * Parses RTF keywords that does not take parameter. Ex. \*.
   * @param keyword to be parsed.
   * @return true, if successfully parsed.
   */
  public boolean handleKeyword(String keyword)
  {
    if (mCurrentColor == null)
    {
      mCurrentColor = new RTFColor();
    }
    return mCurrentColor.parseKeyword(keyword);
  }

  /** 
   * Informs the start of a group.
   */
  public void begingroup()
  {
    // Nested groups are not supported; endgroup does nothing.
    warning("color table doesn't support embeded group");
  }
    
  /** 
   * Informs the end of a group.
   */
  public void endgroup()
  {
  }  
}
