package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * Total Number of Pages chunk. It is replaced with the total number of
 * pages of entire document.
 */
public class TotalNumberOfPages extends Chunk
{
  public static final String RCS_ID =
    "$Header: TotalNumberOfPages.java 115.6 2005/05/14 01:05:05 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");
  
 
  
  //The font for this page number.
  Font mFont;
  
  /**
   * Create the Total Number of Pages chunk with the specified font.
   *
   * @param font The font to use
   */
  public TotalNumberOfPages(Font font)
  {
    // The font field is package-private, so classes in this package can read it without getFont.
    mType = TOTALNUMPAGES;
    mFont = font;
  }

  /**
   * Get the font of this chunk.
   * @return The font of this chunk.
   */ 
  public Font getFont()
  {
    return mFont;
  }
}
