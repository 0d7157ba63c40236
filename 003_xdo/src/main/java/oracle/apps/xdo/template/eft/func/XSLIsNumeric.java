package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL IsNumeric()
 * see EFTFuncParser
 */
public class XSLIsNumeric extends XSLToChar
{
  public static final String  RCS_ID = "$Header: XSLIsNumeric.java 115.7 2005/05/14 00:51:59 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  
  /**
   * Generate XSLT constructs for this particular function
   */
  protected String makeExpression(SqlExpComponent sc)
  {
    StringBuffer buffer = new StringBuffer(100);
    // The operand is forced to a string first, so a number or node is tested by its text form.
    buffer.append("xdoxslt:is_numeric(string(").append(valueOf(sc)).append("))");
    return buffer.toString();
  }
}
