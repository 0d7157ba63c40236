package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * Defines a list override table entry.<br>
 * 
 * This entry is referenced by the \lsN control word and points to a list
 * through its list id.
 */
public class RTFListOverride extends RTFProperty
{
  public static final String RCS_ID = "$Header: RTFListOverride.java 115.9 2005/05/14 00:26:42 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");
  
  /**
   * Both start at -1, so toString shows -1 for a count or id that was never set.
   */
  protected int mListoverridecount = -1;
  protected int mListid = -1;
  
  public RTFListOverride()
  {
  }
  
  public void setListoverridecount(int count)
  {
    mListoverridecount = count;
  }
  
  public void setListid(int listid)
  {
    mListid = listid;
  }
  
  public int getListoverridecount()
  {
    return mListoverridecount;
  }
  
  public int getListid()
  {
    return mListid;
  }  
  
  public String toString()
  {
    // A count of 0 and an id of 5 give "\listoverridecount0\listid5", with no braces, unlike
    // RTFList.
    return new StringBuffer(30).append("\\listoverridecount").append(mListoverridecount).append("\\listid").append(mListid).toString();
  }
}
