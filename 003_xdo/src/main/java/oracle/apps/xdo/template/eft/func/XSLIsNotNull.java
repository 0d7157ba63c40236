package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL IsNotNull().
 * see EFTFuncParser
 */
public class XSLIsNotNull extends XSLNot
{
  public static final String  RCS_ID = "$Header: XSLIsNotNull.java 115.7 2005/05/14 00:51:49 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  
  /**
   * Generate XSLT constructs for this particular function
   */
  protected String makeExpression(SqlExpComponent aParam1)
  {
    StringBuffer buffer = new StringBuffer(100);
    // Null is tested as the empty string, so the result is the operand text followed by !=''.
    buffer.append(valueOf(aParam1)).append("!=''");
    return buffer.toString();
  }
}
