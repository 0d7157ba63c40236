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
    // Every letter is mapped, not only the 26 ASCII capitals: 'ÄB' becomes 'äb'.
    buffer.append("xdoxslt:convert_case(string(").append(valueOf(sc)).append("), 'LOWER')");
    return buffer.toString();
  }
}
