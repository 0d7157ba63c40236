/*
 * Reads an RTF list override table and maps each override number to its RTFListOverride.
 * \listoverride starts a new override, \ls with a parameter files it under that number, and other
 * keywords go to the current override. getListByOverrideId joins this map with an RTFListGroup to
 * turn an override number into a vector of list levels.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class RTFListOverrideGroup extends RTFGroup
{
  public static final String RCS_ID =
      "$Header: RTFListOverrideGroup.java 115.0 2003/10/16 02:12:10 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final String PROPERTY_NAME = "listoverridetableEX";

  /**
   * Integer override number to RTFListOverride.
   */
  protected Hashtable          _listoverrides;
  protected RTFListOverride    _currentListOverride;
  
  public RTFListOverrideGroup()
  { _listoverrides = new Hashtable(5); }

  /**
   * Does two lookups: override number to override, then that override's list id into listg.
   * Example: if \ls2 filed an override holding \listid7, passing 2 returns the vector stored under
   * 7. An unknown override gives null, and so does a list id that listg never registered.
   */
  public Vector getListByOverrideId(RTFListGroup listg, int overid)
  { 
    RTFListOverride override = (RTFListOverride)_listoverrides.get(new Integer(overid));
    if(override != null)
    { return (Vector)listg.getLists().get(new Integer(override.getListid())); }
    return null;
  }

  /**
   * Keywords that come before the first \listoverride are ignored; both handlers report true in
   * every case.
   */
  public boolean handleKeyword(String keyword)
  {
    if("listoverride".equals(keyword))
    { _currentListOverride = new RTFListOverride(); }
    else
    {
      if(_currentListOverride != null)
      { _currentListOverride.parseKeyword(keyword); }
    }
    return true;
  }

  public boolean handleKeyword(String keyword, int param)
  {
    if(_currentListOverride != null)
    {
      // The override is stored by reference, so a \listid parsed after \ls still shows in the
      // filed entry.
      if("ls".equals(keyword))
      { _listoverrides.put(new Integer(param), _currentListOverride); }
      else
      { _currentListOverride.parseKeyword(keyword, param); }
    }
    return true;
  }

  public Hashtable getLists()
  { return _listoverrides; }

  public void handleText(String text)
  {
    
  }
  
  public void begingroup()
  {
    
  }
  
  public void endgroup()
  {
  }

}
