package oracle.apps.xdo.template.rtf.group;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * List override table entries.<br>
 */
public class RTFListOverrideGroup extends RTFGroup

{
  public static final String RCS_ID = "$Header: RTFListOverrideGroup.java 115.9 2005/05/14 00:26:46 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");
 
  public static final String PROPERTY_NAME = "listoverridetableEX";
  
  /**
   * Keyed by the Integer N of each \lsN keyword.
   */
  protected Hashtable mListoverrides = new Hashtable(5);
  protected RTFListOverride mCurrentListOverride;
  
  /**
   * Gets the list from the list override id.
   * 
   * @param listGroup The rtf list group.
   * @param sheetGroup The rtf style sheet group.
   * @param id The list override id.
   * @param level The depth level of the nesting list.
   * @return Returns the actual list object following level value, or the
   *         style sheet list when no override has this id.
   */
  public RTFList getListByOverrideId(RTFListGroup listGroup,
                                     RTFStyleSheetGroup sheetGroup,
                                     int id, int level)
  {
    RTFListOverride lo = (RTFListOverride) mListoverrides.get(new Integer(id));
    Vector lt;
    // Without an override under this id, the style sheet group is asked instead.
    if (lo != null)
    {
      lt = (Vector) listGroup.getLists().get(new Integer(lo.getListid()));
      
      // Levels past the end clamp to the last one: with 3 levels, level 5 returns index 2.
      return (RTFList) lt.elementAt(level < lt.size() ? level : lt.size() - 1);
    }
    else
      return sheetGroup.getStyleSheetAsList(id);
  }
  
  
  public boolean handleKeyword(String sw)
  {
    // Keywords before the first listoverride are ignored, yet still reported as handled.
    if ("listoverride".equals(sw))
      mCurrentListOverride = new RTFListOverride();
    else if (mCurrentListOverride != null)
      mCurrentListOverride.parseKeyword(sw);
    
    return true;
  }
  
  public boolean handleKeyword(String sw, int para)
  {
    if (mCurrentListOverride != null)
    {
      // \lsN registers the current entry under N; a later entry with the same N replaces it.
      if ("ls".equals(sw))
        mListoverrides.put(new Integer(para), mCurrentListOverride);
      else
        mCurrentListOverride.parseKeyword(sw, para);
    }
    
    // Always true, so every keyword counts as handled, even when none is open.
    return true;
  }
  

  public Hashtable getLists()
  {
    return mListoverrides;
  }
  
  public void begingroup()
  {
  }
  
  public void endgroup()
  {
  }
  
  public void handleText( String text )
  {
    
  }

}
