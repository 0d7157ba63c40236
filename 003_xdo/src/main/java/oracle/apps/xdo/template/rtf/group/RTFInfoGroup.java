/*
 * Builds the list of RTFInfo entries of an info group, tracking brace depth in mLevel. Depth 1 is
 * an entry's own group; its keywords and text go into mCurrentInfoProp until the matching endgroup
 * stores the entry. A keyword that arrives at depth 0 is treated as a complete entry on its own.
 */
package oracle.apps.xdo.template.rtf.group;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Representing the group attributes in info group.<br>
 */
public final class RTFInfoGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header: RTFInfoGroup.java 115.9 2005/05/14 00:26:27 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");
  
  public static final String PROPERTY_NAME = "info";
  
  public RTFInfoGroup()
  {
    super(PROPERTY_NAME);
    mLevel = 0;
  }
  
  protected Vector mInfoProps = new Vector(10);
  protected RTFInfo mCurrentInfoProp;
  
  public Vector getInfoProps()
  {
    return mInfoProps;
  }
  
  public void handleText(String text)
  {
    if (mLevel >= 1)
      mCurrentInfoProp.parseText(text);
    else
      warning("Unsupported info level text");
  }
    
  /**
   * Linear search that returns the first entry whose name equals the argument, or null when none
   * matches.
   */
  public RTFInfo getInfoByName(String name)
  {
    RTFInfo info;
    for (int i = 0; i < mInfoProps.size(); i++)
    {
      info = (RTFInfo) mInfoProps.elementAt(i);
      if (name.equals(info.getName()))
        return info;
    }
    
    return null;
  }    
  
  public boolean handleKeyword(String sw)
  {
    if (mCurrentInfoProp == null)
    {
      mCurrentInfoProp = new RTFInfo();
    }
    boolean ret = mCurrentInfoProp.parseKeyword(sw);
    // For a bare keyword at depth 0 the level goes to 1, endgroup stores the new entry and clears
    // the current one, and the level returns to 0.
    if (mLevel == 0)
    {
      mLevel++;
      endgroup();
    }
    
    return ret;
  }

  public boolean handleKeyword(String sw, int para)
  {
    if (mCurrentInfoProp == null)
    {
      mCurrentInfoProp = new RTFInfo();
    }
    boolean ret = mCurrentInfoProp.parseKeyword(sw, para);
    if (mLevel == 0)
    {
      mLevel++;
      endgroup();
    }
    
    return ret;
  }
  
  public void begingroup()
  {
    mLevel++;
    // Deeper groups only warn; keywords inside them still go to the same current entry, because
    // handleKeyword only checks for depth 0.
    if (mLevel > 1)  // process only 1st level group in RTFInfo command group
      warning("Unsupported embeded group in info group");
  }
  
  public void endgroup()
  {
    // Only closing an entry's own group stores it; closing a nested group just lowers the depth.
    if (mLevel == 1)
    {
      mInfoProps.addElement(mCurrentInfoProp);
      mCurrentInfoProp = null;
    }
    mLevel--;
  }


}
