package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL LOWER().
 * see EFTFuncParser
 */
public class XSLLower extends XSLToChar
{
  public static final String  RCS_ID = "$Header: XSLLower.java 115.5 2005/05/14 00:52:19 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  
  /**
   * Generate XSLT constructs for this particular function
   */
  protected String makeExpression(SqlExpComponent sc)
  {
    StringBuffer buffer = new StringBuffer(100);
    // translate maps only the 26 ASCII capitals. Other letters pass through unchanged; for
    // example, 'ÄB' becomes 'Äb'.
    buffer.append("translate(string(").append(valueOf(sc)).append(")");
    buffer.append(", 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz')");
    return buffer.toString();
  }
}
