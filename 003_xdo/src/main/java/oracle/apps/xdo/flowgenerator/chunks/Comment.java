package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * A Comment Chunk . It specifies the comment for other Chunks.
 */
public class Comment extends Chunk
{
  public static final String RCS_ID =
       "$Header: Comment.java 115.3 2005/05/14 01:04:07 ateller noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.flowgenerator.chunks");

  //The Author ID.
  private String mAuthorID = "";

  //The comment.
  private String mComment = "";

  //The font inside this chunk.
  private Font mFont;

  /**
   * Create the comment.
   *
   * @param authorID The author ID.
   * @param comment The comment.
   * @param font    The font to use for the comment 
   */
  public Comment(String authorID, String comment, Font font)
  {
    // The arguments replace the "" defaults as given, so a null author ID or comment stays null.
    mType = COMMENT;
    mAuthorID = authorID;
    mComment = comment;
    // The font is kept by reference and shared with whoever passed it.
    mFont = font;
  }

  /**
   * @return The author ID
   */
  public String getAuthorID()
  {
    return mAuthorID;
  }
  
  /**
   * @return The comment
   */
  public String getComment()
  {
    return mComment;
  }

  /**
   * @return The font of this comment.
   */ 
  public Font getFont()
  {
    return mFont;
  }
}
