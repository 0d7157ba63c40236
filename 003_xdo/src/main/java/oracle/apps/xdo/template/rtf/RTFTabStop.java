/*
 * Holds one paragraph tab stop, a position in twips and an alignment type, and writes it back as
 * RTF control words.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * RTFTabStop represents the tab stops in a paragraph
 *
 */
public class RTFTabStop
{
   //
  // CVS revision information
  //
  public static final String RCS_ID =
    "$Header: RTFTabStop.java 115.2 2004/01/26 20:40:38 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");
  
  // Types
  public static final int TABSTOP_NORMAL = 0;
  public static final int TABSTOP_FLUSHRIGHT = 1;
  public static final int TABSTOP_CENTERED = 2;
  public static final int TABSTOP_DECIMAL = 3;

  protected int _tx;  // In twip
  protected int _type = TABSTOP_NORMAL;
  
  public RTFTabStop(int tx)
  {
    // A stop built from a position alone is a normal, left-aligned stop.
    this(TABSTOP_NORMAL, tx);
  }

  public RTFTabStop(int type, int tx)
  {
    _tx = tx;
    _type = type;
  }
 
  public int getTx()
  {
    return _tx;
  }
  
  public int getType()
  {
    return _type;
  }
    
  /**
   * Basic toString implementation
   *
   */
  public final String toString()
  {
    StringBuffer sb = new StringBuffer(16);

    // A normal stop writes no alignment word. For example, type 1 with tx 2880 gives
    // "\tqr\tx2880", while type 0 gives just "\tx2880".
    switch(_type)
    {
      case TABSTOP_FLUSHRIGHT:          sb.append("\\tqr");    break;
      case TABSTOP_CENTERED  :          sb.append("\\tqc");    break;
      case TABSTOP_DECIMAL   :          sb.append("\\tqdec");  break;
    }

    sb.append("\\tx").append(_tx);
    
    return sb.toString();
  }
}
