package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * PageRef chunk represents a link within the document.
 *
 * @see LinkDest
 */
public class PageRef extends Chunk
{
  public static final String RCS_ID =
    "$Header: PageRef.java 115.6 2005/05/14 01:04:46 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");
  
  //The ID of the destination.
  private String mLinkID;

  //The font for this page number.
  private Font mFont;

  /**
   * Create the PageRef chunk with the specified destination chunk ID and
   * the specified font.
   *
   * @param linkID The ID of destination.
   * @param font   The font use for the page number of destination.
   * @see LinkDest
   */
  public PageRef(String linkID, Font font)
  {
    mType = PAGEREF;
    // This ID should equal the ID of a LinkDest. The chunk stands for that destination's page
    // number, drawn in the given font.
    mLinkID = linkID;
    mFont = font;
  }
  
  /**
   * @return The link ID of this PageRef
   */
  public String getLinkID()
  {
    return mLinkID;
  }

  /**
   * @return The font of this chunk.
   */ 
  public Font getFont()
  {
    return mFont;
  }
}
