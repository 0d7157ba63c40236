package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A class for generic RTFGroups
 */
public final class RTFDummyGroup extends RTFGroup 
{
  public static final String RCS_ID = "$Header: RTFDummyGroup.java 115.0 2005/12/27 14:34:43 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");


  /**
   * Name under which this group is registered.
   */
  public final static String PROPERTY_NAME = "userpropsEX";

  /**
   * Constructor.
   */
  public RTFDummyGroup()
  {
    super(PROPERTY_NAME);
    // Only nesting depth is tracked. Text is ignored and every keyword reports false, so the whole
    // group's content is skipped.
    mLevel = 0;
  }

  /** 
   * Parses the plain text.
   * @param text to be parsed.
   */  
  public void handleText(String text)
  {
  } 

  /**
   * Parses RTF keywords that take parameter. Ex. \bin123.
   * @param keyword to be parsed.
   * @param parameter keyword parameter.
   * @return true, if successfully parsed.
   */
  public boolean handleKeyword(String keyword, int parameter)
  {
    return false;
  }

  /**
   * Parses RTF keywords that does not take parameter. Ex. \*.
   * @param keyword to be parsed.
   * @return true, if successfully parsed.
   */
  public boolean handleKeyword(String keyword)
  {
    return false;
  }

  /** 
   * Informs the start of a group.
   */
  public void begingroup()
  {
    mLevel++;
  }
    
  /** 
   * Informs the end of a group.
   */
  public void endgroup()
  {
    mLevel--;
  }  
}
