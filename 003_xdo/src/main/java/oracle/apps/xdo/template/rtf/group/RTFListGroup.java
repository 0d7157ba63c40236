/*
 * Builds the list table. A "list" keyword starts a new vector of levels, and each "listlevel"
 * appends an RTFList to it. Other keywords and text go to the latest level, and "listid" files the
 * vector in mLists under its id. Callers then look up a level by list id and index.
 */
package oracle.apps.xdo.template.rtf.group;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Element;

/**
 * List table group; collects the list levels of each list, keyed by list id.
 */
public final class RTFListGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header: RTFListGroup.java 115.10 2005/08/25 22:13:12 mlee noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");
  
  public static final String PROPERTY_NAME = "listtableEX";
  
  /**
   * Default contructor
   */
  public RTFListGroup()
  {
    super(PROPERTY_NAME);
  }

  /**
   * Maps an Integer list id to a Vector of RTFList levels, where index 0 is the first listlevel
   * seen for that list.
   */
  protected Hashtable mLists = new Hashtable(15);
  protected Vector mCurrentList;
  protected RTFList mCurrentLevel;
  
  public Hashtable getLists()
  {
    return mLists;
  }

  protected static void applyListProperties(RTFList list, Element element, 
                                            int group )
  {
  }
  
  public void applyListPropertiesByLevel(int level, Element e, int grpID)
  {
    // Always uses list id 0.
    applyListPropertiesByListLevel(0, level, e, grpID);
  }
  
  public void applyListPropertiesByListLevel(int listId, int level, Element e, int grpID)
  {
    Vector levels = (Vector) mLists.get(new Integer(listId));
    RTFList l;
    // An unknown list id, or a level outside 0 to size-1, does nothing.
    if (levels != null && level < levels.size() && level >= 0)
    {
      l = (RTFList) levels.elementAt(level);
      applyListProperties(l, e, grpID);
    }
  }
  
  public void handleText(String text)
  {
    if (mCurrentLevel != null)
      mCurrentLevel.parseText(text);
  }
  
  public boolean handleKeyword( String sw)
  {
    if ("list".equals(sw))
      mCurrentList = new Vector(10);
    
    // "listlevel" needs an earlier "list", since it appends to mCurrentList.
    if ("listlevel".equals(sw))
    {
      mCurrentLevel = new RTFList();
      mCurrentList.addElement(mCurrentLevel);
    }
    else if (mCurrentLevel != null)
      return mCurrentLevel.parseKeyword(sw);
    // Returns false for "list" and "listlevel", and whenever no level exists yet.
    return false;
  }
  
  public boolean handleKeyword( String sw, int para)
  {
    if ("listid".equals(sw) && (mCurrentList != null))
    {
      // The vector is stored by reference, so list, listlevel, listlevel, listid 7 leaves 7 mapped
      // to two levels. A repeated listid adds a second key for the same vector.
      mLists.put(new Integer(para), mCurrentList);
    }
    else if (mCurrentLevel != null)
    {
      return mCurrentLevel.parseKeyword(sw, para);
    }
    return false;
  }
  
  public void begingroup()
  {
  
  }
  
  public void endgroup()
  {
  }
  
}
