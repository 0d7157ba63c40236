package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.Font;

/**
 * A TextField Chunk.
 */
public class TextField extends Chunk
{
  public static final String RCS_ID =
    "$Header: TextField.java 115.6 2005/05/14 01:05:00 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");
  
  //The field name of the field
  private String mFieldName = "";

  //The default text of the field
  private String mDefaultText = "";
  
  //The help text of the field
  private String mHelpText = "";
  
  //The font inside this chunk.
  private Font mFont;

  /**
   * Create the text field with the specified field name and default text.
   *
   * @param fieldName The field name of the field
   * @param defaultText The default text of the field
   * @param font   The font for the field
   * @param helpText The help text of the field
   */
  public TextField(String fieldName, String defaultText, Font font, String helpText)
  {
    // Mind the parameter order: font comes before helpText, unlike the field order.
    mType = TEXTFIELD;
    mFieldName = fieldName;
    mDefaultText = defaultText;
    mFont = font;
    // These arguments replace the "" defaults as given, so null values stay null.
    mHelpText = helpText;
  }
  
  /**
   * @return The field name of the field
   */
  public String getFieldName()
  {
    return mFieldName;
  }

  /**
   * @return The default text of the field
   */ 
  public String getDefaultText()
  {
    return mDefaultText;
  }

  /**
   * @return The font of this field.
   */ 
  public Font getFont()
  {
    return mFont;
  }

  /**
   * @return The help text of the field
   */
  public String getHelpText()
  {
    return mHelpText;
  }
}
