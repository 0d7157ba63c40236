/*
 * Collects the list table of an RTF document into vectors of RTFList levels keyed by list id.
 * Keywords and text arrive one at a time. \list opens a new vector, each \listlevel appends a new
 * RTFList to it, and \listid files the vector under its number. Other keywords and text go to the
 * most recent level. applyListPropertiesByListLevel later finds a level by list id and zero-based
 * position.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Element;

public final class RTFListGroup extends RTFGroup
{
  public static final String RCS_ID =
      "$Header: RTFListGroup.java 115.1 2003/10/29 20:06:33 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final String PROPERTY_NAME = "listtableEX";

  public RTFListGroup()
  { super(PROPERTY_NAME); }

  /**
   * Maps Integer list id to the Vector of levels. The vector itself is stored, so levels parsed
   * after \listid still appear in it. A repeated id replaces the earlier entry.
   */
  protected Hashtable _lists = new Hashtable(15);
  protected Vector _currentList;
  /**
   * Most recent level; it receives forwarded keywords and text and is not cleared when a new \list
   * starts.
   */
  protected RTFProperty _currentLevel;

  public Hashtable getLists()
  { return _lists; }

  protected static void applyListProperties(RTFList l,
                                            Element element,
                                            int length)
  {
  }

  /**
   * Shortcut that always uses list id 0.
   */
  public void applyListPropertiesByLevel(int level,
                                         Element element,
                                         int length)
  { applyListPropertiesByListLevel(0, level, element, length); }

  public void applyListPropertiesByListLevel(int listId,
                                             int level,
                                             Element element,
                                             int length)
  {
    // An unknown list id, or a level outside 0..size-1, returns without doing anything. Example: a
    // list with three levels accepts 0, 1 or 2, and level 3 is ignored.
    Vector lv = (Vector)_lists.get(new Integer(listId));
    if(lv == null){ return; }
    if(level >= lv.size() || level < 0) return;
    RTFList l = (RTFList)lv.elementAt(level);
    applyListProperties(l, element, length);
  }

  /**
   * A level must exist; text that comes before the first \listlevel has no target.
   */
  public void handleText(String text)
  { _currentLevel.parseText(text); }

  public boolean handleKeyword(String keyword)
  {
    if("list".equals(keyword))
    { _currentList = new Vector(10); }

    if("listlevel".equals(keyword))
    {
      _currentLevel = new RTFList();
      // Levels are indexed by arrival order, so the first \listlevel in a list is level 0.
      _currentList.addElement(_currentLevel);
    }
    else
    {
      if(_currentLevel != null)
      { return _currentLevel.parseKeyword(keyword); }
    }

    // False is returned for \listlevel and for keywords that come before any level exists.
    return false;
  }

  public boolean handleKeyword(String keyword, int param)
  {

    // Only a \listid that follows a \list registers the vector, with the parameter as its key.
    if("listid".equals(keyword) && _currentList != null)
    { _lists.put(new Integer(param), _currentList); }
    else
    {
      if(_currentLevel != null)
      { return _currentLevel.parseKeyword(keyword, param); }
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
