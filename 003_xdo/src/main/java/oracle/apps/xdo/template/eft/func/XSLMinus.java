/*
 * Supplies subtraction text for XSLAdd's handling. makeExpression emits a numeric difference, or a
 * unary negation when the first operand is null. makeExpression1 emits an ora_format_date_offset
 * call that passes the second operand as a number and '-' as the direction.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL -.
 * see EFTFuncParser
 */
public class XSLMinus extends XSLAdd
{
  public static final String  RCS_ID = "$Header: XSLMinus.java 115.10 2006/03/17 17:31:50 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Generate XSLT constructs for this particular function
   */
  protected String makeExpression(SqlExpComponent sc1,SqlExpComponent sc2)
  {
    StringBuffer buffer = new StringBuffer(100);
    
    // Example: a null first operand with 5 as the second yields "-" followed by numberOf of 5,
    // which is a negation.
    if(sc1!=null)
      buffer.append(numberOf(sc1)).append("-").append(numberOf(sc2));
    else
      buffer.append("-").append(numberOf(sc2));
    
    return buffer.toString();
  }

  protected String makeExpression1(SqlExpComponent sc1,SqlExpComponent sc2)
  {
    StringBuffer buffer = new StringBuffer(100);
    buffer.append("xdoxslt:").append("ora_format_date_offset(");
    buffer.append(valueOf(sc1)).append(",").append(numberOf(sc2));
    buffer.append(",string('-')").append(")");
    return buffer.toString();
  }
}
