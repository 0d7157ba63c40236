/*
 * Keeps the override count and list id of one RTF list override and writes them back as control
 * words.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A class represents listoverridetable
 */
public class RTFListOverride extends RTFProperty
{
  public static final String RCS_ID =
      "$Header: RTFListOverride.java 115.0 2003/10/16 02:12:09 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Both values stay -1 until they are set.
   */
  protected int _listoverridecount = -1;
  protected int _listid = -1;


  public RTFListOverride()
  { }

  public void setListoverridecount(int value)
  {
    _listoverridecount = value;
  }
  

  public void setListid(int value)
  {
    _listid = value;
  }


  public int getListoverridecount()
  { return _listoverridecount; }
  

  public int getListid()
  { return _listid; }

  /**
   * Example: count 0 and list id 5 give \listoverridecount0\listid5; values never set print as -1.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(30);
    sb.append("\\listoverridecount").append(_listoverridecount)
      .append("\\listid").append(_listid);
    return sb.toString();
  }
}
