package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * A Text Chunk representing sequence of characters.
 */
public class Text extends Chunk
{
  public static final String RCS_ID =
    "$Header: Text.java 115.6 2005/05/14 01:04:55 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");
  
  //The font inside this chunk.
  private Font mFont;

  //THe text inside this chunk.
  private String mText;

  /**
   * Create the text chunk with the specified text and font.
   *
   * @param text The text
   * @param font The font to use for the text 
   */
  public Text(String text, Font font)
  {
    mType = TEXT;
    // Copies the characters into a new String. A null text throws NullPointerException here.
    mText = new String(text);
    mFont = font;
  }
  
  /**
   * @return The text of this chunk.
   */
  public String getText()
  {
    return mText;
  }

  /**
   * @return The font of this chunk.
   */ 
  public Font getFont()
  {
    return mFont;
  }
  
}
