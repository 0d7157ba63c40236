package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL length().
 * see EFTFuncParser
 */
public class XSLLength extends XSLToChar
{
  public static final String  RCS_ID = "$Header: XSLLength.java 115.7 2005/05/14 00:52:04 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  
  /**
   * Generate XSLT constructs for this particular function
   */
  protected String makeExpression(SqlExpComponent sc)
  {
    StringBuffer buffer = new StringBuffer(100);
    // string() converts the operand first, so a number is measured by its text form; for example,
    // 12.5 gives a length of 4.
    buffer.append("string-length(string(").append(valueOf(sc)).append("))");
    return buffer.toString();
  }
}
