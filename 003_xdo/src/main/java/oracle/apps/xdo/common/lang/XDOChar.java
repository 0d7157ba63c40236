/*
 * Pairs a character with an arbitrary, publicly mutable info object. Two pairs match when their
 * characters are the same and their info objects are equal by their own equals.
 */
package oracle.apps.xdo.common.lang;

import oracle.apps.fnd.common.VersionInfo;

public class XDOChar
{
  public static final String RCS_ID = "$Header: XDOChar.java 115.8 2005/05/14 01:22:22 bjones noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");


  public char ch;
  public Object info;

  public XDOChar(char ch, Object info)
  {
    this.ch = ch;
    this.info = info;
  }

  /**
   * Throws NullPointerException if the argument or this object's info is null.
   */
  public boolean equals(XDOChar xdoc)
  {
    if( ch == xdoc.ch && info.equals(xdoc.info) )
      return true;
    else
      return false;
  }
}
