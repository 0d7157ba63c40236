/*
 * Turns two operands into an XPath inequality by overriding only the two-operand makeExpression of
 * XSLEQ; the rest of the comparison flow comes from XSLEQ.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Implements Not Equal Function
 **/

public class XSLNotEQ extends XSLEQ
{
  public static final String RCS_ID =
      "$Header: XSLNotEQ.java 115.7 2005/05/14 00:53:12 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  /**
   * Operands rendering as A and B give A!=B, with no spaces around the operator.
   */
  protected String makeExpression(SqlExpComponent comp1,
                                  SqlExpComponent comp2) {
    StringBuffer expressionBuffer = new StringBuffer(100);
    expressionBuffer.append(XSLFunction.valueOf(comp1))
      .append("!=").append(XSLFunction.valueOf(comp2));
    return expressionBuffer.toString();
  }
}
