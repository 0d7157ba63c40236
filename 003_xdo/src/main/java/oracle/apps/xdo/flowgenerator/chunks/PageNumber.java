package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * Page Number Chunk. It is replaced with a current page number.
 */
public class PageNumber extends Chunk
{
  public static final String RCS_ID =
    "$Header: PageNumber.java 115.6 2005/05/14 01:04:42 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");
  
  //The font for this page number.
  Font mFont;
  
  /**
   * Create the Page Number Chunk with the specified font.
   * @param font The font to use for the page number
   */
  public PageNumber(Font font)
  {
    mType = PAGENUMBER;
    // The font field is package-private, so classes in this package can reach it without getFont.
    mFont = font;
  }

  /**
   * Get the font of the page number.
   *
   * @return The font of the page number chunk.
   */ 
  public Font getFont()
  {
    return mFont;
  }
}
