package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A class for handling default RTF group.
 */
public abstract class RTFGroup 
{
  public static final String RCS_ID = "$Header: RTFGroup.java 115.9 2005/05/14 00:26:13 asmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");


  protected String mGroupName;
  /**
   * Set by setBeginLevel; not read here.
   */
  protected int mBeginLevel;
  /**
   * Nesting depth relative to this group; subclasses raise and lower it in begingroup and
   * endgroup.
   */
  protected int mLevel;

  /**
   * Constructor.
   */
  public RTFGroup()
  {
    // The group name is then empty.
    this("");
  }
  
  /**
   * Constructor.
   * @param groupName name of the group.
   */
  public RTFGroup(String groupName)
  {
    setGroupName(groupName);
  }
  
  
  /**
  * Discards the warning messages.
  * @param warning warning message
  */
  protected final static void warning(String warning)
  {
  }

  
  /**
   * Sets name for the group
   * @param groupName name of the group.
   */
  public final void setGroupName(String groupName)
  {
    mGroupName = groupName;
  }
    
  /**
   * Gets the name of the group.
   * @return name of the group.
   */
  public String getGroupName()
  {
    return mGroupName;
  }
  
  /**
   * Sets the level of the group.
   * @param beginLevel level of the group.
   */
  public void setBeginLevel(int beginLevel)
  {
    mBeginLevel = beginLevel;
    // Restarts the relative depth whenever the start level changes.
    mLevel = 0;
  }
  
  /** 
   * Parses the plain text.
   * @param text to be parsed.
   */  
  public abstract void handleText(String text);

  /**
   * Parses RTF keywords that does not take parameter. Ex. \*.
   * @param keyword to be parsed.
   * @return true, if successfully parsed.
   */
  public abstract boolean handleKeyword(String keyword);

  /**
   * Parses RTF keywords that take parameter. Ex. \bin123.
   * @param keyword to be parsed.
   * @param parameter keyword parameter.
   * @return true, if successfully parsed.
   */
  public abstract boolean handleKeyword(String keyword, int parameter);
  
  /** 
   * Informs the start of a group.
   */
  public abstract void begingroup();
    
  /** 
   * Informs the end of a group.
   */
  public abstract void endgroup();
}
